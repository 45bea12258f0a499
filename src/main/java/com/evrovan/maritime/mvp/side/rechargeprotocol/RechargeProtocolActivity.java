/*
 * Lists ad entries and opens AdDetailActivity with the tapped entry, and finishes when the title
 * bar's back icon is clicked. It fills in MBaseActivity's hooks for the layout, view setup, title
 * and presenter; the presenter it creates carries no logic.
 */
package com.evrovan.maritime.mvp.side.rechargeprotocol;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.base.MBaseActivity;
import com.evrovan.maritime.thirdmvp.news.addetail.AdDetailActivity;
import com.evrovan.maritime.uitl.TitleBarUtil;
import com.evrovan.wificallingmidlibrary.bean.Ad_list;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RechargeProtocolActivity extends MBaseActivity implements RechargeProtocolView {

    private ListView mListView;
    /**
     * Rows handed to AdDetailActivity on tap, looked up by the clicked position.
     */
    private List<Ad_list> mAdList = new ArrayList();
    private RechargeProtocolPresenterImpl mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_userprotocol;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void initView() {
        TitleBarUtil.setStatusBarBackground(this, R.drawable.gradation_title);
        mListView = (ListView) findViewById(R.id.news_list);

        final TextView loadingTv = (TextView) findViewById(R.id.news_loading_tv);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onitemclick");
                Bundle bundle=new Bundle();
                // Position indexes mAdList directly, so mAdList must hold the rows the list shows,
                // in the same order; the entry is passed under the key "data", the key AdDetailActivity reads.
                bundle.putSerializable("data", (Serializable) mAdList.get(position));
                AdDetailActivity.toThisActivity(RechargeProtocolActivity.this,bundle);
            }
        });

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleText.setText("充值协议");
        // The back icon is made visible here and handled in onClick.
        mLeftBackIcon.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        // Only left_back_icon is acted on; clicks on any other view id fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.left_back_icon:
                finish();
                break;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // Kept in a typed field as well as returned to the base class.
        mPresenter = new RechargeProtocolPresenterImpl(this);
        return mPresenter;
    }


}
