/*
 * Presenter contract for the package detail screen, adding nothing to BasePresenter.
 */
package com.evrovan.maritime.mvp.side.packagedetail;

import com.evrovan.maritime.mvp.base.BasePresenter;

interface PDPresenter extends BasePresenter {



}
