/*
 * Adds one string, orderstring, to BaseNet and passes the order text on without parsing it.
 */
package com.evrovan.wificallingmidlibrary.bean;

public class PreOrderResponse extends BaseNet {
    private String orderstring;//订单

    public String getOrderstring() {
        return orderstring;
    }

    public void setOrderstring(String orderstring) {
        this.orderstring = orderstring;
    }
}
