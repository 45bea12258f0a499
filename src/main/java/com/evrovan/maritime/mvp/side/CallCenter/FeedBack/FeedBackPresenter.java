/*
 * Presenter type for the feedback page; it adds nothing to BasePresenter.
 */
package com.evrovan.maritime.mvp.side.CallCenter.FeedBack;

import com.evrovan.maritime.mvp.base.BasePresenter;

interface FeedBackPresenter extends BasePresenter {

}
