/*
 * Presenter contract for the welcome screen; it adds nothing to BasePresenter.
 */
package com.evrovan.maritime.mvp.welcome;

import com.evrovan.maritime.mvp.base.BasePresenter;

interface WelcomePresenterContract extends BasePresenter {

}
