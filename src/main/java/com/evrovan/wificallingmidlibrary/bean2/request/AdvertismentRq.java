/*
 * Collects the parameters of an advertisement request: login state, the user's number, two
 * timestamps and whether to fetch ad data this time. The fields are package-private, so code
 * outside the package sets them only through the setters. Nothing is filled by default; any field
 * left unset stays null.
 */
package com.evrovan.wificallingmidlibrary.bean2.request;

/**
 * 广告接口
 */
public class AdvertismentRq {

    String usernumber;//已登录用户（登录态）
    String authword;//已登录用户（登录态）
    String list_timestamp;//广告单时间戳
    String sort_timestamp;//排序时间戳
    String number;//登录态手机号
    String ad_isshow;//是否拉本次广告数据 yes/no

    public String getUsernumber() {
        return usernumber;
    }

    public void setUsernumber(String usernumber) {
        this.usernumber = usernumber;
    }

    public String getAd_isshow() {
        return ad_isshow;
    }

    public void setAd_isshow(String ad_isshow) {
        this.ad_isshow = ad_isshow;
    }

    public String getAuthword() {
        return authword;
    }

    public void setAuthword(String authword) {
        this.authword = authword;
    }

    public String getList_timestamp() {
        return list_timestamp;
    }

    public void setList_timestamp(String list_timestamp) {
        this.list_timestamp = list_timestamp;
    }

    public String getSort_timestamp() {
        return sort_timestamp;
    }

    public void setSort_timestamp(String sort_timestamp) {
        this.sort_timestamp = sort_timestamp;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

}
