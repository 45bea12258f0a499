/*
 * Presenter whose constructor, start, attachView and detachView all do nothing, so the recharge
 * protocol screen gets no data from it.
 */
package com.evrovan.maritime.mvp.side.rechargeprotocol;

import android.content.Context;

public class RechargeProtocolPresenterImpl implements RechargeProtocolPresenter {

    @Override
    public void start() {
    }

    public RechargeProtocolPresenterImpl(Context context) {
    }

    @Override
    public void attachView(RechargeProtocolView view) {
    }

    @Override
    public void detachView() {
    }
}
