/*
 * Stand-in for the NetEase Qiyu customer-service SDK (com.qiyukf, not served by any registry): where a consultation
 * starts from (page address, page title, custom text), shown to the agent.
 */
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public final String uri;
    public final String title;
    public final String custom;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
