/*
 * OkHttp interceptor that sets the Authorization header from InstallJson.GetHeader on every
 * request passing through it. The constructor is package-private, so code outside this package
 * creates one through the Builder.
 */
package com.evrovan.wificallingmidlibrary.netbyokhttp;

import com.evrovan.wificallingmidlibrary.net.InstallJson;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Signs every app server request: the WIFICALLINGAUTH Authorization header (appkey, timestamp, sign).
 */
public class InterceptorAppserver implements Interceptor {

    InterceptorAppserver() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header replaces any Authorization already on the request. GetHeader is called anew for
        // every request, redirects included.
        return chain.proceed(chain.request().newBuilder()
                .header("Authorization", InstallJson.GetHeader())
                .build());
    }

    public static class Builder {
        public InterceptorAppserver build() {
            return new InterceptorAppserver();
        }
    }
}
