/*
 * Adds four strings and a list of Business_list entries to what BaseNet declares, each with a
 * plain getter and setter that store and return values without checks or copies.
 */
package com.evrovan.wificallingmidlibrary.bean;

import java.util.List;

/**
 *
 * 返回用户订阅的业务
 *
 */
public class UserSubscribe extends BaseNet{
    private String bindnumber;
    private String authword;
    private String sip_code;
    private String registration_id;
    /**
     * The setter keeps the caller's list reference and the getter returns that same reference, so
     * edits on either side are shared; it is null until set.
     */
    private List<Business_list> business_list;

    public String getAuthword() {
        return authword;
    }

    public String getBindnumber() {
        return bindnumber;
    }

    public String getRegistration_id() {
        return registration_id;
    }

    public String getSip_code() {
        return sip_code;
    }

    public List<Business_list> getBusiness_list() {
        return business_list;
    }

    public void setAuthword(String authword) {
        this.authword = authword;
    }

    public void setBindnumber(String bindnumber) {
        this.bindnumber = bindnumber;
    }

    public void setBusiness_list(List<Business_list> business_list) {
        this.business_list = business_list;
    }

    public void setRegistration_id(String registration_id) {
        this.registration_id = registration_id;
    }

    public void setSip_code(String sip_code) {
        this.sip_code = sip_code;
    }
}
