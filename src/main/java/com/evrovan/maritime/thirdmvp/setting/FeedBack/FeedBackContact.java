/*
 * Declares the feedback view's loading and finishing callbacks and the presenter's
 * feedback-sending actions.
 */
package com.evrovan.maritime.thirdmvp.setting.FeedBack;

import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleView;

public class FeedBackContact {
  interface View extends BaseSimpleView{
    void showLoading(boolean b);
    void finishac();
  }
  interface Presenter extends BasePresenter{
    void DoFeedBack(String context);
    void toQiyu();
  }
}
