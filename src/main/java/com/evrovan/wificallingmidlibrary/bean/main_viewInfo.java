/*
 * Serializable holder of two strings, two float balances and a list of Order_list entries, each
 * with a plain getter and setter. It does not extend BaseNet, so it carries only these five
 * fields.
 */
package com.evrovan.wificallingmidlibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 返回用户信息
 */
public class main_viewInfo implements Serializable{
    private String bindnumber;
    private String authword;
    private float balance;
    private float vice_balance;
    /**
     * Serializing this object also writes the list contents, so each Order_list element must be
     * serializable too.
     */
    private List<Order_list> order_list;

    public String getAuthword() {
        return authword;
    }

    public float getBalance() {
        return balance;
    }

    public String getBindnumber() {
        return bindnumber;
    }

    public List<Order_list> getOrder_list() {
        return order_list;
    }

    public float getVice_balance() {
        return vice_balance;
    }

    public void setAuthword(String authword) {
        this.authword = authword;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public void setBindnumber(String bindnumber) {
        this.bindnumber = bindnumber;
    }

    public void setOrder_list(List<Order_list> order_list) {
        this.order_list = order_list;
    }

    public void setVice_balance(float vice_balance) {
        this.vice_balance = vice_balance;
    }

    /**
     * Wraps both float balances in single quotes, unlike the other toString methods here, so a
     * balance of 5.5f prints as balance='5.5'.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "bindnumber='" + bindnumber + '\'' +
                ", authword='" + authword + '\'' +
                ", balance='" + balance + '\'' +
                ", vice_balance='" + vice_balance + '\'' +
                ", order_list=" + order_list +
                '}';
    }
}
