/*
 * Wraps a list of MissrecordList entries as a plain bean. Its toString prints the list, which in
 * turn prints each entry through MissrecordList.toString.
 */
package com.evrovan.wificallingmidlibrary.bean2.response;

import java.util.List;

public class MissrecordListRp {

    List<MissrecordList> missrecord_list;

    public List<MissrecordList> getMissrecord_list() {
        return missrecord_list;
    }

    public void setMissrecord_list(List<MissrecordList> missrecord_list) {
        this.missrecord_list = missrecord_list;
    }

    @Override
    public String toString() {
        return "MissrecordListRp{" +
                "missrecord_list=" + missrecord_list +
                '}';
    }
}
