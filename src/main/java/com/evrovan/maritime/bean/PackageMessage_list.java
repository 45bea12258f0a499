/*
 * Serializable record of a package offer together with recharge amounts, several price variants,
 * an exchange rate and text flags. It has only getters, setters and toString, so every value must
 * be set explicitly. package_payprice and package_discountprice are not derived from
 * package_price, and no price is converted by exchange_rate here. The flag-like fields are
 * strings, so no value is checked or normalized before it is stored.
 */
package com.evrovan.maritime.bean;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, adding, removing or retyping any field changes the computed
 * one, so objects serialized before the change fail to deserialize afterwards.
 */
public class PackageMessage_list implements Serializable {

    /**
     * Fields never set keep Java defaults: null for strings, 0 for ints and 0.0 for floats. An
     * unset price therefore looks the same as a real price of zero.
     */
    private String package_info;
    private String package_code;
    /**
     * Prices and amounts are float, so decimal values are inexact: adding 0.1f ten times gives
     * 1.0000001, not 1.0. Rounding therefore has to happen wherever these values are summed or
     * compared.
     */
    private float package_price;
    private String package_name;
    /**
     * The int fields accept any value through their setters, including negatives and zero, because
     * nothing in this class checks a range.
     */
    private int package_mocallingtime;
    private String package_autosub;
    /**
     * The three recharge amounts are stored independently, and no setter updates one from the
     * others, so a paid amount plus a given amount does not fill in the user amount.
     */
    private float recharge_paycount;
    private float recharge_givencount;
    private float recharge_usercount;
    private String recharge_info;
    private String recharge_position;
    private int activetime;
    private String userchoseactive;
    private String dls_promocode;
    private String package_template;
    private String package_desc;
    private int validtime;

    /**
     * These two prices are separate from package_price. Setting package_price leaves them
     * unchanged, and they keep 0.0 until they are set.
     */
    private float package_payprice;
    private float package_discountprice;
    private String package_type;
    /**
     * Only stored and returned; no price field in this class is multiplied or divided by it.
     */
    private float exchange_rate;
    /**
     * These flags are strings rather than booleans, so null, empty text and any other text all
     * pass through unchanged.
     */
    private String exchangeflag;
    private String hotflag;

    public String getHotflag() {
        return hotflag;
    }

    public void setHotflag(String hotflag) {
        this.hotflag = hotflag;
    }

    public String getPackage_type() {
        return package_type;
    }

    public void setPackage_type(String package_type) {
        this.package_type = package_type;
    }

    public float getExchange_rate() {
        return exchange_rate;
    }

    public void setExchange_rate(float exchange_rate) {
        this.exchange_rate = exchange_rate;
    }

    public int getActivetime() {
        return activetime;
    }

    public void setActivetime(int activetime) {
        this.activetime = activetime;
    }

    public String getUserchoseactive() {
        return userchoseactive;
    }

    public void setUserchoseactive(String userchoseactive) {
        this.userchoseactive = userchoseactive;
    }

    public String getDls_promocode() {
        return dls_promocode;
    }

    public void setDls_promocode(String dls_promocode) {
        this.dls_promocode = dls_promocode;
    }

    public String getPackage_template() {
        return package_template;
    }

    public void setPackage_template(String package_template) {
        this.package_template = package_template;
    }

    public String getPackage_desc() {
        return package_desc;
    }

    public void setPackage_desc(String package_desc) {
        this.package_desc = package_desc;
    }

    public int getValidtime() {
        return validtime;
    }

    public void setValidtime(int validtime) {
        this.validtime = validtime;
    }

    public float getRecharge_paycount() {
        return recharge_paycount;
    }

    public void setRecharge_paycount(float recharge_paycount) {
        this.recharge_paycount = recharge_paycount;
    }

    public float getRecharge_givencount() {
        return recharge_givencount;
    }

    public void setRecharge_givencount(float recharge_givencount) {
        this.recharge_givencount = recharge_givencount;
    }

    public float getRecharge_usercount() {
        return recharge_usercount;
    }

    public void setRecharge_usercount(float recharge_usercount) {
        this.recharge_usercount = recharge_usercount;
    }

    public String getRecharge_info() {
        return recharge_info;
    }

    public void setRecharge_info(String recharge_info) {
        this.recharge_info = recharge_info;
    }

    public String getRecharge_position() {
        return recharge_position;
    }

    public void setRecharge_position(String recharge_position) {
        this.recharge_position = recharge_position;
    }

    public String getExchangeflag() {
        return exchangeflag;
    }

    public void setExchangeflag(String exchangeflag) {
        this.exchangeflag = exchangeflag;
    }

    public String getPackage_autosub() {
        return package_autosub;
    }

    public void setPackage_autosub(String package_autosub) {
        this.package_autosub = package_autosub;
    }

    public int getPackage_mocallingtime() {
        return package_mocallingtime;
    }

    public void setPackage_mocallingtime(int package_mocallingtime) {
        this.package_mocallingtime = package_mocallingtime;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public float getPackage_price() {
        return package_price;
    }

    public void setPackage_price(float package_price) {
        this.package_price = package_price;
    }

    public String getPackage_code() {
        return package_code;
    }

    public void setPackage_code(String package_code) {
        this.package_code = package_code;
    }

    public String getPackage_info() {
        return package_info;
    }

    public void setPackage_info(String package_info) {
        this.package_info = package_info;
    }

    public float getPackage_payprice() {
        return package_payprice;
    }

    public void setPackage_payprice(float package_payprice) {
        this.package_payprice = package_payprice;
    }

    public float getPackage_discountprice() {
        return package_discountprice;
    }

    public void setPackage_discountprice(float package_discountprice) {
        this.package_discountprice = package_discountprice;
    }

    @Override
    public String toString() {
        // Prints all 23 fields in declaration order. Strings are quoted and numbers are bare, so a
        // price of 5 shows as package_price=5.0 and a null name as package_name='null'. A new
        // field appears in this output only if it is appended here as well.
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
                ", activetime=" + activetime +
                ", userchoseactive='" + userchoseactive + '\'' +
                ", dls_promocode='" + dls_promocode + '\'' +
                ", package_template='" + package_template + '\'' +
                ", package_desc='" + package_desc + '\'' +
                ", validtime=" + validtime +
                ", package_payprice=" + package_payprice +
                ", package_discountprice=" + package_discountprice +
                ", package_type='" + package_type + '\''+
                ", exchange_rate=" + exchange_rate +
                ", exchangeflag='" + exchangeflag + '\'' +
                ", hotflag='" + hotflag + '\'' +
                '}';
    }
}
