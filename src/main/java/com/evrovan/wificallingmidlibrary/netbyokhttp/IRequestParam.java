/*
 * Lets an interceptor choose how parameters are attached; InterceptorPortal uses RedictRequest.
 */
package com.evrovan.wificallingmidlibrary.netbyokhttp;

import java.util.Map;

import okhttp3.Request;

/**
 * Puts parameters on a request before it is sent.
 */
public interface IRequestParam {
    Request getRequest(Request request, Map<String, String> params);
}
