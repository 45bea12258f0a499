/*
 * Presenter contract for the payment result screen, adding nothing to BasePresenter.
 */
package com.evrovan.maritime.mvp.side.mywallet.recharge.pay;

import com.evrovan.maritime.mvp.base.BasePresenter;

public interface PayPresenter extends BasePresenter<PayView>{

}
