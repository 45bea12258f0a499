/*
 * Shows the user's system messages newest first in a RecyclerView, with an empty-state layout and
 * a swipe-menu action that deletes a message after confirmation. onCreate starts
 * SysMsgPresenterImpl, which loads messages and calls back showSysMsgs and showLoading; the first
 * showSysMsgs builds the adapter and later ones only swap its data. A Handler stored on
 * ContactUtils reloads when a non-null CallRecord arrives, and Back first closes any open swipe
 * menu before leaving the screen.
 */
package com.evrovan.maritime.mvp.side.sysmsg;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.adapter.SysMsgAdapter;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.base.MBaseActivity;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.ui.MyDecoration;
import com.evrovan.maritime.ui.RvLinearLayoutManager;
import com.evrovan.maritime.ui.SwipeMenuLayout;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.maritime.uitl.TitleBarUtil;
import com.evrovan.wificallingmidlibrary.dao.CallRecord;
import com.evrovan.wificallingmidlibrary.dao.SysMsg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SysMsgActivity extends MBaseActivity implements SysMsgView{
    private SysMsgPresenterImpl mPresenter;
    private RecyclerView mRecyclerView;
    private List<SysMsg> mMsgList = new ArrayList<>();
    private SysMsgAdapter mAdapter;
    /**
     * Set to true in initAdapter when the first load has fewer than 50 messages and never reset,
     * so from then on load-more shows the end header instead of restarting the presenter.
     */
    private boolean mNoMoreData;
    private LinearLayout mNoActivityLayout;
    private RelativeLayout mHasActivityLayout;
    private final String TAG = SysMsgActivity.class.getSimpleName();
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if(what == 103) {
                // For what 103, msg.obj must be a CallRecord or null, since any other type throws
                // ClassCastException at this cast; a null record is ignored.
                CallRecord record = (CallRecord) msg.obj;
                Log.e(TAG,"是否接受到消息");
                if(record != null) {
                    Log.e(TAG,"record不为空"+ record.toString());
                    // Reloads without calling showLoading(true) first, unlike start, so no dialog
                    // opens for this refresh.
                    mPresenter.loadSysMsg();
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_sysmsg;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void initView() {
        TitleBarUtil.setStatusBarBackground(this, R.drawable.gradation_title);
        mNoActivityLayout = (LinearLayout) findViewById(R.id.no_activity_ll);
        mHasActivityLayout = (RelativeLayout) findViewById(R.id.has_activity_rl);
        mRecyclerView = (RecyclerView) findViewById(R.id.sysmsg_list);

        mRecyclerView.setLayoutManager(new RvLinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new MyDecoration(this, 1));
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleText.setText(getResources().getString(R.string.side_new_title));
        mLeftBackIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true only when SwipeMenuLayout holds a cached view to close, letting onKeyDown spend
     * the Back press on closing it.
     */
    public boolean closeSwipeMenu() {
        SwipeMenuLayout layout = SwipeMenuLayout.getViewCache();
        if (layout != null) {
            layout.smoothClose();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_icon:
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JLog.d(TAG,"* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + TAG + "onCreat");
        // mPresenter is set only in createPresenter and the presenter's mView only in attachView,
        // so this relies on both having run by now; start then opens the loading dialog and begins
        // loading.
        mPresenter.start();
        // Stores mHandler in the static ContactUtils.extraHandler, where it stays reachable for
        // messages to this screen; only what 103 is acted on.
        ContactUtils.extraHandler = mHandler;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JLog.d(TAG,"* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + TAG + "onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("onKeyDown", "keyCode" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) { //拦截返回事件
            if (closeSwipeMenu()) {
                // Returning false without calling super skips Activity's own Back handling, so
                // this press only closes the swipe menu and the screen stays open.
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        JLog.d(TAG,"* * * * * * * * * * * * * * * * * * *" + TAG + "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        JLog.d(TAG,"* * * * * * * * * * * * * * * * * * *" + TAG + "onResume");
    }

    @Override
    protected BasePresenter createPresenter() {
        mPresenter = new SysMsgPresenterImpl(this);
        return mPresenter;
    }

    /**
     * 打开系统消息页
     *
     * @param context
     */
    public static void startSysMsgActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, SysMsgActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * 从非Activity启动
     *
     * @param context
     * @param bundle
     */
    public static void startSysMsgActivityNewTask(Context context, Bundle bundle) {
        Intent intent = new Intent(context, SysMsgActivity.class);
        // Android requires this flag when startActivity is called from a context that is not an
        // Activity; a null bundle just means no extras.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    public void showLoading(boolean isShow) {
        if (isShow) {
            MProgressDialog.show(this, null);
        } else {
            MProgressDialog.cancle();
        }
    }

    @Override
    public void showSysMsgs(List<SysMsg> msgList) {
        //1.把title不为空的数据从msgList中取出放入mMsgList中
        mMsgList.clear();
        for (int i = 0; i < msgList.size(); i++) {
            // TextUtils.isEmpty treats null and empty titles alike, so both are dropped; mMsgList
            // is a separate copy, leaving the caller's list unchanged and unsorted.
            if (!TextUtils.isEmpty(msgList.get(i).getTitle())) {
                mMsgList.add(msgList.get(i));
            }
        }
        //2.对mMsgList按照时间降序排序
        if (mMsgList.size() == 0&&!ShortCut.isShowAdList) {
            mNoActivityLayout.setVisibility(View.VISIBLE);
            mHasActivityLayout.setVisibility(View.GONE);
        } else {
            mNoActivityLayout.setVisibility(View.GONE);
            mHasActivityLayout.setVisibility(View.VISIBLE);
            Collections.sort(mMsgList, new Comparator<SysMsg>() {
                @Override
                public int compare(SysMsg g1, SysMsg g2) {
                    // Newest first: for dates of 2000 and 1000 ms, compare returns -1 and the 2000
                    // entry sorts ahead; comparing with < and == avoids casting a long difference
                    // to int. Every kept message needs a non-null date.
                    if (g1.getDate().getTime() < g2.getDate().getTime())
                        return 1;
                    else if (g1.getDate().getTime() == g2.getDate().getTime())
                        return 0;
                    else
                        return -1;
                }
            });

            // The adapter is built once, so the 50-message check in initAdapter applies to the
            // first result only; later results just replace its data.
            if (mAdapter != null) {
                mAdapter.setMessages(mMsgList);
            } else {
                initAdapter(mMsgList);
            }

        }


    }

    private void initAdapter(final List<SysMsg> list) {
        JLog.i(TAG, "ShortCut.isShowAdList" + ShortCut.isShowAdList);
        // isShowAdList is passed as a boolean value at this point, so a later change to it does
        // not reach this adapter through the constructor.
        mAdapter = new SysMsgAdapter(this, list, false,ShortCut.isShowAdList);
        mAdapter.setLoadMoreLayout(R.layout.load_loading_layout);
        mAdapter.setEmptyFooterLayout(R.layout.load_failed_layout);
        mAdapter.setHeaderLayout(R.layout.load_end_layout);

        //如果数量小于50条，显示已加载所有数据
        if (list.size() < 50 || list.size() == 0) {
            mNoMoreData = true;
            mAdapter.clearContainer();
        }
        mAdapter.setOnLoadMoreListener(new SysMsgAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore(boolean isReload) {
                if (!mNoMoreData) {//还有数据
                    mBasePresenter.start();
                } else {
                    mAdapter.setHeaderLayout(R.layout.load_end_layout);
                    mAdapter.showHeader();
                }
            }
        });
        mAdapter.setOnItemClickListener(new SysMsgAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
            }
        });

        mAdapter.setOnItemActionListener(new SysMsgAdapter.ItemActionListener() {
            @Override
            public void onAction(View v, final RecyclerView.ViewHolder holder, final int position) {
                // Both buttons quick-close the swiped row, which needs holder.itemView to be a
                // SwipeMenuLayout; only the positive button deletes, passing the adapter position
                // on to the presenter.
                new AlertDialog.Builder(SysMsgActivity.this)
                        .setMessage(getResources().getString(R.string.clean_sysmsg_hint))
                        .setNegativeButton(getResources().getString(R.string.clean_records_cancle), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                ((SwipeMenuLayout) holder.itemView).quickClose();
                            }
                        }).setPositiveButton(getResources().getString(R.string.clean_records_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                ((SwipeMenuLayout) holder.itemView).quickClose();
                                mPresenter.deleteRecord(position);
                            }
                        }).setTitle("提示")
                        .show();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }
}
