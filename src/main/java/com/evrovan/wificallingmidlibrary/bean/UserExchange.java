/*
 * Carries a bind number together with exchange, flag and rate values, all kept as strings, on a
 * serializable BaseNet result. Each field is public and also has a getter and setter. No number
 * parsing happens here, so any rate arithmetic must convert the string first and handle null.
 */
package com.evrovan.wificallingmidlibrary.bean;

import java.io.Serializable;

public class UserExchange extends BaseNet implements Serializable{

    public String bindnumber;
    public String exchange;
    public String flag;
    public String rate;

    public String getBindnumber() {
        return bindnumber;
    }

    public void setBindnumber(String bindnumber) {
        this.bindnumber = bindnumber;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }



    @Override
    public String toString() {
        return "UserExchange{" +
                "bindnumber='" + bindnumber + '\'' +
                ", exchange='" + exchange + '\'' +
                ", flag='" + flag + '\'' +
                ", rate='" + rate + '\'' +
                '}';
    }
}
