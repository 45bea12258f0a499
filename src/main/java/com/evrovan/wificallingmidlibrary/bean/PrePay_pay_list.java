/*
 * Holds an orderstring and a payment_id as two strings, stored and returned without change.
 */
package com.evrovan.wificallingmidlibrary.bean;

public class PrePay_pay_list {
    private String orderstring;
    private String payment_id;

    public String getOrderstring() {
        return orderstring;
    }

    public void setOrderstring(String orderstring) {
        this.orderstring = orderstring;
    }

    public String getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    /**
     * Prints both fields quoted; the orderstring is printed in full.
     */
    @Override
    public String toString() {
        return "PrePay_pay_list{" +
                "orderstring='" + orderstring + '\'' +
                ", payment_id='" + payment_id + '\'' +
                '}';
    }
}
