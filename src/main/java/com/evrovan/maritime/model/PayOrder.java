/*
 * Serializable record of one payment order with string type, time, order id, channel and state and
 * float paid, given and charged amounts, each with a plain getter and setter that store values
 * unchanged. ChargeBills carries a list of these.
 */
package com.evrovan.maritime.model;

import java.io.Serializable;

public class PayOrder implements Serializable {

    private String pay_type; //充值类型
    /**
     * Kept as a raw string; no date format is parsed or checked here.
     */
    private String payorder_time; //充值日期
    /**
     * The three amounts are independent floats; nothing here makes charge_count equal pay_count
     * plus given_count, and decimal values are stored inexactly.
     */
    private float pay_count; //付款金额
    private float given_count; //赠送金额
    private float charge_count; //充值
    private String payorder_id; //支付订单号
    private String pay_channel; //支付途径
    /**
     * State is free text; no set of allowed values is checked.
     */
    private String payorder_state; //支付状态

    public float getCharge_count() {
        return charge_count;
    }

    public float getGiven_count() {
        return given_count;
    }

    public String getPay_channel() {
        return pay_channel;
    }

    public float getPay_count() {
        return pay_count;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getPayorder_id() {
        return payorder_id;
    }

    public String getPayorder_state() {
        return payorder_state;
    }

    public String getPayorder_time() {
        return payorder_time;
    }

    public void setCharge_count(float charge_count) {
        this.charge_count = charge_count;
    }

    public void setGiven_count(float given_count) {
        this.given_count = given_count;
    }

    public void setPay_channel(String pay_channel) {
        this.pay_channel = pay_channel;
    }

    public void setPay_count(float pay_count) {
        this.pay_count = pay_count;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setPayorder_id(String payorder_id) {
        this.payorder_id = payorder_id;
    }

    public void setPayorder_state(String payorder_state) {
        this.payorder_state = payorder_state;
    }

    public void setPayorder_time(String payorder_time) {
        this.payorder_time = payorder_time;
    }

    /**
     * Prints the floats unquoted and the strings quoted, under the label Payorder_list, e.g.
     * pay_count=50.0.
     */
    @Override
    public String toString() {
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
