/*
 * Presenter type for consume bills, bound to ConsumeBillView; adds no methods.
 */
package com.evrovan.maritime.mvp.side.mywallet.userbills.consumebill;

import com.evrovan.maritime.mvp.base.BasePresenter;

public interface ConsumeBillPresenter extends BasePresenter<ConsumeBillView> {
}
