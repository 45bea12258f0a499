/*
 * Root of the gateway reply that supplies the portal login address. Simple XML reads its Redirect
 * child into a RedirectRp and ignores unknown elements.
 */
package com.evrovan.wificallingmidlibrary.bean2.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 获取认证地址的返回值
 * portal登录地址
 */
@Root(name = "WISPAccessGatewayParam",strict = false)
public class XmlPortalLoginUrlRp {

    /**
     * Required, so a reply lacking Redirect fails to parse, even though every field inside
     * RedirectRp is optional.
     */
    @Element(name = "Redirect")
    public RedirectRp Redirect; //重定向 ^

    public RedirectRp getRedirect() {
        return Redirect;
    }

    public void setRedirect(RedirectRp redirect) {
        Redirect = redirect;
    }

    @Override
    public String toString() {
        return "XmlPortalLoginUrlRp{" +
                "Redirect=" + Redirect +
                '}';
    }
}
