/*
 * Builds a bottom sheet from the third_securit_dialog layout whose hint link, switch and confirm
 * button each close the sheet and then report through their own callback method. The public
 * constructor passes the login label to the protected one, which thirdSecuritRegisterDialog reuses
 * with its own label. The whole view is built in the constructor, so the flags and the callback
 * cannot change afterwards.
 */
package com.evrovan.maritime.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.evrovan.maritime.R;

/**
 * 一键登录失败时从底部弹出的提示：
 * 失败说明（isClick 时可点击，跳转问题反馈），vfcAuth 时可切换到验证码登录，确定按钮关闭弹窗。
 */
public class thirdSecuritLoginDialog extends Dialog implements View.OnClickListener {
    private String hint;
    /**
     * When false the switch is GONE, so onSwitchvfcEvent cannot fire.
     */
    private boolean vfcAuth;
    private boolean isClick;
    private DialogCallback mDialogCallback;

    public thirdSecuritLoginDialog(Context context, String hint, boolean vfcAuth, boolean isClick, DialogCallback callback) {
        this(context, hint, vfcAuth, isClick, callback, "使用验证码登录");
    }

    /** switchText: the label of the switch to the verification-code screen. */
    protected thirdSecuritLoginDialog(Context context, String hint, boolean vfcAuth, boolean isClick, DialogCallback callback, String switchText) {
        super(context);
        this.hint = hint;
        this.vfcAuth = vfcAuth;
        this.isClick = isClick;
        mDialogCallback = callback;
        setMsgDialog(switchText);
    }

    private void setMsgDialog(String switchText) {
        // requestWindowFeature must come before setContentView, hence its place at the top.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.third_securit_dialog, null);
        TextView hintTv = (TextView) dialogView.findViewById(R.id.securit_hint_tv);
        TextView switchTv = (TextView) dialogView.findViewById(R.id.securit_switch_tv);
        TextView confirmTv = (TextView) dialogView.findViewById(R.id.securit_confirm_tv);

        if (isClick) {
            //失败说明可点击
            SpannableString text = new SpannableString(hint);
            // The span covers the whole hint, so a tap anywhere on its text fires it.
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    dismiss();
                    if (mDialogCallback != null) {
                        mDialogCallback.onClickableSpanEvent();
                    }
                }
            }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            hintTv.setText(text);
            // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
            hintTv.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            hintTv.setText(hint);
        }
        switchTv.setText(switchText);
        // GONE rather than INVISIBLE, so the hidden switch leaves no gap.
        switchTv.setVisibility(vfcAuth ? View.VISIBLE : View.GONE);
        switchTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        // A touch outside closes the sheet without any callback.
        setCanceledOnTouchOutside(true);
        setContentView(dialogView);

        Window dialogWindow = getWindow();
        // The transparent background and zero decor padding let the layout reach the screen edges.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Full width and content height at BOTTOM gravity dock the sheet along the bottom edge.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface DialogCallback {
        void onEvent();

        void onClickableSpanEvent();

        void onSwitchvfcEvent();
    }

    @Override
    public void onClick(View v) {
        // Switch and confirm share this listener and are told apart by id; the hint's link goes
        // through its span instead.
        switch (v.getId()) {
            case R.id.securit_switch_tv:
                dismiss();
                if (mDialogCallback != null) {
                    mDialogCallback.onSwitchvfcEvent();
                }
                break;
            case R.id.securit_confirm_tv:
                dismiss();
                if (mDialogCallback != null) {
                    mDialogCallback.onEvent();
                }
                break;
            default:
                break;
        }
    }
}
