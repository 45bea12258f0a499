/*
 * Presenter contract for the package list, bound to MyCardPackageView.
 */
package com.evrovan.maritime.mvp.side.mypackage.mycardpackage;

import com.evrovan.maritime.mvp.base.BasePresenter;

interface MyCardPackagePresenter extends BasePresenter<MyCardPackageView> {


}
