/*
 * Presenter contract for the account screen, bound to MyAccountView.
 */
package com.evrovan.maritime.mvp.side.mypackage.myaccount;

import com.evrovan.maritime.mvp.base.BasePresenter;

interface MyAccountPresenter extends BasePresenter<MyAccountView> {

}
