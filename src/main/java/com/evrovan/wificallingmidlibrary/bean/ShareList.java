/*
 * Groups the values used to share content: a picture address, two h5 addresses, a title, a details
 * text and a state, all kept as strings. Every field is public and also has a plain getter and
 * setter, so callers may use either form. The class is serializable, which lets it travel inside
 * ShareBean. No value is checked or converted here, so share_state holds whatever string it was
 * given, and any missing field stays null.
 */
package com.evrovan.wificallingmidlibrary.bean;

import java.io.Serializable;

public class ShareList implements Serializable {
    public String share_picurl;
    public String share_h5url;
    public String share_title;
    public String share_details;
    public String share_apph5url;
    public String share_state;

    public String getShare_picurl() {
        return share_picurl;
    }

    public void setShare_picurl(String share_picurl) {
        this.share_picurl = share_picurl;
    }

    public String getShare_h5url() {
        return share_h5url;
    }

    public void setShare_h5url(String share_h5url) {
        this.share_h5url = share_h5url;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_details() {
        return share_details;
    }

    public void setShare_details(String share_details) {
        this.share_details = share_details;
    }

    public String getShare_apph5url() {
        return share_apph5url;
    }

    public void setShare_apph5url(String share_apph5url) {
        this.share_apph5url = share_apph5url;
    }

    public String getShare_state() {
        return share_state;
    }

    public void setShare_state(String share_state) {
        this.share_state = share_state;
    }

    /**
     * Prints every field in quotes, so a null value shows as 'null' and can be told apart from an
     * empty string.
     */
    @Override
    public String toString() {
        return "ShareList{" +
                "share_picurl='" + share_picurl + '\'' +
                ", share_h5url='" + share_h5url + '\'' +
                ", share_title='" + share_title + '\'' +
                ", share_details='" + share_details + '\'' +
                ", share_apph5url='" + share_apph5url + '\'' +
                ", share_state='" + share_state + '\'' +
                '}';
    }
}
