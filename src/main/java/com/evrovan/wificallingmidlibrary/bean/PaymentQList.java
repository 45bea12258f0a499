/*
 * Holds a payment_id and an out_trade_no as independent strings; neither is generated or
 * cross-checked here.
 */
package com.evrovan.wificallingmidlibrary.bean;

public class PaymentQList {
    private String payment_id;
    private String out_trade_no;

    public String getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    @Override
    public String toString() {
        return "PaymentQList{" +
                "payment_id='" + payment_id + '\'' +
                ", out_trade_no='" + out_trade_no + '\'' +
                '}';
    }
}
