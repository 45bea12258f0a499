/*
 * Mutable record of fifteen values, mostly strings plus two float prices and two int counts. Each
 * value is read and written through its own getter and setter, with no checks or conversion.
 * Nothing is computed between fields: the time fields stay raw strings and are never parsed. Unset
 * object fields start as null and numbers as 0, and toString renders a subset of the values in a
 * fixed order.
 */
package com.evrovan.wificallingmidlibrary.bean;

public class SubPackage_list {

    private String channel;
    private String dls_promocode;
    /**
     * Held as a plain int with no unit or range attached, so any value is accepted, negatives
     * included, and an unset instance holds 0.
     */
    private int mocallingtime;
    private String orderid;
    private String package_actendtime;
    private String package_code;
    /**
     * Stored apart from package_price, and setting one never touches the other, so any difference
     * between the two prices has to be computed by the caller.
     */
    private float package_discountprice;
    private String package_info;
    private String package_name;
    private float package_price;
    private String package_status;
    private String package_template;
    private String package_type;
    private String timestamp;
    private int validtime;

    public String getChannel() {
        return channel;
    }

    public String getDls_promocode() {
        return dls_promocode;
    }

    public int getMocallingtime() {
        return mocallingtime;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getPackage_actendtime() {
        return package_actendtime;
    }

    public String getPackage_code() {
        return package_code;
    }

    public float getPackage_discountprice() {
        return package_discountprice;
    }

    public String getPackage_info() {
        return package_info;
    }

    public String getPackage_name() {
        return package_name;
    }

    public float getPackage_price() {
        return package_price;
    }

    public String getPackage_status() {
        return package_status;
    }

    public String getPackage_template() {
        return package_template;
    }

    public String getPackage_type() {
        return package_type;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getValidtime() {
        return validtime;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDls_promocode(String dls_promocode) {
        this.dls_promocode = dls_promocode;
    }

    public void setMocallingtime(int mocallingtime) {
        this.mocallingtime = mocallingtime;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setPackage_actendtime(String package_actendtime) {
        this.package_actendtime = package_actendtime;
    }

    public void setPackage_code(String package_code) {
        this.package_code = package_code;
    }

    public void setPackage_discountprice(float package_discountprice) {
        this.package_discountprice = package_discountprice;
    }

    public void setPackage_info(String package_info) {
        this.package_info = package_info;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setPackage_price(float package_price) {
        this.package_price = package_price;
    }

    public void setPackage_status(String package_status) {
        this.package_status = package_status;
    }

    public void setPackage_template(String package_template) {
        this.package_template = package_template;
    }

    public void setPackage_type(String package_type) {
        this.package_type = package_type;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setValidtime(int validtime) {
        this.validtime = validtime;
    }

    /**
     * Builds one line from twelve of the fifteen fields; dls_promocode, package_discountprice and
     * package_template are not part of the output. String fields are wrapped in single quotes, so
     * a null prints as 'null'. Floats go through Float.toString, so a price of 9.9f appears as
     * package_price=9.9 and an unset validtime as validtime=0.
     */
    @Override
    public String toString() {
        return "SubPackage_list{" +
                "mocallingtime=" + mocallingtime +
                ", package_code='" + package_code + '\'' +
                ", package_name='" + package_name + '\'' +
                ", package_info='" + package_info + '\'' +
                ", package_price=" + package_price +
                ", validtime=" + validtime +
                ", package_actendtime='" + package_actendtime + '\'' +
                ", channel='" + channel + '\'' +
                ", package_type='" + package_type + '\'' +
                ", package_status='" + package_status + '\'' +
                ", orderid='" + orderid + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }
}
