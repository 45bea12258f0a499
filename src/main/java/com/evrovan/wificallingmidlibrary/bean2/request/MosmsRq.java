/*
 * Collects the parameters for sending a verification SMS: the called and calling numbers, the
 * message content and an authword. All values are plain strings and stay null until set.
 */
package com.evrovan.wificallingmidlibrary.bean2.request;

/**
 * 发送验证短信
 */
public class MosmsRq  {
    String callednumber;
    String callingnumber;
    String content;
    String authword;

    public String getCallednumber() {
        return callednumber;
    }

    public void setCallednumber(String callednumber) {
        this.callednumber = callednumber;
    }

    public String getCallingnumber() {
        return callingnumber;
    }

    public void setCallingnumber(String callingnumber) {
        this.callingnumber = callingnumber;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthword() {
        return authword;
    }

    public void setAuthword(String authword) {
        this.authword = authword;
    }
}
