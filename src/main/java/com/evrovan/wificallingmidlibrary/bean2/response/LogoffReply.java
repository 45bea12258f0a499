/*
 * Maps the reply block of a logoff exchange for the Simple XML framework, and XmlOfflineRp holds
 * it as its LogoffReply element. Each field is public and also reached through a getter and
 * setter, and toString prints all three.
 */
package com.evrovan.wificallingmidlibrary.bean2.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 下线回复
 */
@Root(name = "Redirect",strict = false)
public class LogoffReply {

    /**
     * MessageType and ResponseCode keep the default required setting, so parsing fails if either
     * is missing. ReplyMessage may be absent and then stays null.
     */
    @Element(name = "MessageType")
    public  String   MessageType;  //类型

    @Element(name = "ResponseCode")
    public  String  ResponseCode; //返回码

    @Element(name="ReplyMessage",required = false)
    public  String ReplyMessage; //响应消息


    public String getMessageType() {
        return MessageType;
    }

    public void setMessageType(String messageType) {
        MessageType = messageType;
    }

    public String getResponseCode() {
        return ResponseCode;
    }

    public void setResponseCode(String responseCode) {
        ResponseCode = responseCode;
    }

    public String getReplyMessage() {
        return ReplyMessage;
    }

    public void setReplyMessage(String replyMessage) {
        ReplyMessage = replyMessage;
    }

    @Override
    public String toString() {
        return "LogoffReply{" +
                "MessageType='" + MessageType + '\'' +
                ", ResponseCode='" + ResponseCode + '\'' +
                ", ReplyMessage='" + ReplyMessage + '\'' +
                '}';
    }
}
