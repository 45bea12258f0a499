/*
 * Defines the contract between WxDetailActivity and WxDetailPresenter: the presenter takes the
 * launch bundle through setData and sends the article back through refreshData, while showLoading
 * toggles the progress dialog. Presenter extends the raw BasePresenter, so its attach receives a
 * plain BaseView.
 */
package com.evrovan.maritime.thirdmvp.setting.wxdetail;

import android.os.Bundle;

import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseView;

public class WxDetailContact {
    interface View extends BaseView{
        void showLoading(boolean dis);
        /**
         * The argument is typed Object; WxDetailActivity acts only when it is a WxArticle.
         */
        void refreshData(Object baseBuessinessEntry);
    }

    interface Presenter extends BasePresenter{
        void loadWebView();
        void setData(Bundle data);
    }
}
