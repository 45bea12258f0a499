/*
 * Single shared interceptor that replaces only the scheme, host and port of each request with
 * those of Api.getHostSafeserver. The path and query are kept, so the maritime.server property
 * also applies to safe server calls.
 */
package com.evrovan.wificallingmidlibrary.netbyokhttp;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends each safe server request to the safe server's current host (Api.getHostSafeserver), whatever host the
 * Retrofit instance was built with.
 */
public class InterceptorHostSafeserver implements Interceptor {
    private static final InterceptorHostSafeserver INSTANCE = new InterceptorHostSafeserver();

    public static InterceptorHostSafeserver getInstance() {
        return INSTANCE;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Read on every request, so a changed property takes effect on the next call. Only the
        // host part of the base address is used, never its path.
        HttpUrl host = HttpUrl.parse(Api.getHostSafeserver());
        HttpUrl url = request.url().newBuilder().scheme(host.scheme()).host(host.host()).port(host.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
