package com.evrovan.maritime.mvp.side.about;

import android.content.Context;

public class AboutPresenterImpl implements AboutPresenter {

    private AboutView view;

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
