/*
 * Serializable description of one pushed popup message: date, title, content, an image link, how a
 * tap should open (native or H5 page) with the H5 page's link, title and title color, and a
 * sharing flag with the share link, image, title and text. All thirteen values are strings with no
 * parsing or validation, so flag values arrive as text and must be compared as text. The fields
 * are public and also have getters and setters, and toString prints all of them.
 */
package com.evrovan.wificallingmidlibrary.bean;

import java.io.Serializable;

public class Popupmsg_list implements Serializable {
//    popupmsg_date	推送时间
//    popupmsg_content	推送内容
//    popupmsg_title	推送标题
//    popupmsg_h5url	h5跳转的url
//    popupmsg_picurl	图片的url
//    popupmsg_skiptype	跳转方式（0:原生页面，1：H5页面）
//    popupmsg_h5title	h5的标题
//    popupmsg_h5titlecolor	h5的标题的颜色
//    popupmsg_shareflag	是否拥有分享的策略（0：否，1：是）
//    popupmsg_shareh5url	分享的h5地址
//    popupmsg_sharepicurl	分享的图片的地址
//    popupmsg_sharetitle	分享的标题
//    popupmsg_sharedetails	分享的详情

    public String popupmsg_date;
    /**
     * Because these fields are public as well as having accessors, a direct write and a setter
     * call change the same value, and neither route checks it.
     */
    public String popupmsg_content;
    public String popupmsg_title;
    public String popupmsg_h5url;
    public String popupmsg_picurl;
    /**
     * A string, so it must be compared as text, for example "1".equals(popupmsg_skiptype); null or
     * any value other than the two listed above matches neither page type unless the caller
     * supplies a fallback.
     */
    public String popupmsg_skiptype;
    public String popupmsg_h5title;
    /**
     * Stored exactly as received; this class neither checks nor converts the color format.
     */
    public String popupmsg_h5titlecolor;
    /**
     * Nothing in this class ties the four share fields below to this flag, so they can hold values
     * while the flag reads "0", and code that reads them should check the flag first.
     */
    public String popupmsg_shareflag;
    public String popupmsg_shareh5url;
    public String popupmsg_sharepicurl;
    public String popupmsg_sharetitle;
    public String popupmsg_sharedetails;

    public String getPopupmsg_content() {
        return popupmsg_content;
    }

    public String getPopupmsg_date() {
        return popupmsg_date;
    }

    public String getPopupmsg_h5title() {
        return popupmsg_h5title;
    }

    public String getPopupmsg_h5titlecolor() {
        return popupmsg_h5titlecolor;
    }

    public String getPopupmsg_h5url() {
        return popupmsg_h5url;
    }

    public String getPopupmsg_picurl() {
        return popupmsg_picurl;
    }

    public String getPopupmsg_sharedetails() {
        return popupmsg_sharedetails;
    }

    public String getPopupmsg_shareflag() {
        return popupmsg_shareflag;
    }

    public String getPopupmsg_shareh5url() {
        return popupmsg_shareh5url;
    }

    public String getPopupmsg_sharepicurl() {
        return popupmsg_sharepicurl;
    }

    public String getPopupmsg_sharetitle() {
        return popupmsg_sharetitle;
    }

    public String getPopupmsg_skiptype() {
        return popupmsg_skiptype;
    }

    public String getPopupmsg_title() {
        return popupmsg_title;
    }

    public void setPopupmsg_content(String popupmsg_content) {
        this.popupmsg_content = popupmsg_content;
    }

    public void setPopupmsg_date(String popupmsg_date) {
        this.popupmsg_date = popupmsg_date;
    }

    public void setPopupmsg_h5title(String popupmsg_h5title) {
        this.popupmsg_h5title = popupmsg_h5title;
    }

    public void setPopupmsg_h5titlecolor(String popupmsg_h5titlecolor) {
        this.popupmsg_h5titlecolor = popupmsg_h5titlecolor;
    }

    public void setPopupmsg_h5url(String popupmsg_h5url) {
        this.popupmsg_h5url = popupmsg_h5url;
    }

    public void setPopupmsg_picurl(String popupmsg_picurl) {
        this.popupmsg_picurl = popupmsg_picurl;
    }

    public void setPopupmsg_sharedetails(String popupmsg_sharedetails) {
        this.popupmsg_sharedetails = popupmsg_sharedetails;
    }

    public void setPopupmsg_shareflag(String popupmsg_shareflag) {
        this.popupmsg_shareflag = popupmsg_shareflag;
    }

    public void setPopupmsg_shareh5url(String popupmsg_shareh5url) {
        this.popupmsg_shareh5url = popupmsg_shareh5url;
    }

    public void setPopupmsg_sharepicurl(String popupmsg_sharepicurl) {
        this.popupmsg_sharepicurl = popupmsg_sharepicurl;
    }

    public void setPopupmsg_sharetitle(String popupmsg_sharetitle) {
        this.popupmsg_sharetitle = popupmsg_sharetitle;
    }

    public void setPopupmsg_skiptype(String popupmsg_skiptype) {
        this.popupmsg_skiptype = popupmsg_skiptype;
    }

    public void setPopupmsg_title(String popupmsg_title) {
        this.popupmsg_title = popupmsg_title;
    }

    @Override
    public String toString() {
        // Prints every field with its value in single quotes, so a missing value shows as 'null'.
        return "Popupmsg_list{" +
                "popupmsg_date='" + popupmsg_date + '\'' +
                ", popupmsg_content='" + popupmsg_content + '\'' +
                ", popupmsg_title='" + popupmsg_title + '\'' +
                ", popupmsg_h5url='" + popupmsg_h5url + '\'' +
                ", popupmsg_picurl='" + popupmsg_picurl + '\'' +
                ", popupmsg_skiptype='" + popupmsg_skiptype + '\'' +
                ", popupmsg_h5title='" + popupmsg_h5title + '\'' +
                ", popupmsg_h5titlecolor='" + popupmsg_h5titlecolor + '\'' +
                ", popupmsg_shareflag='" + popupmsg_shareflag + '\'' +
                ", popupmsg_shareh5url='" + popupmsg_shareh5url + '\'' +
                ", popupmsg_sharepicurl='" + popupmsg_sharepicurl + '\'' +
                ", popupmsg_sharetitle='" + popupmsg_sharetitle + '\'' +
                ", popupmsg_sharedetails='" + popupmsg_sharedetails + '\'' +
                '}';
    }
}
