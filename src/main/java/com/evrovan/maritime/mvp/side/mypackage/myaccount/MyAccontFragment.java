/*
 * Shows the user's remaining calling time and package validity date. It first draws values already
 * held in PrefStore, then updates them from the first order that MyAccountPresenterImpl returns.
 * initView draws the cached values and starts a load. The presenter later calls showOrderList,
 * hideAccountInfo or showAccountInfo and closes the progress dialog. refresh lets the host start
 * the same load again once the presenter exists.
 */
package com.evrovan.maritime.mvp.side.mypackage.myaccount;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.base.BaseFragment;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.uitl.TimeFormatUtil;
import com.evrovan.wificallingmidlibrary.bean.Order_list;
import com.evrovan.wificallingmidlibrary.util.PrefStore;

import java.util.List;

public class MyAccontFragment extends BaseFragment implements MyAccountView{
    private TextView remainTimeText;
    private TextView validityText;
    private TextView validityTvText;

    /**
     * Set by createPresenter and used directly in initView, so it must be assigned before initView
     * runs.
     */
    private MyAccountPresenterImpl presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_usepackage_layout;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        ImageView noBundleImage = (ImageView) rootView.findViewById(R.id.iv_no_bundle);
        validityText = (TextView) rootView.findViewById(R.id.tv_use_period_validity);
        validityTvText = (TextView) rootView.findViewById(R.id.tv_use_period_validity_tv);
        remainTimeText = (TextView) rootView.findViewById(R.id.tv_remain_use_mocallingtime);
        LinearLayout messageLayout = (LinearLayout) rootView.findViewById(R.id.ll_myaccont_message);

        // Draws whatever PrefStore already holds, so the screen is not blank while the network
        // request is in flight.
        showAccountInfo(null);
        presenter.loadAccountInfo();

    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new MyAccountPresenterImpl(getActivity());
        return presenter;
    }

    public void refresh() {
        if (presenter != null) {
            presenter.loadAccountInfo();
        }
    }

    @Override
    public void showAccountInfo(String text) {
        if (!TextUtils.isEmpty(PrefStore.getPeriodTime(getActivity()))) {
            remainTimeText.setText(String.valueOf(PrefStore.getMocallingTime(getActivity())));
            validityText.setText(String.valueOf(TimeFormatUtil.formatDateTimeChinese(PrefStore.getPeriodTime(getActivity()))));

            validityTvText.setVisibility(View.VISIBLE);
            validityText.setVisibility(View.VISIBLE);
        } else {
            validityTvText.setVisibility(View.GONE);
            validityText.setVisibility(View.GONE);
        }

    }

    @Override
    public void showOrderList(List<Order_list> orderList) {
        if (orderList != null && !orderList.isEmpty() && orderList.get(0) != null) {


            if (!TextUtils.isEmpty(orderList.get(0).getPackage_endtime()) && !orderList.get(0).getPackage_endtime().equals("0")) {
                validityTvText.setVisibility(View.VISIBLE);
                validityText.setVisibility(View.VISIBLE);
            } else {
                validityTvText.setVisibility(View.GONE);
                validityText.setVisibility(View.GONE);
            }

            JLog.i("MyAccontFragment", "getMocallingtime" + orderList.get(0).getMocallingtime());

            remainTimeText.setText(String.valueOf(orderList.get(0).getMocallingtime()));
            validityText.setText(String.valueOf(TimeFormatUtil.formatDateTimeChinese(orderList.get(0).getPackage_endtime())));
        }
    }

    @Override
    public void hideAccountInfo() {
        validityTvText.setVisibility(View.GONE);
        validityText.setVisibility(View.GONE);
    }

    @Override
    public void showLoading(boolean status) {
        if (status) {
            MProgressDialog.show(getContext(), null);
        }else {
            MProgressDialog.cancle();
        }
    }
}
