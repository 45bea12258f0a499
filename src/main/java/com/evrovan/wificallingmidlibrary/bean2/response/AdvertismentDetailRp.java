/*
 * Holds one advertisement entry: id, title, details, h5url, picurl and begintime, all strings,
 * with Java serialization support. Fields are package-private and unchecked, so any value
 * including null is kept.
 */
package com.evrovan.wificallingmidlibrary.bean2.response;

import java.io.Serializable;

/**
 * One entry of ad_list. Serializable because it is passed in a Bundle.
 */
public class AdvertismentDetailRp implements Serializable {
    /**
     * No serialVersionUID is declared, so the serialized id depends on the field layout; changing
     * fields breaks restoring earlier serialized instances.
     */
    String activityid;
    String title;
    String details;
    String h5url;
    String picurl;
    /**
     * begintime stays a string; no date parsing or format check happens here.
     */
    String begintime;

    public String getActivityid() {
        return activityid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    /**
     * Prints all six fields quoted in declaration order, with null for unset ones.
     */
    @Override
    public String toString() {
        return "AdvertismentDetailRp{" +
                "activityid='" + activityid + '\'' +
                ", title='" + title + '\'' +
                ", details='" + details + '\'' +
                ", h5url='" + h5url + '\'' +
                ", picurl='" + picurl + '\'' +
                ", begintime='" + begintime + '\'' +
                '}';
    }
}
