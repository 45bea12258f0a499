/*
 * The view side driven by RecordsDetailPresenter, which fills the contact header and the record
 * list and toggles progress around loading.
 */
package com.evrovan.maritime.mvp.main.recorddetail;

import com.evrovan.maritime.mvp.base.BaseView;
import com.evrovan.wificallingmidlibrary.dao.CallRecord;

import java.util.List;

interface RecordsDetailViewContract extends BaseView {

    void showContact(String number, String name);

    void showRecords(List<CallRecord> records);

    void showProgress(boolean show);
}
