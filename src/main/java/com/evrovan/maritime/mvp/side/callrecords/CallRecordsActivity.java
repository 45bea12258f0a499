/*
 * Lists the user's call records in a RecyclerView, loading them page by page. onCreate asks the
 * presenter for the first page, and the presenter answers through showRecords, showEmpty,
 * showLoadFailed or showErrorCode. showRecords builds a fresh adapter whose load-more listener
 * requests the next page, keyed by the last record's call time; appendRecords then adds each later
 * page. Once any page returns fewer than 50 records, noMoreData is set, and further load-more
 * events only show the end footer. Tapping the failure state view reloads the first page.
 */
package com.evrovan.maritime.mvp.side.callrecords;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.adapter.CallLogAdapter;
import com.evrovan.maritime.model.CallRecord;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.base.MBaseActivity;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.ui.NotAndGetfailView;
import com.evrovan.maritime.ui.RvLinearLayoutManager;
import com.evrovan.maritime.uitl.TitleBarUtil;
import com.evrovan.wificallingmidlibrary.util.ToastUtils;

import java.util.List;

public class CallRecordsActivity extends MBaseActivity implements CallRecordsView {
    private NotAndGetfailView stateView;
    private RecyclerView recordList;
    /**
     * Sent as the start time for every first-page load, from onCreate and from the retry tap;
     * load-more requests use the last record's time instead.
     */
    private String lastCallTime = "0";
    /**
     * Set once a short, empty or missing page arrives; it is only ever set to true, never cleared.
     */
    private boolean noMoreData = false;

    private CallLogAdapter adapter;
    /**
     * The list handed to the adapter; appendRecords extends it, and the load-more listener reads
     * its last element.
     */
    private List<CallRecord> records;
    private CallRecordsPresenterImpl presenter;
    private final String logTag = CallRecordsActivity.class.getSimpleName();
    @Override
    protected void initViews() {
        TitleBarUtil.setBackground(this, R.drawable.gradation_title);
        stateView = (NotAndGetfailView) findViewById(R.id.nagv_state);
        recordList = (RecyclerView) findViewById(R.id.rv_detail);
        // Tapping this view retries the first page, but only while it is clickable, which
        // showErrorCode and showLoadFailed allow and showEmpty does not.
        stateView.setOnClickListener(this);
    }
    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleText.setText("");
        backIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            MProgressDialog.show(this, "");
        } else {
            MProgressDialog.cancle();
        }
    }



    @Override
    public void showRecords(List<CallRecord> records) {
        // A first page hides the empty or failure view and replaces any earlier adapter.
        stateView.setVisibility(View.GONE);
        recordList.setVisibility(View.VISIBLE);
        this.records = records;
        adapter = new CallLogAdapter(this, this.records, true);
        adapter.setLoadingView(R.layout.load_loading_layout);
        adapter.setLoadFailedView(R.layout.load_failed_layout);
        adapter.setLoadEndView(R.layout.load_end_layout);
        // The threshold 50 matches the presenter's page size: a first page of 12 records is the
        // last one, so the end footer is shown instead of loading more. The size 0 case already
        // falls under the first test.
        if (records.size() < 50 || records.size() == 0) {
            noMoreData = true;
            adapter.setNoMoreData();
        }
        adapter.setOnLoadMoreListener(new CallLogAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isReload) {
                // This branch is reached only when the first page had at least 50 records, so
                // records has a last element to index.
                if (!noMoreData) {
                    // The next page starts from the call time of the last record shown, with
                    // loadMore true so the result goes to appendRecords.
                    presenter.loadRecords(CallRecordsActivity.this.records.get(CallRecordsActivity.this.records.size() - 1).getCalllog_time(), true);
                } else {
                    adapter.setLoadEndView(R.layout.load_end_layout);
                    adapter.showLoadEnd();
                }
            }
        });
        recordList.setLayoutManager(new RvLinearLayoutManager(this));
        recordList.setAdapter(adapter);
    }

    @Override
    public void appendRecords(List<CallRecord> records) {
        stateView.setVisibility(View.GONE);
        // A missing page ends paging and shows the end footer.
        if (records == null) {
            noMoreData = true;
            adapter.showLoadEnd();
        } else {
            // A page holding one record with an empty number counts as the end and is not added,
            // so no blank row appears.
            if(records.size() == 1 && TextUtils.isEmpty(records.get(0).getCalllog_number())){
                noMoreData = true;
                adapter.showLoadEnd();
            }else {
                // The shared list and the adapter are both extended, keeping the listener's
                // last-record lookup in step with what is shown.
                this.records.addAll(records);
                adapter.addData(records);
                // A partial page, for example 20 of 50, is still appended but then ends paging.
                if (records.size() < 50 || records.size() == 0) {
                    noMoreData = true;
                    adapter.showLoadEnd();
                }
            }
        }
    }

    @Override
    public void showEmpty() {
        stateView.setVisibility(View.VISIBLE);
        // The empty state is not clickable, so tapping it does not trigger a reload.
        stateView.setClickable(false);
        stateView.setIvDrawble(getResources().getDrawable(R.drawable.no_data_pic));
        recordList.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showErrorCode(String errorCode) {
        stateView.setVisibility(View.VISIBLE);
        stateView.setClickable(true);
        stateView.setIvDrawble(getResources().getDrawable(R.drawable.get_data_fail));
        recordList.setVisibility(View.INVISIBLE);
        // A toast is shown only when the error code is the empty string.
        if("".equals(errorCode)) {
            ToastUtils.showToast(this, "");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_icon:
                finish();
                break;
            case R.id.nagv_state:
                JLog.d(logTag,"ngetCallRecords-----agv_state");
                // A retry reloads the first page from the start time, not the next page.
                presenter.loadRecords(lastCallTime, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JLog.d(logTag,"* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *"+logTag+"onCreat");
        // Requests the first page as soon as the base onCreate has finished, which must leave the
        // presenter in place.
        presenter.loadRecords(lastCallTime, false);
    }
    @Override
    protected void onPause() {
        super.onPause();
        JLog.d(logTag,"- - - - - - - - - - - - - - - - - - - -"+logTag+" onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JLog.d(logTag,"* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *"+logTag+"onDestroy");
    }
    @Override
    protected void onResume() {
        super.onResume();
        JLog.d(logTag,"- - - - - - - - - - - - - - - - - - - -"+logTag+" onResume");
    }

    @Override
    public void showLoadFailed() {
        // The failure image is shown and the view is made clickable, so a tap triggers the retry
        // in onClick.
        stateView.setVisibility(View.VISIBLE);
        stateView.setClickable(true);
        stateView.setIvDrawble(getResources().getDrawable(R.drawable.get_data_fail));
        recordList.setVisibility(View.INVISIBLE);
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new CallRecordsPresenterImpl(this);
        return presenter;
    }

    public static void start(Context context, Bundle extras
    ) {
        Intent intent = new Intent(context, CallRecordsActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_activity_callrecordsdetail;
    }
}
