/*
 * Serializable record of one bill entry with accessors and toString. Type, time, name, channel and
 * number are strings, the two amounts are floats and the duration is an int. Setters store values
 * as given, and neither amount is computed from the other.
 */
package com.evrovan.maritime.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding, removing or retyping a field changes the computed
 * one, and objects serialized before that change fail to deserialize.
 */
public class Bills_list implements Serializable {
    private String bill_type;
    private String bill_time;
    /**
     * Amounts are float, so decimals are stored inexactly: adding 0.1f ten times gives 1.0000001,
     * not 1.0. An unset amount reads 0.0, the same as a real zero.
     */
    private float bill_count;
    private String bill_name;
    private String bill_channel;
    private float bill_paycount;
    private String bill_number;
    private int bill_callingduration;
    public String getBill_type() {

        return bill_type;
    }

    public void setBill_type(String bill_type) {
        this.bill_type = bill_type;
    }

    public String getBill_time() {
        return bill_time;
    }

    public void setBill_time(String bill_time) {
        this.bill_time = bill_time;
    }

    public float getBill_count() {
        return bill_count;
    }

    public void setBill_count(float bill_count) {
        this.bill_count = bill_count;
    }

    public String getBill_name() {
        return bill_name;
    }

    public void setBill_name(String bill_name) {
        this.bill_name = bill_name;
    }

    public String getBill_channel() {
        return bill_channel;
    }

    public void setBill_channel(String bill_channel) {
        this.bill_channel = bill_channel;
    }

    public float getBill_paycount() {
        return bill_paycount;
    }

    public void setBill_paycount(float bill_paycount) {
        this.bill_paycount = bill_paycount;
    }

    public String getBill_number() {
        return bill_number;
    }

    public void setBill_number(String bill_number) {
        this.bill_number = bill_number;
    }

    public int getBill_callingduration() {
        return bill_callingduration;
    }

    public void setBill_callingduration(int bill_callingduration) {
        this.bill_callingduration = bill_callingduration;
    }

    @Override
    public String toString() {
        // Strings are quoted and numbers are not. A bill_count of 10 prints as bill_count=10.0,
        // and a null bill_name prints as bill_name='null'.
        return "Bills_list{" +
                "bill_type='" + bill_type + '\'' +
                ", bill_time='" + bill_time + '\'' +
                ", bill_count=" + bill_count +
                ", bill_name='" + bill_name + '\'' +
                ", bill_channel='" + bill_channel + '\'' +
                ", bill_paycount=" + bill_paycount +
                ", bill_number='" + bill_number + '\'' +
                ", bill_callingduration=" + bill_callingduration +
                '}';
    }
}
