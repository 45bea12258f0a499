/*
 * Plain bean of four text fields for one record entry, the element type listed by
 * MissrecordListRp. Each field has a getter and setter, and toString prints all four in
 * declaration order.
 */
package com.evrovan.wificallingmidlibrary.bean2.response;

public class MissrecordList {

    /**
     * Every value, including the date and the ring duration, is kept as a String. Any number or
     * date parsing is left to callers, and an absent value is simply null.
     */
    String record_number;
    String record_date;
    String ring_duration;
    String marktype;

    public String getRecord_number() {
        return record_number;
    }

    public void setRecord_number(String record_number) {
        this.record_number = record_number;
    }

    public String getRecord_date() {
        return record_date;
    }

    public void setRecord_date(String record_date) {
        this.record_date = record_date;
    }

    public String getRing_duration() {
        return ring_duration;
    }

    public void setRing_duration(String ring_duration) {
        this.ring_duration = ring_duration;
    }

    public String getMarktype() {
        return marktype;
    }

    public void setMarktype(String marktype) {
        this.marktype = marktype;
    }

    @Override
    public String toString() {
        return "MissrecordList{" +
                "record_number='" + record_number + '\'' +
                ", record_date='" + record_date + '\'' +
                ", ring_duration='" + ring_duration + '\'' +
                ", marktype='" + marktype + '\'' +
                '}';
    }
}
