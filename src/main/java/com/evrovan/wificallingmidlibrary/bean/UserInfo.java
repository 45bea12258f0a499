/*
 * Serializable holder of fourteen values on top of what BaseNet declares: strings, including three
 * URL fields, two float balances, two int counters, and lists of Order_list and White_list
 * entries. Six of them (callfeestate, logfailtimes, newarticleflag, numberdistrict, userauth and
 * white_list) have getters but no setters. Those six can be read but never written through this
 * class. toString covers five of the fourteen fields.
 */
package com.evrovan.wificallingmidlibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 返回用户信息
 */
public class UserInfo extends BaseNet implements Serializable{
    private String bindnumber;
    private String authword;
    /**
     * Held as a float, separate from vice_balance and never combined with it here; an unset
     * instance reports 0.0.
     */
    private float balance;
    private float vice_balance;
    private String locationurl;
    private String faqurl;

    public String getWhitelisturl() {
        return whitelisturl;
    }

    public void setWhitelisturl(String whitelisturl) {
        this.whitelisturl = whitelisturl;
    }
    private String whitelisturl;
    /**
     * Java serialization writes the list contents along with this object, so every element of this
     * list and of white_list must itself be serializable.
     */
    private List<Order_list> order_list;
    private int callfeestate;
    private int logfailtimes;
    private String newarticleflag;
    private String numberdistrict;
    private String userauth;
    private List<White_list> white_list;

    public String getLocationurl() {
        return locationurl;
    }

    public void setLocationurl(String locationurl) {
        this.locationurl = locationurl;
    }

    public String getFaqurl() {
        return faqurl;
    }

    public void setFaqurl(String faqurl) {
        this.faqurl = faqurl;
    }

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

    public int getCallfeestate() {
        return callfeestate;
    }

    public int getLogfailtimes() {
        return logfailtimes;
    }

    public String getNewarticleflag() {
        return newarticleflag;
    }

    public String getNumberdistrict() {
        return numberdistrict;
    }

    public String getUserauth() {
        return userauth;
    }

    public List<White_list> getWhite_list() {
        return white_list;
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
     * Prints bindnumber, authword, both balances and order_list, the list through its own
     * toString, so an unset list renders as null. The URL fields, counters, flags and white_list
     * are not shown.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "bindnumber='" + bindnumber + '\'' +
                ", authword='" + authword + '\'' +
                ", balance=" + balance +
                ", vice_balance=" + vice_balance +
                ", order_list=" + order_list +
                '}';
    }
}
