/*
 * Holds one advertisement entry: identity, link, picture, title, details and show flag, plus H5
 * page title and colour and share settings. It is Serializable, and AdInfo holds a list of them.
 */
package com.evrovan.wificallingmidlibrary.bean;

import java.io.Serializable;

public class Ad_list implements Serializable{
    private String ad_id;
    private String ad_url;
    private String ad_pic;
    private String ad_title;
    private String ad_details;
    private String ad_isshow;
    /**
     * These H5 and share fields have getters but no setters, so nothing in this class assigns
     * them. They stay null unless something writes the field directly, such as Java
     * deserialization.
     */
    private String ad_h5title;
    private String ad_h5titlecolor;
    private String ad_shareflag;
    private String ad_shareh5url;
    private String ad_sharepicurl;
    private String ad_sharetitle;
    private String ad_sharedetails;

    public String getAd_details() {
        return ad_details;
    }

    public String getAd_id() {
        return ad_id;
    }

    public String getAd_isshow() {
        return ad_isshow;
    }

    public String getAd_pic() {
        return ad_pic;
    }

    public String getAd_title() {
        return ad_title;
    }

    public String getAd_url() {
        return ad_url;
    }

    public String getAd_h5title() {
        return ad_h5title;
    }

    public String getAd_h5titlecolor() {
        return ad_h5titlecolor;
    }

    public String getAd_shareflag() {
        return ad_shareflag;
    }

    public String getAd_shareh5url() {
        return ad_shareh5url;
    }

    public String getAd_sharepicurl() {
        return ad_sharepicurl;
    }

    public String getAd_sharetitle() {
        return ad_sharetitle;
    }

    public String getAd_sharedetails() {
        return ad_sharedetails;
    }

    public void setAd_details(String ad_details) {
        this.ad_details = ad_details;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setAd_isshow(String ad_isshow) {
        this.ad_isshow = ad_isshow;
    }

    public void setAd_pic(String ad_pic) {
        this.ad_pic = ad_pic;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    /**
     * Only the first six fields are printed; H5 and share values never appear in this text, which
     * AdInfo.toString also uses.
     */
    @Override
    public String toString() {
        return "Ad_list{" +
                "ad_id='" + ad_id + '\'' +
                ", ad_url='" + ad_url + '\'' +
                ", ad_pic='" + ad_pic + '\'' +
                ", ad_title='" + ad_title + '\'' +
                ", ad_details='" + ad_details + '\'' +
                ", ad_isshow='" + ad_isshow + '\'' +
                '}';
    }
}
