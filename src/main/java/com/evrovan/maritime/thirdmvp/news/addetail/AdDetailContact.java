/*
 * Contract between the ad detail screen and its presenter: the presenter receives the launch
 * Bundle through setData and pushes the unpacked item to the view's refreshData.
 */
package com.evrovan.maritime.thirdmvp.news.addetail;

import android.os.Bundle;

import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseView;

public class AdDetailContact {
    interface View extends BaseView {
        void showLoading(boolean isLoading);

        void refreshData(Object obj);

    }

    interface Presenter extends BasePresenter {
        void setData(Bundle data);

        void loadWebView();
    }
}
