/*
 * Callbacks the bill presenter drives: a first page, appended pages, the empty and error states,
 * and the loading dialog.
 */
package com.evrovan.maritime.mvp.side.mywallet.userbills.consumebill;

import com.evrovan.maritime.model.BillItem;
import com.evrovan.maritime.mvp.base.BaseView;

import java.util.List;

public interface ConsumeBillView extends BaseView {
  void showEmpty();
  void showBills(List<BillItem> billList);

  void appendBills(List<BillItem> bills);

  void showError(String errorCode);

  void showLoading(boolean isLoading);
}
