/*
 * Shows the user's charge history as a paged list: the presenter fetches bills and calls back into
 * the ChargeBillView methods, which either reveal the list or switch a shared state view to an
 * error or empty picture. Each resume, and each tap on the error picture, reloads the first page
 * from start time "0". Later pages are fetched when the adapter asks for more, using the last
 * shown bill's payorder time as the cursor, until a short page marks everything loaded.
 */
package com.evrovan.maritime.mvp.side.mywallet.userbills.chargebill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.adapter.CallLogAdapter;
import com.evrovan.maritime.adapter.ChargeBillAdapter;
import com.evrovan.maritime.model.PayOrder;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.base.BaseFragment;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.ui.NotAndGetfailView;
import com.evrovan.maritime.ui.RvLinearLayoutManager;

import java.util.List;

/**
 * 充值页面总明细的fragment
 */

public class ChargeBillFragment extends BaseFragment implements ChargeBillView {

    private ChargeBillPresenterImpl presenter;

    private NotAndGetfailView stateView;
    private RecyclerView detailList;

    /**
     * Cursor for a first-page request; it is never changed here, so every fresh load starts from
     * "0".
     */
    private String startTime = "0";

    private List<PayOrder> bills;

    private ChargeBillAdapter adapter;
    private String tag = ChargeBillFragment.class.getSimpleName();

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {

    }

    /**
     * The error picture leaves the state view clickable, so a tap retries through the listener set
     * in onViewCreated.
     */
    @Override
    public void showError(String s) {//拉取基础充值明细失败
        stateView.setVisibility(View.VISIBLE);
        stateView.setClickable(true);
        stateView.setIvDrawble(getActivity().getResources().getDrawable(R.drawable.get_data_fail));
        detailList.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLoading(boolean isLoading) {
        if (isLoading) {
            MProgressDialog.show(getContext(), "数据加载中");
        } else {
            MProgressDialog.cancle();
        }
    }

    /**
     * Unlike the error state, the empty picture is not clickable, so no retry is offered.
     */
    @Override
    public void showEmpty() {//拉取基础充值明细为空
        stateView.setVisibility(View.VISIBLE);
        stateView.setClickable(false);
        stateView.setIvDrawble(getActivity().getResources().getDrawable(R.drawable.no_data_pic));
        detailList.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showFirstBills(List<PayOrder> bills) {//拉取基础充值明细成功
        stateView.setVisibility(View.GONE);
        detailList.setVisibility(View.VISIBLE);
        this.bills = bills;
        for (int i = 0; i < this.bills.size(); i++) {
            Log.i(tag, this.bills.get(i).toString());
        }
        // A new adapter is built for each first page, so rows from earlier pages are dropped.
        adapter = new ChargeBillAdapter(getContext(), this.bills, true);
        adapter.setHeaderLayout(R.layout.load_loading_layout);
        adapter.inflateFooter(R.layout.load_failed_layout);
        adapter.setFooterLayout(R.layout.load_end_layout);
        loadedAll = false;
        // 50 matches the presenter's page size, and a shorter page is the last one. For example,
        // 30 bills set loadedAll and drop the loading header, while exactly 50 leave more to
        // fetch.
        if (bills.size() < 50 || bills.size() == 0) {
            loadedAll = true;
            adapter.clearHeader();
        }
        adapter.setOnLoadMoreListener(new CallLogAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isLoading) {
                if (!loadedAll) {
                    // Uses the last bill's payorder time as the next cursor. The list is never
                    // empty here, because an empty first page already set loadedAll.
                    presenter.loadChargeBills(ChargeBillFragment.this.bills.get(ChargeBillFragment.this.bills.size() - 1).getPayorder_time(), true);
                } else {
                    adapter.setFooterLayout(R.layout.load_end_layout);
                    adapter.showFooter();
                }
            }
        });
        detailList.setAdapter(adapter);
    }

    /**
     * True once no more pages will be requested; reset to false on every first-page load.
     */
    private boolean loadedAll;

    @Override
    public void showMoreBills(List<PayOrder> bills) {//拉取下一页充值明细成功
        stateView.setVisibility(View.GONE);
        detailList.setVisibility(View.VISIBLE);
        if (bills == null) {
            loadedAll = true;
            adapter.showFooter();
            return;
        }
        //只返回一条没有id的空数据时视为没有更多数据
        if (bills.size() == 1 && TextUtils.isEmpty(bills.get(0).getPayorder_id())) {
            loadedAll = true;
            adapter.showFooter();
        } else {
            // New rows go into both the fragment's list, which supplies the next cursor, and the
            // adapter.
            this.bills.addAll(bills);
            adapter.addItems(bills);
            // Same 50-row rule as the first page: for example, 12 new bills mean no further page
            // is requested.
            if (bills.size() < 50 || bills.size() == 0) {
                loadedAll = true;
                adapter.showFooter();
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // Keeps the concrete presenter in a field for onResume and the retry click.
        presenter = new ChargeBillPresenterImpl(getContext());
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_fragment_chargebill;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - -" + tag + " onHiddenChanged" + isVisibleToUser);
        if (isVisibleToUser) {//当布局显示的时候
            Log.i(tag, "已切换到" + tag + "界面");
        } else {//布局隐藏的时候
            Log.i(tag, tag + "界面切换到后台");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - -" + tag + " onResume");
        // Both calls run on every resume, so returning to this page always reloads the first page
        // and repeats the pending payment query.
        presenter.payQuery2();
        presenter.loadChargeBills(startTime,false);
    }

    @Override
    public void onPause() {
        super.onPause();
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - -" + tag + " onPause");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {//到fragment创建完成的时候
        super.onViewCreated(view, savedInstanceState);
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + tag + " onViewCreated");
        detailList = (RecyclerView) view.findViewById(R.id.chargebill_detail);
        detailList.setLayoutManager(new RvLinearLayoutManager(getContext()));
        stateView = (NotAndGetfailView) view.findViewById(R.id.nagv_state);
       stateView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
                   presenter.payQuery2();
                   presenter.loadChargeBills(startTime,false);
           }
       });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + tag + " onDestroy");
    }
}
