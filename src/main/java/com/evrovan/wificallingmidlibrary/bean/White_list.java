/*
 * Holds a phone number and its numberinfo as two strings and supports Java serialization.
 */
package com.evrovan.wificallingmidlibrary.bean;

import java.io.Serializable;

public class White_list implements Serializable {
    /**
     * Without a declared serialVersionUID, renaming or adding a field changes the computed id and
     * breaks reading earlier serialized instances.
     */
    private String phonenumber;
    private String numberinfo;

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getNumberinfo() {
        return numberinfo;
    }

    public void setNumberinfo(String numberinfo) {
        this.numberinfo = numberinfo;
    }

    @Override
    public String toString() {
        return "White_list{" +
                "phonenumber='" + phonenumber + '\'' +
                ", numberinfo='" + numberinfo + '\'' +
                '}';
    }
}
