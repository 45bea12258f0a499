/*
 * Holds seven string values on top of what BaseNet declares, each set and read as-is with no
 * parsing. The two timestamps and billtype are therefore opaque text here. toString prints all
 * seven in declaration order.
 */
package com.evrovan.wificallingmidlibrary.bean;

//返回详细账单记录
public class UserBillDetail extends BaseNet{
    private String bindnumber;
    private String authword;
    /**
     * Kept apart from sort_timestamp; the class never compares or orders by either value, so any
     * sorting has to happen where the values are used.
     */
    private String list_timestamp;
    private String sort_timestamp;
    private String number;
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
     * Every field is quoted, so an unset one shows as 'null', for example billtype='null'. Fields
     * declared in BaseNet are not included in the output.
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
