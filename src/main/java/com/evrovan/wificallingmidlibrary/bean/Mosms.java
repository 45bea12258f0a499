/*
 * Holds a calling number, a called number, a content text, an id and an authword on top of
 * BaseNet. Setters store values as given and getters return them, so content of any length or null
 * passes through untouched.
 */
package com.evrovan.wificallingmidlibrary.bean;

public class Mosms extends BaseNet {
    private String callingnumber;
    private String callednumber;
    private String content;
    /**
     * mosms_id is an independent string; nothing here generates it or ties it to the other fields.
     */
    private String mosms_id;
    private String authword;

    public String getCallingnumber() {
        return callingnumber;
    }

    public void setCallingnumber(String callingnumber) {
        this.callingnumber = callingnumber;
    }

    public String getCallednumber() {
        return callednumber;
    }

    public void setCallednumber(String callednumber) {
        this.callednumber = callednumber;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMosms_id() {
        return mosms_id;
    }

    public void setMosms_id(String mosms_id) {
        this.mosms_id = mosms_id;
    }

    public String getAuthword() {
        return authword;
    }

    public void setAuthword(String authword) {
        this.authword = authword;
    }

    /**
     * Prints all five fields quoted in declaration order, with content printed in full however
     * long it is, and null fields shown as null.
     */
    @Override
    public String toString() {
        return "Mosms{" +
                "callingnumber='" + callingnumber + '\'' +
                ", callednumber='" + callednumber + '\'' +
                ", content='" + content + '\'' +
                ", mosms_id='" + mosms_id + '\'' +
                ", authword='" + authword + '\'' +
                '}';
    }
}
