/*
 * Serializable, so it can travel whole as an Intent extra. Both fields stay null until their
 * setters run, so a screen reading the extra should allow for that.
 */
package com.evrovan.maritime.bean;

import java.io.Serializable;

/**
 * A web page to open (the "data" extra of the web screens): its title and address.
 */
public class LocationMessage implements Serializable {
    private String title;
    private String urlStr;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrlStr() {
        return urlStr;
    }

    public void setUrlStr(String urlStr) {
        this.urlStr = urlStr;
    }
}
