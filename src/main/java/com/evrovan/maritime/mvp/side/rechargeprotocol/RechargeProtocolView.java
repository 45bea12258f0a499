/*
 * View contract for the recharge protocol screen, adding nothing to BaseView.
 */
package com.evrovan.maritime.mvp.side.rechargeprotocol;

import com.evrovan.maritime.mvp.base.BaseView;

public interface RechargeProtocolView extends BaseView {
}
