/*
 * Unpacks the Serializable stored under "data" in the launch Bundle and passes it unchanged to the
 * attached view. attach must run before start or setData, because both use mview; detach clears
 * it.
 */
package com.evrovan.maritime.thirdmvp.news.addetail;

import android.content.Context;
import android.os.Bundle;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.thirdmvp.base.BaseView;

public class AdDetailPresenter implements AdDetailContact.Presenter {
    private String TAG = AdDetailPresenter.class.getSimpleName();
    private final Context mContext;
    private AdDetailContact.View mview;

    public AdDetailPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void start() {
        mview.showLoading(true);
    }

    @Override
    public void attach(BaseView v) {
        mview = (AdDetailContact.View) v;
    }

    @Override
    public void detach() {
        mview = null;
    }

    private Object mData;

    @Override
    public void setData(Bundle data) {
        // The Bundle must hold a value under "data", because its toString is logged before the
        // object reaches refreshData.
        mData = data.getSerializable("data");
        JLog.i(TAG, "data :" + mData.toString());
        mview.refreshData(mData);

    }

    @Override
    public void loadWebView() {


    }
}
