/*
 * Groups the values of one pre-pay entry: pay type, pay channel, subject, total amount,
 * spbill_create_ip and wxid. All six are strings stored and returned as given, so amounts and
 * addresses are never parsed, formatted or checked here.
 */
package com.evrovan.wificallingmidlibrary.bean;

public class PrePayList {
    private String pay_type;
    private String pay_channel;
    private String subject;
    /**
     * total_amount is kept as text; any rounding or decimal format is whatever the caller put in.
     */
    private String total_amount;
    private String spbill_create_ip;
    private String wxid;

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPay_channel() {
        return pay_channel;
    }

    public void setPay_channel(String pay_channel) {
        this.pay_channel = pay_channel;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getSpbill_create_ip() {
        return spbill_create_ip;
    }

    public void setSpbill_create_ip(String spbill_create_ip) {
        this.spbill_create_ip = spbill_create_ip;
    }

    public String getWxid() {
        return wxid;
    }

    public void setWxid(String wxid) {
        this.wxid = wxid;
    }

    /**
     * Prints all six fields quoted in declaration order, with null fields shown as null.
     */
    @Override
    public String toString() {
        return "PrePayList{" +
                "pay_type='" + pay_type + '\'' +
                ", pay_channel='" + pay_channel + '\'' +
                ", subject='" + subject + '\'' +
                ", total_amount='" + total_amount + '\'' +
                ", spbill_create_ip='" + spbill_create_ip + '\'' +
                ", wxid='" + wxid + '\'' +
                '}';
    }
}
