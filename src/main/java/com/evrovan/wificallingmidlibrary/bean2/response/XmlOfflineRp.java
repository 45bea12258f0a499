/*
 * Root of a logoff gateway document for Simple XML. Parsing it fills the nested LogoffReply, and
 * strict = false lets unknown elements pass. The root also declares the xsi prefix for the
 * schema-instance namespace.
 */
package com.evrovan.wificallingmidlibrary.bean2.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * 下线
 */

@Root(name = "WISPAccessGatewayParam",strict = false)
@Namespace(prefix = "xsi" ,reference = "http://www.w3.org/2001/XMLSchema-instance")
public class XmlOfflineRp {
    /**
     * Required, so a document without a LogoffReply element fails to parse. The element itself
     * also carries the schema-instance namespace reference.
     */
    @Element(name = "LogoffReply")
    @Namespace(reference = "http://www.w3.org/2001/XMLSchema-instance")
    public LogoffReply LogoffReply;

    public com.evrovan.wificallingmidlibrary.bean2.response.LogoffReply getLogoffReply() {
        return LogoffReply;
    }

    public void setLogoffReply(com.evrovan.wificallingmidlibrary.bean2.response.LogoffReply logoffReply) {
        LogoffReply = logoffReply;
    }


    @Override
    public String toString() {
        return "XmlOfflineRp{" +
                "LogoffReply=" + LogoffReply +
                '}';
    }


}
