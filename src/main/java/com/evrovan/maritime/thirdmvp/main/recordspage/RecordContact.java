/*
 * Declares the contract between the call-records screen's presenter and view. The presenter takes
 * clear, delete, edit-mode and select-all requests. The view shows record groups as a list of
 * lists of RecordInfo, reports which group positions are selected, and shows loading, edit and
 * dialog state.
 */
package com.evrovan.maritime.thirdmvp.main.recordspage;

import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseView;
import com.evrovan.wificallingmidlibrary.dao.RecordInfo;

import java.util.HashMap;
import java.util.List;

public class RecordContact {
    interface Presenter extends BasePresenter {

        void clearRecord();

        void refreshRecord(RecordInfo record);

        void deteleRecord(int pos);

        void intoEidtState(boolean b);

        void SetselectAll();

        void SetcancelDelete();

        void SetDelete();

    }

    public interface View extends BaseView {

        void refreshRecord(List<List<RecordInfo>> recordDates);

        void refreshDelete(List<List<RecordInfo>> recordDates);

        void showLoading(boolean b);

        HashMap<Integer,Boolean> getAllSelected();

        boolean getisSelectedAt(int key);

        void showEditUi(boolean b);

        void refreshselectAll(boolean b);

        void refreshcancelDelete();

        void showDialog(boolean b, String s);
    }
}
