package com.evrovan.wificallingmidlibrary.netbyokhttp;

import com.evrovan.wificallingmidlibrary.net.InstallJson;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Signs every safe server request: the WIFICALLINGAUTH Authorization header (appkey, timestamp, sign).
 */
public class InterceptorSafeserver implements Interceptor {

    private InterceptorSafeserver() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header("Authorization", InstallJson.GetHeader())
                .build());
    }

    public static class Builder {
        public InterceptorSafeserver build() {
            return new InterceptorSafeserver();
        }
    }
}
