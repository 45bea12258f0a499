/*
 * Lists advertisements in a RecyclerView and opens a detail screen when one is tapped. The
 * presenter fetches the list in onCreate and again on each load-more. showAds drops entries
 * without an id, then reveals either the no-activity layout or the list layout and builds a fresh
 * adapter. A list of fewer than 50 ads marks the end, so load-more only shows the end footer. Item
 * clicks pass the tapped Ad_list on to the detail screen as a Serializable extra.
 */
package com.evrovan.maritime.mvp.side.news;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.adapter.AdListAdapter;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.base.MBaseActivity;
import com.evrovan.maritime.mvp.side.news.addetail.AdDetailActivity;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.ui.MyDecoration;
import com.evrovan.maritime.ui.RvLinearLayoutManager;
import com.evrovan.maritime.uitl.TitleBarUtil;
import com.evrovan.wificallingmidlibrary.bean.Ad_list;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends MBaseActivity implements NewsView {
  private RelativeLayout hasActivityLayout;
  private LinearLayout noActivityLayout;
  private RecyclerView recyclerView;
  private AdListAdapter adapter;

  /**
   * Set when the fetched list is shorter than 50; it is never reset to false in this class.
   */
  private boolean isLoadEnd;
  private NewsPresenterImpl presenter;
  /**
   * Holds the filtered ads; the adapter and the click handler both index into this same list, so
   * click positions line up with the rows shown.
   */
  private List<Ad_list> adList = new ArrayList<>();

  private final String tag = NewsActivity.class.getSimpleName();

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  @Override
  protected void initViews() {
    TitleBarUtil.setTitleBarDrawable(this, R.drawable.gradation_title);
    noActivityLayout = (LinearLayout) findViewById(R.id.no_activity_ll);
    hasActivityLayout = (RelativeLayout) findViewById(R.id.has_activity_rl);
    recyclerView = (RecyclerView) findViewById(R.id.news_list);
    recyclerView.setLayoutManager(new RvLinearLayoutManager(this));
    recyclerView.addItemDecoration(new MyDecoration(this, 1));
  }

  @Override
  protected void initTitle() {
    super.initTitle();
    titleTextView.setText(getResources().getString(R.string.side_ad_title));
    leftBackIcon.setVisibility(View.VISIBLE);
  }

  @Override
  public void showLoading(boolean isLoading) {
    if (isLoading) {
      MProgressDialog.show(this, null);
    } else {
      MProgressDialog.cancle();
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.left_back_icon) {
      this.finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    JLog.d(tag, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + tag + "onCreat");
    // presenter is assigned only in createPresenter, so that method must already have run by this
    // point or this call fails.
    presenter.start();
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    JLog.d(tag, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + tag + "onDestroy");
  }

  @Override
  protected void onPause() {
    super.onPause();
    JLog.d(tag, "* * * * * * * * * * * * * * * * * * *" + tag + "onPause");
  }

  @Override
  protected void onResume() {
    super.onResume();
    JLog.d(tag, "* * * * * * * * * * * * * * * * * * *" + tag + "onResume");
  }

  @Override
  protected BasePresenter createPresenter() {
    presenter = new NewsPresenterImpl(this);
    return presenter;
  }

  public static void start(Context context, Bundle extras) {
    Intent intent = new Intent(context, NewsActivity.class);
    if (extras != null) {
      intent.putExtras(extras);
    }
    context.startActivity(intent);
  }

  private void setupAdapter(final List<Ad_list> ads) {
    adapter = new AdListAdapter(this, ads, true);
    adapter.setLoadingLayout(R.layout.load_loading_layout);
    adapter.setLoadFailedLayout(R.layout.load_failed_layout);
    adapter.setLoadEndLayout(R.layout.load_end_layout);
    // With 30 ads, isLoadEnd is set and loading stops; with exactly 50 it stays false, and
    // scrolling to the end calls start again.
    if (ads.size() < 50 || ads.size() == 0) {
      isLoadEnd = true;
      adapter.finishLoadMore();
    }
    adapter.setOnLoadMoreListener(new AdListAdapter.OnLoadMoreListener() {
      @Override
      public void onLoadMore(boolean silent) {
        if (!isLoadEnd) {
          // start sends the same request with an empty string argument, so this refetches the
          // whole list, and showAds rebuilds the adapter rather than adding a page.
          basePresenter.start();
        } else {
          adapter.setLoadEndLayout(R.layout.load_end_layout);
          adapter.showLoadEnd();
        }
      }
    });
    adapter.setOnItemClickListener(new AdListAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        // The cast relies on Ad_list being Serializable; AdDetailActivity receives it under the
        // key data.
        bundle.putSerializable("data", (Serializable) ads.get(position));
        AdDetailActivity.start(NewsActivity.this, bundle);
      }
    });
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void showAds(List<Ad_list> news) {
    // Cleared first so that a repeated fetch replaces entries rather than duplicating them.
    adList.clear();
    JLog.i(tag, "adlist size :" + news.size());
    for (int i = 0; i < news.size(); i++) {
      if (!TextUtils.isEmpty(news.get(i).getAd_id())) {//剔除id为空的数据
        adList.add(news.get(i));
      }
    }
    // A reply in which every entry has an empty id counts as no activities, the same as an empty
    // reply.
    if (adList.size() == 0) {
      noActivityLayout.setVisibility(View.VISIBLE);
    } else {
      hasActivityLayout.setVisibility(View.VISIBLE);
      setupAdapter(adList);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.acitivity_news;
  }
}
