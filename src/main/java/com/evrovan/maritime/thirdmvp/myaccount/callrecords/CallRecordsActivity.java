/*
 * Shows the account's call records as a paged list, and switches to a no-data layout when there is
 * nothing to show or an error occurs. On creation the presenter is asked for the first page with
 * the cursor "0". It answers through showCallRecords for that page and through showLoadMore for
 * each later page. The load-more listener passes the calllog_time of the last record held in list
 * as the next cursor, so list, isEnd and the adapter are shared between these callbacks. A page
 * shorter than 50 records marks the end, which matches the page size the presenter requests.
 */
package com.evrovan.maritime.thirdmvp.myaccount.callrecords;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.Adapter.thirdCallRecordsDetailAdapter;
import com.evrovan.maritime.R;
import com.evrovan.maritime.bean.CallRecords_list;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.MBaseActivity;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.uitl.StatusBarUtil;
import com.evrovan.wificallingmidlibrary.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录
 **/
public class CallRecordsActivity extends MBaseActivity implements CallRecordsContact.View {

    private CallRecordsPresenter callRecordsPresenter;
    /**
     * Cursor for a first-page request; it is never reassigned, so every reload starts again from
     * the first page.
     */
    private String currentTime = "0";
    /**
     * Set by a short or empty page, and checked in onLoadMore before another request is made.
     */
    private boolean isEnd = false;  //是否已没有更多数据
    private RecyclerView rvData;
    private RelativeLayout noDataRl;
    /**
     * Records shown so far; each first page replaces it and each later page extends it, and its
     * last entry supplies the next cursor.
     */
    private List<CallRecords_list> list;
    private thirdCallRecordsDetailAdapter recordsDetailAdapter;
    private final String TAG = CallRecordsActivity.class.getSimpleName();

    public static void toThisActivity(Context context, Bundle bundle){
        Intent intent = new Intent(context, CallRecordsActivity.class);
        if (bundle!=null)
            intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.third_mvp_activity_callrecordsdetail;
    }

    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        mAppBarTitle.setText("消费记录");
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + TAG + "onCreat");
        // callRecordsPresenter is assigned only in createPresenter, so that must have run by the
        // time this line executes.
        callRecordsPresenter.getCallRecords(currentTime, false);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarDrawableColor(this, getResources().getColor(R.color.white));
        rvData =  findViewById(R.id.rv_detail);
        noDataRl = findViewById(R.id.callrecords_no_data_rl);
    }

    @Override
    protected BasePresenter createPresenter() {
        callRecordsPresenter = new CallRecordsPresenter(this);
        return callRecordsPresenter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back_icon:
                //返回按钮
                finish();
                break;
            case R.id.nagv_state:
                JLog.d(TAG, "ngetCallRecords-----agv_state");
                callRecordsPresenter.getCallRecords(currentTime, false);
                break;
        }
    }

    @Override
    public void showError() {
        noDataRl.setVisibility(View.VISIBLE);
        rvData.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLoadingPro(boolean isShow) {
        if (isShow) {
            MProgressDialog.show(this, "数据加载中");
        } else {
            MProgressDialog.cancle();
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        noDataRl.setVisibility(View.VISIBLE);
        rvData.setVisibility(View.INVISIBLE);
        // Only this server code adds a toast; any other code just leaves the no-data layout
        // showing.
        if("20000133".equals(msg)){
            ToastUtil.show(this,"获取通话详单失败");
        }
    }

    @Override
    public void showEmpty() {
        noDataRl.setVisibility(View.VISIBLE);
        rvData.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showCallRecords(List<CallRecords_list> list) {
        //判断返回结果0条数据显示空页面
        if (null==list) list = new ArrayList<>();
        if (null==list||list.size()==0){
            noDataRl.setVisibility(View.VISIBLE);
            rvData.setVisibility(View.GONE);
        }else {
            noDataRl.setVisibility(View.GONE);
        }
        rvData.setVisibility(View.VISIBLE);
        this.list = list;
        // A fresh adapter is built for every first page, so results from earlier load-more calls
        // are dropped on refresh.
        recordsDetailAdapter = new thirdCallRecordsDetailAdapter(this, list, true);
        recordsDetailAdapter.setLoadingView(R.layout.load_loading_layout);//加载中默认加载更多
        recordsDetailAdapter.setLoadFailedView(R.layout.load_failed_layout);
        recordsDetailAdapter.setLoadEndView(R.layout.load_end_layout);//加载结束数据
        // Fewer than 50 records means the server has nothing beyond this page; for example 37 rows
        // set isEnd and remove the load-more footer, while exactly 50 keep it.
        if(list.size()<50||list.size()==0){
            isEnd = true;
            recordsDetailAdapter.removeFooterView();
        }
        recordsDetailAdapter.setOnLoadMoreListener(new thirdCallRecordsDetailAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isReload) {
                if (!isEnd) {
                    // The next page is requested from the time of the last record held; for
                    // example, after 50 rows the cursor is the 50th row's calllog_time.
                    callRecordsPresenter.getCallRecords(
                            CallRecordsActivity.this.list.get(CallRecordsActivity.this.list.size() - 1)
                                    .getCalllog_time(), true);
                } else {
                    recordsDetailAdapter.setLoadEndView(R.layout.load_end_layout);
                    recordsDetailAdapter.loadEnd();
                }
            }
        });
        rvData.setLayoutManager(new LinearLayoutManager(this));
        rvData.setAdapter(recordsDetailAdapter);
    }

    @Override
    public void showLoadMore(List<CallRecords_list> list) {
        // A null page ends paging without touching the list.
        if (list == null) {
            isEnd = true;
            recordsDetailAdapter.loadEnd();
            return;
        }
        // A single record with no number is taken as an end marker rather than as data, so it is
        // not appended.
        if (list.size() == 1
                && TextUtils.isEmpty(list.get(0).getCalllog_number())) {
            isEnd = true;
            recordsDetailAdapter.loadEnd();
        } else {
            // Appending to list keeps its last element pointing at the newest record, which
            // onLoadMore uses as the next cursor.
            this.list.addAll(list);
            recordsDetailAdapter.setLoadMoreData(list);
            // A full page of 50 leaves paging open; anything shorter, for example 12, stops it.
            if (list.size() < 50||list.size() == 0) {
                isEnd = true;
                recordsDetailAdapter.loadEnd();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - -" + TAG + " onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - -" + TAG + " onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + TAG + "onDestroy");
    }


}
