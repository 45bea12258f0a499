/*
 * Keeps one process-wide Context, set by setContext; getContext throws NullPointerException until
 * a non-null value has been stored.
 */
package com.evrovan.ebauth.biz.util;

import android.content.Context;

public class ContextHolder {

    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    /**
     * get Context
     *
     * @return Global Context
     */
    public static Context getContext() {
        if (context != null) {
            return context;
        }
        throw new NullPointerException("u should init first");
    }

}
