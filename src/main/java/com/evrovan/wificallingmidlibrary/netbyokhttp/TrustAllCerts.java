/*
 * Hands network clients the auth SDK's certificate handling: the socket factory comes straight
 * from TrustAllManager, and each trust manager is a new instance of this subclass, which adds
 * nothing to its base.
 */
package com.evrovan.wificallingmidlibrary.netbyokhttp;

import com.evrovan.ebauth.biz.network.TrustAllManager;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts every server certificate (the servers use their own certificates): the trust manager and socket factory
 * of the auth SDK.
 */
public class TrustAllCerts extends TrustAllManager {

    public static SSLSocketFactory createSSLSocketFactory() {
        return TrustAllManager.createTrustAllSocketFactory();
    }

    public static X509TrustManager gettrustManager() {
        return new TrustAllCerts();
    }
}
