/*
 * Serializable description of one business: a code, info text, name and the Package_list entries
 * under it.
 */
package com.evrovan.wificallingmidlibrary.bean;

import java.io.Serializable;
import java.util.List;

public class Business_list implements Serializable{
    private String business_code;
    private String business_info;
    private String business_name;
    private List<Package_list> package_list;

    /**
     * Declared explicitly because the three-argument constructor below removes Java's implicit
     * no-argument one.
     */
    public Business_list() {
    }

    public String getBusiness_code() {
        return business_code;
    }

    public String getBusiness_info() {
        return business_info;
    }

    public String getBusiness_name() {
        return business_name;
    }

    /**
     * Accessor names use packageList while the field is package_list; the getter returns the field
     * as is, possibly null.
     */
    public List<Package_list> getpackageList() {
        return package_list;
    }

    public void setBusiness_code(String business_code) {
        this.business_code = business_code;
    }

    public void setBusiness_info(String business_info) {
        this.business_info = business_info;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public void setPackageList(List<Package_list> package_list) {
        this.package_list = package_list;
    }

    /**
     * Leaves package_list null; set it afterwards with setPackageList.
     */
    public Business_list(String business_code, String business_info, String business_name) {
        this.business_code = business_code;
        this.business_info = business_info;
        this.business_name = business_name;
    }
}
