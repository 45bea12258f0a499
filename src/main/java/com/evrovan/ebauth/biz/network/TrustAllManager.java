/*
 * Supplies an X509TrustManager whose client and server checks return without throwing for any
 * chain, and a hostname verifier that returns true for every host. A helper installs the trust
 * manager in a TLS SSLContext and returns its socket factory.
 */
package com.evrovan.ebauth.biz.network;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager {

	public static class AllowAllHostnameVerifier implements HostnameVerifier {

		@Override
		public boolean verify(String hostname, SSLSession session) {
			return true;
		}
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) {
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}

	public static SSLSocketFactory createTrustAllSocketFactory() {
		// Stays null when getInstance or init throws, because the catch below swallows the
		// exception, so callers get null rather than an error.
		SSLSocketFactory socketFactory = null;
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			TrustManager[] tms = new TrustManager[] {new TrustAllManager()};
			sslContext.init(null, tms, new SecureRandom());
			socketFactory = sslContext.getSocketFactory();
		} catch (Exception e) {
		}
		return socketFactory;
	}
}
