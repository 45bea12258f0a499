/*
 * Response header with a Retn value and a Desc text; the fields are public and also have
 * accessors, so both paths read and write the same values.
 */
package com.evrovan.ebauth.biz.bean;

public class header {
    public String Retn;
    public String Desc;

    public String getRetn() {
        return Retn;
    }

    public String getDesc() {
        return Desc;
    }

    public void setRetn(String retn) {
        this.Retn = retn;
    }

    public void setDesc(String desc) {
        this.Desc = desc;
    }

    @Override
    public String toString() {
        return "header{" +
                "retn='" + Retn + '\'' +
                ", desc='" + Desc + '\'' +
                '}';
    }
}
