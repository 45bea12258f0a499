/*
 * Serializable holder of five string values; three have both a getter and a setter, and two have
 * only getters.
 */
package com.evrovan.wificallingmidlibrary.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives the identifier from the class
 * shape. Adding, removing or renaming fields then makes older serialized instances unreadable.
 */
public class Sysmsg_list implements Serializable {

    private String sysmsg_date;
    private String sysmsg_content;
    private String sysmsg_title;
    /**
     * Neither this field nor sysmsg_logotype has a setter, so both keep null unless filled by
     * means other than the public methods.
     */
    private String sysmsg_flagsysmsg;
    private String sysmsg_logotype;

    public String getSysmsg_content() {
        return sysmsg_content;
    }

    public String getSysmsg_date() {
        return sysmsg_date;
    }

    public String getSysmsg_title() {
        return sysmsg_title;
    }

    public String getSysmsg_flagsysmsg() {
        return sysmsg_flagsysmsg;
    }

    public String getSysmsg_logotype() {
        return sysmsg_logotype;
    }

    public void setSysmsg_content(String sysmsg_content) {
        this.sysmsg_content = sysmsg_content;
    }

    public void setSysmsg_date(String sysmsg_date) {
        this.sysmsg_date = sysmsg_date;
    }

    public void setSysmsg_title(String sysmsg_title) {
        this.sysmsg_title = sysmsg_title;
    }

    /**
     * Renders only date, content and title; the flag and logo type fields are left out of the
     * output.
     */
    @Override
    public String toString() {
        return "Sysmsg_list{" +
                "sysmsg_date='" + sysmsg_date + '\'' +
                ", sysmsg_content='" + sysmsg_content + '\'' +
                ", sysmsg_title='" + sysmsg_title + '\'' +
                '}';
    }
}
