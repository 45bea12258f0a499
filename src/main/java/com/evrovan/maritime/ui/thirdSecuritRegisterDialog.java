/*
 * Only supplies its own switch label to the protected parent constructor; layout, flags and
 * callbacks work as in the login sheet.
 */
package com.evrovan.maritime.ui;

import android.content.Context;

/**
 * 一键注册失败时从底部弹出的提示：与一键登录的提示相同，切换按钮为验证码注册。
 */
public class thirdSecuritRegisterDialog extends thirdSecuritLoginDialog {

    public thirdSecuritRegisterDialog(Context context, String hint, boolean vfcAuth, boolean isClick, DialogCallback callback) {
        super(context, hint, vfcAuth, isClick, callback, "使用验证码注册");
    }
}
