/*
 * Lets the user pick a currency from a list of exchange rates and save the choice on the server.
 * onCreate asks the presenter for rates, and showExchangeRate stores the list and hands it to the
 * adapter together with the currently saved code. Tapping a row records its index in
 * CurrentPosition, and the confirm button sends the code at that index through presenter.active.
 * On success, activeSucceed saves the code and rate in SharedPrefUtil and shows a dialog whose
 * button moves on to OrderPackageActivity. The list, the index and the presenter field are shared
 * between these callbacks, so the list must have arrived before a selection can be confirmed.
 */
package com.evrovan.maritime.thirdmvp.setting.moneySetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.Adapter.thirdMoneySettingRvAdapter;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.MBaseActivity;
import com.evrovan.maritime.thirdmvp.orderpackage.OrderPackageActivity;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.ui.thirdMOneBtnDialog;
import com.evrovan.maritime.uitl.AppManager;
import com.evrovan.maritime.uitl.StatusBarUtil;
import com.evrovan.wificallingmidlibrary.bean.ExchangeRate;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class MoneySettingActivity extends MBaseActivity implements MoneySettingContact.View, View.OnClickListener {
    private String TAG = MoneySettingActivity.class.getSimpleName();

    private RecyclerView recyclerView;
    private thirdMoneySettingRvAdapter moneySettingRvAdapter;
    private Button tvBuyPackage;
    private MoneySettingPresenter moneySettingPresenter;
    /**
     * Index of the row last tapped, or -1 while nothing has been picked; onClick and activeSucceed
     * both read exchangeRate_lists at this index.
     */
    private int CurrentPosition = -1;
    /**
     * Latest list from the presenter. The selection index points into this list, so it has to be
     * the same data the adapter is showing.
     */
    private List<ExchangeRate> exchangeRate_lists;
    private ScrollView scrollView;

    @Override
    public void showLoadingPro(boolean isShow) {
        if (isShow) {
            MProgressDialog.show(this, null);
        } else {
            MProgressDialog.cancle();
        }
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showExchangeRate(List<ExchangeRate> exchangeRate_lists) {
        // The list area becomes visible only once rates arrive, and the presenter does not call
        // this for a null or empty result.
        scrollView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);

        this.exchangeRate_lists = exchangeRate_lists;

        JLog.i(TAG, "getUserExchange:" + SharedPrefUtil.getUserExchange(this));
        // The saved currency code from SharedPrefUtil goes to the adapter along with the list. It
        // is the same value activeSucceed writes after a successful change.
        moneySettingRvAdapter.setData(this.exchangeRate_lists, SharedPrefUtil.getUserExchange(MoneySettingActivity.this));
    }

    /**
     * Opens this screen from any Context; a null bundle just means no extras.
     */
    public static void toThisActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MoneySettingActivity.class);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    private WeakReference<Activity> activityWeakReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers a weak reference with AppManager, and the back-icon case later passes the same
        // reference to AppManager.finishActivity.
        AppManager.addActivity(activityWeakReference = new WeakReference<Activity>(this));
        // moneySettingPresenter is only assigned in createPresenter, so that method must already
        // have run by this point.
        moneySettingPresenter.getshowExchangeRate();
    }

    @Override
    public void activeSucceed() {
        // Runs after the server accepted the change. The code and rate come from the row still at
        // CurrentPosition, and Float.parseFloat needs that row's rate string to be numeric.
        SharedPrefUtil.setUserExchange(exchangeRate_lists.get(CurrentPosition).getCode(), this);
        SharedPrefUtil.setUserExchangeRate(Float.parseFloat(exchangeRate_lists.get(CurrentPosition).getRate()), this);

        SharedPrefUtil.setFristUserExchangeRate(true, this);

        final thirdMOneBtnDialog thirdMOneBtnDialog = new thirdMOneBtnDialog(this, getResources().getString(R.string.third_dialog_title), getResources().getString(R.string.money_setting_success), getResources().getString(R.string.clean_records_confirm), new thirdMOneBtnDialog.DialogCallback() {
            @Override
            public void onEvent() {
                // Only the dialog's button moves on: it opens OrderPackageActivity and then
                // finishes this screen.
                OrderPackageActivity.toThisActivity(MoneySettingActivity.this, null);
                finish();
            }
        });
        thirdMOneBtnDialog.show();

    }

    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        mAppBarTitle.setText(getResources().getString(R.string.third_money_setting));
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
        mAppBarRightText.setVisibility(View.INVISIBLE);
    }


    @Override
    public void activeFaied() {
        ToastUtil.show(getApplicationContext(), "设置失败");
    }

    @Override
    protected BasePresenter createPresenter() {
        // Keeps a typed reference to the presenter it returns, which onCreate, onClick and
        // refreshData use to call getshowExchangeRate and active.
        moneySettingPresenter = new MoneySettingPresenter(this);
        return moneySettingPresenter;
    }

    @Override
    protected void initView() {
        // 设置沉侵
        StatusBarUtil.setStatusBarDrawableColor(this, getResources().getColor(R.color.white));

        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        scrollView = (ScrollView) findViewById(R.id.sv_rv);
        tvBuyPackage = (Button) findViewById(R.id.tv_moneysetting_confirm);
        moneySettingRvAdapter = new thirdMoneySettingRvAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            // The list never scrolls vertically on its own; any vertical scrolling has to come
            // from a parent view.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(moneySettingRvAdapter);
        moneySettingRvAdapter.setMyRvOnClikListener(new thirdMoneySettingRvAdapter

                .RvOnClikListener() {
            @Override
            public void OnClikListener(int pos) {
                // Taps on positions for which the adapter returns no item are ignored, so
                // CurrentPosition only ever holds a position that had an item.
                if (moneySettingRvAdapter.getOrderByPos(pos) == null) {
                    return;
                }
                CurrentPosition = pos;
                moneySettingRvAdapter.setClickTemp(pos);
            }
        });
        // Only the confirm button is wired to onClick here.
        tvBuyPackage.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.third_mvp_moneysetting_layout;
    }

    /**
     * Re-requests the rate list. The null check covers a call made before createPresenter has set
     * the field.
     */
    public void refreshData() {
        if (moneySettingPresenter!=null) {
            moneySettingPresenter.getshowExchangeRate();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_icon:
                AppManager.finishActivity(activityWeakReference);
                break;
            case R.id.tv_moneysetting_confirm:
                // Nothing happens until a row has been tapped. For example, pressing confirm right
                // after the list loads leaves CurrentPosition at -1, and the method returns.
                if (CurrentPosition == -1) {
                    return;
                }
                if (exchangeRate_lists.get(CurrentPosition) == null) {
                    return;
                }
                String exchange = exchangeRate_lists.get(CurrentPosition).getCode();
                JLog.i(TAG, "exchange:" + exchange);
                // Sends the chosen code with the literal "1" as the date argument. The presenter
                // answers through activeSucceed or activeFaied.
                moneySettingPresenter.active(exchange, "1");

                break;
        }
    }
}
