/*
 * Shows a list of news items handed in by the caller's Bundle and pages further items through
 * NewsPresenter. initView reads the list, switches between the empty layout and the list layout,
 * and builds a thirdAdRecyclerAdapter. When the adapter asks for more, the begintime of the last
 * shown item becomes the paging cursor for getNews with action type 1. The presenter answers
 * through loadMoreData, which appends items and sets isEnd once a short page or an end marker
 * arrives. Tapping an item opens NewsDetailActivity with that item. In onCreate the activity
 * registers a weak reference to itself with AppManager, and it removes that reference when leaving
 * through back.
 */
package com.evrovan.maritime.thirdmvp.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.Adapter.thirdAdRecyclerAdapter;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleActivity;
import com.evrovan.maritime.uitl.AppManager;
import com.evrovan.maritime.uitl.StatusBarUtil;
import com.evrovan.wificallingmidlibrary.bean2.response.AdvertismentDetailRp;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseSimpleActivity implements NewsContact.View{
    /**
     * A null Bundle starts the screen without extras, in which case initView finds no list and
     * shows the empty layout.
     */
    public static void toThisActivity(Context context,Bundle b) {
        Intent intent = new Intent(context,NewsActivity.class);
        if(b!=null) {
            intent.putExtras(b);
        }
        context.startActivity(intent);
    }
    private final String TAG = NewsActivity.class.getSimpleName();
    private RecyclerView listView;
    /**
     * The caller must store an ArrayList of AdvertismentDetailRp under this key, because initView
     * casts the serialized value to ArrayList.
     */
    public static final String BUNDLE_ADS="BUNDLE_ADS";// 活动列表bundle key

    private thirdAdRecyclerAdapter mAdAdapter;
    private NewsPresenter mNewsPresenter;
    private RelativeLayout noActivityLl;
    private RelativeLayout hasActivityRl;
    private WeakReference<Activity> activityWeakReference;
    private List<AdvertismentDetailRp> datas;//活动数据
    /**
     * A page holding fewer items than this is taken as the last one.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Once true, load-more requests show the end footer instead of calling the presenter.
     */
    private boolean isEnd = false;//是否加载到最后一页

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarDrawableColor(this, getResources().getColor(R.color.white));
        noActivityLl = (RelativeLayout) findViewById(R.id.news_no_data_rl);
        hasActivityRl = (RelativeLayout) findViewById(R.id.has_activity_rl);
        listView = (RecyclerView) findViewById(R.id.news_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        //获取主界面传过来的数据
        datas = (ArrayList)getBundle().getSerializable(NewsActivity.BUNDLE_ADS);
        // datas is null when the key is absent; null is then passed on, so showHasAdapterData
        // shows the empty layout and setAdapter skips the short-page check.
        if(datas!=null){
            JLog.i(TAG,"首页传递过来news列表参数，datas："+datas.toString());

        }
        showHasAdapterData(datas);
        setAdapter(datas);
    }

    private void showHasAdapterData(List<AdvertismentDetailRp> datas){
        // Null and zero-length lists both count as "no news".
        if(datas==null||datas.size()==0){
            noActivityLl.setVisibility(View.VISIBLE);
            hasActivityRl.setVisibility(View.GONE);
        }else{
            hasActivityRl.setVisibility(View.VISIBLE);
            noActivityLl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A WeakReference lets AppManager track the activity without keeping it from being
        // garbage-collected.
        activityWeakReference = new WeakReference<Activity>(this);
        AppManager.addActivity(activityWeakReference);
        mNewsPresenter.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_news;
    }

    @Override
    protected BasePresenter createPresenter() {
        mNewsPresenter = new NewsPresenter(this);
        return mNewsPresenter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.left_back_icon){
            finish();
            // Removes the same reference registered in onCreate, so AppManager no longer lists
            // this screen.
            AppManager.finishActivity(activityWeakReference);
        }
    }

    @Override
    protected void setupAppBar(){
        super.setupAppBar();
        mAppBarTitle.setText("咨询早报");
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
    }

    private void setAdapter(List<AdvertismentDetailRp> netAdDatas) {
        mAdAdapter = new thirdAdRecyclerAdapter(this, netAdDatas,true);
        mAdAdapter.setLoadingView(R.layout.load_loading_layout);
        mAdAdapter.setLoadFailedView(R.layout.load_failed_layout);
        mAdAdapter.setLoadEndView(R.layout.load_end_layout);
        // For example, an initial list of 4 items is below 10, so isEnd is set and the footer
        // removed, and no paging request is made; a list of exactly 10 keeps paging enabled.
        if(netAdDatas!=null&&netAdDatas.size()<PAGE_SIZE){
            isEnd = true;
            mAdAdapter.removeFooterView();
        }
        mAdAdapter.setOnLoadMoreListener(new thirdAdRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isReload) {
                JLog.i(TAG,"onLoadMore isReload:"+isReload);
                // The cursor is the begintime of the last item in the adapter. If that item's
                // begintime is T, the call becomes getNews(1, T).
                if(!isEnd) {
                    List<AdvertismentDetailRp> list = mAdAdapter.getData();
                    // Without any item there is no cursor to page from, so the request is skipped.
                    if(list==null||list.size()==0){
                        JLog.e(TAG,"onLoadMore mAdAdapter data is null");
                        return;
                    }
                    mNewsPresenter.getNews(1, list.get(list.size()-1).getBegintime());
                }else{
                    mAdAdapter.setLoadEndView(R.layout.load_end_layout);
                    mAdAdapter.loadEnd();
                }
            }
        });
        mAdAdapter.setOnItemClickListener(new thirdAdRecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The item is cast to Serializable to fit the Bundle, so the list elements must
                // implement it.
                bundle.putSerializable(NewsDetailActivity.AD_BEAN,(Serializable) mAdAdapter.getData().get(position));
                toThisActivity(NewsDetailActivity.class,bundle);
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(mAdAdapter);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back removes the AppManager entry before the default back handling finishes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            AppManager.finishActivity(activityWeakReference);
            return super.onKeyDown(keyCode, event);
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JLog.i(TAG, "* * * * * * * * * * * * * * * * * * *"+ TAG + "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        JLog.i(TAG, "* * * * * * * * * * * * * * * * * * *"+ TAG + "onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JLog.i(TAG, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *"+ TAG + "onDestroy");
    }

    @Override
    public void refreshData(List<AdvertismentDetailRp> news) {
        // Replaces the whole list and switches between the empty and list layouts to match the new
        // data.
        showHasAdapterData(news);
        mAdAdapter.setData(news);
    }

    @Override
    public void loadMoreData(List<AdvertismentDetailRp> news) {
        // A null page means the server sent nothing more, so paging stops.
        if(news==null){
            isEnd =true;
            mAdAdapter.loadEnd();
            return;
        }
        // A single item without a begintime is treated as an end marker and is not appended.
        if(news.size()==1&& TextUtils.isEmpty(news.get(0).getBegintime())){
            isEnd =true;
            mAdAdapter.loadEnd();
        }else {
            mAdAdapter.setLoadMoreData(news);
            // For example, 7 new items are appended and, being fewer than 10, end paging; 10 items
            // leave isEnd false so scrolling can ask again.
            if(news.size()<PAGE_SIZE){
                isEnd = true;
                mAdAdapter.loadEnd();
            }
        }
    }
}
