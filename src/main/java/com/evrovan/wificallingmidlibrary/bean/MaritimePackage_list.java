/*
 * One package entry inside MaritimePackage: current code, original code, package_autosub and
 * package_active, all strings with a getter and setter each.
 */
package com.evrovan.wificallingmidlibrary.bean;

/**
 * Unlike Ad_list, Business_list and Missmsg_list, this class is not Serializable.
 */
public class MaritimePackage_list {
    private String package_code;
    private String package_original_code;
    private String package_autosub;
    private String package_active;

    public String getPackage_active() {
        return package_active;
    }

    public String getPackage_autosub() {
        return package_autosub;
    }

    public String getPackage_code() {
        return package_code;
    }

    public String getPackage_original_code() {
        return package_original_code;
    }

    public void setPackage_active(String package_active) {
        this.package_active = package_active;
    }

    public void setPackage_autosub(String package_autosub) {
        this.package_autosub = package_autosub;
    }

    public void setPackage_code(String package_code) {
        this.package_code = package_code;
    }

    public void setPackage_original_code(String package_original_code) {
        this.package_original_code = package_original_code;
    }

    /**
     * MaritimePackage.toString shows this text for each list entry; all four fields appear.
     */
    @Override
    public String toString() {
        return "MaritimePackage_list{" +
                "package_code='" + package_code + '\'' +
                ", package_original_code='" + package_original_code + '\'' +
                ", package_autosub='" + package_autosub + '\'' +
                ", package_active='" + package_active + '\'' +
                '}';
    }
}
