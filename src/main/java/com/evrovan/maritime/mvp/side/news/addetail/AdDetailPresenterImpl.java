/*
 * Passes the item stored in the launch bundle straight to the attached AdDetailView, without any
 * network call. The view must be attached through attachView before loadData runs.
 */
package com.evrovan.maritime.mvp.side.news.addetail;

import android.content.Context;
import android.os.Bundle;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.base.BaseView;

public class AdDetailPresenterImpl implements BasePresenter {
    private AdDetailView view;
    private Object data;
    private String TAG = AdDetailPresenterImpl.class.getSimpleName();
    public AdDetailPresenterImpl(Context context) {

    }

    @Override
    public void start() {
        // This turns the progress dialog on, but this class has no call that turns it off.
        view.showProgress(true);
    }

    @Override
    public void attachView(BaseView view) {
        this.view = (AdDetailView) view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    public void loadData(Bundle bundle){
        // This reads whatever Serializable is stored under "data" and sends it unchanged to
        // showData, which only acts on the three types it knows.
        data = bundle.getSerializable("data");
        JLog.i(TAG,"data :" + data.toString());
        view.showData(data);
    }
}
