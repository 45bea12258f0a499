/*
 * Shows the account's main and vice calling packages: remaining call time, deadlines, remaining
 * days and a vice description built from a template. initView binds the widgets and first renders
 * them from values cached in SharedPrefUtil through showError. The presenter is asked for fresh
 * data in onCreate and on every onResume. It answers with showAccontMsg, which renders only the
 * first order, or with showEmpty or showError, which render the cache again. onClick opens the
 * buy, call record and bill screens or expands the package details panel.
 */
package com.evrovan.maritime.thirdmvp.myaccount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.MBaseActivity;
import com.evrovan.maritime.thirdmvp.myaccount.callrecords.CallRecordsActivity;
import com.evrovan.maritime.thirdmvp.myaccount.mybill.MyBillActivity;
import com.evrovan.maritime.thirdmvp.orderpackage.OrderPackageActivity;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.uitl.AppManager;
import com.evrovan.maritime.uitl.DataUtils;
import com.evrovan.maritime.uitl.StatusBarUtil;
import com.evrovan.wificallingmidlibrary.bean.Order_list;
import com.evrovan.wificallingmidlibrary.bean.Vice_list;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyAccontActivity extends MBaseActivity implements MyAccontContact.View, View.OnClickListener {

    private final String TAG = MyAccontActivity.class.getSimpleName();

    private MyAccontPresenter myAccontPresenter;

    private TextView tvMainRemainTime;//主账户剩余通话时间
    private TextView tvMainRemainDate;
    private TextView tvMainRemainDateTv;
    private TextView tvMainRemainDateZanwuTv;
    private TextView tvMainDeadline;
    private TextView tvViceRemainTime;//附属套餐-剩余通话时间
    private TextView tvViceRemainDes;//附属套餐-剩余通话描述
    private TextView myAccountMainDesTv;
    private TextView tvViceDeadline;

    private Button tvBuyPackage;
    private RelativeLayout orderRecordRl;//通话记录
    private RelativeLayout BillRl;//我的账单
    private RelativeLayout myAccountMainDesRl;
    private LinearLayout packageMessageShowBtn;
    private LinearLayout packageMessageHideLl;
    private LinearLayout packageMessageShowLl;

    private LinearLayout myAccountViceLl;
    /**
     * Registered with AppManager in onCreate and passed back to AppManager.finishActivity on the
     * back click, so the manager refers to this activity only weakly.
     */
    private WeakReference<Activity> activityWeakReference;

    @Override
    protected int getLayoutId() {
        return R.layout.third_mvp_myaccount_layout;
    }

    @Override
    public void showLoadingPro(boolean isShow) {
        // MProgressDialog is driven through static show and cancle calls, so hiding needs no
        // handle from the earlier show.
        if (isShow) {
            MProgressDialog.show(this, null);
        } else {
            MProgressDialog.cancle();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityWeakReference = new WeakReference<Activity>(this);
        AppManager.addActivity(activityWeakReference);

        // The presenter field is filled by createPresenter; the same request is sent again from
        // onResume through refreshData.
        myAccontPresenter.getAccontMsg();
    }

    public static void toThisActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MyAccontActivity.class);
        // A null bundle starts the screen with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    public void showAccontMsg(java.util.List<Order_list> orderLists) {
        JLog.i(TAG, "orderLists----->" + orderLists);
        // A null list, an empty list or a null first entry returns early, so the widgets keep
        // whatever was rendered last, which is at least the cached values from initView.
        if(orderLists == null || orderLists.isEmpty() || orderLists.get(0) == null){
            return;
        }
        // Appending "" turns the value into a String, so setText shows the number rather than
        // treating an int as a string resource id.
        tvMainRemainTime.setText(orderLists.get(0).getMocallingtime() + "");
        Log.e(TAG, "orderLists----->getVicepackage_endtime" + orderLists.get(0).getVicepackage_endtime());
        // The vice flag picks one of three states: below 0 hides the whole vice block; exactly 0
        // shows the block with the R.string.third_myaccount_zanwu_str deadline; above 0 shows the
        // block with the formatted end time.
        if(orderLists.get(0).getVicepackage_outdateflag()<0){
            myAccountViceLl.setVisibility(View.GONE);
        }else {
            tvViceRemainTime.setText(orderLists.get(0).getVicemocallingtime() + "");
            myAccountViceLl.setVisibility(View.VISIBLE);
            tvViceRemainDes.setText(Html.fromHtml(setViceMessage(orderLists)));
            if (orderLists.get(0).getVicepackage_outdateflag()<=0){
                tvViceDeadline.setText(getResources().getString(R.string.third_myaccount_zanwu_str));
                tvViceDeadline.setTextColor(getResources().getColor(R.color.myaccount_zanwu_text));
            } else {
                // Replacing the placeholder inside the bold template wraps the formatted end time
                // in b tags before Html.fromHtml renders it.
                String time = DataUtils.spltDataChangeZoneTime2(orderLists.get(0).getVicepackage_endtime());
                String viceDeadLineStr = "<b>替换</b>";
                viceDeadLineStr = viceDeadLineStr.replace("替换", time);
                tvViceDeadline.setText(Html.fromHtml(viceDeadLineStr));
                tvViceDeadline.setTextColor(getResources().getColor(R.color.third_orderpackage_tv_instructions));
            }

        }

        // Unlike the vice block, a main flag of 0 or below is treated alike: the deadline gets the
        // zanwu text and the remaining-days widgets are swapped for the zanwu label.
        if (orderLists.get(0).getPackage_outdateflag()<=0) {
            tvMainDeadline.setText(getResources().getString(R.string.third_myaccount_zanwu_str));
            tvMainDeadline.setTextColor(getResources().getColor(R.color.myaccount_zanwu_text));
            tvMainRemainDate.setVisibility(View.GONE);
            tvMainRemainDateTv.setVisibility(View.GONE);
            tvMainRemainDateZanwuTv.setVisibility(View.VISIBLE);
        } else {
            String time = DataUtils.spltDataChangeZoneTime2(orderLists.get(0).getPackage_endtime());
            String mainDeadLineStr = "<b>替换</b>";
            mainDeadLineStr = mainDeadLineStr.replace("替换", time);
            tvMainDeadline.setText(Html.fromHtml(mainDeadLineStr));
            tvMainDeadline.setTextColor(getResources().getColor(R.color.third_orderpackage_tv_instructions));

            String str = "<b>替换</b>";
            // For example, a package_lastday of 12 becomes "<b>12</b>" and shows as a bold 12.
            str = str.replace("替换", orderLists.get(0).getPackage_lastday() + "");
            tvMainRemainDate.setText(Html.fromHtml(str));
            tvMainRemainDate.setVisibility(View.VISIBLE);
            tvMainRemainDateTv.setVisibility(View.VISIBLE);
            tvMainRemainDateZanwuTv.setVisibility(View.GONE);

            // The description row is hidden if either main or vice call time is above 0. When both
            // are 0, it is shown only if the CallIn and SmsIn prefs are both "1"; in any other
            // case its visibility is left as last rendered.
            if (orderLists.get(0).getMocallingtime() > 0 || orderLists.get(0).getVicemocallingtime() > 0 || orderLists.get(0).getPackage_outdateflag() <= 0) {
                myAccountMainDesRl.setVisibility(View.GONE);
            } else {
                if ("1".equals(SharedPrefUtil.getCallIn(MyAccontActivity.this)) && "1".equals(SharedPrefUtil.getSmsIn(MyAccontActivity.this))) {
                    myAccountMainDesRl.setVisibility(View.VISIBLE);
                    // The date in this message comes from the cached period time, not from the
                    // order's package_endtime.
                    String mainAccountMessage = MyAccontActivity.this.getResources().getString(R.string.show_deadLine_msg, DataUtils.spltDataChangeZoneTime(SharedPrefUtil.getPeriodTime(this)));
                    myAccountMainDesTv.setText(mainAccountMessage);
                }
            }
        }
    }

    /**
     * 根据字符串填充剩余通话详情字符串模版
     */
    private String setViceMessage(List<Order_list> orderLists) {
        // Starts from the vice package description template; a null or empty description leaves
        // "", so the result is just the suffix appended at the end.
        String viceMessageOrderStr = "";
        if(!TextUtils.isEmpty(orderLists.get(0).getVicepackagedesc())){
            viceMessageOrderStr = orderLists.get(0).getVicepackagedesc();
        }

        ArrayList<Vice_list> viceInfos = new ArrayList<Vice_list>();
        // A null vice list adds nothing, and entries with an empty key are dropped, so every key
        // used below is non-empty.
        if (orderLists.get(0).getVicelist() != null) {
            List<Vice_list> viceFromSharedPrefs = orderLists.get(0).getVicelist();
            for (int i = 0; i < viceFromSharedPrefs.size(); i++) {
                if (!TextUtils.isEmpty(viceFromSharedPrefs.get(i).getKey())) {
                    viceInfos.add(viceFromSharedPrefs.get(i));
                }
            }
        }

        if (viceInfos.size() != 0) {
            for (int j = 0; j < viceInfos.size(); j++) {
                // Only keys found in the text are substituted. The match is on the bare key, but
                // the replacement targets "#" plus the key, so a key that appears without the hash
                // changes nothing.
                if (viceMessageOrderStr.contains(viceInfos.get(j).getKey())) {
                    // Keys starting with "time" carry a date, which is formatted with
                    // spltDataChangeZoneTime. Any other value is wrapped in dark bold font, so
                    // "#min" with value 30 becomes a bold 30.
                    if(viceInfos.get(j).getKey().startsWith("time")){
                        String timeStr = DataUtils.spltDataChangeZoneTime(viceInfos.get(j).getValue());
                        // String.replace changes every occurrence and keys are applied in list
                        // order, so a key that is a prefix of a later key, such as "time" before
                        // "time1", also rewrites the start of the later key's placeholder.
                        viceMessageOrderStr = viceMessageOrderStr.replace("#" + viceInfos.get(j).getKey(), timeStr);
                    }else {
                        String replacedText = "<font color=\"#0F1826\"><b>替换</b></font>";
                        replacedText = replacedText.replace("替换", viceInfos.get(j).getValue());
                        viceMessageOrderStr = viceMessageOrderStr.replace("#" + viceInfos.get(j).getKey(), replacedText);
                    }
                }

            }
        }

        // Appends a white, doubly enlarged "1" after the description text.
        String text = "<font color=\"#FFFFFF\"><big><big>1</big></big></font>";
        viceMessageOrderStr = viceMessageOrderStr + text;
        return viceMessageOrderStr;
    }


    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        // Sets the title and shows the back icon; its click is handled by the left_back_icon case
        // in onClick.
        mAppBarTitle.setText(MyAccontActivity.this.getResources().getString(R.string.my_account));
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
    }


    @Override
    public void showEmpty() {
        // An empty order list falls back to the same cached rendering as an error.
        showError(null);
    }

    @Override
    public void showError(String msg) {
        // The msg argument is ignored. Everything below is rendered from values cached in
        // SharedPrefUtil rather than from a response.
        Log.e(TAG, "SharedPrefUtil.getViceEndTime(this)---->" + SharedPrefUtil.getViceEndTime(this));
        tvMainRemainTime.setText(SharedPrefUtil.getUserMocallingtime(this) + "");
        // These are the same three vice states as in showAccontMsg, read from the cached vice
        // flag: below 0 hidden, 0 shows the zanwu deadline, above 0 shows the end time.
        if (SharedPrefUtil.getViceAccountOutDateFlag(this)<0) {
            myAccountViceLl.setVisibility(View.GONE);
        } else {
            tvViceRemainTime.setText(SharedPrefUtil.getUserViceMocallingtime(this) + "");
            myAccountViceLl.setVisibility(View.VISIBLE);
            tvViceRemainDes.setText(Html.fromHtml(SharedPrefUtil.getViceAccountMessage(this)));
            if (SharedPrefUtil.getViceAccountOutDateFlag(this)<=0){
                tvViceDeadline.setText(getResources().getString(R.string.third_myaccount_zanwu_str));
                tvViceDeadline.setTextColor(getResources().getColor(R.color.myaccount_zanwu_text));
            } else {
                String time = DataUtils.spltDataChangeZoneTime2(SharedPrefUtil.getViceEndTime(this));
                String viceDeadLineStr = "<b>替换</b>";
                viceDeadLineStr = viceDeadLineStr.replace("替换", time);
                tvViceDeadline.setText(Html.fromHtml(viceDeadLineStr));
                tvViceDeadline.setTextColor(getResources().getColor(R.color.third_orderpackage_tv_instructions));
            }

        }

        // Here only a flag below 0 shows the zanwu state; a cached main flag of 0 still shows the
        // deadline and remaining days.
        if (SharedPrefUtil.getMainAccountOutDateFlag(this)<0) {
            tvMainDeadline.setText(getResources().getString(R.string.third_myaccount_zanwu_str));
            tvMainDeadline.setTextColor(getResources().getColor(R.color.myaccount_zanwu_text));
            tvMainRemainDate.setVisibility(View.GONE);
            tvMainRemainDateTv.setVisibility(View.GONE);
            tvMainRemainDateZanwuTv.setVisibility(View.VISIBLE);
        } else {
            // The cached period time serves as the main deadline and also as the date in the
            // description message below.
            String time = DataUtils.spltDataChangeZoneTime2(SharedPrefUtil.getPeriodTime(this));
            String mainDeadLineStr = "<b>替换</b>";
            mainDeadLineStr = mainDeadLineStr.replace("替换", time);
            tvMainDeadline.setText(Html.fromHtml(mainDeadLineStr));
            tvMainDeadline.setTextColor(getResources().getColor(R.color.third_orderpackage_tv_instructions));

            String str = "<b>替换</b>";
            str = str.replace("替换", SharedPrefUtil.getMainRemainDate(this) + "");
            tvMainRemainDate.setText(Html.fromHtml(str));
            tvMainRemainDate.setVisibility(View.VISIBLE);
            tvMainRemainDateTv.setVisibility(View.VISIBLE);
            tvMainRemainDateZanwuTv.setVisibility(View.GONE);

            // The row is hidden if any of the four cached values is above 0. For example, with
            // both call times 0, both flags 0 and neither CallIn nor SmsIn equal to "0", the row
            // is shown.
            if (SharedPrefUtil.getUserMocallingtime(this) > 0 || SharedPrefUtil.getUserViceMocallingtime(this) > 0 || SharedPrefUtil.getMainAccountOutDateFlag(this)>0 || SharedPrefUtil.getViceAccountOutDateFlag(this)>0) {
                myAccountMainDesRl.setVisibility(View.GONE);
            } else {
                // Only an explicit "0" in either pref hides the row; any other value, including
                // null, shows it.
                if ("0".equals(SharedPrefUtil.getCallIn(MyAccontActivity.this)) || "0".equals(SharedPrefUtil.getSmsIn(MyAccontActivity.this))) {
                    myAccountMainDesRl.setVisibility(View.GONE);
                } else {
                    myAccountMainDesRl.setVisibility(View.VISIBLE);
                    String mainAccountMessage = MyAccontActivity.this.getResources().getString(R.string.show_deadLine_msg, DataUtils.spltDataChangeZoneTime(SharedPrefUtil.getPeriodTime(this)));
                    myAccountMainDesTv.setText(mainAccountMessage);
                }
            }

        }

    }

    @Override
    protected BasePresenter createPresenter() {
        // Kept in a field so onCreate and refreshData can trigger requests.
        myAccontPresenter = new MyAccontPresenter(this);

        return myAccontPresenter;
    }

    @Override
    protected void initView() {
        // Sets the status bar color before the widgets are looked up.
        StatusBarUtil.setStatusBarDrawableColor(this, getResources().getColor(R.color.white));

        tvMainRemainTime = (TextView) findViewById(R.id.tv_my_account_unuse_time);
        tvMainRemainDate = (TextView) findViewById(R.id.tv_main_account_unuse);
        tvMainRemainDateTv = (TextView) findViewById(R.id.tv_main_account_unuse_tv);
        tvMainRemainDateZanwuTv = (TextView) findViewById(R.id.tv_main_account_unuse_zanwu_tv);
        tvMainDeadline = (TextView) findViewById(R.id.tv_main_account_deadline);

        tvViceRemainTime = (TextView) findViewById(R.id.tv_my_account_vice_unuse_time);
        tvViceRemainDes = (TextView) findViewById(R.id.tv_main_account_vice_des);
        myAccountMainDesTv = (TextView) findViewById(R.id.tv_my_account_main_des);
        tvViceDeadline = (TextView) findViewById(R.id.tv_main_account_vice_deadline);


        tvBuyPackage = (Button)findViewById(R.id.tv_main_account_buy);

        orderRecordRl = (RelativeLayout) findViewById(R.id.myaccount_orderrecord_btn_rl);
        BillRl = (RelativeLayout) findViewById(R.id.myaccount_bill_btn_rl);
        myAccountMainDesRl = (RelativeLayout) findViewById(R.id.rl_my_account_main_des);
        myAccountViceLl = (LinearLayout)findViewById(R.id.ll_my_account_vice);
        packageMessageShowBtn = (LinearLayout) findViewById(R.id.package_message_show_btn);
        packageMessageHideLl = (LinearLayout) findViewById(R.id.package_message_hide_ll);
        packageMessageShowLl = (LinearLayout) findViewById(R.id.package_message_show_ll);

        // The description row and the vice block get no listener; only the four controls handled
        // in onClick are clickable.
        orderRecordRl.setOnClickListener(this);
        BillRl.setOnClickListener(this);
        tvBuyPackage.setOnClickListener(this);
        packageMessageShowBtn.setOnClickListener(this);

        // Renders the cached values at once, so the screen is filled before the network response
        // arrives.
        showError("");
    }

    public void refreshData() {
        // The field is set only in createPresenter, so this guard skips the request if that has
        // not happened.
        if (null != myAccontPresenter) {
            myAccontPresenter.getAccontMsg();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume, including returns from the screens opened in onClick.
        refreshData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back_icon:
                // Finishes through AppManager with the same weak reference registered in onCreate.
                AppManager.finishActivity(activityWeakReference);
                break;
            case R.id.tv_main_account_buy:
                OrderPackageActivity.toThisActivity(this, null);
                break;
            case R.id.myaccount_orderrecord_btn_rl:
                CallRecordsActivity.toThisActivity(this, null);
                break;
            case R.id.myaccount_bill_btn_rl:
                MyBillActivity.toThisActivity(this, null);
                break;
            case R.id.package_message_show_btn:
                // Expands the package details by swapping the collapsed layout for the expanded
                // one; no case collapses it again.
                packageMessageHideLl.setVisibility(View.GONE);
                packageMessageShowLl.setVisibility(View.VISIBLE);
                break;
        }
    }
}
