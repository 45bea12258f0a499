/*
 * Presenter contract for the main screen, adding nothing to BasePresenter.
 */
package com.evrovan.maritime.mvp.main;

import com.evrovan.maritime.mvp.base.BasePresenter;

interface MainPresenter extends BasePresenter {
}
