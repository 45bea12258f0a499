/*
 * Holds three address strings returned with a BaseNet result: an h5 page, a privacy page and a
 * service page. It has only getters and setters, and no checks are applied to any value.
 */
package com.evrovan.wificallingmidlibrary.bean;

public class Instruction extends BaseNet {
    private String h5url;
    private String privacyurl;
    private String serviceurl;


    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getPrivacyurl() {
        return privacyurl;
    }

    public void setPrivacyurl(String privacyurl) {
        this.privacyurl = privacyurl;
    }

    public String getServiceurl() {
        return serviceurl;
    }

    public void setServiceurl(String serviceurl) {
        this.serviceurl = serviceurl;
    }
}
