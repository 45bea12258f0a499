/*
 * Presenter for a call-record detail screen about one phone number. setData takes the number and
 * name from a Bundle, and attach hands over the view; start then draws the header and loads this
 * number's call records on a worker thread. When the load ends, the records go to the view if it
 * is still attached. UpdateDBName writes a new name into the loaded call records and into every
 * SMS with this number for the current account, then updates the contact. call and message open
 * other activities with this number.
 */
package com.evrovan.maritime.thirdmvp.main.recordspage.recorddetail;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.bean.PhoneInfo;
import com.evrovan.maritime.thirdmvp.base.BaseView;
import com.evrovan.maritime.thirdmvp.call.calling.CallingActivity;
import com.evrovan.maritime.thirdmvp.main.smspage.smsdetail.SmsDetailActivity;
import com.evrovan.maritime.ui.MAlertDialog;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.wificallingmidlibrary.dao.MessageInfo;
import com.evrovan.wificallingmidlibrary.dao.RecordInfo;
import com.evrovan.wificallingmidlibrary.process.CallRecordsProcess;
import com.evrovan.wificallingmidlibrary.tools.RecordDbUtils;
import com.evrovan.wificallingmidlibrary.tools.SmsDbUtils;
import com.evrovan.wificallingmidlibrary.tools.ToastUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

public class RecordsDetailPresenter implements RecordDetailContact.Presenter {
    /**
     * Log tag taken from the runtime class name.
     */
    private String TAG = this.getClass().getSimpleName();
    private final Context mContext;
    /**
     * Copy of the loaded records that is handed to the view; each finished load replaces it with a
     * new list.
     */
    private List<RecordInfo> tempLists;
    private RecordDetailContact.View mRecordsDetailView;
    /**
     * Filled on the background thread by getRecodDetailData and later read by onPostExecute and
     * UpdateDBName.
     */
    private List<RecordInfo> mRecordDetails;

    private String mNumber;
    private String mName;

    public RecordsDetailPresenter(Context context) {
        this.mContext = context;
        if (null == tempLists)
        {
            tempLists = new ArrayList<>();
        }
    }

    @Override
    public void setData(Bundle bundle) {
        // These keys match the ones message() writes, so the same Bundle layout works for both
        // screens.
        mNumber = bundle.getString("number");
        mName = bundle.getString("name");
        // An empty number only raises a toast; mNumber is still stored, so later calls run with
        // the empty value.
        if (TextUtils.isEmpty(mNumber)) {
            ToastUtil.show(mContext, "数据获取失败");
        }
        if (TextUtils.isEmpty(mName)) {

        }
    }


    @Override
    public void message(String phoneNum, String phoneName) {
        Bundle mBundle = new Bundle();
        mBundle.putString("number", phoneNum);
        mBundle.putString("name", phoneName);
        SmsDetailActivity.toThisActivity(mContext, mBundle);
    }

    @Override
    public void UpdateDBName(String name) {
        // Walks the records from the last background load, so it expects that load to have
        // finished.
        for (RecordInfo mRecordDetail : mRecordDetails) {
            mRecordDetail.setName(name);
            CallRecordsProcess.UpdateCall(mContext, mRecordDetail, new RecordDbUtils(mContext));
        }

        SmsDbUtils mSmSDbUtils = new SmsDbUtils(mContext.getApplicationContext());
        List<MessageInfo> real_smsdates = new ArrayList<>();
        // The SMS scope is the logged-in account and mNumber, not the name passed in; each match
        // then gets the new peer name.
        real_smsdates = mSmSDbUtils.querySMSByPeerNum(UserInfoManager.readAccount(mContext), mNumber);

        for (MessageInfo messageInfo : real_smsdates) {
            messageInfo.setMsg_peername(name);
            mSmSDbUtils.updateSMS(messageInfo);
        }

        // The contact entry for mNumber is updated last, after both databases have changed.
        ShortCut.UpDateContacts(mNumber, name);
    }

    @Override
    public void call() {
        // mNumber is overwritten with the processed form, so later start or message calls see it
        // too.
        mNumber = ShortCut.dealPhoneNumber(mNumber);
        // When the check returns false, a dialog is shown and no call screen opens.
        if (!ShortCut.isContainspecialChar(mNumber)) {
            MAlertDialog.showFriendlyDialog(mContext, mContext.getResources().getString(R.string.check_phonenumber));
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("peernumber", mNumber);
        // "come" tells CallingActivity which screen started the call.
        bundle.putString("come", "RecordDetailFragment");
        CallingActivity.toThisActivity(mContext, bundle);
    }

    @Override
    public void start() {
        // The header name comes from a lookup by number, not from the mName given in setData.
        String recordNameByPhoneNumber = ShortCut.getRecordNameByPhoneNumber(mContext, mNumber);
        mRecordsDetailView.showHeader(mNumber, recordNameByPhoneNumber);
        // The loading state stays on until onPostExecute turns it off.
        mRecordsDetailView.showLoading(true);
        getRecodDetailData();
    }

    @Override
    public void getRecodDetailPhoneData(String number) {
        // Finds the contact id for the number first, then reads that contact's phone entries and
        // their types.
        String recordPhoneIdByPhoneNumber = ShortCut.getRecordPhoneIdByPhoneNumber(mContext, number);
        ArrayList<PhoneInfo> phoneNumbers = ShortCut.GetContactsPhoneType(mContext, recordPhoneIdByPhoneNumber);

        if (null != phoneNumbers && phoneNumbers.size() > 0) {
            for (PhoneInfo phoneNumber : phoneNumbers) {
                JLog.i(TAG, "getPhone:" + phoneNumber.getPhone() + "getType:" + phoneNumber.getType());
            }
            mRecordsDetailView.refreshRecordPhone(phoneNumbers);
        } else {
            JLog.i(TAG, "phoneNumbers==null");
            // Fallback when the contact has no phone entries: one PhoneInfo of type 5 with the raw
            // number, or nothing at all if the number is empty.
            ArrayList<PhoneInfo> phones = new ArrayList<>();
            if (TextUtils.isEmpty(number)) {
                return;
            }
            PhoneInfo info = new PhoneInfo();
            info.setType(5);
            info.setPhone(number);
            phones.add(info);

            mRecordsDetailView.refreshRecordPhone(phones);
        }
    }

    @Override
    public void attach(BaseView baseView) {
        mRecordsDetailView = (RecordDetailContact.View) baseView;
    }

    @Override
    public void detach() {
        mRecordsDetailView = null;
    }

    private void getRecodDetailData() {
        Log.d(TAG, "getdata");
        // doInBackground runs on a worker thread and onPostExecute on the main thread, so the view
        // is only touched in onPostExecute.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                JLog.d(TAG, "doInBackgroundmNumber:" + mNumber);
                JLog.d(TAG, "thread=" + Thread.currentThread());
                mRecordDetails = CallRecordsProcess.GetCallByNumber(mContext, mNumber, new RecordDbUtils(mContext));

                return mRecordDetails;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                JLog.d(TAG, "onPostExecute");
                JLog.d(TAG, "thread=" + Thread.currentThread());

                // Copying gives tempLists a list of its own, apart from mRecordDetails.
                List<RecordInfo> apps = new ArrayList<RecordInfo>();
                for (int i = 0; i < mRecordDetails.size(); i++) {
                    apps.add(mRecordDetails.get(i));
                }
                tempLists = apps;

                // The view may have been detached while the query ran; the result is then kept in
                // tempLists but not shown.
                if (null != mRecordsDetailView) {
                    mRecordsDetailView.showLoading(false);
                    mRecordsDetailView.refreshRecord(tempLists);
                }
            }
        }.execute();
    }
}
