/*
 * Shows the result of a package purchase, then lets the user activate the package or leave. In
 * onCreate, PayPresenter.start reads the launch extras and calls SetDate to fill in the package
 * name, call time and expiry date. payQuery then asks the server whether the order was paid and
 * calls back into this screen to swap between the success and failure layouts or show an error
 * dialog. When the presenter fetches popup messages, showPopupmsg and handler2 show them one at a
 * time through the shared mpop_qu queue. Activation goes through PayPresenter.active and ends in
 * activeSucceed or activeFaied.
 */
package com.evrovan.maritime.thirdmvp.orderpackage.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.bean.PackageMessage_list;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.MBaseActivity;
import com.evrovan.maritime.thirdmvp.myaccount.MyAccontActivity;
import com.evrovan.maritime.thirdmvp.myaccount.mybill.MyBillActivity;
import com.evrovan.maritime.thirdmvp.orderpackage.OrderPackageActivity;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.ui.thirdMOneBtnDialog;
import com.evrovan.maritime.uitl.AppManager;
import com.evrovan.maritime.uitl.DataUtils;
import com.evrovan.maritime.uitl.StatusBarUtil;
import com.evrovan.wificallingmidlibrary.bean.PaymentQueryResponse;
import com.evrovan.wificallingmidlibrary.bean.Popupmsg_list;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;

import java.util.LinkedList;
import java.util.Queue;

public class PayActivity extends MBaseActivity implements PayContanct.View {

    private static final String TAG = PayActivity.class.getSimpleName();

    private PayPresenter PayPresenter;

    private TextView payPackageName;
    private TextView payPackageInfo;
    private TextView payActiviteDes;
    private TextView payActiviteBtn;
    private LinearLayout payFailLl;
    /**
     * Set only by SetDate. While it is null or empty, tapping the activation button does nothing.
     */
    private String Orderid;
    /**
     * Passed unchanged to PayPresenter.active as the activation channel.
     */
    private String UserChannel = "APP";
    /**
     * Call time taken from package_mocallingtime in SetDate. It stays 0 if SetDate gets a null
     * message.
     */
    private int timestr;
    private String UserchoseActive;
    private int validTime;
    private String PkgName;
    /**
     * Expiry date text built in SetDate and shown again by activeSucceed, so SetDate must run
     * before activation succeeds.
     */
    private String data;
    private LinearLayout payActiviteDesLl;
    /**
     * Activation date from DataUtils.plusDay, shown in the "activate later" hint. It stays null
     * when SetDate gets no message.
     */
    private String activeData;
    private RelativeLayout payLl;
    private Button returnMywallet;
    /**
     * Holds the popup dialog on screen now. Each call to showPopupmsg replaces it, so the click
     * listeners always dismiss the newest one.
     */
    private AlertDialog dialog = null;

    /**
     * Callers pass the extras PayPresenter.start reads: "queryJsonParams", "Orderid", "package"
     * and "firstPackageFlag".
     */
    public static void toThisActivity(Context context, Bundle datas) {
        Intent toThisActivity = new Intent(context, PayActivity.class);
        if (datas != null) {
            toThisActivity.putExtras(datas);
        }
        context.startActivity(toThisActivity);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.third_mvp_activity_pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        JLog.d(TAG,"* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + TAG + "onCreat");

        // start must come before payQuery. It parses the queryJsonParams extra into the JSON
        // object that payQuery sends, and it calls SetDate.
        PayPresenter.start();


       //接口中查询订单支付结果，更新界面信息
       PayPresenter.payQuery();
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarDrawableColor(this, getResources().getColor(R.color.white));
        payLl = (RelativeLayout) findViewById(R.id.pay_success_rl);
        payFailLl = (LinearLayout) findViewById(R.id.pay_fail_ll);
        payActiviteDesLl = (LinearLayout) findViewById(R.id.pay_package_activite_des_ll);
        payPackageName = (TextView) findViewById(R.id.pay_success_packagename);
        payPackageInfo = (TextView) findViewById(R.id.pay_success_package_info);
        payActiviteDes = (TextView) findViewById(R.id.pay_package_activite_des);
        payActiviteBtn = (TextView) findViewById(R.id.pay_package_activite);
        returnMywallet = (Button) findViewById(R.id.return_mywallet);
        returnMywallet.setOnClickListener(this);
        payActiviteBtn.setOnClickListener(this);

    }

    @Override
    protected BasePresenter createPresenter() {
        // Kept in a field so onCreate and onClick can call presenter methods that are not on
        // BasePresenter.
        PayPresenter = new PayPresenter(this);
        return PayPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.left_back_icon:
                JLog.d(TAG, TAG + "点击----left_back_icon");
                finish();
                break;
            //返回我的钱包
            case R.id.return_mywallet:
                JLog.d(TAG, TAG + "点击----return_mywallet");
                jumpToMyWallet();
                finish();
                break;
            //激活
            case R.id.pay_package_activite:
                //判断是激活还是直接使用
                if (payActiviteBtn.getText().equals("马上使用")) {
                    // Closes the package list and account screens if they are in the AppManager
                    // stack, then finishes this screen.
                    if(AppManager.isContain(OrderPackageActivity.class))
                        AppManager.finishActivity(OrderPackageActivity.class);
                    if(AppManager.isContain(MyAccontActivity.class))
                        AppManager.finishActivity(MyAccontActivity.class);
                    finish();
                } else if (!TextUtils.isEmpty(Orderid)) {
                    PayPresenter.active(Orderid,UserChannel);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        mAppBarTitle.setText("支付结果");
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JLog.d(TAG,"* * * * * * * * * * * * * * * * * * *" + TAG + "onResume");


    }

    @Override
    protected void onPause() {
        super.onPause();
        JLog.d(TAG,"* * * * * * * * * * * * * * * * * * *"  + TAG +"onPause");

    }

    @Override
    public void showError(int queryFailCode) {
        // Only three codes get a dialog. The presenter sends 4000001 on timeout and 4000002 with
        // no network, and passes other query failure codes straight through. Any other code shows
        // nothing. Both buttons only log and let the dialog close.
        if (queryFailCode == 4000000) {
            new AlertDialog.Builder(PayActivity.this)
                    .setTitle(R.string.dialog_message)
                    .setMessage(getResources().getString(R.string.pay_server_error))
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d(TAG, "PositiveButton_onclick");
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d(TAG, "NegativeButton_onclick");

                        }
                    }).show();
        } else if (queryFailCode == 4000001) {
            new AlertDialog.Builder(PayActivity.this)
                    .setMessage(getResources().getString(R.string.pay_server_timeout))
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d(TAG, "PositiveButton_onclick");
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d(TAG, "NegativeButton_onclick");

                        }
                    }).show();
        } else if (queryFailCode == 4000002) {
            new AlertDialog.Builder(PayActivity.this)
                    .setMessage(getResources().getString(R.string.pay_nonet))
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d(TAG, "PositiveButton_onclick");
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d(TAG, "NegativeButton_onclick");

                        }
                    }).show();

        }
    }


    @Override
    public void showPaySuccess(PaymentQueryResponse mPaymentQueryResponse) {
        // The response argument is not read. Only the visibility of the two result layouts
        // changes.
        payFailLl.setVisibility(View.GONE);
        payLl.setVisibility(View.VISIBLE);
    }



    @Override
    public void showPayFail() {
        // Same swap as showPaySuccess, the other way round.
        payLl.setVisibility(View.GONE);
        payFailLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingPro(boolean isShow, String text) {
        if (isShow) {
            MProgressDialog.show(PayActivity.this, text);
        } else {
            MProgressDialog.cancle();
        }

    }

    @Override
    public void activeSucceed() {
        // The dialog callback runs when the user confirms. It hides the activation hint and
        // changes the button label, which changes what the next tap on it does.
        new thirdMOneBtnDialog(this, getResources().getString(R.string.third_dialog_title), getResources().getString(R.string.activeing_success), getResources().getString(R.string.clean_records_confirm), new thirdMOneBtnDialog.DialogCallback() {
            @Override
            public void onEvent() {
                payActiviteDesLl.setVisibility(View.GONE);
                payActiviteBtn.setText("马上使用");
            }
        }).show();
        // The info text switches to the activated wording right away, before the dialog is
        // confirmed. It reuses timestr and data from SetDate.
        payPackageInfo.setText(getResources().getString(R.string.pay_success_active_package_info, String.valueOf(timestr), data));
    }

    @Override
    public void activeFaied() {
        // Confirming the failure dialog leaves this screen for the bill screen, with "active" set
        // to true.
        new thirdMOneBtnDialog(this, getResources().getString(R.string.third_dialog_title), getResources().getString(R.string.activeing_failed), getResources().getString(R.string.clean_records_confirm), new thirdMOneBtnDialog.DialogCallback() {
            @Override
            public void onEvent() {
                jumpToMyCard();
            }
        }).show();
    }

    @Override
    public void showLoadingPro(boolean isShow) {
        if (isShow) {
            MProgressDialog.show(PayActivity.this, null);
        } else {
            MProgressDialog.cancle();
        }
    }

    @Override
    public void SetDate(String Orderid, PackageMessage_list message) {
        this.Orderid = Orderid;
        // A null message leaves the package fields unchanged, so validTime stays at its last value
        // (0 at first) and the package name text is not set.
        if (message != null) {
            UserchoseActive = message.getUserchoseactive();
            validTime = message.getValidtime();
            PkgName = message.getPackage_name();
            activeData = DataUtils.plusDay(message.getActivetime());
            payPackageName.setText(getResources().getString(R.string.pay_success_package, PkgName));
        }
        // The expiry date comes from DataUtils.plusDay3 applied to validTime, and is overridden
        // below.
        data = DataUtils.plusDay3(validTime);
        // If a period time is stored, is not "0", and compareDate returns -1 for the computed date
        // against that converted time, the converted period time is shown instead. An empty or "0"
        // value keeps the plusDay3 result.
        if (!TextUtils.isEmpty(SharedPrefUtil.getPeriodTime(PayActivity.this)) && !"0".equals(SharedPrefUtil.getPeriodTime(PayActivity.this)) && DataUtils.compareDate(data, DataUtils.changeZoneDateForCompare(SharedPrefUtil.getPeriodTime(PayActivity.this)))==-1) {
            data = DataUtils.changeZoneDateForCompare(SharedPrefUtil.getPeriodTime(PayActivity.this));
        }

        JLog.i(TAG,TAG + "提示的到期时间"+data);
        if (message != null)
            timestr = message.getPackage_mocallingtime();

        // Shows the purchase wording. activeSucceed later swaps it for the activated wording with
        // the same two values.
        payPackageInfo.setText(getResources().getString(R.string.pay_success_pay_package_info, String.valueOf(timestr), data));
        payActiviteDes.setText(getResources().getString(R.string.package_later_hint, activeData));

    }

    @Override
    public void showPopupmsg(final Queue<Popupmsg_list> mpop_qu) {
        Log.i(TAG, "idcard dialogShow");

        // A null or empty queue shows nothing and does not call showNoPopumsg.
        if (mpop_qu != null && mpop_qu.size() != 0) {
            // Stores the caller's queue itself, so the poll below and handler2 both drain that one
            // queue.
            this.mpop_qu = mpop_qu;
            Log.i(TAG, "mpop_qu info" + this.mpop_qu.toString());

            // poll removes the head. With three queued messages, the first dialog leaves two for
            // handler2 to show.
            Popupmsg_list popupmsg_list = mpop_qu.poll();
            AlertDialog.Builder builder = new AlertDialog.Builder(PayActivity.this);
            View inflate = LayoutInflater.from(PayActivity.this).inflate(R.layout.popup_first_order_dialog, null);

            TextView pop_content_tv = (TextView) inflate.findViewById(R.id.pop_content_tv);
            TextView pop_title_tv = (TextView) inflate.findViewById(R.id.pop_title_tv);
            TextView next_tv = (TextView) inflate.findViewById(R.id.pop_next_tv);
            ImageView close_tv = (ImageView) inflate.findViewById(R.id.close_tv);

            // The dialog cannot be cancelled with back or an outside tap, so the next and close
            // buttons are the only ways out, and both move the queue along.
            builder.setCancelable(false);
            pop_content_tv.setText(popupmsg_list.getPopupmsg_content());
            pop_title_tv.setText(popupmsg_list.getPopupmsg_title());

            dialog = builder.create();
            dialog.show();
            // The custom view is set on the window after show. This replaces the default
            // AlertDialog content, and the window background is made transparent.
            dialog.getWindow().setContentView(inflate);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


            next_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After dismissing, message 100 is posted 500 ms later. handler2 then shows
                    // the next queued message or calls showNoPopumsg.
                    dialog.dismiss();
                    //wait popup msg know
                    handler2.sendEmptyMessageDelayed(100, 500);

                }
            });
            close_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    //wait popup msg know
                    handler2.sendEmptyMessageDelayed(100, 500);
                }
            });

        }
    }

    @Override
    public void showNoPopumsg() {
    }


    public void jumpToMyWallet(){
        Bundle datas = new Bundle();
        // If the account screen is not already in the stack, every activity is finished first so
        // that it starts from a fresh stack. Otherwise the existing stack is kept.
        if(!AppManager.isContain(MyAccontActivity.class))
            AppManager.finishAllActivity();
        MyAccontActivity.toThisActivity(this, datas);
        finish();
    }

    public void jumpToMyCard(){
        Bundle datas=new Bundle();
        // Follows the same rule as jumpToMyWallet, for the bill screen.
        if(!AppManager.isContain(MyBillActivity.class))
            AppManager.finishAllActivity();
        datas.putBoolean("active",true);
        MyBillActivity.toThisActivity(this,datas);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes any pending message 100, so no popup is shown after this activity is destroyed.
        handler2.removeMessages(100);
        super.onDestroy();
        JLog.d(TAG,"* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *"  + TAG +"onDestroy");
    }




    /**
     * Starts empty. showPopupmsg replaces it with the queue from the presenter.
     */
    private Queue<Popupmsg_list> mpop_qu = new LinkedList<Popupmsg_list>();
    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that builds the
     * activity. Message 100 is the only kind it acts on.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                Log.i(TAG, "mpop_qu.size()" + mpop_qu.size());

                Log.i(TAG, "mpop_qu.size()" + mpop_qu.size());
                // Keeps showing dialogs while messages remain. One is polled per dialog, and
                // showNoPopumsg runs once the queue is empty.
                if (mpop_qu.size() > 0) {
                    showPopupmsg(mpop_qu);
                } else {
                    showNoPopumsg();
                }
            }
        }
    };


}
