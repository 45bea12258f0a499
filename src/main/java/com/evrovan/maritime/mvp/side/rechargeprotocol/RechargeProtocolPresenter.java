/*
 * Presenter contract for the recharge protocol screen; adds nothing to BasePresenter.
 */
package com.evrovan.maritime.mvp.side.rechargeprotocol;

import com.evrovan.maritime.mvp.base.BasePresenter;

public interface RechargeProtocolPresenter extends BasePresenter<RechargeProtocolView> {

}
