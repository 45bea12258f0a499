/*
 * Lazily creates one process-wide Retrofit instance for the app-server API and hands out service
 * proxies built from it. The first getInstance call loads the holder class, and that class's
 * initializer runs the private constructor once; the JVM's class-initialization rules keep it
 * single even under concurrent first calls. Each request passes through the app-server
 * interceptor, then the redirect interceptor, then body-level logging, in the order they were
 * added. Responses are decoded by ResponseConvertFactory, and calls can return RxJava 2 types.
 */
package com.evrovan.wificallingmidlibrary.netbyokhttp;

import com.evrovan.jlog.JLog;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitManagerAppserver {

    private static final String TAG = "RetrofitManagerAppserver";

    private Retrofit mRetrofit;

    private static final int DEFAULT_TIME_OUT = 20;
    private static final int DEFAULT_READ_TIME_OUT = 20;
    private static long timestamp1 ;

    private RetrofitManagerAppserver() {
        timestamp1 = System.currentTimeMillis();
        OkHttpClient.Builder builder1 = new OkHttpClient.Builder();
        builder1.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        builder1.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);

        InterceptorAppserver interceptorAppserver = new InterceptorAppserver.Builder().build();
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                JLog.i(TAG, "okhttp ======》        " + message);
            }
        });
        // BODY level sends the headers and full bodies of every request and response to JLog;
        // because this interceptor is added last, the logged request already carries the changes
        // made by the two interceptors before it.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);


       OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        builder.addInterceptor(interceptorAppserver);
        builder.addInterceptor(new InterceptorRedirect());
        builder.addInterceptor(interceptor);

        // With automatic redirects off, a 3xx response is not followed by OkHttp. It reaches the
        // interceptor chain, including InterceptorRedirect, as an ordinary response.
        builder.followRedirects(false);/////////////////禁制OKHttp的重定向操作，我们自己处理重定向
        builder.sslSocketFactory(TrustAllCerts.createSSLSocketFactory(), TrustAllCerts.gettrustManager());
        builder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                return true;
            }
        });

        // The base URL comes from Api.serverAddress, given a default address;
        // Retrofit.Builder.baseUrl throws if the resulting URL does not end with "/".
        mRetrofit = new Retrofit.Builder()
                .baseUrl(Api.serverAddress("https://203.0.113.10:6043/wificalling_appserver/v2/"))
                .client(builder.build())
                .addConverterFactory(ResponseConvertFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitManagerAppserver getInstance() {
        return RetrofitManagerAppserver.SingletonHolder.INSTANCE;
    }

    /**
     * Each call returns a new dynamic proxy for the interface, and all proxies share this
     * instance's client, converter and call adapter.
     */
    public <T> T create(final Class<T> service) {
        return  mRetrofit.create(service);
    }


    private static class SingletonHolder {
        private static final RetrofitManagerAppserver INSTANCE = new RetrofitManagerAppserver();
    }

}
