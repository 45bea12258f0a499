/*
 * Bean on top of BaseNet pairing a bound number with a list of Missmsg_list entries; both start
 * null and have a getter and setter.
 */
package com.evrovan.wificallingmidlibrary.bean;

import java.util.List;

public class MissmsgList extends BaseNet {
    private String bindnumber;
    private List<Missmsg_list> missmsg_list;

    public String getBindnumber() {
        return bindnumber;
    }

    public List<Missmsg_list> getMissmsg_list() {
        return missmsg_list;
    }

    public void setBindnumber(String bindnumber) {
        this.bindnumber = bindnumber;
    }

    public void setMissmsg_list(List<Missmsg_list> missmsg_list) {
        this.missmsg_list = missmsg_list;
    }
}
