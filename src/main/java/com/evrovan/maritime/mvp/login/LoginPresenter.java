/*
 * Marker contract for the login presenter; it adds nothing to BasePresenter.
 */
package com.evrovan.maritime.mvp.login;

import com.evrovan.maritime.mvp.base.BasePresenter;

interface LoginPresenter extends BasePresenter {

}
