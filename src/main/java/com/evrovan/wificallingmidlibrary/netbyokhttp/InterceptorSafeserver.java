/*
 * Inherits intercept unchanged, so safe server requests get the same Authorization header. The
 * constructor is private, so its Builder is the only way to create one.
 */
package com.evrovan.wificallingmidlibrary.netbyokhttp;

/**
 * Signs every safe server request the way the app server's are signed (InterceptorAppserver).
 */
public class InterceptorSafeserver extends InterceptorAppserver {

    private InterceptorSafeserver() {
    }

    public static class Builder {
        public InterceptorSafeserver build() {
            return new InterceptorSafeserver();
        }
    }
}
