/*
 * Loads and presents the call records for one phone number, and starts calls or SMS for that
 * number. loadArguments stores the number, and start looks up the contact name and shows the
 * header. start then queries CallRecordManager on an AsyncTask and delivers a copied list on the
 * main thread, but only while a view is attached. attachView must run before start, and detachView
 * clears the view so that a load finishing later is dropped. A call goes through a network-state
 * check, then PackageUtils.checkPackageThreshold, then the microphone permission check, and only
 * then opens CallingActivity.
 */
package com.evrovan.maritime.mvp.main.recorddetail;

import android.Manifest;
import android.content.Context;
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
import com.evrovan.maritime.mvp.call.calling.CallingActivity;
import com.evrovan.maritime.mvp.sms.SmsDetailActivity;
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
import java.util.List;

public class RecordsDetailPresenter implements RecordsDetailPresenterContract {
    //View 接口
    private RecordsDetailViewContract view;
    private final Context context;
    private String number;
    private String tag = RecordsDetailPresenter.class.getSimpleName();
    private List<CallRecord> cachedRecords;
    /**
     * The background thread writes this field and onPostExecute reads it; each load overwrites it.
     */
    private List<CallRecord> records;

    public RecordsDetailPresenter(@NonNull Context context) {
        this.context = context;
        //初始化緩存对象
        if (cachedRecords == null) {
            cachedRecords = new ArrayList<>();
        }
    }

    @Override
    public void start() {
        //联系人视图
        String name = ContactUtils.getContactName(context,number);
        // This dereferences view directly, so attachView must already have been called.
        view.showContact(number, name);
        view.showProgress(true);
        loadRecords();
    }

    private void loadRecords() {
        Log.d(tag, "getdata");
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] objects) {
                JLog.d(tag, "doInBackground");
                JLog.d(tag, "thread=" + Thread.currentThread());
                records = CallRecordManager.getRecordsByNumber(context, number, new RecordDbUtils(context));
                return records;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                JLog.d(tag, "onPostExecute");
                JLog.d(tag, "thread=" + Thread.currentThread());
                // The results are copied into a new list, so the view holds cachedRecords, which
                // stays separate from the records field that the next load overwrites.
                List<CallRecord> data = new ArrayList<CallRecord>();
                for (int i = 0; i < records.size(); i++) {
                    data.add(records.get(i));
                }
                cachedRecords = data;
                // The view may have been detached while the query ran, and in that case the
                // results are kept in cachedRecords but not shown.
                if (view != null) {
                    view.showProgress(false);
                    view.showRecords(cachedRecords);
                }
            }
        }.execute();
    }

    @Override
    public void attachView(BaseView baseView) {
        view = (RecordsDetailViewContract) baseView;
    }

    @Override
    public void detachView() {
        view = null;
    }


    //呼叫电话
    public void callPhone() {
        String[] info = ContactUtils.netState;
        if (info[0] != null && info[0].equals(context.getResources().getString(R.string.nonet))) {
            NetErrorHandler.handleNetCode(context, 4000002, null, null);
        } else {
            // startCall runs only when the threshold check invokes onAction.
            PackageUtils.checkPackageThreshold(context, new ActionCallback() {
                @Override
                public void onAction() {
                    //呼叫
                    startCall(number);
                }
            });
        }
    }

    public void loadArguments(Bundle arguments) {
        number = arguments.getString("number");
        // An empty number only triggers a toast, so the number stays empty and start still runs
        // with it.
        if(TextUtils.isEmpty(number)){
            ToastUtils.showToast(context,"数据获取失败");
        }

    }

    public void openSms(String number,String name){
        Bundle bundle=new Bundle();
        bundle.putString("number",number);
        bundle.putString("name",name);
        SmsDetailActivity.start(context,bundle);
    }

    private void startCall(String call) {
        // This precondition requires the context to be the RecordsDetailActivity, because the cast
        // is needed both for the permission check and for the request.
        boolean flag = PermissionUtil.hasRecordAudioPermission((RecordsDetailActivity) context);
        // Without the permission on M or later, it asks for RECORD_AUDIO with code 101, which the
        // activity handles, and no call starts until the user taps again. Before M, the call
        // starts directly.
        if (!flag && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //如果权限没有允许
            ActivityCompat.requestPermissions((RecordsDetailActivity) context, new String[]{Manifest.permission.RECORD_AUDIO}, 101);
        } else {
            Bundle bundle = new Bundle();
            // CallingActivity receives the dialed number under "peernumber" and this screen's
            // origin under "come".
            bundle.putString("peernumber", call);
            bundle.putString("come", "RecordDetailFragment");
            CallingActivity.start(context, bundle);
        }
    }
}
