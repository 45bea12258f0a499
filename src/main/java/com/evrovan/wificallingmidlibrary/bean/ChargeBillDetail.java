/*
 * Bean on top of BaseNet holding seven strings: bound number, authword, list and sort timestamps,
 * a number, bill type and bill channel, each with one getter and setter.
 */
package com.evrovan.wificallingmidlibrary.bean;

public class ChargeBillDetail extends BaseNet {
    private String bindnumber;
    private String authword;
    /**
     * Timestamps are stored as strings; nothing here parses or checks their format.
     */
    private String list_timestamp;
    private String sort_timestamp;
    private String number;
    /**
     * billtype and bill_channel are free strings; this class enforces no allowed values.
     */
    private String billtype;
    private String bill_channel;

    public String getAuthword() {
        return authword;
    }

    public String getBill_channel() {
        return bill_channel;
    }

    public String getBilltype() {
        return billtype;
    }

    public String getBindnumber() {
        return bindnumber;
    }

    public String getList_timestamp() {
        return list_timestamp;
    }

    public String getNumber() {
        return number;
    }

    public String getSort_timestamp() {
        return sort_timestamp;
    }

    public void setAuthword(String authword) {
        this.authword = authword;
    }

    public void setBill_channel(String bill_channel) {
        this.bill_channel = bill_channel;
    }

    public void setBilltype(String billtype) {
        this.billtype = billtype;
    }

    public void setBindnumber(String bindnumber) {
        this.bindnumber = bindnumber;
    }

    public void setList_timestamp(String list_timestamp) {
        this.list_timestamp = list_timestamp;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSort_timestamp(String sort_timestamp) {
        this.sort_timestamp = sort_timestamp;
    }

    /**
     * The printed text starts with UserBillDetail rather than the class name and includes
     * authword, so log searches need that prefix.
     */
    @Override
    public String toString() {
        return "UserBillDetail{" +
                "bindnumber='" + bindnumber + '\'' +
                ", authword='" + authword + '\'' +
                ", list_timestamp='" + list_timestamp + '\'' +
                ", sort_timestamp='" + sort_timestamp + '\'' +
                ", number='" + number + '\'' +
                ", billtype='" + billtype + '\'' +
                ", bill_channel='" + bill_channel + '\'' +
                '}';
    }
}
