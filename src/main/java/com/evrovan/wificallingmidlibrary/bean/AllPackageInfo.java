/*
 * Bean naming a bindnumber with its authword, number and channel, and carrying a list of
 * SubPackage_list entries; BaseNet adds the shared request and reply fields.
 */
package com.evrovan.wificallingmidlibrary.bean;

import java.util.List;

/**
 * All packages of a bindnumber. The subpackage_list stays null when unset.
 */
public class AllPackageInfo extends BaseNet {
    private String bindnumber;
    private String authword;
    private String number;
    private String channel;
    /**
     * Left null rather than empty when unset, so a caller must check for null before iterating;
     * the getter returns this same list, not a copy.
     */
    private List<SubPackage_list> subpackage_list;

    public String getBindnumber() {
        return bindnumber;
    }

    public void setBindnumber(String bindnumber) {
        this.bindnumber = bindnumber;
    }

    public String getAuthword() {
        return authword;
    }

    public void setAuthword(String authword) {
        this.authword = authword;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public List<SubPackage_list> getSubpackage_list() {
        return subpackage_list;
    }

    public void setSubpackage_list(List<SubPackage_list> subpackage_list) {
        this.subpackage_list = subpackage_list;
    }

    @Override
    public String toString() {
        // Prints the list through its own toString and leaves out the BaseNet fields.
        return "AllPackageInfo{" +
                "bindnumber='" + bindnumber + '\'' +
                ", authword='" + authword + '\'' +
                ", number='" + number + '\'' +
                ", channel='" + channel + '\'' +
                ", subpackage_list=" + subpackage_list +
                '}';
    }
}
