/*
 * Runs the call-records list. It loads record groups from the database on a background AsyncTask,
 * keeps them in recordDates as the shared in-memory copy, and pushes that list to the attached
 * view after each change. Clearing and single-group deletion update the database in the background
 * and then refresh the view. Multi-select deletion collects the view's selected groups and deletes
 * them only after the user confirms a two-button dialog. attach must be called before the
 * view-facing methods, and start triggers the first load; until that load finishes, recordDates
 * stays null.
 */
package com.evrovan.maritime.thirdmvp.main.recordspage;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BaseView;
import com.evrovan.maritime.ui.thirdMTwoBtnDialog;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.wificallingmidlibrary.dao.RecordInfo;
import com.evrovan.wificallingmidlibrary.process.CallRecordsProcess;
import com.evrovan.wificallingmidlibrary.tools.RecordDbUtils;
import com.evrovan.wificallingmidlibrary.tools.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecordPresenter implements RecordContact.Presenter {


    private final Context mContext;
    private String TAG = getClass().getSimpleName();

    /**
     * Each inner list is one group of records; positions in this outer list are the keys the view
     * uses for selection and for deteleRecord.
     */
    private List<List<RecordInfo>> recordDates;
    private RecordDbUtils mRecordDbUtils;
    /**
     * Holds only the most recently started task; each operation overwrites it.
     */
    private AsyncTask mytask;


    /**
     * Value to send on the next SetselectAll call; it flips after each call, so successive calls
     * send true, false, true.
     */
    private boolean isSelectAll = true;
    /**
     * Flattened records of the selected groups, filled by SetDelete and emptied by either dialog
     * button.
     */
    private ArrayList<RecordInfo> deleteList = new ArrayList<RecordInfo>();


    private RecordContact.View mView;

    public RecordPresenter(Context context) {
        this.mContext = context;
        mRecordDbUtils = new RecordDbUtils(context);
    }

    @Override
    public void clearRecord() {

        // With no view attached there is nothing to report to, so the database is left untouched.
        if (mView == null) {
            return;
        }
        // Nothing loaded or nothing to clear: skip the background work and only pass true to
        // showLoading.
        if (recordDates == null || recordDates.size() == 0) {
            mView.showLoading(true);
            return;
        }

        mytask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                CallRecordsProcess.clearRecord(mContext, mRecordDbUtils);
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                if (mView != null) {
                    JLog.i(TAG, "clearRecord-recordDate.size();:" + recordDates.size());
                    mView.showLoading(false);
                    // Empties the shared list rather than replacing it, so recordDates stays
                    // non-null and later calls see size 0.
                    recordDates.clear();
                    mView.refreshRecord(null);
                }
            }
        };
        mytask.execute();
    }

    @Override
    public void refreshRecord(RecordInfo record) {
        Log.i(TAG,"refreshRecord");
        if (recordDates == null) {
            Log.i(TAG,"recordDates==null");
            return;
        }
        if (recordDates == null || recordDates.size() == 0) {
            mView.showLoading(true);
            return;
        }
        mView.showLoading(true);
        mView.refreshRecord(recordDates);
    }

    @Override
    public void deteleRecord(int pos) {
        // The group is removed from memory before the background delete starts, so the view
        // refreshed in onPostExecute no longer contains it; an index at or beyond the size only
        // shows a toast.
        if (pos < recordDates.size()) {
            List<RecordInfo> record = recordDates.get(pos);
            recordDates.remove(pos);
            mytask = new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    CallRecordsProcess.clearRecords(mContext, record, mRecordDbUtils);
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    if (mView != null) {
                        JLog.i(TAG, "clearRecord-recordDate.size();:" + recordDates.size());
                        mView.refreshRecord(recordDates);
                    }
                }
            };
            mytask.execute();
        } else {
            ToastUtil.show(mContext, "数据异常");
        }
    }

    @Override
    public void intoEidtState(boolean isEdit) {
        if (recordDates == null || recordDates.size() == 0) {
            ToastUtil.show(mContext, "暂无可编辑通话记录");
            return;
        }
        mView.showEditUi(isEdit);
    }

    @Override
    public void SetselectAll() {
        mView.refreshselectAll(isSelectAll);
        isSelectAll = !isSelectAll;
        //刷新是否全选
    }

    @Override
    public void SetcancelDelete() {
        mView.refreshcancelDelete();
        //刷新全部取消
    }

    @Override
    public void SetDelete() {

        // Each map key is a group index into recordDates; only keys for which getisSelectedAt
        // returns true are deleted.
        HashMap<Integer, Boolean> isSelectedMap = mView.getAllSelected();


        Iterator<Map.Entry<Integer, Boolean>> iterator = isSelectedMap.entrySet().iterator();

        final List<List<RecordInfo>> deleteValue = new ArrayList<List<RecordInfo>>();
        JLog.d(TAG, "isSelectedMap--->" + isSelectedMap.size());

        while (iterator.hasNext()) {
            Integer key = iterator.next().getKey();
            if (recordDates.get(key) != null) {
                if (mView.getisSelectedAt(key)) {
                    deleteValue.add(recordDates.get(key));
                    for (RecordInfo one : recordDates.get(key)) {
                        deleteList.add(one);
                    }
                }
            }
        }


        //包括最后一个一级记录，那么提示弹框
        if (recordDates.size() == deleteValue.size() && recordDates.size() != 1) {
            // Example: with 3 groups all selected, the whole-list hint is shown; with 1 group
            // selected out of 1, or 2 out of 3, the detail hint is shown instead. Both dialogs act
            // the same way on each button.
            new thirdMTwoBtnDialog(mContext, mContext.getResources().getString(R.string.third_dialog_title), mContext.getResources().getString(R.string.clean_records_hint),
                    mContext.getResources().getString(R.string.clean_records_cancle), mContext.getResources().getString(R.string.clean_records_confirm), new thirdMTwoBtnDialog.DialogCallback() {

                @Override
                public void onleftEvent() {
                    // Cancel discards the collected records so they don't carry into the next
                    // SetDelete, and leaves edit mode.
                    deleteList.clear();
                    intoEidtState(false);
                }

                @Override
                public void onrightEvent() {
                    // Removes the selected groups from memory by list equality, then deletes their
                    // records from the database directly in this callback rather than on an
                    // AsyncTask.
                    for (List<RecordInfo> one : deleteValue) {
                        recordDates.remove(one);
                    }

                    CallRecordsProcess.clearRecords(mContext, deleteList, mRecordDbUtils);
                    deleteList.clear();
                    mView.refreshDelete(recordDates);
                }
            }).show();
        } else {
            new thirdMTwoBtnDialog(mContext, mContext.getResources().getString(R.string.third_dialog_title), mContext.getResources().getString(R.string.clean_recordsdetail_hint),
                    mContext.getResources().getString(R.string.clean_records_cancle), mContext.getResources().getString(R.string.clean_records_confirm), new thirdMTwoBtnDialog.DialogCallback() {
                @Override
                public void onleftEvent() {
                    deleteList.clear();
                    intoEidtState(false);
                }

                @Override
                public void onrightEvent() {
                    for (List<RecordInfo> one : deleteValue) {
                        recordDates.remove(one);
                    }

                    CallRecordsProcess.clearRecords(mContext, deleteList, mRecordDbUtils);
                    deleteList.clear();
                    mView.refreshDelete(recordDates);
                }
            }).show();

        }

    }

    @Override
    public void start() {
        JLog.i(TAG, "start");
        getRecords();
    }


    @Override
    public void attach(BaseView view) {
        // The view must implement RecordContact.View; any other BaseView fails this cast.
        mView = (RecordContact.View) view;
    }

    @Override
    public void detach() {
        mView = null;
    }

    public void getRecords() {
        JLog.i(TAG, "getRecords");
        mytask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                return CallRecordsProcess.getRecordDate(mContext, mRecordDbUtils);
            }

            @Override
            protected void onPostExecute(Object o) {

                super.onPostExecute(o);
                if (mView != null) {
                    // The result is only stored while a view is attached, so a load finishing
                    // after detach leaves recordDates unchanged.
                    recordDates = (List<List<RecordInfo>>) o;
                    JLog.i(TAG, "getRecords--recordDate.size();:" + (recordDates == null ? 0 : recordDates.size()));
                    // Both branches make the same two calls, only in a different order; an empty
                    // or null result is still passed to the view.
                    if (recordDates == null || recordDates.size() == 0) {
                        mView.refreshRecord(recordDates);
                        mView.showLoading(true);
                    } else {
                        mView.showLoading(true);
                        mView.refreshRecord(recordDates);
                    }
                }
            }
        };
        mytask.execute();

    }

    private void RefreshDialtel() {
        // Sends a fresh Message to ShortCut.RecordsHandler when one is set; otherwise it only
        // logs.
        if (ShortCut.RecordsHandler != null) {
            Message msg = new Message();
            // RECORD_SHOWERRINFO
            msg.what = 5;
            ShortCut.RecordsHandler.sendMessage(msg);
            JLog.i(TAG, "sendEmptyMessage----recordFgHandler.RECORD_SHOWERRINFO record刷新横幅");
        } else {
            JLog.i(TAG, "recordFgHandler == null!!!");
        }
    }
}
