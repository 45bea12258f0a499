/*
 * Holds a single lazily created Retrofit instance for the safe-server API and creates service
 * proxies from it; the holder class builds it on the first getInstance call. Its OkHttp client
 * runs application interceptors in the order added: InterceptorHostSafeserver, body logging,
 * InterceptorSafeserver, then InterceptorRedirect. As a result, the log shows the request after
 * the host step but before InterceptorSafeserver changes it, and it shows the response as those
 * later interceptors return it. Automatic redirects are off, so 3xx responses reach the
 * interceptors instead of being followed.
 */
package com.evrovan.wificallingmidlibrary.netbyokhttp;

import com.evrovan.jlog.JLog;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitManagerSafeserver {
    private static final String TAG = "RetrofitManagerSafeserver";

    private Retrofit mRetrofit;

    private static final int DEFAULT_TIME_OUT = 20;
    private static final int DEFAULT_READ_TIME_OUT = 20;
    private static long timestamp1;

    private RetrofitManagerSafeserver() {
        timestamp1 = System.currentTimeMillis();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);


        InterceptorSafeserver interceptorSafeserver = new InterceptorSafeserver.Builder().build();
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                JLog.i(TAG, "okhttp ======》        " + message);
            }
        });
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // This interceptor is a shared instance obtained through getInstance, while the other
        // interceptors here are created fresh for this client.
        builder.addInterceptor(InterceptorHostSafeserver.getInstance());
        builder.addInterceptor(interceptor);
        builder.addInterceptor(interceptorSafeserver);
        builder.addInterceptor(new InterceptorRedirect());
        // Because redirects are not followed, a 3xx response comes back through
        // InterceptorRedirect and the other interceptors as a normal response.
        builder.followRedirects(false);/////////////////禁制OKHttp的重定向操作，我们自己处理重定向
        builder.sslSocketFactory(TrustAllCerts.createSSLSocketFactory(), TrustAllCerts.gettrustManager());
        builder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                return true;
            }
        });


        // Api.getHostSafeserver is read only once, here. Since the instance is a singleton, a
        // later change to the value it returns does not reach this Retrofit, and the URL must end
        // with "/" or baseUrl throws.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(Api.getHostSafeserver())
                .client(builder.build())
                .addConverterFactory(ResponseConvertFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new TrustAllCerts()}, new SecureRandom());

            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }

        return ssfFactory;
    }

    /**
     * The first call loads SingletonHolder, which runs the constructor once; every later call
     * returns that same object.
     */
    public static RetrofitManagerSafeserver getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Every call returns a fresh proxy, and all proxies share the one client and converter
     * factory.
     */
    public <T> T create(final Class<T> service) {
        return mRetrofit.create(service);
    }


    private static class SingletonHolder {
        private static final RetrofitManagerSafeserver INSTANCE = new RetrofitManagerSafeserver();
    }
}
