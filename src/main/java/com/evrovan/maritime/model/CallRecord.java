/*
 * Serializable entry for one call-log line: number, time, calling type and cost type as strings,
 * cost as a float and duration as an int, each with a plain getter and setter that store values
 * unchanged and without checks. CallRecords holds a list of these.
 */
package com.evrovan.maritime.model;

import java.io.Serializable;

public class CallRecord implements Serializable
{
    private String calllog_number;
    /**
     * A float, so decimal costs such as 0.1 are stored inexactly.
     */
    private float calllog_costcount;
    private String calllog_costtype;
    private String calllog_callingtype;
    /**
     * Defaults to 0 when never set; this class fixes no unit for it.
     */
    private int calllog_callingduration;
    /**
     * Kept as a raw string; no date format is parsed or checked here.
     */
    private String calllog_time;

    public int getCalllog_callingduration() {
        return calllog_callingduration;
    }

    public String getCalllog_callingtype() {
        return calllog_callingtype;
    }

    public float getCalllog_costcount() {
        return calllog_costcount;
    }

    public String getCalllog_costtype() {
        return calllog_costtype;
    }

    public String getCalllog_number() {
        return calllog_number;
    }

    public String getCalllog_time() {
        return calllog_time;
    }

    public void setCalllog_callingduration(int calllog_callingduration) {
        this.calllog_callingduration = calllog_callingduration;
    }

    public void setCalllog_callingtype(String calllog_callingtype) {
        this.calllog_callingtype = calllog_callingtype;
    }

    public void setCalllog_costcount(float calllog_costcount) {
        this.calllog_costcount = calllog_costcount;
    }

    public void setCalllog_costtype(String calllog_costtype) {
        this.calllog_costtype = calllog_costtype;
    }

    public void setCalllog_number(String calllog_number) {
        this.calllog_number = calllog_number;
    }

    public void setCalllog_time(String calllog_time) {
        this.calllog_time = calllog_time;
    }

    /**
     * Unlike BillItem, wraps the numeric duration and cost in quotes, e.g.
     * calllog_callingduration='60', and labels the output CallRecords_list rather than the class
     * name.
     */
    @Override
    public String toString() {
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
