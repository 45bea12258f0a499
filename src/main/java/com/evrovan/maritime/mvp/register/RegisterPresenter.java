/*
 * Marker contract for the registration presenter; it adds no methods to BasePresenter.
 */
package com.evrovan.maritime.mvp.register;

import com.evrovan.maritime.mvp.base.BasePresenter;

interface RegisterPresenter extends BasePresenter {

}
