/*
 * Serializable description of a business (code, info and name strings) that may also carry a list
 * of PackageItem entries. The no-argument constructor leaves every field null, and the
 * three-argument one sets only the strings, so getpackageList returns null until setPackageList
 * has been called.
 */
package com.evrovan.maritime.model;


import java.io.Serializable;
import java.util.List;

public class BusinessInfo implements Serializable {

    private String business_code;
    private String business_info;
    private String business_name;

    /**
     * Stored by reference: setPackageList keeps the caller's own list, so later changes to that
     * list show through getpackageList.
     */
    private List<PackageItem> package_list;
    public BusinessInfo() {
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


    public List<PackageItem> getpackageList() {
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

    public void setPackageList(List<PackageItem> package_list) {
        this.package_list = package_list;
    }

    //此时BusinessInfo无package
    public BusinessInfo(String business_code, String business_info, String business_name) {
        this.business_code = business_code;
        this.business_info = business_info;
        this.business_name = business_name;
    }
}
