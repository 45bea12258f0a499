/*
 * Lists the callbacks the call-records presenter drives: the loading dialog, a first page, later
 * pages, the empty state, the failure state and the error code.
 */
package com.evrovan.maritime.mvp.side.callrecords;

import com.evrovan.maritime.model.CallRecord;
import com.evrovan.maritime.mvp.base.BaseView;

import java.util.List;

public interface CallRecordsView extends BaseView {
         void showErrorCode(String errorCode);
         void showLoading(boolean show);
        /**
         * 显示通话记录
         * @param records 通话记录
         */
         void showRecords(List<CallRecord> records);

         void appendRecords(List<CallRecord> records);
        /**
         * 显示空
         */
        void showEmpty();



        /**
         * Called on both the failure and the error callbacks.
         */
        void showLoadFailed();
}
