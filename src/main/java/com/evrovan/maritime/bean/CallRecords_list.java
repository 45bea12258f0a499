/*
 * Serializable record of one call log entry. Time, number, calling type and cost type are strings,
 * the duration is an int and the cost is a float. Accessors only store and return values, and
 * toString prints them for logging.
 */
package com.evrovan.maritime.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any field change alters the computed one and prevents
 * reading objects serialized before the change.
 */
public class CallRecords_list implements Serializable {

    private String calllog_time;
    private String calllog_number;
    private String calllog_callingtype;
    private int calllog_callingduration;
    /**
     * As a float the cost is inexact for many decimals, and an unset cost reads 0.0,
     * indistinguishable from a free call.
     */
    private float calllog_costcount;
    private String calllog_costtype;


    public String getCalllog_time() {
        return calllog_time;
    }

    public void setCalllog_time(String calllog_time) {
        this.calllog_time = calllog_time;
    }

    public String getCalllog_number() {
        return calllog_number;
    }

    public void setCalllog_number(String calllog_number) {
        this.calllog_number = calllog_number;
    }

    public String getCalllog_callingtype() {
        return calllog_callingtype;
    }

    public void setCalllog_callingtype(String calllog_callingtype) {
        this.calllog_callingtype = calllog_callingtype;
    }


    public int getCalllog_callingduration() {
        return calllog_callingduration;
    }

    public void setCalllog_callingduration(int calllog_callingduration) {
        this.calllog_callingduration = calllog_callingduration;
    }

    public float getCalllog_costcount() {
        return calllog_costcount;
    }

    public void setCalllog_costcount(float calllog_costcount) {
        this.calllog_costcount = calllog_costcount;
    }

    public String getCalllog_costtype() {
        return calllog_costtype;
    }

    public void setCalllog_costtype(String calllog_costtype) {
        this.calllog_costtype = calllog_costtype;
    }

    @Override
    public String toString() {
        // Every value is quoted, even the numbers: a 65 duration prints as
        // calllog_callingduration='65' and a 1.5 cost as calllog_costcount='1.5'. A null string
        // prints as 'null'.
        return "CallRecords_list{" +
                "calllog_time='" + calllog_time + '\'' +
                ", calllog_number='" + calllog_number + '\'' +
                ", calllog_callingtype='" + calllog_callingtype + '\'' +
                ", calllog_callingduration='" + calllog_callingduration + '\'' +
                ", calllog_costcount='" + calllog_costcount + '\'' +
                ", calllog_costtype='" + calllog_costtype + '\'' +
                '}';
    }
}
