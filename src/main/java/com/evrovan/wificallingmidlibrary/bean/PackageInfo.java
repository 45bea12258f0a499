/*
 * Paged package listing built on BaseNet: a bound number, a page number and a page length kept as
 * strings, the returned list of Package_list entries, and an authword field. The page values are
 * passed along as text and never parsed here.
 */
package com.evrovan.wificallingmidlibrary.bean;

import java.util.List;

public class PackageInfo extends BaseNet {

    private String bindnumber;
    /**
     * Nothing in this class assigns the starting page of 1 or the page length of 10; an unset
     * field is null, so any default has to be supplied by the caller.
     */
    private String pagenumber; //起始界码,(默认初始界码为1)
    private String pagelength;//集合内条目，默认10
    private List<Package_list> package_list;

    public String getAuthword() {
        return authword;
    }

    public String getBindnumber() {
        return bindnumber;
    }

    /**
     * Returns the stored list itself, so edits a caller makes to it change this object.
     */
    public List<Package_list> getPackage_list() {
        return package_list;
    }

    public String getPagelength() {
        return pagelength;
    }

    public String getPagenumber() {
        return pagenumber;
    }

    public void setAuthword(String authword) {
        this.authword = authword;
    }

    public void setBindnumber(String bindnumber) {
        this.bindnumber = bindnumber;
    }

    public void setPackage_list(List<Package_list> package_list) {
        this.package_list = package_list;
    }

    public void setPagelength(String pagelength) {
        this.pagelength = pagelength;
    }

    public void setPagenumber(String pagenumber) {
        this.pagenumber = pagenumber;
    }

    /**
     * Its position after the accessors has no effect in Java; it is the one field of this class
     * that toString leaves out.
     */
    private String authword;

    @Override
    public String toString() {
        // The list is printed through each Package_list's own toString.
        return "PackageInfo{" +
                "bindnumber='" + bindnumber + '\'' +
                ", pagenumber='" + pagenumber + '\'' +
                ", pagelength='" + pagelength + '\'' +
                ", package_list=" + package_list +
                '}';
    }
}
