/*
 * Loads call records grouped into lists, one list per row, on a background AsyncTask, fills in
 * missing names from contacts, and keeps the result in recordDates. The same list instance is
 * handed to the view through refreshRecords and resetRecords, and deletions remove groups from it
 * in place before the view is told to redraw. attachView must run before start or any other call,
 * because loadRecords, deleteSelectedRecords and setEditMode use view without a null check; only
 * the AsyncTask results check for a detached view. Dialing goes through a network check, a package
 * check and the audio permission before CallingActivity opens.
 */
package com.evrovan.maritime.mvp.main.record;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.mvp.base.BaseView;
import com.evrovan.maritime.thirdmvp.call.calling.CallingActivity;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.maritime.uitl.ActionCallback;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.maritime.uitl.NetErrorHandler;
import com.evrovan.maritime.uitl.PackageUtils;
import com.evrovan.maritime.uitl.PermissionUtil;
import com.evrovan.wificallingmidlibrary.api.CallRecordManager;
import com.evrovan.wificallingmidlibrary.dao.CallRecord;
import com.evrovan.wificallingmidlibrary.util.RecordDbUtils;
import com.evrovan.wificallingmidlibrary.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecordsPresenterImpl implements RecordsPresenter {

    private String tag = RecordsPresenterImpl.class.getSimpleName();
    /**
     * Null until the first load finishes; positions passed in from the view are used directly as
     * indices into it.
     */
    private List<List<CallRecord>> recordDates;
    private RecordsView view;
    private final Context context;
    private RecordDbUtils recordDao;
    
    /**
     * Holds only the most recently started task; starting another replaces the reference without
     * cancelling the earlier one.
     */
    private AsyncTask asyncTask; // 用于查询记录数据库，删除数据库
    /**
     * Flat list of every record in the groups chosen by deleteSelectedRecords, kept between
     * building the dialog and the user's answer and emptied on either answer.
     */
    private ArrayList<CallRecord> selectedRecords = new ArrayList<>();

    /**
     * The context is cast to MainActivity in callNumber, so it has to be that activity.
     */
    public RecordsPresenterImpl(@NonNull Context context) {
        this.context = context;
        recordDao = new RecordDbUtils(context);
    }


    @Override
    public void start() {
        JLog.i(tag,"start");
        loadRecords();
    }

    @Override
    public void attachView(BaseView view) {
        this.view = (RecordsView) view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }


    public void onItemClick(int position) {
        // A group's number is taken from its first record; position must be a valid index into
        // recordDates.
        final String number = recordDates.get(position).get(0).getNumber();
        JLog.d(tag, "on item click number=" + number);
        String[] errInfos = ContactUtils.errInfos;
        // When the cached error text equals the no-network message, the network error handler is
        // shown instead of dialing.
        if (errInfos[0] != null &&
                errInfos[0].equals(context.getResources().getString(R.string.nonet))) {
            NetErrorHandler.handleNetCode(context, 4000002, null, null);

        } else {


            // Dialing is handed to PackageUtils as a callback, so it happens only if that check
            // invokes onAction.
            PackageUtils.checkPackageThreshold(context, new ActionCallback() {
                @Override
                public void onAction() {
                    callNumber(number);
                }
            });

        }

    }

    @SuppressWarnings("unchecked")
    public void loadRecords() {
        JLog.i(tag,"getRecords");
        // Needs an attached view, since this call has no null check.
        view.showLoading(true);
        asyncTask = new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] objects) {
                List<List<CallRecord>> recodate = new ArrayList<>();
                recodate = CallRecordManager.loadGroupedRecords(context, recordDao);
                // Only the last record of each group is checked; when its name is empty, the
                // contact name for its number is looked up and set on that record object, leaving
                // the other records of the group untouched.
                for (int i = 0; i < recodate.size(); i++) {
                    if (recodate.get(i) != null && recodate.get(i).get(recodate.get(i).size() - 1) != null &&
                            recodate.get(i).size() != 0) {
                        String name = recodate.get(i).get(recodate.get(i).size() - 1).getName();
                        String number = recodate.get(i).get(recodate.get(i).size() - 1).getNumber();
                        if (TextUtils.isEmpty(name)) {
                            String namebyphone = ContactUtils.getContactNameByPhone(context, number);
                            if (!TextUtils.isEmpty(namebyphone)) {
                                recodate.get(i).get(recodate.get(i).size() - 1).setName(namebyphone);
                            }
                        }
                    }
                }
                return recodate;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // onPostExecute runs on the main thread, so recordDates is only replaced there.
                recordDates = (List<List<CallRecord>>) o;
                JLog.i(tag,"getRecords--recordDate.size();:"+recordDates.size());
                if (view != null) {
                    JLog.i(tag,"getRecords--recordDate.size();:"+recordDates.size());
                    // An empty result keeps the loading text and skips refreshRecords, so the
                    // adapter keeps whatever it showed before.
                    if (recordDates == null ||recordDates.size() == 0){
                        view.showLoading(true);
                   }else {
                        view.showLoading(false);
                        view.refreshRecords(recordDates);

                    }

                }
            }
        };
        asyncTask.execute();

    }

    private void callNumber(String number) {
        //判断是否获取录音权限，否的话申请权限
        if (!PermissionUtil.hasRecordAudioPermission((MainActivity) context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions((MainActivity) context, new String[]{"android.permission.RECORD_AUDIO"},
                    101);
        } else {//直接拨号
            Bundle args = new Bundle();
            // The extras carry the number to call and the screen the call came from.
            args.putString("peernumber", number);
            args.putString("come", "RecordFragment");
            CallingActivity.toThisActivity(context, args);
        }
    }

        public void deleteSelectedRecords() {
            // Each map key is a group position; an entry counts only when the view also reports
            // that position as selected.
            HashMap<Integer, Boolean> isSelectedMap = view.getSelectedMap();
            Set<Map.Entry<Integer, Boolean>> selectedSet = isSelectedMap.entrySet();
            Iterator<Map.Entry<Integer, Boolean>> iterator = selectedSet.iterator();
            final List<List<CallRecord>> dataList = new ArrayList<>();
            JLog.d(tag, "isSelectedMap--->" + isSelectedMap.size());
            selectedRecords.clear();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Boolean> entry = iterator.next();
                int key = entry.getKey();
                if (recordDates.get(key) != null && view.isRecordSelected(key)) {
                    dataList.add(recordDates.get(key));
                    // Whole groups are deleted: every record of a chosen group goes into
                    // selectedRecords.
                    for (CallRecord record : recordDates.get(key)) {
                        selectedRecords.add(record);
                    }
                }
            }

            // Only the message differs between the branches. When every group is chosen,
            // clean_records_hint is shown, and fewer shows clean_recordsdetail_hint; for 5 groups,
            // choosing 5 gives the first and choosing 2 gives the second.
            if (recordDates.size() == dataList.size()) {
                new AlertDialog.Builder(context).setMessage(context.getResources().getString(R.string.clean_records_hint))
                        .setNegativeButton(context.getResources().getString(R.string.clean_records_cancle), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                selectedRecords.clear();
                                setEditMode(false);
                            }
                        }).setPositiveButton(context.getResources().getString(R.string.clean_records_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        for (List<CallRecord> entry : dataList) {
                            // Removes by object, not by index, so the collected groups can be
                            // removed one after another without shifting which group each entry
                            // refers to.
                            recordDates.remove(entry);
                        }
                        // This database delete runs on the main thread inside the dialog callback,
                        // while deleteRecord does its delete on an AsyncTask.
                        CallRecordManager.deleteSelectedRecords(context, selectedRecords, recordDao);
                        selectedRecords.clear();
                        // resetRecords also leaves edit mode and disables the delete button.
                        view.resetRecords(recordDates);
                    }
                }).setTitle("提示").show();
            } else {
                new AlertDialog.Builder(context).setMessage(context.getResources().
                        getString(R.string.clean_recordsdetail_hint))
                        .setNegativeButton(context.getResources().getString(R.string.clean_records_cancle),
                                new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                selectedRecords.clear();
                                // Cancel exits edit mode as well as discarding the collected
                                // records.
                                setEditMode(false);
                            }
                        }).setPositiveButton(context.getResources().getString(R.string.clean_records_confirm),
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        for (List<CallRecord> entry : dataList) {
                            recordDates.remove(entry);
                        }
                        CallRecordManager.deleteSelectedRecords(context, selectedRecords, recordDao);
                        selectedRecords.clear();
                        view.resetRecords(recordDates);
                    }
                }).setTitle("提示").show();
            }
        }

        public void refreshRecord(CallRecord callRecord) {

            Log.i(tag, "refreshRecord");
            // The passed record is not used; the cached list is sent to the view again, and
            // nothing happens before the first load has finished.
            if (recordDates == null) {
                Log.i(tag, "recordDates==null");
                return;
            }
            view.refreshRecords(recordDates);
        }


    public void deleteRecord(final int position) {
        // Out-of-range positions, for example 3 when there are only 3 groups, show a toast
        // instead.
        if (position<recordDates.size()){
            final List<CallRecord> group = recordDates.get(position);
            // The group leaves the in-memory list before the background delete starts, so the
            // refresh in onPostExecute already shows it gone.
            recordDates.remove(position);
            asyncTask = new AsyncTask() {

                @Override
                protected Object doInBackground(Object[] objects) {
                    CallRecordManager.deleteSelectedRecords(context, group, recordDao);
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    if (view != null) {
                        JLog.i(tag, "clearRecord-recordDate.size();:" + recordDates.size());
                        view.refreshRecords(recordDates);
                    }
                }
            };
            asyncTask.execute();
        }else {
            ToastUtils.showToast(context,"数据异常");
        }
    }

    public void setEditMode(boolean isEdit){
        // With no records a toast is shown and the view is not told anything; this applies to
        // requests to leave edit mode as well as to enter it.
        if (recordDates.size() == 0) {
            ToastUtils.showToast(context, "暂无可编辑通话记录");
            return;
        }
        view.showDeleteLayout(isEdit);
    }

}
