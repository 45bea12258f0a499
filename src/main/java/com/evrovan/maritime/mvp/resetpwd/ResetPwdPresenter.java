/*
 * Presenter contract for the reset-password screen, adding nothing to BasePresenter.
 */
package com.evrovan.maritime.mvp.resetpwd;

import com.evrovan.maritime.mvp.base.BasePresenter;

interface ResetPwdPresenter extends BasePresenter {

}
