/*
 * Shows a bottom-anchored, full-width payment chooser for one package. The constructor inflates
 * the layout, wires each tappable view to this object as its listener, and fills in the package
 * name and price. The two radio buttons and their surrounding rows are kept mutually exclusive by
 * onClick and onCheckedChanged. Confirm reports a numeric payment code and the package to
 * PayViewCallback, the close icon reports onDismissEvent, and both paths then dismiss the dialog.
 * The callback can be replaced later through setOnConfirmClick, and each use of it is
 * null-checked.
 */
package com.evrovan.maritime.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.bean.PackageMessage_list;

public class PayDialog extends AppCompatDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private final String TAG = getClass().getSimpleName();

    private Context mContext;
    /**
     * Receiver of confirm and close events; when it is null, those clicks only dismiss the dialog.
     */
    private PayViewCallback mPayViewCallback;
    private RadioButton rbAlipay, rbWechat;
    private RelativeLayout rlAlipayRl;
    private RelativeLayout rlWechatpayRl;
    private TextView packageInfoName, packageInfoPrice;
    private PackageMessage_list mPackageMessage_list;


    public PayDialog(Context mContext,PackageMessage_list mPackageMessage_list ,PayViewCallback mPayViewCallback) {
        super(mContext, R.style.MarketPopupDialog);
        this.mContext = mContext;
        this.mPayViewCallback = mPayViewCallback;
        this.mPackageMessage_list =  mPackageMessage_list;
        // mPackageMessage_list must be assigned before this call, because setMsgDialog reads its
        // name and price; a null package throws there.
        setMsgDialog();
    }

    /**
     * onConfirmEvent receives 2 when rbAlipay is checked and 1 when rbWechat is checked, together
     * with the package given to the constructor.
     */
    public interface PayViewCallback {
        void onConfirmEvent(int aliorWechat, PackageMessage_list mPackageMessage_list);

        void onDismissEvent(View v);
    }

    /**
     * Replaces the callback set in the constructor; the context argument is not used.
     */
    public void setOnConfirmClick(Context context, PayViewCallback mPayViewCallback) {
        this.mPayViewCallback = mPayViewCallback;
    }


    /**
     * Runs once from the constructor, so every view field is set before any click can arrive.
     */
    private void setMsgDialog() {

        View v = LayoutInflater.from(getContext()).inflate(R.layout.third_pay_view, null);
        packageInfoName = v.findViewById(R.id.paydialog_packageinfo_name);
        packageInfoPrice = v.findViewById(R.id.paydialog_packageinfo_price);
        TextView mConfireBTN = v.findViewById(R.id.dialog_confirm);
        ImageView mDissmiss = v.findViewById(R.id.dialog_close);
        rbAlipay = v.findViewById(R.id.rb_alipay);
        rbAlipay.setOnCheckedChangeListener(this);
        rbWechat = v.findViewById(R.id.rb_wechat);
        rbWechat.setOnCheckedChangeListener(this);
        rlAlipayRl = v.findViewById(R.id.rl_alipay);
        rlAlipayRl.setOnClickListener(this);
        rlWechatpayRl = v.findViewById(R.id.rl_wechat);
        rlWechatpayRl.setOnClickListener(this);
        mDissmiss.setOnClickListener(this);
        mConfireBTN.setOnClickListener(this);
        // Taps outside the dialog do not close it; only the close icon, confirm or the back key
        // do.
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);

        JLog.i(TAG, "display is " + dm.widthPixels + "*" + dm.heightPixels);
        int height = dm.heightPixels;
        // Bottom gravity, zero decor padding and MATCH_PARENT width make the dialog span the full
        // screen width, while its height follows the content.
        window.setGravity(Gravity.BOTTOM);//设置对话框位置
        window.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

        packageInfoName.setText(mPackageMessage_list.getPackage_name());
        // The raw price value is shown with a currency suffix appended, so a price of 30 is shown
        // as 30 followed by that suffix.
        packageInfoPrice.setText(mPackageMessage_list.getPackage_payprice() + "元");

        super.setContentView(v);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_close:
                if (null != mPayViewCallback) {
                    mPayViewCallback.onDismissEvent(v);
                }
                dismiss();
                break;

            // If neither radio button is checked, nothing reaches the callback and the case is
            // only logged, yet the dialog still closes.
            case R.id.dialog_confirm:
                if (null != mPayViewCallback) {
                    if (rbAlipay.isChecked()) {
                        mPayViewCallback.onConfirmEvent(2, mPackageMessage_list);
                    } else if (rbWechat.isChecked()) {
                        mPayViewCallback.onConfirmEvent(1, mPackageMessage_list);
                    } else {
                        Log.i(TAG, "user cant choose ALIPAY OR WECHAT");
                    }

                }
                dismiss();
                break;

            // Tapping a row selects its radio button; setChecked(true) also fires
            // onCheckedChanged, which applies the same pair of settings again.
            case R.id.rl_alipay:
                if (!rbAlipay.isChecked()) {
                    rbAlipay.setChecked(true);
                    rbWechat.setChecked(false);
                }
                break;

            case R.id.rl_wechat:
                if (!rbWechat.isChecked()) {
                    rbAlipay.setChecked(false);
                    rbWechat.setChecked(true);
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.rb_alipay:
                if (isChecked) {
                    rbAlipay.setChecked(true);
                    rbWechat.setChecked(false);
                }

                break;

            case R.id.rb_wechat:
                if (isChecked) {
                    rbAlipay.setChecked(false);
                    rbWechat.setChecked(true);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JLog.i("按下了back键   不能结束界面");
            dismiss();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
