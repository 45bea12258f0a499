/*
 * Carries the article from the launch bundle to WxDetailActivity: setData reads the Serializable
 * stored under "data" and passes it straight to the attached view. attach must run before setData
 * or start, because both use mview directly.
 */
package com.evrovan.maritime.thirdmvp.setting.wxdetail;

import android.content.Context;
import android.os.Bundle;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.thirdmvp.base.BaseView;

public class WxDetailPresenter implements WxDetailContact.Presenter {
    private WxDetailContact.View mview;
    private Object mData;
    private String TAG = WxDetailPresenter.class.getSimpleName();
    private final Context mContext;

    public WxDetailPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void start() {
        // start only turns the loading dialog on.
        mview.showLoading(true);
    }

    @Override
    public void attach(BaseView view) {
        // The raw BasePresenter contract supplies a BaseView, which is cast here to the contract's
        // View; any other view type throws ClassCastException.
        mview = (WxDetailContact.View) view;
    }

    @Override
    public void detach() {
        mview =null;
    }

    @Override
    public void setData(Bundle data) {
        mData = data.getSerializable("data");
        // mData.toString() needs a value stored under "data", and WxarticleActivity puts one there
        // on every tap it forwards.
        JLog.i(TAG ,"data :"+mData.toString());
        mview.refreshData(mData);
    }

    @Override
    public void loadWebView() {

  }
}
