/*
 * Centered loading dialog that plays a looping Lottie animation above an optional message. The
 * static show methods keep one shared instance: a new dialog is built and shown only when none is
 * stored or the stored one is no longer showing. cancle dismisses that instance and clears the
 * reference. The constructor stores the message and animation name before setMsgDialog, which
 * reads them to set up the views.
 */
package com.evrovan.maritime.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;

/**
 * 带动画的提示框
 */
public class ThirdMProgressDialog extends AppCompatDialog implements View.OnClickListener {

    /**
     * Shared instance used by the static methods; it is null until the first show and again after
     * cancle.
     */
    private static ThirdMProgressDialog mProgressDialog;
    private Context mContext;
    private String mContent;
    private TextView mText;
    private LottieAnimationView calLot;
    private static String TAG = ThirdMProgressDialog.class.getName();
    private String mLotjson;


    /**
     * While the stored dialog is showing, further calls are ignored, so a new message is not
     * displayed.
     */
    public static void show(Context context, String msg) {
        JLog.d(TAG, "mProgressDialog,show");
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = new ThirdMProgressDialog(context, msg, null);
            mProgressDialog.show();
        }
    }


    /**
     * Works like the two-argument show, but lotjson names the animation asset; null selects the
     * default grey loading animation.
     */
    public static void show(Context context, String msg, String lotjson) {
        JLog.d(TAG, "mProgressDialog,show");
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = new ThirdMProgressDialog(context, msg, lotjson);
            mProgressDialog.show();
        }
    }

    public static void cancle() {
        JLog.i(TAG, "mProgressDialog.dismiss()");
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Returns the shared instance, which is null before any show and after cancle.
     */
    public static ThirdMProgressDialog getmProgressDialog() {
        return mProgressDialog;
    }


    public interface DialogCallback {
        void onEvent();
    }


    public ThirdMProgressDialog(Context mContext, String mContent, String lotJson) {
        super(mContext, R.style.CustomDialog);
        this.mContext = mContext;
        this.mContent = mContent;
        this.mLotjson = lotJson;
        setMsgDialog();
        Log.i(TAG, "setMsgDialog");
    }

    private void setMsgDialog() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.third_mprogress_dialog, null);
        calLot = v.findViewById(R.id.progerss_lot);
        mText = v.findViewById(R.id.dialog_title);
        // Image files referenced by the animation are looked up in the images folder of the app
        // assets.
        calLot.setImageAssetsFolder("images");
        if (null != mLotjson) {
            calLot.setAnimation(mLotjson);
        } else {
            calLot.setAnimation("loading_grey_lot.json");
        }
        calLot.loop(true);
        calLot.setVisibility(View.VISIBLE);
        // A null message leaves whatever text the layout already defines.
        if (null != mContent) {
            mText.setText(mContent);
        }

        Window window = getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);

        int height = dm.heightPixels;
        int width = dm.widthPixels;

        window.setGravity(Gravity.CENTER);//设置对话框位置
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setAttributes(attributes);

        super.setContentView(v);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_btn:
                dismiss();
                break;
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }
}
