/*
 * Carries a bindnumber, authword, two timestamps and a number, with no logic beyond plain getters
 * and setters. No field is parsed, trimmed or validated here, so a badly formatted timestamp or
 * number passes through as given and only the receiving side can reject it.
 */
package com.evrovan.wificallingmidlibrary.bean;

/**
 * Call record query for a bindnumber. The timestamps are kept as raw strings.
 */
public class CallRecordsDetail extends BaseNet {
    private String bindnumber;
    private String authword;
    /**
     * Nothing in this class relates list_timestamp to sort_timestamp; each is set and read
     * independently, and either may be null.
     */
    private String list_timestamp;
    private String sort_timestamp;
    private String number;

    public String getBindnumber() {
        return bindnumber;
    }

    public void setBindnumber(String bindnumber) {
        this.bindnumber = bindnumber;
    }

    public String getAuthword() {
        return authword;
    }

    public void setAuthword(String authword) {
        this.authword = authword;
    }

    public String getList_timestamp() {
        return list_timestamp;
    }

    public void setList_timestamp(String list_timestamp) {
        this.list_timestamp = list_timestamp;
    }

    public String getSort_timestamp() {
        return sort_timestamp;
    }

    public void setSort_timestamp(String sort_timestamp) {
        this.sort_timestamp = sort_timestamp;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Prints all five fields quoted, in declaration order, with a null field shown as null; fields
     * inherited from BaseNet are left out.
     */
    @Override
    public String toString() {
        return "CallRecordsDetail{" +
                "bindnumber='" + bindnumber + '\'' +
                ", authword='" + authword + '\'' +
                ", list_timestamp='" + list_timestamp + '\'' +
                ", sort_timestamp='" + sort_timestamp + '\'' +
                ", number='" + number + '\'' +
                '}';
    }
}
