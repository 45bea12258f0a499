/*
 * Rebuilds an outgoing OkHttp request so that every entry in a string map is added to its URL as a
 * query parameter, while the method, headers and body stay as they were.
 */
package com.evrovan.wificallingmidlibrary.netbyokhttp;

import android.util.Log;

import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class RedictRequest implements IRequestParam {

    public static final String TAG = "RedictRequest";

    @Override
    public Request getRequest(Request request, Map<String, String> params) {
        //重定向用
        HttpUrl oldHttpUrl = request.url();
        HttpUrl.Builder builder = oldHttpUrl.newBuilder();

        // An empty map only logs, and the URL is rebuilt unchanged; a null map throws
        // NullPointerException here on size().
        if (params.size() > 0) {
            Set<Map.Entry<String, String>> entrys = params.entrySet();
            for (Map.Entry<String, String> entry : entrys) {
                // addQueryParameter appends rather than replaces, so a key already in the URL
                // appears twice: for example, ?a=1 plus {a=2} gives ?a=1&a=2.
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        } else {
            Log.e(TAG, "params = null ");
        }

        HttpUrl newFullUrl = builder.build();
        return request.newBuilder()
                .url(newFullUrl)
                .build();
    }

}
