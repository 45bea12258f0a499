/*
 * Bean on top of BaseNet with a bound number, authword and a list of Missrecord_list entries, each
 * with a getter and setter; it defines no toString.
 */
package com.evrovan.wificallingmidlibrary.bean;

import java.util.List;

public class MissrecordList extends BaseNet {
    private String bindnumber;
    private String authword;
    private List<Missrecord_list> missrecord_list;

    public String getAuthword() {
        return authword;
    }

    public String getBindnumber() {
        return bindnumber;
    }

    /**
     * Returns the stored reference, which is null until setMissrecord_list is called.
     */
    public List<Missrecord_list> getMissrecord_list() {
        return missrecord_list;
    }

    public void setAuthword(String authword) {
        this.authword = authword;
    }

    public void setBindnumber(String bindnumber) {
        this.bindnumber = bindnumber;
    }

    public void setMissrecord_list(List<Missrecord_list> missrecord_list) {
        this.missrecord_list = missrecord_list;
    }

}
