/*
 * Holds only a bindnumber and an authword on top of BaseNet, stored and returned unchanged.
 */
package com.evrovan.wificallingmidlibrary.bean;

public class Normal extends BaseNet {
    private String bindnumber;
    private String authword;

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

    /**
     * Prints both fields quoted, e.g. Normal{bindnumber='1', authword='null'} when authword is
     * unset.
     */
    @Override
    public String toString() {
        return "Normal{" +
                "bindnumber='" + bindnumber + '\'' +
                ", authword='" + authword + '\'' +
                '}';
    }
}
