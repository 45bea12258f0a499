/*
 * Callbacks the charge bill presenter uses to show loading, errors, an empty state and first or
 * further pages.
 */
package com.evrovan.maritime.mvp.side.mywallet.userbills.chargebill;

import com.evrovan.maritime.model.PayOrder;
import com.evrovan.maritime.mvp.base.BaseView;

import java.util.List;

public interface ChargeBillView extends BaseView {
    void showError(String msg);

    void showLoading(boolean isLoading);

    void showEmpty();

    void showFirstBills(List<PayOrder> bills);

    void showMoreBills(List<PayOrder> bills);
}
