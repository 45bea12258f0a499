/*
 * Interceptor built once with a fixed set of portal parameters. Each request is passed with those
 * parameters to RedictRequest, and the returned request replaces it in the chain.
 */
package com.evrovan.wificallingmidlibrary.netbyokhttp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Puts the portal parameters given to the Builder on every portal request (as query parameters, through
 * RedictRequest).
 */
public class InterceptorPortal implements Interceptor {
    private final Map<String, String> params;
    private final IRequestParam requestParam = new RedictRequest();

    private InterceptorPortal(Map<String, String> params) {
        // Keeps the Builder's own map, so an addParam on that Builder after build also changes the
        // interceptor already built.
        this.params = params;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(requestParam.getRequest(chain.request(), params));
    }

    public static class Builder {
        private final Map<String, String> params = new HashMap<>();

        public Builder addParam(String key, String value) {
            // A repeated key overwrites the earlier value.
            params.put(key, value);
            return this;
        }

        public InterceptorPortal build() {
            return new InterceptorPortal(params);
        }
    }
}
