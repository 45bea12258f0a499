/*
 * Marks the registration presenter contract and adds nothing to BasePresenter.
 */
package com.evrovan.maritime.mvp.registercmt;

import com.evrovan.maritime.mvp.base.BasePresenter;

interface RegistercmtPresenter extends BasePresenter {

}
