/*
 * Holds one article's title, url, cover, wxabstract and two flag strings, and supports Java
 * serialization. All six fields are strings stored as given; no URL or flag value is checked.
 */
package com.evrovan.wificallingmidlibrary.bean;

import java.io.Serializable;

/**
 * One article. allow_share and show_qrcode are the strings "0" or "1".
 */
public class WxArticle implements Serializable {
    /**
     * No serialVersionUID is declared, so the serialized id follows the field layout and changes
     * with it.
     */
    private String title;
    private String url;
    private String cover;
    private String wxabstract;
    /**
     * Both flags are strings, so callers must compare with equals, e.g.
     * "1".equals(getAllow_share()); a null or any other value is stored unchanged by the setter.
     */
    private String allow_share;
    private String show_qrcode;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getWxabstract() {
        return wxabstract;
    }

    public void setWxabstract(String wxabstract) {
        this.wxabstract = wxabstract;
    }

    public String getAllow_share() {
        return allow_share;
    }

    public void setAllow_share(String allow_share) {
        this.allow_share = allow_share;
    }

    public String getShow_qrcode() {
        return show_qrcode;
    }

    public void setShow_qrcode(String show_qrcode) {
        this.show_qrcode = show_qrcode;
    }

    /**
     * Prints all six fields quoted in declaration order, with null shown for unset ones.
     */
    @Override
    public String toString() {
        return "WxArticle{" +
                "title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", cover='" + cover + '\'' +
                ", wxabstract='" + wxabstract + '\'' +
                ", allow_share='" + allow_share + '\'' +
                ", show_qrcode='" + show_qrcode + '\'' +
                '}';
    }
}
