/*
 * Result of a prepayment for one bound number: the bonus and resulting balance amounts, and the
 * code, name, description and call seconds of the package involved. The amounts are strings in fen
 * and the call time is an int in seconds, so callers convert units themselves. Unlike Package_list
 * and Order_list, this class does not implement Serializable.
 */
package com.evrovan.wificallingmidlibrary.bean;

public class PrePayBusinessList {

     /**
      * Both amounts are fen as text, so "1000" means 10.00 yuan; they must be parsed before any
      * arithmetic, and an unset value is null, not "0".
      */
     private String given_amount; //赠送的余额（分）
    private String user_amount; //充值后用户余额（分）
    private String bindnumber;  //标识
    private String package_info; //套餐说明
    private String package_code; //套餐编码
    private String package_name; //套餐名
    /**
     * An int, so an unset value reads 0; for example 3600 is one hour of in-package calling.
     */
    private int package_mocallingtime; //套餐内通话时长(s)

    public String getBindnumber() {
        return bindnumber;
    }

    public String getGiven_amount() {
        return given_amount;
    }

    public String getPackage_code() {
        return package_code;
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

    public String getUser_amount() {
        return user_amount;
    }

    public void setBindnumber(String bindnumber) {
        this.bindnumber = bindnumber;
    }

    public void setGiven_amount(String given_amount) {
        this.given_amount = given_amount;
    }

    public void setPackage_code(String package_code) {
        this.package_code = package_code;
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

    public void setUser_amount(String user_amount) {
        this.user_amount = user_amount;
    }

    @Override
    public String toString() {
        // Prints all seven fields; the two amounts appear as quoted text, while the seconds appear
        // as a bare number.
        return "PrePayBusinessList{" +
                "given_amount='" + given_amount + '\'' +
                ", user_amount='" + user_amount + '\'' +
                ", bindnumber='" + bindnumber + '\'' +
                ", package_info='" + package_info + '\'' +
                ", package_code='" + package_code + '\'' +
                ", package_name='" + package_name + '\'' +
                ", package_mocallingtime=" + package_mocallingtime +
                '}';
    }
}
