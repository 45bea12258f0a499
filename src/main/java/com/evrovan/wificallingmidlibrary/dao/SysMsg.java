/*
 * Holds one row of the SYS_MSG table as nullable fields that SysMsgDao fills from a cursor and
 * binds back into SQL, with plain getters and setters. The date is a java.util.Date, and isread is
 * text.
 */
package com.evrovan.wificallingmidlibrary.dao;

/**
 * Entity mapped to table "SYS_MSG".
 */
public class SysMsg {

    private Long id;
    private String title;
    private String content;
    /**
     * getDate returns, and setDate keeps, this very instance, so mutating it later changes the
     * record.
     */
    private java.util.Date date;
    /**
     * A String stored as TEXT, so queries on it compare text values.
     */
    private String isread;
    private String mynumber;
    private String arg1;
    private String arg2;

    public SysMsg() {
    }

    public SysMsg(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches SysMsgDao's cursor columns 0 to 7.
     */
    public SysMsg(Long id, String title, String content, java.util.Date date, String isread, String mynumber, String arg1, String arg2) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.date = date;
        this.isread = isread;
        this.mynumber = mynumber;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getMynumber() {
        return mynumber;
    }

    public void setMynumber(String mynumber) {
        this.mynumber = mynumber;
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
