/*
 * Pairs a bind number with a ShareList of share details on a BaseNet result. Both fields are
 * public, so they can be set directly as well as through the setters.
 */
package com.evrovan.wificallingmidlibrary.bean;

public class ShareBean extends BaseNet{
    public String bindnumber;
    public ShareList share_list;

    public String getBindnumber() {
        return bindnumber;
    }

    public void setBindnumber(String bindnumber) {
        this.bindnumber = bindnumber;
    }

    public ShareList getShare_list() {
        return share_list;
    }

    public void setShare_list(ShareList share_list) {
        this.share_list = share_list;
    }

    @Override
    public String toString() {
        return "ShareBean{" +
                "bindnumber='" + bindnumber + '\'' +
                ", share_list=" + share_list +
                '}';
    }
}
