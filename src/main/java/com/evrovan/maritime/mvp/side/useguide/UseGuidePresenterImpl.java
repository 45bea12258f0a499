/*
 * Presenter for the use guide screen. The constructor ignores its context, and attachView,
 * detachView and start do nothing, so the screen shows only its layout.
 */
package com.evrovan.maritime.mvp.side.useguide;

import android.content.Context;

public class UseGuidePresenterImpl implements UseGuidePresenter {
    public UseGuidePresenterImpl(Context context) {
    }

    @Override
    public void detachView() {

    }

    @Override
    public void attachView(UseGuideView useGuideView) {

    }

    @Override
    public void start() {

    }
}
