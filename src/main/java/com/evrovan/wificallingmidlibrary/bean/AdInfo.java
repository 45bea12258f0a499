/*
 * Carries the bound number and authword, a show flag and a list of Ad_list entries, with plain
 * getters and setters on top of BaseNet.
 */
package com.evrovan.wificallingmidlibrary.bean;

import java.util.List;

public class AdInfo extends BaseNet {
    private String bindnumber;
    private String authword;
    private String ad_isshow;
    /**
     * Null until set; getAd_list returns it as is, so callers must handle null.
     */
    private List<Ad_list> ad_list;

    public String getAd_isshow() {
        return ad_isshow;
    }

    public List<Ad_list> getAd_list() {
        return ad_list;
    }

    public String getAuthword() {
        return authword;
    }

    public String getBindnumber() {
        return bindnumber;
    }

    public void setAd_isshow(String ad_isshow) {
        this.ad_isshow = ad_isshow;
    }

    public void setAd_list(List<Ad_list> ad_list) {
        this.ad_list = ad_list;
    }

    public void setAuthword(String authword) {
        this.authword = authword;
    }

    public void setBindnumber(String bindnumber) {
        this.bindnumber = bindnumber;
    }

    /**
     * The text includes authword and, through ad_list, each Ad_list's own toString, so logging it
     * prints both.
     */
    @Override
    public String toString() {
        return "AdInfo{" +
                "bindnumber='" + bindnumber + '\'' +
                ", authword='" + authword + '\'' +
                ", ad_isshow='" + ad_isshow + '\'' +
                ", ad_list=" + ad_list +
                '}';
    }
}
