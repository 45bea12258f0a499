/*
 * Mutable holder for one record entry: name, number, duration, message, a photo Uri, an int type
 * and a Date, set through setters or one of three constructors. Each field is a plain reference or
 * int assignment, so the Date and Uri passed in are shared with the caller, not copied.
 */
package com.evrovan.ebauth.biz.bean;

import android.net.Uri;

import java.util.Date;

public class Record {
    private String duration;
    private String name;
    private String msg;
    private String number;
    private Uri photourl;
    private int type;
    private java.util.Date date;

    public Record() {
        super();
    }

    public java.util.Date getDate() {
        return date;
    }

    public String getDuration() {
        return duration;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public Uri getPhotourl() {
        return photourl;
    }

    public int getType() {
        return type;
    }



    public void setDate(Date date) {
        this.date = date;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPhotourl(Uri photourl) {
        this.photourl = photourl;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Leaves msg null; duration comes first here, but it comes after date in the seven-argument
     * constructor.
     */
    public Record(String duration, String name, String number, Uri photourl, int type, Date date) {
        super();
        this.duration = duration;
        this.name = name;
        this.number = number;
        this.photourl = photourl;
        this.type = type;
        this.date = date;
    }

    /**
     * Sets every field, including msg; the argument order differs from the six-argument
     * constructor, so positional calls must match this signature.
     */
    public Record(String name, String number, Uri photourl, int type, Date date, String duration,
                  String msg) {
        super();
        this.name = name;
        this.number = number;
        this.photourl = photourl;
        this.type = type;
        this.date = date;
        this.duration = duration;
        this.msg = msg;
    }
}
