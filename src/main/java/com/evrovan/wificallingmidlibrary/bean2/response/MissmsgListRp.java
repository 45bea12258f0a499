/*
 * Wraps the list held in missmsg_list as a plain bean with only a getter and setter. It has no
 * toString of its own.
 */
package com.evrovan.wificallingmidlibrary.bean2.response;

import com.evrovan.wificallingmidlibrary.bean.Missmsg_list;

import java.util.List;

public class MissmsgListRp {

    List<Missmsg_list> missmsg_list;

    public List<Missmsg_list> getMissmsg_list() {
        return missmsg_list;
    }

    public void setMissmsg_list(List<Missmsg_list> missmsg_list) {
        this.missmsg_list = missmsg_list;
    }
}
