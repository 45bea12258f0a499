/*
 * Holds only a bindnumber on top of BaseNet, stored and returned unchanged.
 */
package com.evrovan.wificallingmidlibrary.bean;

public class WxArtRequest extends BaseNet {
    private String bindnumber;

    public String getBindnumber() {
        return bindnumber;
    }

    public void setBindnumber(String bindnumber) {
        this.bindnumber = bindnumber;
    }

    @Override
    public String toString() {
        return "WxArtRequest{" +
                "bindnumber='" + bindnumber + '\'' +
                '}';
    }
}
