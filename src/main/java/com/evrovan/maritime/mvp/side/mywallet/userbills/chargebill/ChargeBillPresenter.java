/*
 * Presenter contract for the charge bill list, bound to ChargeBillView.
 */
package com.evrovan.maritime.mvp.side.mywallet.userbills.chargebill;

import com.evrovan.maritime.mvp.base.BasePresenter;

public interface ChargeBillPresenter extends BasePresenter<ChargeBillView> {
}
