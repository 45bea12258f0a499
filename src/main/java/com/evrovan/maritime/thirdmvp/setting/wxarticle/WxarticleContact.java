/*
 * Defines the contract between WxarticleActivity and WxarticlePresenter: the presenter fetches
 * with getWxArticleInfo and answers through showWxArticleInfo and showLoadingPro.
 */
package com.evrovan.maritime.thirdmvp.setting.wxarticle;

import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseView;
import com.evrovan.wificallingmidlibrary.bean.WxArticle;

import java.util.List;

public class WxarticleContact {
    interface View extends BaseView {
        /**
         * Implementations must accept a null or empty list; WxarticleActivity shows its no-data
         * layout for both.
         */
        void showWxArticleInfo(List<WxArticle> wxArticle_list);

        void showLoadingPro(boolean dis);
    }

    interface Presenter extends BasePresenter<View> {
        void getWxArticleInfo();

    }

}
