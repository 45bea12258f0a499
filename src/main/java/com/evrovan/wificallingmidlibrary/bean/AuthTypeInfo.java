/*
 * Holds a network result extending BaseNet that carries the supported authentication type and an
 * FAQ address, both as plain strings. It is serializable and has only getters and setters, plus a
 * toString that lists both fields for logging.
 */
package com.evrovan.wificallingmidlibrary.bean;

import java.io.Serializable;

/**
 * 登录后  判断支持短信认证 还是  语音认证
 */
public class AuthTypeInfo extends BaseNet implements Serializable {
    // 支持的方式
    private String support_authtype;
    private String faqurl;

    public String getSupport_authtype() {
        return support_authtype;
    }

    public void setSupport_authtype(String support_authtype) {
        this.support_authtype = support_authtype;
    }

    public String getFaqurl() {
        return faqurl;
    }

    public void setFaqurl(String faqurl) {
        this.faqurl = faqurl;
    }

    @Override
    public String toString() {
        return "AuthTypeInfo{" +
                "support_authtype='" + support_authtype + '\'' +
                ", faqurl='" + faqurl + '\'' +
                '}';
    }
}
