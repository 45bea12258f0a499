/*
 * Presenter contract for the activation screen, adding nothing to BasePresenter.
 */
package com.evrovan.maritime.mvp.side.packageactive;

import com.evrovan.maritime.mvp.base.BasePresenter;

interface PackageActivePresenter extends BasePresenter {



}
