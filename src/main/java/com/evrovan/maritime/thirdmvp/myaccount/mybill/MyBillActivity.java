/*
 * Lists the account's packages and lets the user activate an available one. On creation, and again
 * after a confirmed activation or a call to refreshData, the presenter's getCpMsg loads the list.
 * The list arrives in showCpMsg, is filtered to entries that have a package code and is handed to
 * the adapter. Tapping a row whose package_status is "1" opens a confirmation dialog with the
 * combined remaining call time and an expiry date. Confirming calls active with that row's orderid
 * and channel, and the result comes back through activeSucceed or activeFaied. The activity
 * registers a weak reference to itself with AppManager and closes through it from the back icon.
 */
package com.evrovan.maritime.thirdmvp.myaccount.mybill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.Adapter.thirdMyBillPackageRvAdapter;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.MBaseActivity;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.ui.thirdMOneBtnDialog;
import com.evrovan.maritime.ui.thirdMTwoBtnDialog;
import com.evrovan.maritime.uitl.AppManager;
import com.evrovan.maritime.uitl.DataUtils;
import com.evrovan.maritime.uitl.StatusBarUtil;
import com.evrovan.wificallingmidlibrary.bean.SubPackage_list;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyBillActivity extends MBaseActivity implements MyBillContact.View, View.OnClickListener {

    public static void toThisActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MyBillActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private String TAG = MyBillActivity.class.getSimpleName();
    private MyBillPresenter myBillPresenter;
    private RecyclerView recyclerView;
    private thirdMyBillPackageRvAdapter myCardPackageRvAdapter;
    private List<SubPackage_list> subPackage_lists;
    private RelativeLayout noDataRl;//无数据界面
    private ScrollView scrollView;
    /**
     * Registered with AppManager in onCreate and passed back to it to finish this screen from the
     * back icon.
     */
    private WeakReference<Activity> activityWeakReference;
    /**
     * Expiry date and call time for the confirmation dialog, recomputed on each tap of an
     * available package.
     */
    private String date;
    private int mocallingtime;

    @Override
    public void showLoadingPro(boolean isShow) {
        if (isShow) {
            MProgressDialog.show(this, null);
        } else {
            MProgressDialog.cancle();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(activityWeakReference = new WeakReference<Activity>(this));
        // myBillPresenter is assigned only in createPresenter, so that must have run before this
        // load.
        myBillPresenter.getCpMsg();
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarDrawableColor(this, getResources().getColor(R.color.white));
        noDataRl = findViewById(R.id.bill_no_data_rl);
        recyclerView = findViewById(R.id.recycle);
        scrollView = findViewById(R.id.sv_rv);
        myCardPackageRvAdapter = new thirdMyBillPackageRvAdapter(MyBillActivity.this);
        // Vertical scrolling is turned off on the list itself; showCpMsg and showEmpty show and
        // hide it together with scrollView.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(myCardPackageRvAdapter);
        myCardPackageRvAdapter.setMyRvOnClikListener(new thirdMyBillPackageRvAdapter.RvOnClikListener() {
            @Override
            public void OnClikListener(final int position) {
                // The adapter is asked again for the item at this position at each step, including
                // later in the dialog callback.
                if (myCardPackageRvAdapter.getOrderByPos(position) == null)
                    return;
                if (!"1".equals(myCardPackageRvAdapter.getOrderByPos(position).getPackage_status()))//可用 的才请求接口
                    return;

                Log.e(TAG, "OnClikListener");
                SubPackage_list myOrder = myCardPackageRvAdapter.getOrderByPos(position);
                if (myOrder != null) {
                    //获取剩余话时间和到期时间
                    date = DataUtils.plusDay2(myOrder.getValidtime());
                    //兼容处理
                    if (!TextUtils.isEmpty(SharedPrefUtil.getPeriodTime(MyBillActivity.this)) &&
                            !"0".equals(SharedPrefUtil.getPeriodTime(MyBillActivity.this))) {
                        // When a stored period time other than empty or "0" exists, and
                        // compareDate returns -1 for the package date against it, the converted
                        // period time is shown instead.
                        if (DataUtils.compareDate(date, DataUtils.changeZoneDateForCompare(SharedPrefUtil.getPeriodTime(MyBillActivity.this))) == -1) {
                            date = DataUtils.changeZoneDateForCompare(SharedPrefUtil.getPeriodTime(MyBillActivity.this));
                        }
                    }
                    JLog.i(TAG, TAG + "提示的到期时间" + date);
                    // The shown call time is the account's remaining time plus this package's
                    // amount; for example, 120 remaining and 300 in the package give 420.
                    mocallingtime = SharedPrefUtil.getAccountRemainCallingTime(MyBillActivity.this) + myOrder.getMocallingtime();
                }
                // The dialog text is active_package_hint filled with that call time and date; the
                // left button's callback does nothing here.
                new thirdMTwoBtnDialog(MyBillActivity.this,
                        getResources().getString(R.string.third_dialog_title),
                        getResources().getString(R.string.active_package_hint, String.valueOf(mocallingtime), date)
                        , getResources().getString(R.string.clean_records_cancle),
                        getResources().getString(R.string.active_package),
                        new thirdMTwoBtnDialog.DialogCallback() {
                            @Override
                            public void onleftEvent() {


                            }

                            @Override
                            public void onrightEvent() {
                                //根据用户选择点击激活按钮
                                if (!TextUtils.isEmpty(myCardPackageRvAdapter.getOrderByPos(position).getOrderid())) {//orderid不为空才进行激活
                                    // position was captured at tap time, so the item is read again
                                    // from the adapter when the confirm button is pressed.
                                    myBillPresenter.active(myCardPackageRvAdapter.getOrderByPos(position).getOrderid(), myCardPackageRvAdapter.getOrderByPos(position).getChannel());
                                }

                            }
                        }).show();

            }
        });

    }

    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        mAppBarTitle.setText(getResources().getString(R.string.third_my_bill));
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
        // The right text is filled in but stays hidden.
        mAppBarRightText.setVisibility(View.INVISIBLE);
        mAppBarRightText.setText(getResources().getString(R.string.setting_order));
    }

    @Override
    protected BasePresenter createPresenter() {
        myBillPresenter = new MyBillPresenter(this);
        return myBillPresenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.third_mvp_bill_layout;
    }

    //重新获取数据
    public void refreshData() {
        // The null check is needed because the presenter exists only after createPresenter has
        // run.
        if (myBillPresenter != null) {
            myBillPresenter.getCpMsg();
        }
    }

    @Override
    public void showCpMsg(List<SubPackage_list> subPackage_lists) {

        noDataRl.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        // A new list is built on each call, so earlier results never carry over; subPackage_lists
        // must not be null, because the loop dereferences it.
        this.subPackage_lists = new ArrayList<>();
        //添加之前先检查数据，没有套餐编码的不要
        for (SubPackage_list subPackage_list : subPackage_lists) {
            if (!TextUtils.isEmpty(subPackage_list.getPackage_code()))
                this.subPackage_lists.add(subPackage_list);
        }
        // For example, three packages with one blank code give two rows; if all entries are
        // dropped, the empty layout is shown instead of updating the adapter.
        if (this.subPackage_lists.size() == 0)
            showEmpty();
        else
            myCardPackageRvAdapter.setData(this.subPackage_lists);
    }

    @Override
    public void showMoreCpMsg(List<SubPackage_list> subPackage_lists) {

    }

    @Override
    public void showEmpty() {
        noDataRl.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    //激活成功后提示，确认后刷新
    @Override
    public void activeSucceed() {
        new thirdMOneBtnDialog(this, getResources().getString(R.string.third_dialog_title),
                getResources().getString(R.string.activeing_success),
                getResources().getString(R.string.clean_records_confirm), new thirdMOneBtnDialog.DialogCallback() {
            @Override
            public void onEvent() {
                // Reloading after the user confirms refreshes the package list from the presenter.
                myBillPresenter.getCpMsg();
            }
        }).show();

    }

    //激活失败提示
    @Override
    public void activeFaied() {
        ToastUtil.show(getApplicationContext(), "激活套餐失败");
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.left_back_icon) {
            // Closes through AppManager with the reference registered in onCreate, instead of
            // calling finish directly.
            AppManager.finishActivity(activityWeakReference);
        }
    }


}
