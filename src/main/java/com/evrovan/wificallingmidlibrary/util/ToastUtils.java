/*
 * Keeps the older toast call by handing the context and text unchanged to ToastUtil.show, so any
 * change to how toasts look is made there.
 */
package com.evrovan.wificallingmidlibrary.util;

import android.content.Context;

import com.evrovan.wificallingmidlibrary.tools.ToastUtil;

/**
 * Short toasts of the older classes, shown the way ToastUtil shows them.
 */
public class ToastUtils {

    public static void showToast(Context context, String msg) {
        ToastUtil.show(context, msg);
    }
}
