/*
 * Loading dialog with a looping Lottie animation and optional text, managed as a single static
 * instance. The static show methods create and show a new dialog only when none is currently
 * showing. cancle dismisses the dialog and clears the instance, and getmProgressDialog exposes it
 * so callers can attach listeners. The constructor builds the whole view immediately through
 * setMsgDialog.
 */
package com.evrovan.wificallingmidlibrary.subscribers;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.R;

public class ThirdMProgressDialog extends AppCompatDialog implements View.OnClickListener {

    private static String TAG = ThirdMProgressDialog.class.getName();
    private LottieAnimationView calLot;
    /**
     * Holds the last shown dialog, and through it its Context, until cancle clears it.
     */
    private static ThirdMProgressDialog mProgressDialog;
    private TextView mText;
    private Context mContext;
    private String mContent;
    private String mLotjson;


    public static void show(Context context, String content) {
        JLog.d(TAG, "mProgressDialog,show");
        // An instance that exists but is not showing, for example one closed through dismiss, is
        // replaced and its reference dropped.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            // Passing null for the animation selects the default grey loading animation.
            mProgressDialog = new ThirdMProgressDialog(context, content, null);
            mProgressDialog.show();
        }

    }

    public static void show(Context context, String content, String mLotjson) {
        JLog.d(TAG, "mProgressDialog,show");
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = new ThirdMProgressDialog(context, content, mLotjson);
            mProgressDialog.show();
        }

    }

    public static void cancle() {
        JLog.i(TAG, "mProgressDialog.dismiss()");
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Clearing the reference lets the next show create a fresh dialog.
            mProgressDialog = null;
        }

    }

    public static ThirdMProgressDialog getmProgressDialog() {
        return mProgressDialog;
    }


    public ThirdMProgressDialog(Context context, String content, String lotjson) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        this.mContent = content;
        this.mLotjson = lotjson;
        setMsgDialog();
        Log.i(TAG, "setMsgDialog");
    }


    //点击事件监听器
    public interface DialogCallback {
        void onEvent();
    }


    @Override
    public void onClick(View v) {

    }


    private void setMsgDialog() {
        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.third_mprogress_dialog, null);
        calLot = (LottieAnimationView) contentView.findViewById(R.id.progerss_lot);
        mText = (TextView) contentView.findViewById(R.id.dialog_title);

        // Lottie loads any image assets referenced by the animation from this assets folder.
        calLot.setImageAssetsFolder("images");

        if (mLotjson != null) {
            calLot.setAnimation(mLotjson);
        } else {
            calLot.setAnimation("loading_grey_lot.json");
        }

        // The animation loops for as long as the dialog is shown.
        calLot.loop(true);
        calLot.setVisibility(View.VISIBLE);


        // With null content, the title keeps whatever text the layout defines.
        if (mContent != null) {
            mText.setText(mContent);
        }

        Window window = getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        int hight = dm.heightPixels;
        int width = dm.widthPixels;

        window.setGravity(Gravity.CENTER);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
        // The content view is set last, after the animation, text and gravity are configured.
        super.setContentView(contentView);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
