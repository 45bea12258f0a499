/*
 * Adds an authword string, a bindnumber string and a list of Sysmsg_list entries to what BaseNet
 * declares, all through plain getters and setters.
 */
package com.evrovan.wificallingmidlibrary.bean;

import java.util.List;

public class SysMsgList extends BaseNet{

    private String authword;
    private String bindnumber;
    /**
     * The setter keeps the caller's list reference and the getter hands back that same reference,
     * so edits on either side are shared; it stays null until set.
     */
    private List<Sysmsg_list> sysmsg_list;

    public String getAuthword() {
        return authword;
    }

    public String getBindnumber() {
        return bindnumber;
    }

    public List<Sysmsg_list> getSysmsg_list() {
        return sysmsg_list;
    }

    public void setAuthword(String authword) {
        this.authword = authword;
    }

    public void setBindnumber(String bindnumber) {
        this.bindnumber = bindnumber;
    }

    public void setSysmsg_list(List<Sysmsg_list> sysmsg_list) {
        this.sysmsg_list = sysmsg_list;
    }
}
