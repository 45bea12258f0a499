/*
 * Presenter type for the news screen; it declares no methods.
 */
package com.evrovan.maritime.mvp.side.news;

import com.evrovan.maritime.mvp.base.BasePresenter;

interface NewsPresenter extends BasePresenter {
}
