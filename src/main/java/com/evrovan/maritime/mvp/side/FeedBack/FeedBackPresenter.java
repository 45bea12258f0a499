/*
 * Marker interface for the feedback presenter, adding nothing to BasePresenter.
 */
package com.evrovan.maritime.mvp.side.FeedBack;

import com.evrovan.maritime.mvp.base.BasePresenter;

interface FeedBackPresenter extends BasePresenter {
}
