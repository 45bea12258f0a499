/*
 * Serializable record of one payment order. Type, time, id, channel and state are strings, and the
 * paid, given and charged amounts are floats. Setters store values as given, so charge_count is
 * never computed from pay_count and given_count.
 */
package com.evrovan.maritime.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any field change alters the computed one and stops objects
 * serialized earlier from deserializing.
 */
public class Payorder_list implements Serializable {
    private String pay_type;
    private String payorder_time;
    /**
     * The three amounts are float, so decimals are inexact: ten additions of 0.1f give 1.0000001.
     * An unset amount reads 0.0, the same as zero.
     */
    private float  pay_count;
    private float  given_count;
    private float  charge_count;
    private String payorder_id;
    private String pay_channel;
    /**
     * The state is free text; no setter checks or restricts its values.
     */
    private String payorder_state;

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPayorder_time() {
        return payorder_time;
    }

    public void setPayorder_time(String payorder_time) {
        this.payorder_time = payorder_time;
    }

    public float getPay_count() {
        return pay_count;
    }

    public void setPay_count(float pay_count) {
        this.pay_count = pay_count;
    }

    public float getGiven_count() {
        return given_count;
    }

    public void setGiven_count(float given_count) {
        this.given_count = given_count;
    }

    public float getCharge_count() {
        return charge_count;
    }

    public void setCharge_count(float charge_count) {
        this.charge_count = charge_count;
    }

    public String getPayorder_id() {
        return payorder_id;
    }

    public void setPayorder_id(String payorder_id) {
        this.payorder_id = payorder_id;
    }

    public String getPay_channel() {
        return pay_channel;
    }

    public void setPay_channel(String pay_channel) {
        this.pay_channel = pay_channel;
    }

    public String getPayorder_state() {
        return payorder_state;
    }

    public void setPayorder_state(String payorder_state) {
        this.payorder_state = payorder_state;
    }

    @Override
    public String toString() {
        // Strings are quoted and amounts are bare floats, so a pay_count of 20 prints as
        // pay_count=20.0 and a null id as payorder_id='null'.
        return "Payorder_list{" +
                "pay_type='" + pay_type + '\'' +
                ", payorder_time='" + payorder_time + '\'' +
                ", pay_count=" + pay_count +
                ", given_count=" + given_count +
                ", charge_count=" + charge_count +
                ", payorder_id='" + payorder_id + '\'' +
                ", pay_channel='" + pay_channel + '\'' +
                ", payorder_state='" + payorder_state + '\'' +
                '}';
    }
}
