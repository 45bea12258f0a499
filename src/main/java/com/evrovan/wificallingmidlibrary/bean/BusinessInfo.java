/*
 * Bean on top of BaseNet pairing a bound number with its Business_list entries, each of which
 * carries its own package list; both fields start null.
 */
package com.evrovan.wificallingmidlibrary.bean;

import java.util.List;

public class BusinessInfo extends BaseNet{
    private String bindnumber;
    private List<Business_list> business_list;

    public String getBindnumber() {
        return bindnumber;
    }

    public List<Business_list> getBusiness_list() {
        return business_list;
    }

    public void setBindnumber(String bindnumber) {
        this.bindnumber = bindnumber;
    }

    public void setBusiness_list(List<Business_list> business_list) {
        this.business_list = business_list;
    }
}
