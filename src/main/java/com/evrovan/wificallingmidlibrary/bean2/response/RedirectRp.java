/*
 * Maps the redirect block of a portal gateway reply for the Simple XML framework, and
 * XmlPortalLoginUrlRp holds it as its Redirect element. It carries the login, logoff,
 * configuration and abort-login URLs alongside location, procedure and status fields. Each value
 * can be read directly as a public field or through a getter and setter.
 */
package com.evrovan.wificallingmidlibrary.bean2.response;

import org.simpleframework.xml.Element;

@Element(name = "Redirect", required = false)
public class RedirectRp {

    /**
     * Every child element here is optional, so a reply that leaves any of them out still parses
     * and the missing values stay null. Callers must check for null before using a URL.
     */
    @Element(name = "AccessProcedure", required = false)
    public String AccessProcedure;
    @Element(name = "AccessLocation", required = false)
    public String AccessLocation;
    @Element(name = "LocationName", required = false)
    public String LocationName;
    @Element(name = "LoginURL", required = false)
    public String LoginURL;
    @Element(name = "LogoffURL", required = false)
    public String LogoffURL;
    @Element(name = "ConfigURL", required = false)
    public String ConfigURL;
    /**
     * MessageType and ResponseCode share their element names with AuthenticationReply and
     * LogoffReply. Here both are optional, so a Redirect block without them still parses.
     */
    @Element(name = "MessageType", required = false)
    public String MessageType;
    @Element(name = "ResponseCode", required = false)
    public String ResponseCode;
    @Element(name = "AidcAuthAttr1", required = false)
    public String AidcAuthAttr1;
    @Element(name = "AidcAuthAttr2", required = false)
    public String AidcAuthAttr2;
    @Element(name = "AbortLoginURL", required = false)
    public String AbortLoginURL;

    public String getMessageType() {
        return MessageType;
    }

    public void setMessageType(String messageType) {
        MessageType = messageType;
    }

    public String getAccessProcedure() {
        return AccessProcedure;
    }

    public void setAccessProcedure(String accessProcedure) {
        AccessProcedure = accessProcedure;
    }

    public String getAccessLocation() {
        return AccessLocation;
    }

    public void setAccessLocation(String accessLocation) {
        AccessLocation = accessLocation;
    }

    public String getLocationName() {
        return LocationName;
    }

    public void setLocationName(String locationName) {
        LocationName = locationName;
    }

    /**
     * Returns the string exactly as parsed, with no URL validation or trimming.
     */
    public String getLoginURL() {
        return LoginURL;
    }

    public void setLoginURL(String loginURL) {
        LoginURL = loginURL;
    }

    public String getResponseCode() {
        return ResponseCode;
    }

    public void setResponseCode(String responseCode) {
        ResponseCode = responseCode;
    }

    public String getLogoffURL() {
        return LogoffURL;
    }

    public void setLogoffURL(String logoffURL) {
        LogoffURL = logoffURL;
    }

    public String getConfigURL() {
        return ConfigURL;
    }

    public void setConfigURL(String configURL) {
        ConfigURL = configURL;
    }

    public String getAidcAuthAttr1() {
        return AidcAuthAttr1;
    }

    public void setAidcAuthAttr1(String aidcAuthAttr1) {
        AidcAuthAttr1 = aidcAuthAttr1;
    }

    public String getAidcAuthAttr2() {
        return AidcAuthAttr2;
    }

    public void setAidcAuthAttr2(String aidcAuthAttr2) {
        AidcAuthAttr2 = aidcAuthAttr2;
    }

    public String getAbortLoginURL() {
        return AbortLoginURL;
    }

    public void setAbortLoginURL(String abortLoginURL) {
        AbortLoginURL = abortLoginURL;
    }

    /**
     * Lists the procedure, location and URL fields first and MessageType and ResponseCode last,
     * which is not the declaration order.
     */
    @Override
    public String toString() {
        return "RedirectRp{" +
                "AccessProcedure='" + AccessProcedure + '\'' +
                ", AccessLocation='" + AccessLocation + '\'' +
                ", LocationName='" + LocationName + '\'' +
                ", LoginURL='" + LoginURL + '\'' +
                ", LogoffURL='" + LogoffURL + '\'' +
                ", ConfigURL='" + ConfigURL + '\'' +
                ", AidcAuthAttr1='" + AidcAuthAttr1 + '\'' +
                ", AidcAuthAttr2='" + AidcAuthAttr2 + '\'' +
                ", AbortLoginURL='" + AbortLoginURL + '\'' +
                ", MessageType='" + MessageType + '\'' +
                ", ResponseCode='" + ResponseCode + '\'' +
                '}';
    }
}
