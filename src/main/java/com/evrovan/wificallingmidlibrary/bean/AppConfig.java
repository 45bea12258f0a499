/*
 * Serializable bean holding five URL strings: FAQ, whitelist, location, privacy and service.
 */
package com.evrovan.wificallingmidlibrary.bean;

import java.io.Serializable;

public class AppConfig implements Serializable{
    public String faqurl;
    public String whitelisturl;
    public String locationurl;
    /**
     * privacyurl and serviceurl have getters but no setters; being public, like every field here,
     * they can be assigned directly.
     */
    public String privacyurl;
    public String serviceurl;

    public String getFaqurl() {
        return faqurl;
    }

    public String getLocationurl() {
        return locationurl;
    }

    public String getWhitelisturl() {
        return whitelisturl;
    }

    public String getPrivacyurl() {
        return privacyurl;
    }

    public String getServiceurl() {
        return serviceurl;
    }

    public void setFaqurl(String faqurl) {
        this.faqurl = faqurl;
    }

    public void setLocationurl(String locationurl) {
        this.locationurl = locationurl;
    }

    public void setWhitelisturl(String whitelisturl) {
        this.whitelisturl = whitelisturl;
    }

    /**
     * Only three of the five URLs are printed; the privacy and service links never appear.
     */
    @Override
    public String toString() {
        return "AppConfig{" +
                "faqurl='" + faqurl + '\'' +
                ", whitelisturl='" + whitelisturl + '\'' +
                ", locationurl='" + locationurl + '\'' +
                '}';
    }
}
