/*
 * Shows the outcome of a payment and, when the buyer chose activation, offers to activate the paid
 * package. On creation the presenter first reads the order extras from the launching intent and
 * calls back into showOrderInfo, which stores the order id, the choice flag, the package name and
 * a computed end date; the presenter then queries the payment result. Results come back through
 * the PayView methods. A success fills the amount panel and may open the activation dialog, a
 * failed query swaps in the failure panel, and coded errors open dialogs. The back and return
 * buttons and the activation dialogs lead to MyPackageActivity, either plainly or with the
 * "active" extra set.
 */
package com.evrovan.maritime.mvp.side.mywallet.recharge.pay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.base.MBaseActivity;
import com.evrovan.maritime.mvp.side.mypackage.MyPackageActivity;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.ui.MTwoBtnDialog;
import com.evrovan.maritime.uitl.TitleBarUtil;
import com.evrovan.maritime.uitl.WeakActivityStack;
import com.evrovan.wificallingmidlibrary.bean.PaymentQueryResponse;
import com.evrovan.wificallingmidlibrary.util.DateUtils;


public class PayActivity extends MBaseActivity implements PayView  {
    private static final String TAG = PayActivity.class.getSimpleName();


    private LinearLayout payLayout;
    private LinearLayout failLayout;
    private TextView amountView;
    private Button returnButton;

    private PayPresenterImpl presenter;
    /**
     * Sent together with orderId to the presenter's activate call when the user accepts
     * activation.
     */
    private String payType = "APP";
    private String orderId;
    /**
     * These order fields are filled only by showOrderInfo. A userChoseActive value of "1" is what
     * makes a successful payment open the activation dialog.
     */
    private String userChoseActive;
    private String activeTime;
    private String pkgName;
    /**
     * Formatted end date shown in the activation dialog message; computed in showOrderInfo.
     */
    private String timeStr;

    private MTwoBtnDialog twoBtnDialog;


    @Override
    public void showPayFail() {
        // Hides the success panel and shows the failure panel; showPaymentResult does the reverse,
        // so only one of the two is visible.
        payLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.VISIBLE);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initViews() {
        // The return button sends its clicks to this activity's onClick.
        TitleBarUtil.setTitleBackground(this, R.drawable.gradation_title);
        payLayout = (LinearLayout)findViewById(R.id.pay_ll);
        failLayout = (LinearLayout)findViewById(R.id.pay_ll_fail);
        amountView = (TextView)findViewById(R.id.pay_success_amount);
        returnButton = (Button)findViewById(R.id.return_mywallet);
        returnButton.setOnClickListener(this);
    }


    @Override
    protected void initTitle() {
        super.initTitle();
        titleText.setText("支付结果");
        titleLeft.setVisibility(View.VISIBLE);
    }

    /**
     * The back icon and the return button both log and then open the package list without the
     * "active" extra.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back_icon:
                JLog.d(TAG,TAG+"点击----"+"left_back_icon");
                toPackageList();
                finish();
                break;
            case R.id.return_mywallet:
                JLog.d(TAG,TAG+"点击----"+"return_mywallet");
                toPackageList();
                finish();
                break;
        }
    }
    /**
     * If WeakActivityStack does not hold a MyPackageActivity, every tracked activity is finished
     * first so the package list starts alone; otherwise the stack is left as it is. The bundle
     * carries no extras.
     */
    public void toPackageList() {
        Bundle bundle = new Bundle();
        if (!WeakActivityStack.hasActivity(MyPackageActivity.class)) {
            WeakActivityStack.finishAll();
        }
        MyPackageActivity.start(this, bundle);
        finish();
    }
    /**
     * Follows the same stack rule as toPackageList, but sets the boolean extra "active" to true
     * before starting MyPackageActivity.
     */
    public void toActivePackage() {
        Bundle bundle = new Bundle();
        if (!WeakActivityStack.hasActivity(com.evrovan.maritime.mvp.side.mypackage.MyPackageActivity.class)) {
            WeakActivityStack.finishAll();
        }
        bundle.putBoolean("active", true);
        com.evrovan.maritime.mvp.side.mypackage.MyPackageActivity.start(this, bundle);
        finish();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.mvp_activity_pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + TAG + "onCreat");
        // start must run before queryPayResult because it parses the queryParams that the query
        // sends. presenter is assigned only in createPresenter, so that method must have run
        // before this point.
        presenter.start();
        presenter.queryPayResult();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + TAG + "onDestroy");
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

    @Override
    protected BasePresenter createPresenter() {

        // Keeps the concrete type so the activity can call queryPayResult and activate on it.
        presenter = new PayPresenterImpl(this);
        return presenter;
    }

    /**
     * Extras are copied into the intent only when a bundle is given. The presenter's start reads
     * "queryJsonParams", "Orderid", "Activetime", "Userchoseactive" and "pkgname" from them.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, PayActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }


    @Override
    public void showProgressMessage(boolean isVisible, String message) {
        // Shows MProgressDialog with the message, or cancels it when isVisible is false.
        if(isVisible)
            MProgressDialog.show(this, message);
        else
            MProgressDialog.cancle();

    }

    @Override
    public void showPaymentResult(PaymentQueryResponse paymentQueryResponse) {
        failLayout.setVisibility(View.GONE);
        payLayout.setVisibility(View.VISIBLE);
        // The amount text is taken as-is from the query response.
        amountView.setText(paymentQueryResponse.getTotal_amount());
        // "1".equals is null-safe, so a missing flag just shows the amount and opens no dialog.
        if("1".equals(userChoseActive)) {
            // The message is filled from pkgName and timeStr. The left event opens the package
            // list with the "active" extra. The right event asks the presenter to activate the
            // order with payType, and does nothing when orderId is null or empty.
            twoBtnDialog = new MTwoBtnDialog(PayActivity.this,  getResources().getString(R.string.active_package_hintpro,pkgName,timeStr),getResources().getString(R.string.activeing_package_no), getResources().getString(R.string.activeing_package_yes), new MTwoBtnDialog.DialogCallback() {
                @Override
                public void onleftEvent() {
                    toActivePackage();
                }

                @Override
                public void onrightEvent() {
                    if (!TextUtils.isEmpty(orderId)) {
                    presenter.activate(orderId,payType);

                }
            }
        });

        if(!twoBtnDialog.isShowing()){
            twoBtnDialog.show();
        }
    }

}

    @Override
    public void showOrderInfo(String orderId, String activeTime, String userChoseActive,String pkgName) {
        this.orderId = orderId;
        this.userChoseActive = userChoseActive;
        this.activeTime = activeTime;
        this.pkgName = pkgName;
        // activeTime is a day count, and the end date is now plus (days - 1) whole days. For
        // example, "30" gives now + 29 × 86,400,000 ms, which is the 30th day counting today. The
        // first factor is a long, so the product does not overflow int. A null or non-numeric
        // activeTime makes Long.parseLong throw NumberFormatException.
        long timeNew = System.currentTimeMillis()+ (Long.parseLong(this.activeTime)-1)*24*60*60*1000;
        timeStr = DateUtils.formatTime(timeNew,"yyyy年MM月dd日");
        // Used only in the log line below.
        String cruentTime = DateUtils.formatTime(System.currentTimeMillis(),"yyyy年MM月dd日");
        JLog.i(TAG,System.currentTimeMillis()+"   timestr:"+timeStr+" Orderid："+this.orderId+" UserchoseActive:" + this.userChoseActive +" Activetime:"+this.activeTime + " :cruenttime" + cruentTime +" timestemp:"+timeNew);
    }

    /**
     * Same as showProgressMessage but with no message; the presenter uses it around the activation
     * request.
     */
    @Override
    public void showProgress(boolean isVisible) {

        if(isVisible)

            MProgressDialog.show(this, null);

        else

            MProgressDialog.cancle();

    }



    @Override

    public void showError(int code) {

        // Only three codes open a dialog: 4000000, 4000001 (sent by the presenter on timeout) and
        // 4000002 (sent on no network). Any other code, including those passed through from
        // onResultCode, is ignored. In every branch both buttons only log, so a click just closes
        // the dialog.
        if( code == 4000000){ //后台服务异常
            new AlertDialog.Builder( this )
                    .setMessage(getResources().getString(R.string.pay_server_error))
                    .setPositiveButton( "确定", new
                            DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton)
                                {
                                    Log.d(TAG, "PositiveButton_onclick");
                                }
                            })
                    .setNegativeButton( "取消", new
                            DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton)
                                {
                                    Log.d(TAG, "NegativeButton_onclick");
                                }
                            })
                    .show();
        }else if(code == 4000001){ //支付超时
            new AlertDialog.Builder( this )
                    .setMessage(getResources().getString(R.string.pay_server_timeout))
                    .setPositiveButton( "确定", new
                            DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton)
                                {
                                    Log.d(TAG, "PositiveButton_onclick");
                                }
                            })
                    .setNegativeButton( "取消", new
                            DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton)
                                {
                                    Log.d(TAG, "NegativeButton_onclick");
                                }
                            })
                    .show();
        }else if(code == 4000002){ //网络异常
            new AlertDialog.Builder( this )
                    .setMessage(getResources().getString(R.string.pay_nonet))
                    .setPositiveButton( "确定", new
                            DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton)
                                {
                                    Log.d(TAG, "PositiveButton_onclick");
                                }
                            })
                    .setNegativeButton( "取消", new
                            DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton)
                                {
                                    Log.d(TAG, "NegativeButton_onclick");
                                }
                            })
                    .show();
        }

    }

    @Override
    public void showActiveSuccess() {
        // Confirming the success dialog opens the package list without the "active" extra.
        new AlertDialog.Builder( this )
        .setMessage(getResources().getString(R.string.activeing_success))
        .setPositiveButton(getResources().getString(R.string.clean_records_confirm), new
        DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                toPackageList();
            }
        }).setTitle("提示")
        .show();
    }
    @Override
    public void showActiveFailed() {
        // Also shown by the presenter when the intent has no order id. Confirming it opens the
        // package list with the "active" extra set.
        new AlertDialog.Builder( this )
        .setMessage(getResources().getString(R.string.activeing_failed))
        .setPositiveButton(getResources().getString(R.string.clean_records_confirm), new
        DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                toActivePackage();
            }
        }).setTitle("提示")
        .show();
    }
}
