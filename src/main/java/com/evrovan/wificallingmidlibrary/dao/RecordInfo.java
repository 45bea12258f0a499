/*
 * Holds one row of the RECORD_INFO table as nullable fields, with getters and setters that pass
 * values through unchanged. RecordInfoDao converts the date field to and from epoch milliseconds,
 * and a null id marks a row that has not been inserted.
 */
package com.evrovan.wificallingmidlibrary.dao;

/**
 * Entity mapped to table "RECORD_INFO".
 */
public class RecordInfo {

    private Long id;
    private String name;
    private String number;
    private String photourl;
    private Integer type;
    /**
     * getDate returns this same instance and setDate stores the caller's instance, so mutating the
     * Date afterwards changes this record too.
     */
    private java.util.Date date;
    /**
     * Stored as text, not a number; nothing here parses it.
     */
    private String duration;
    private String msg;
    private String arg1;
    private String arg2;

    public RecordInfo() {
    }

    public RecordInfo(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches RecordInfoDao's cursor columns 0 to 9, which readEntity passes
     * straight through.
     */
    public RecordInfo(Long id, String name, String number, String photourl, Integer type, java.util.Date date, String duration, String msg, String arg1, String arg2) {
        this.id = id;
        this.name = name;
        this.number = number;
        this.photourl = photourl;
        this.type = type;
        this.date = date;
        this.duration = duration;
        this.msg = msg;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public String getArg2() {
        return arg2;
    }

    public void setArg2(String arg2) {
        this.arg2 = arg2;
    }

}
