/*
 * Holds the FAQ view between attachView and detachView; start asks that view to show the loading
 * dialog.
 */
package com.evrovan.maritime.mvp.side.CallCenter.FAQ;

import android.content.Context;

import com.evrovan.maritime.mvp.base.BaseView;

public class FAQPresenterImpl implements FAQPresenter {

    private FAQView view;

    public FAQPresenterImpl(Context context) {

    }

    @Override
    public void attachView(BaseView v) {
        this.view = (FAQView) v;
    }

    /**
     * Must follow attachView: after detachView the view is null, and this call then throws.
     */
    @Override
    public void start() {
        //展示加载Loading
        view.showLoading(true);

    }

    @Override
    public void detachView() {
        view = null;
    }


}
