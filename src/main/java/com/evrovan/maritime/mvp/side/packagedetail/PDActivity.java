/*
 * Package detail screen where the user picks a payment method and orders the package.
 * PDPresenterImpl reads a PackageItem from the launching intent and returns it through showData,
 * which keeps it for navigateToPay. With the Alipay radio checked, the order button calls
 * presenter.pay(2). After a successful prepay, the presenter builds a bundle, and navigateToPay
 * adds package fields to it and opens PayActivity. The activity pushes itself onto
 * WeakActivityStack in onCreate and is finished through that stack when it moves on or goes back.
 */
package com.evrovan.maritime.mvp.side.packagedetail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.model.PackageItem;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.base.MBaseActivity;
import com.evrovan.maritime.thirdmvp.orderpackage.pay.PayActivity;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.maritime.uitl.TimeFormatUtil;
import com.evrovan.maritime.uitl.TitleBarUtil;
import com.evrovan.maritime.uitl.WeakActivityStack;
import com.evrovan.wificallingmidlibrary.util.PrefStore;

import java.lang.ref.WeakReference;

public class PDActivity extends MBaseActivity implements PDView, CompoundButton.OnCheckedChangeListener {


    private TextView nameView;
    private TextView discountPriceView;
    private TextView priceView;
    private TextView descView;
    private TextView usefulTimeView;
    private Button orderButton;
    private RadioButton alipayRadio;
    private RadioButton wechatRadio;
    private RelativeLayout alipayLayout;
    private RelativeLayout wechatLayout;
    private ImageView usefulTimeIcon;

    /**
     * Item on screen; showData stores it and navigateToPay reads it for the extra bundle fields.
     */
    private PackageItem packageInfo;

    private PDPresenterImpl presenter;


    /**
     * Weak reference to this activity. onCreate pushes it onto WeakActivityStack, and every path
     * that finishes the screen passes it back to that stack.
     */
    private WeakReference<Activity> activityRef;

    private final String TAG = PDActivity.class.getSimpleName();

    /**
     * Makes this activity the click listener for the order button and both payment rows, and the
     * checked-change listener for both radios, so they all route into onClick and
     * onCheckedChanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initViews() {
        TitleBarUtil.setBackground(PDActivity.this, R.drawable.gradation_title);
        nameView = findViewById(R.id.packagedetail_name);
        priceView = findViewById(R.id.packagedetail_price2);
        discountPriceView = findViewById(R.id.packagedetail_price1);
        descView = findViewById(R.id.packagedetail_decription);
        usefulTimeView = findViewById(R.id.packagedetail_usefultime);

        alipayRadio = findViewById(R.id.rb_alipay);
        wechatRadio = findViewById(R.id.rb_wechat);

        alipayLayout = findViewById(R.id.rl_alipay);
        wechatLayout = findViewById(R.id.rl_wechat);

        usefulTimeIcon = findViewById(R.id.iv_usefultime);

        orderButton = findViewById(R.id.btn_order);

        orderButton.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        alipayRadio.setOnCheckedChangeListener(this);
        wechatRadio.setOnCheckedChangeListener(this);


    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleText.setText("套餐详情");
        leftBackIcon.setVisibility(View.VISIBLE);
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new PDPresenterImpl(PDActivity.this);
        return presenter;
    }

    @Override
    public void showData(PackageItem packageInfo) {
        this.packageInfo = packageInfo;
        nameView.setText(packageInfo.getPackage_name());
        // The regular price is always set; the branch below decides whether a discount is shown in
        // front of it.
        priceView.setText(ContactUtils.formatDecimal(packageInfo.getPackage_price()) + "元");

        // When the two prices differ, the discount is shown with a "元/" suffix and the regular
        // price is struck through. For example, a price of 30 and a discount of 20 show the
        // formatted 20 with "元/", then the formatted 30 with "元" struck out. When both are 30,
        // discountPriceView is not set at all.
        if (packageInfo != null && packageInfo.getPackage_discountprice() != packageInfo.getPackage_price()) {  //原价不等于折扣价，有优惠，需要显示两个价格
            discountPriceView.setText(ContactUtils.formatDecimal(packageInfo.getPackage_discountprice()) + "元/");
            priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        descView.setText(getResources().getString(R.string.mypackage_decription, packageInfo.getPackage_desc()));


        // A getUserchoseactive value of exactly "1" shows the activation time and its icon; any
        // other value, including null, hides both.
        if (packageInfo != null && "1".equals(packageInfo.getUserchoseactive())) {    //激活时间
            usefulTimeView.setText(getResources().getString(R.string.mypackage_activetime, packageInfo.getActivetime()));
            usefulTimeView.setVisibility(View.VISIBLE);
            usefulTimeIcon.setVisibility(View.VISIBLE);
        } else {
            usefulTimeView.setVisibility(View.GONE);
            usefulTimeIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Gets the bundle the presenter built with queryJsonParams and Orderid, adds the activation
     * time, the getUserchoseactive value and the package name, opens PayActivity, then finishes
     * this screen through WeakActivityStack.
     */
    @Override
    public void navigateToPay(Bundle bundle) {
        bundle.putString("Activetime",packageInfo.getActivetime());
        bundle.putString("Userchoseactive",packageInfo.getUserchoseactive());
        bundle.putString("pkgname",packageInfo.getPackage_name());
        PayActivity.toThisActivity(PDActivity.this,bundle);
        WeakActivityStack.finishActivity(activityRef);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.mvp_activity_packagedetail;
    }

    /**
     * The message is used only when showing; hiding cancels the MProgressDialog.
     */
    @Override
    public void showLoading(boolean isShow, String msg) {
        if (isShow) {
            MProgressDialog.show(PDActivity.this, msg);
        } else {
            MProgressDialog.cancle();
        }
    }

    /**
     * The bundle is optional here, but the presenter reads a PackageItem from the "package" extra
     * on create, so callers must supply one.
     */
    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, PDActivity.class);
        if (bundle != null) {
            starter.putExtras(bundle);
        }
        context.startActivity(starter);
    }

    /**
     * Keeps the two radios mutually exclusive. The setChecked calls re-enter this listener only
     * for the radio whose state actually changes, and that call arrives with b false, so it does
     * nothing and no loop forms.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.rb_alipay:
                if (b) {
                    alipayRadio.setChecked(true);
                    wechatRadio.setChecked(false);
                }
                break;
            case R.id.rb_wechat:
                if (b) {
                    alipayRadio.setChecked(false);
                    wechatRadio.setChecked(true);
                }
                break;

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_alipay:   //选中支付宝支付
                // A row tap checks its radio only if it is not already checked; onCheckedChanged
                // would also clear the other radio.
                if (!alipayRadio.isChecked()) {
                    alipayRadio.setChecked(true);
                    wechatRadio.setChecked(false);

                }
                break;
            case R.id.rl_wechat:    //选中微信支付
                if (!wechatRadio.isChecked()) {
                    alipayRadio.setChecked(false);
                    wechatRadio.setChecked(true);

                }
                break;
            case R.id.btn_order:    //订购
                JLog.d(TAG, TAG + "点击---btn_order");

                if (PrefStore.getPackageType(PDActivity.this) == 1) {
                    String dialogMessage;
                    if (!TextUtils.isEmpty(TimeFormatUtil.extractParenthesized(packageInfo.getPackage_name()))) {
                        String replace = packageInfo.getPackage_name().replace(TimeFormatUtil.extractParenthesized(packageInfo.getPackage_name()), "");
                        String replace1 = replace.replace("(", "");
                        String name = replace1.replace(")", "");
                        dialogMessage = "订购【" + name + "】，当前【尝鲜卡套餐】将被覆盖，确认是否订购？";
                    } else {
                        dialogMessage = "订购【" + packageInfo.getPackage_name() + "】，当前【尝鲜卡套餐】将被覆盖，确认是否订购？";
                    }
                }
                // Only Alipay starts a payment here, and the presenter maps type 2 to ALIPAY. With
                // WeChat or nothing selected, the press sends no request.
                if (alipayRadio.isChecked()) {  //选中支付宝支付
                    presenter.pay(2);
                } else if (wechatRadio.isChecked()) {   //选中微信支付，此处不发起支付
                } else {
                    Log.i(TAG, "user cant choose ALIPAY OR WECHAT");
                }

                break;
            case R.id.left_back_icon:
                // The back icon and the hardware back key both finish the screen through
                // WeakActivityStack, using the reference pushed in onCreate.
                WeakActivityStack.finishActivity(activityRef);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + TAG + "onCreat");
        // The back paths and navigateToPay later finish this screen by this same reference.
        activityRef = new WeakReference<>(PDActivity.this);
        WeakActivityStack.push(activityRef);
        // start reads the intent and ends in showData, which writes to the views.
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + TAG + "onDestroy");
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen through WeakActivityStack and then also lets the default
        // handling run; other keys go straight to the default.
        if(keyCode== KeyEvent.KEYCODE_BACK){//表示按返回键 时的操作
            System.out.println("按下了back键   onKeyDown()");
            WeakActivityStack.finishActivity(activityRef);
            return super.onKeyDown(keyCode, event);//后退
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * *" + TAG + "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * *" + TAG + "onResume");
    }



    /**
     * The presenter shows this when the payment flow reports no network or a timeout; the only
     * button just logs and closes the dialog.
     */
    @Override
    public void showTimeoutDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_message)
                .setMessage(getResources().getString(R.string.pay_server_timeout))
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Log.i(TAG, "PositiveButton_onclick");
                    }
                }).show();
    }

}
