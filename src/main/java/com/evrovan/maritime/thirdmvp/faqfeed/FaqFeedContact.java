/*
 * Pairs a view and a presenter that each expose refresh(url), and ties the presenter to this View
 * through BasePresenter.
 */
package com.evrovan.maritime.thirdmvp.faqfeed;

import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseView;

public class FaqFeedContact {
    interface View extends BaseView {
        void refresh(String url);
    }

    interface Presenter extends BasePresenter<View>{
        void refresh(String url);
    }
}
