/*
 * A plain holder with setters; phone starts as null and type as 0 until they are set.
 */
package com.evrovan.maritime.bean;

/**
 * One number of a contact and its phone type (ContactsContract Phone.TYPE, e.g. 2 for mobile).
 */
public class PhoneInfo {
    private String phone;
    private int type;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
