/*
 * Keeps a reference to the about view between attachView and detachView; start only hides the
 * loading dialog.
 */
package com.evrovan.maritime.mvp.side.about;

import android.content.Context;

import com.evrovan.maritime.mvp.base.BasePresenter;

public class AboutPresenterImpl implements BasePresenter<AboutView> {

    private AboutView view;

    /**
     * The context is accepted but not stored.
     */
    public AboutPresenterImpl(Context context) {
    }

    @Override
    public void attachView(AboutView mvpView) {
        view = mvpView;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void start() {
        view.showLoading(false);
    }
}
