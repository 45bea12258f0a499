/*
 * Holds a peernumber and a marktype string on top of BaseNet, stored and returned without any
 * check or conversion.
 */
package com.evrovan.wificallingmidlibrary.bean;

public class PeernumberMarkypeBean extends BaseNet {
    private String peernumber;
    private String marktype;

    public String getPeernumber() {
        return peernumber;
    }

    public void setPeernumber(String peernumber) {
        this.peernumber = peernumber;
    }

    public String getMarktype() {
        return marktype;
    }

    public void setMarktype(String marktype) {
        this.marktype = marktype;
    }

    /**
     * Prints both fields quoted; an unset field appears as null.
     */
    @Override
    public String toString() {
        return "PeernumberMarkypeBean{" +
                "peernumber='" + peernumber + '\'' +
                ", marktype='" + marktype + '\'' +
                '}';
    }
}
