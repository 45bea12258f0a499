/*
 * Operations RecordsPresenterImpl calls on the records screen: showing loading state and grouped
 * record lists, toggling the delete layout, and reading which group positions are selected.
 */
package com.evrovan.maritime.mvp.main.record;

import com.evrovan.maritime.mvp.base.BaseView;
import com.evrovan.wificallingmidlibrary.dao.CallRecord;

import java.util.HashMap;
import java.util.List;

public interface RecordsView extends BaseView {
    void refreshRecords(List<List<CallRecord>> callRecordList);


    void showLoading(boolean loading);

    void showDeleteLayout(boolean isEdit);

    boolean isRecordSelected(int position);

    void resetRecords(List<List<CallRecord>> callRecordList);

    HashMap<Integer, Boolean> getSelectedMap();


}
