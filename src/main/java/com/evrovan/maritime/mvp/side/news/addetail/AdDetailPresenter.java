/*
 * Declares the presenter contract for the ad detail screen; it adds no members to BasePresenter.
 */
package com.evrovan.maritime.mvp.side.news.addetail;

import com.evrovan.maritime.mvp.base.BasePresenter;

interface AdDetailPresenter extends BasePresenter {
}
