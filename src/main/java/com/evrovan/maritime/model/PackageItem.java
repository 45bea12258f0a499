/*
 * Serializable description of a package offer: package code, name, info, prices, calling time,
 * auto-subscription text, template and description, recharge amounts, activation and validity
 * strings, and a few further values. Every field has a plain getter and setter that store the
 * value unchanged, with no checks or links between fields. No serialVersionUID is declared, so
 * adding, removing or retyping a field changes the default serial version and stops older
 * serialized copies from loading. BusinessInfo and PackageResponse each hold lists of these.
 */
package com.evrovan.maritime.model;

import java.io.Serializable;

public class PackageItem implements Serializable {

    private String package_info;
    private String package_code;
    /**
     * Prices are floats, so amounts such as 9.9 are stored inexactly; comparisons with == on them
     * can miss equal-looking values.
     */
    private float package_price;
    private String package_name;
    /**
     * An int defaulting to 0, so an unset value reads the same as zero.
     */
    private int package_mocallingtime;
    /**
     * Kept as a string rather than a boolean, so any text is accepted.
     */
    private String package_autosub;
    /**
     * These three recharge amounts share names with RechargeItem's fields but are separate values;
     * nothing here ties paid, given and user counts together.
     */
    private float recharge_paycount;
    private float recharge_givencount;
    private float recharge_usercount;
    private String recharge_info;
    private String recharge_position;

    /**
     * Both times are raw strings; no format is parsed or checked here.
     */
    private String activetime; //生效时间
    private String validtime; //有效期
    private float package_discountprice;
    /**
     * A float, unlike the string fields around it; defaults to 0 when never set.
     */
    private float dls_promocode;
    private String userchoseactive;
    /**
     * A string while package_price and package_discountprice are floats, so arithmetic on it needs
     * parsing first, which fails on non-numeric text.
     */
    private String package_payprice;
    private String package_template;  //模板类型
    private String package_desc; //描述

    public String getActivetime() {
        return activetime;
    }

    public float getDls_promocode() {
        return dls_promocode;
    }

    public String getPackage_autosub() {
        return package_autosub;
    }

    public String getPackage_code() {
        return package_code;
    }

    public String getPackage_desc() {
        return package_desc;
    }

    public float getPackage_discountprice() {
        return package_discountprice;
    }

    public String getPackage_info() {
        return package_info;
    }

    public int getPackage_mocallingtime() {
        return package_mocallingtime;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getPackage_payprice() {
        return package_payprice;
    }

    public float getPackage_price() {
        return package_price;
    }

    public String getPackage_template() {
        return package_template;
    }

    public float getRecharge_givencount() {
        return recharge_givencount;
    }

    public String getRecharge_info() {
        return recharge_info;
    }

    public float getRecharge_paycount() {
        return recharge_paycount;
    }

    public String getRecharge_position() {
        return recharge_position;
    }

    public float getRecharge_usercount() {
        return recharge_usercount;
    }

    public String getUserchoseactive() {
        return userchoseactive;
    }

    public String getValidtime() {
        return validtime;
    }

    public void setActivetime(String activetime) {
        this.activetime = activetime;
    }

    public void setDls_promocode(float dls_promocode) {
        this.dls_promocode = dls_promocode;
    }

    public void setPackage_autosub(String package_autosub) {
        this.package_autosub = package_autosub;
    }

    public void setPackage_code(String package_code) {
        this.package_code = package_code;
    }

    public void setPackage_desc(String package_desc) {
        this.package_desc = package_desc;
    }

    public void setPackage_discountprice(float package_discountprice) {
        this.package_discountprice = package_discountprice;
    }

    public void setPackage_info(String package_info) {
        this.package_info = package_info;
    }

    public void setPackage_mocallingtime(int package_mocallingtime) {
        this.package_mocallingtime = package_mocallingtime;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setPackage_payprice(String package_payprice) {
        this.package_payprice = package_payprice;
    }

    public void setPackage_price(float package_price) {
        this.package_price = package_price;
    }

    public void setPackage_template(String package_template) {
        this.package_template = package_template;
    }

    public void setRecharge_givencount(float recharge_givencount) {
        this.recharge_givencount = recharge_givencount;
    }

    public void setRecharge_info(String recharge_info) {
        this.recharge_info = recharge_info;
    }

    public void setRecharge_paycount(float recharge_paycount) {
        this.recharge_paycount = recharge_paycount;
    }

    public void setRecharge_position(String recharge_position) {
        this.recharge_position = recharge_position;
    }

    public void setRecharge_usercount(float recharge_usercount) {
        this.recharge_usercount = recharge_usercount;
    }

    public void setUserchoseactive(String userchoseactive) {
        this.userchoseactive = userchoseactive;
    }

    public void setValidtime(String validtime) {
        this.validtime = validtime;
    }


    /**
     * Prints only the first eleven fields; activetime, validtime, package_discountprice,
     * dls_promocode, userchoseactive, package_payprice, package_template and package_desc are left
     * out, so logs show nothing of them. The label is PackageMessage_list, not the class name.
     */
    @Override
    public String toString() {
        return "PackageMessage_list{" +
                "package_info='" + package_info + '\'' +
                ", package_code='" + package_code + '\'' +
                ", package_price=" + package_price +
                ", package_name='" + package_name + '\'' +
                ", package_mocallingtime=" + package_mocallingtime +
                ", package_autosub='" + package_autosub + '\'' +
                ", recharge_paycount=" + recharge_paycount +
                ", recharge_givencount=" + recharge_givencount +
                ", recharge_usercount=" + recharge_usercount +
                ", recharge_info='" + recharge_info + '\'' +
                ", recharge_position='" + recharge_position + '\'' +
                '}';
    }
}
