/*
 * Presenter contract for verification-code login; it adds nothing to BasePresenter.
 */
package com.evrovan.maritime.mvp.logincode;

import com.evrovan.maritime.mvp.base.BasePresenter;

interface LoginCodePresenter extends BasePresenter {

}
