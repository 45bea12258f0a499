/*
 * Serializable holder for one missed-call entry, pairing a time with a calling number; both are
 * plain strings with no parsing, so whatever format the source sends passes through unchanged.
 */
package com.evrovan.wificallingmidlibrary.bean;

import java.io.Serializable;

public class Missrecord_list implements Serializable {
    private String record_date; //未接来电时间
    private String record_number; //未接来电的号码

    public String getRecord_date() {
        return record_date;
    }

    public String getRecord_number() {
        return record_number;
    }

    public void setRecord_date(String record_date) {
        this.record_date = record_date;
    }

    public void setRecord_number(String record_number) {
        this.record_number = record_number;
    }
}
