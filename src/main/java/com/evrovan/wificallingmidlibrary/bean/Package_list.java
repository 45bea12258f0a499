/*
 * Serializable description of one purchasable calling package: code, name, description, sales
 * outlet, validity dates, price, allowances for outgoing and incoming call seconds and SMS counts,
 * and the country it applies to. Every value except the int price is stored as a string and no
 * member parses or checks anything, so turning the allowances into numbers is left to callers. The
 * accessors are plain, and toString prints all thirteen fields.
 */
package com.evrovan.wificallingmidlibrary.bean;

import java.io.Serializable;

public class Package_list implements Serializable {

    private String package_code;//	套餐编码
    private String package_info;//	说明描述
    /**
     * A plain int with no unit stated in this class; an unset price reads 0, which cannot be told
     * apart from a free package.
     */
    private int package_price;//	套餐价格
    private String package_outlet;//	渠道
    private String package_name;//	套餐名
    private String package_startdate;//	有效期起始日
    private String package_enddate;//	有效期结束日

    /**
     * Unlike Order_list's int mocallingtime, these four allowances are strings, so callers must
     * parse them; Integer.parseInt("1800") gives 1800 seconds, or 30 minutes, while an empty or
     * non-numeric value throws NumberFormatException and a null one throws as well.
     */
    private String package_mocallingtime;//呼出通话时长(s)
    private String package_mtcallingtime;//呼入通话时长(s)
    private String package_mosms;//呼出短信条数
    private String package_mtsms;//呼入短信条数
    /**
     * The display name and the code are separate fields, so code that matches on a country should
     * use package_countrycode and leave the name for display.
     */
    private String package_country;//国家/地区名称
    private String package_countrycode;//国家/地区码

    public String getPackage_code() {
        return package_code;
    }

    public String getPackage_country() {
        return package_country;
    }

    public String getPackage_countrycode() {
        return package_countrycode;
    }

    public String getPackage_enddate() {
        return package_enddate;
    }

    public String getPackage_info() {
        return package_info;
    }

    public String getPackage_mocallingtime() {
        return package_mocallingtime;
    }

    public String getPackage_mosms() {
        return package_mosms;
    }

    public String getPackage_mtcallingtime() {
        return package_mtcallingtime;
    }

    public String getPackage_mtsms() {
        return package_mtsms;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getPackage_outlet() {
        return package_outlet;
    }

    public int getPackage_price() {
        return package_price;
    }

    public String getPackage_startdate() {
        return package_startdate;
    }

    public void setPackage_code(String package_code) {
        this.package_code = package_code;
    }

    public void setPackage_country(String package_country) {
        this.package_country = package_country;
    }

    public void setPackage_countrycode(String package_countrycode) {
        this.package_countrycode = package_countrycode;
    }

    public void setPackage_enddate(String package_enddate) {
        this.package_enddate = package_enddate;
    }

    public void setPackage_info(String package_info) {
        this.package_info = package_info;
    }

    public void setPackage_mocallingtime(String package_mocallingtime) {
        this.package_mocallingtime = package_mocallingtime;
    }

    public void setPackage_mosms(String package_mosms) {
        this.package_mosms = package_mosms;
    }

    public void setPackage_mtcallingtime(String package_mtcallingtime) {
        this.package_mtcallingtime = package_mtcallingtime;
    }

    public void setPackage_mtsms(String package_mtsms) {
        this.package_mtsms = package_mtsms;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setPackage_outlet(String package_outlet) {
        this.package_outlet = package_outlet;
    }

    public void setPackage_price(int package_price) {
        this.package_price = package_price;
    }

    public void setPackage_startdate(String package_startdate) {
        this.package_startdate = package_startdate;
    }

    @Override
    public String toString() {
        // String values are wrapped in single quotes, while the int price is printed bare.
        return "Package_list{" +
                "package_code='" + package_code + '\'' +
                ", package_info='" + package_info + '\'' +
                ", package_price=" + package_price +
                ", package_outlet='" + package_outlet + '\'' +
                ", package_name='" + package_name + '\'' +
                ", package_startdate='" + package_startdate + '\'' +
                ", package_enddate='" + package_enddate + '\'' +
                ", package_mocallingtime='" + package_mocallingtime + '\'' +
                ", package_mtcallingtime='" + package_mtcallingtime + '\'' +
                ", package_mosms='" + package_mosms + '\'' +
                ", package_mtsms='" + package_mtsms + '\'' +
                ", package_country='" + package_country + '\'' +
                ", package_countrycode='" + package_countrycode + '\'' +
                '}';
    }
}
