/*
 * Maps the reply block of a portal authentication exchange for the Simple XML framework. The class
 * is the type of the AuthenticationReply element in XmlCertifiRp, so it is filled while that outer
 * document is parsed. Each value can be read directly as a public field or through a getter and
 * setter, although toString prints only four of the six fields.
 */
package com.evrovan.wificallingmidlibrary.bean2.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 认证回复
 */
@Root(name = "Redirect",strict = false)
public class AuthenticationReply {

    /**
     * Any element without required = false must be present, so a reply missing MessageType,
     * ResponseCode, ReplyMessage, AuthorCode or KeepAlive fails to parse. LogoffURL may be absent
     * and then stays null.
     */
    @Element(name = "MessageType")
    public  String MessageType; //类型*

    @Element(name = "LogoffURL",required = false)
    public  String  LogoffURL;  //注销URL*

    @Element(name = "ResponseCode")
    public  String  ResponseCode; //返回码 *

    @Element(name = "ReplyMessage")
    public  String ReplyMessage; //响应消息 *

    @Element(name = "AuthorCode")
    public  String AuthorCode;

    @Element(name = "KeepAlive")
    public  String KeepAlive;

    @Override
    public String toString() {
        return "AuthenticationReply{" +
                "MessageType='" + MessageType + '\'' +
                ", LogoffURL='" + LogoffURL + '\'' +
                ", ResponseCode='" + ResponseCode + '\'' +
                ", ReplyMessage='" + ReplyMessage + '\'' +
                '}';
    }

    public String getMessageType() {
        return MessageType;
    }

    public void setMessageType(String messageType) {
        MessageType = messageType;
    }

    public String getLogoffURL() {
        return LogoffURL;
    }

    public void setLogoffURL(String logoffURL) {
        LogoffURL = logoffURL;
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
}
