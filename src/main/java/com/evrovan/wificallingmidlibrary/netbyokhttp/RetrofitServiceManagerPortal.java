/*
 * Lazily builds one Retrofit instance for the portal API through the holder idiom and creates
 * service proxies from it; the constructor runs only once, on the first getInstance call. Requests
 * go through InterceptorPortal, then InterceptorRedirect, then body-level logging, so the log
 * shows each request as both earlier interceptors left it. Unlike the app-server and safe-server
 * managers, this client sets no SSL socket factory or host name verifier of its own, so HTTPS uses
 * OkHttp's defaults. The base URL comes from the same Api.serverAddress call and default used for
 * the app server.
 */
package com.evrovan.wificallingmidlibrary.netbyokhttp;

import com.evrovan.jlog.JLog;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitServiceManagerPortal {
    private static final String TAG = "RetrofitServiceManagerPortal";
    private static final int DEFAULT_TIME_OUT = 20;
    private static final int DEFAULT_READ_TIME_OUT = 20;

    private Retrofit mRetrofit;
    private static long timestamp1 ;
    private RetrofitServiceManagerPortal() {
        timestamp1 = System.currentTimeMillis();
        //构建OkHttpClient
        OkHttpClient.Builder builder1 = new OkHttpClient.Builder();
        builder1.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        builder1.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);

        InterceptorPortal interceptorPortal = new InterceptorPortal.Builder().build();
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                JLog.i(TAG, "okhttp ======》        " + message);
            }
        });
        // BODY level logs full request and response bodies through JLog under this class's tag.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        // Order matters: application interceptors run in the order they are added, and the logging
        // one is last, so it sees the final request.
        builder.addInterceptor(interceptorPortal);
        builder.addInterceptor(new InterceptorRedirect());
        builder.addInterceptor(interceptor);
        // With redirects disabled, OkHttp returns 3xx responses up the chain unchanged instead of
        // issuing the follow-up request itself.
        builder.followRedirects(false);/////////////////禁制OKHttp的重定向操作，我们自己处理重定向

        //构建Retrofit

        mRetrofit = new Retrofit.Builder()
                .baseUrl(Api.serverAddress("https://203.0.113.10:6043/wificalling_appserver/v2/"))
                .client(builder.build())
                .addConverterFactory(ResponseConvertFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

    }
    /**
     * 创建SSLSocketFactory
     */
    private static SSLSocketFactory createSSLSocketFactory()
    {
        SSLSocketFactory ssfFactory = null;

        try
        {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]
                    { new TrustAllCerts() }, new SecureRandom());

            ssfFactory = sc.getSocketFactory();
        }
        catch (Exception e)
        {
        }

        return ssfFactory;
    }

    /**
     * Class loading of SingletonHolder makes the first call build the instance in a thread-safe
     * way. If the constructor throws, that first call fails with ExceptionInInitializerError.
     */
    public static RetrofitServiceManagerPortal getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns a new proxy for the given interface on each call, backed by the shared Retrofit
     * instance.
     */
    public <T> T create(final Class<T> service) {
        return mRetrofit.create(service);
    }


    private static class SingletonHolder {
        private static final RetrofitServiceManagerPortal INSTANCE = new RetrofitServiceManagerPortal();
    }

}
