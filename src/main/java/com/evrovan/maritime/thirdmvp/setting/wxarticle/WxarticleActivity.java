/*
 * Shows the WeChat article list fetched by WxarticlePresenter and opens WxDetailActivity for a
 * tapped article. The base activity's hooks build the presenter in createPresenter, find the views
 * in initView and style the app bar. onCreate then registers the activity with AppManager through
 * a weak reference and asks the presenter for the list. The presenter answers through
 * showWxArticleInfo, which either fills thirdWxarticleRvAdapter or swaps in the empty-state
 * layout. A tap stores the chosen WxArticle under the key "data", the key WxDetailPresenter reads.
 */
package com.evrovan.maritime.thirdmvp.setting.wxarticle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.Adapter.thirdWxarticleRvAdapter;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.MBaseActivity;
import com.evrovan.maritime.thirdmvp.setting.wxdetail.WxDetailActivity;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.uitl.AppManager;
import com.evrovan.maritime.uitl.StatusBarUtil;
import com.evrovan.wificallingmidlibrary.bean.WxArticle;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 微信广播列表信息
 */
public class WxarticleActivity extends MBaseActivity implements WxarticleContact.View, View.OnClickListener {
    /**
     * Assigned only in createPresenter; onCreate and refreshData both call through it.
     */
    private WxarticlePresenter wxarticlePresenter;
    private RecyclerView recyclerView;
    private thirdWxarticleRvAdapter wxarticleRvAdapter;
    private String TAG = WxarticleActivity.class.getSimpleName();
    private RelativeLayout wxlistNoLlistRl;
    private ScrollView scrollView;
    /**
     * Holds the last non-empty list shown; a null or empty result returns early and leaves the
     * previous value here.
     */
    private List<WxArticle> wxArticle_lists;

    /**
     * The same reference is given to AppManager in onCreate and to finishActivity on back, so both
     * calls address one entry.
     */
    private WeakReference<Activity> activityWeakReference;

    @Override
    public void showLoadingPro(boolean dis) {
        // True shows the shared progress dialog and false cancels it; the presenter calls this
        // with false on success, failure and finally.
        if (dis)
            MProgressDialog.show(this, null);
        else
            MProgressDialog.cancle();
    }

    @Override
    public void showWxArticleInfo(List<WxArticle> wxArticle_lists) {
        // Null and empty are both treated as no data and return before the adapter is touched, so
        // the adapter keeps its old rows, hidden inside the gone ScrollView.
        if (wxArticle_lists == null || wxArticle_lists.size() == 0) {
            scrollView.setVisibility(View.GONE);
            wxlistNoLlistRl.setVisibility(View.VISIBLE);
            return;
        } else {
            // All three containers are made visible because an earlier empty result may have
            // hidden the ScrollView.
            wxlistNoLlistRl.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        this.wxArticle_lists = wxArticle_lists;
        wxarticleRvAdapter.setData(wxArticle_lists);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.third_mvp_wxarticle_layout;
    }

    /**
     * The bundle is optional; with null the activity starts with no extras.
     */
    public static void toThisActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, WxarticleActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WeakReference lets AppManager track this activity without keeping it alive after it
        // is destroyed.
        activityWeakReference=new WeakReference<Activity>(WxarticleActivity.this);
        AppManager.addActivity(activityWeakReference);
        // Needs wxarticlePresenter to be set by createPresenter before this line; the fetch starts
        // as soon as the activity is created.
        wxarticlePresenter.getWxArticleInfo();
    }

    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        mAppBarTitle.setText("业务资讯");
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
        mAppBarRightText.setVisibility(View.INVISIBLE);
    }

    @Override
    protected BasePresenter createPresenter() {
        wxarticlePresenter = new WxarticlePresenter(WxarticleActivity.this);
        return wxarticlePresenter;
    }


    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarDrawableColor(this,getResources().getColor(R.color.white));
        recyclerView = findViewById(R.id.recycle);
        wxlistNoLlistRl = findViewById(R.id.wxlist_no_data_rl);
        scrollView = findViewById(R.id.sv_rv);
        wxarticleRvAdapter = new thirdWxarticleRvAdapter(WxarticleActivity.this);
        // Vertical scrolling is turned off so the enclosing ScrollView scrolls the whole list as
        // one page.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;//禁止RecyclerView滚动
            }
        });
        recyclerView.setAdapter(wxarticleRvAdapter);
        //跳转微信文件的详情页
        wxarticleRvAdapter.setMyRvOnClikListener(new thirdWxarticleRvAdapter.RvOnClikListener() {
            @Override
            public void OnClikListener(int position) {
                // A null from getOrderByPos means there is no article at that position, and the
                // tap does nothing.
                if (wxarticleRvAdapter.getOrderByPos(position) != null) {
                    JLog.i(TAG, "MyRvOnClikListener");
                    Bundle bundle = new Bundle();
                    // The key "data" must match the key WxDetailPresenter.setData reads with
                    // getSerializable.
                    bundle.putSerializable("data", wxarticleRvAdapter.getOrderByPos(position));
                    WxDetailActivity.toThisActivity(WxarticleActivity.this, bundle);
                }
            }
        });
    }

    /**
     * Runs the fetch again; the null check covers a call made before createPresenter has run.
     */
    public void refreshData() {
        if (wxarticlePresenter != null) {
            wxarticlePresenter.getWxArticleInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_icon:
                // Back goes through AppManager with the weak reference registered in onCreate, so
                // its list and this activity end together.
                AppManager.finishActivity(activityWeakReference);
                break;
        }
    }
}
