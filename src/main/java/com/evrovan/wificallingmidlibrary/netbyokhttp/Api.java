/*
 * Resolves middleware addresses. getHostSafeserver returns the safe server base. serverAddress
 * rewrites the scheme, host and port of any address when the maritime.server system property holds
 * a URL that can be parsed.
 */
package com.evrovan.wificallingmidlibrary.netbyokhttp;

import okhttp3.HttpUrl;

/**
 * Server addresses of the middleware. Every base address and absolute URL that the middleware requests goes
 * through serverAddress, the one place where the setting maritime.server takes effect.
 */
public class Api {

    /**
     * 安全中心服务器地址
     */
    public static String getHostSafeserver() {
        return serverAddress("https://api.example:27443/wificalling_safeserver/v2/");
    }

    /**
     * With the system property maritime.server set (e.g. "http://127.0.0.1:8090"), the scheme, host and port of
     * the address are replaced by it and the path and query stay; without it the address is returned as it is.
     */
    public static String serverAddress(String address) {
        String server = System.getProperty("maritime.server");
        HttpUrl url = address == null ? null : HttpUrl.parse(address);
        // HttpUrl.parse needs a scheme, so a bare "host:port" value is ignored. An empty or
        // unparseable property, like an unset one, leaves addresses unchanged.
        HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        if (url == null || target == null) {
            return address;
        }
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }
}
