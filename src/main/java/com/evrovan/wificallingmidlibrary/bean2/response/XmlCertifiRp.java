/*
 * Root of an authentication gateway document for Simple XML. Parsing it fills the nested
 * AuthenticationReply, and unknown sibling elements are ignored because strict is false.
 */
package com.evrovan.wificallingmidlibrary.bean2.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 认证
 */
@Root(name = "WISPAccessGatewayParam",strict = false)
public class XmlCertifiRp {
    /**
     * Required, so a document without an AuthenticationReply element fails to parse.
     */
    @Element(name = "AuthenticationReply")
    public AuthenticationReply AuthenticationReply; //认证回复 ^

    /**
     * The type is written fully qualified because the field has the same name as the class it
     * holds.
     */
    public com.evrovan.wificallingmidlibrary.bean2.response.AuthenticationReply getAuthenticationReply() {
        return AuthenticationReply;
    }

    public void setAuthenticationReply(com.evrovan.wificallingmidlibrary.bean2.response.AuthenticationReply authenticationReply) {
        AuthenticationReply = authenticationReply;
    }

    @Override
    public String toString() {
        return "XmlCertifiRp{" +
                "AuthenticationReply=" + AuthenticationReply +
                '}';
    }
}
