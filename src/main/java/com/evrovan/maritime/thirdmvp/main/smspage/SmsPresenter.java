/*
 * Presenter for the SMS conversation list of the logged-in account. It loads messages on a worker
 * thread and merges them into one PinnedSectionBean row per peer, keeps the delete check marks on
 * those rows, and stores the unread count in SharedPrefUtil. It also fetches system messages and
 * unread SMS through SmsProcess and SysMsgProcess, which report back through the callback methods
 * here. real_data is the list currently shown; swipe delete, multi-delete, select-all and the edit
 * check all read it. Deletion always removes every message with the chosen peer number. attach
 * must come before start, because start and several actions call mView without a null check.
 */
package com.evrovan.maritime.thirdmvp.main.smspage;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.Adapter.thirdSMSRvAdapter;
import com.evrovan.maritime.R;
import com.evrovan.maritime.bean.PinnedSectionBean;
import com.evrovan.maritime.thirdmvp.base.BaseView;
import com.evrovan.maritime.ui.thirdMTwoBtnDialog;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.wificallingmidlibrary.bean.Normal;
import com.evrovan.wificallingmidlibrary.dao.MessageInfo;
import com.evrovan.wificallingmidlibrary.dao.SysMsg;
import com.evrovan.wificallingmidlibrary.process.SmsProcess;
import com.evrovan.wificallingmidlibrary.process.SysMsgProcess;
import com.evrovan.wificallingmidlibrary.tools.Md5Encrypt;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.SmsDbUtils;
import com.evrovan.wificallingmidlibrary.tools.SysMsgDbUtils;
import com.evrovan.wificallingmidlibrary.tools.ToastUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public  class SmsPresenter implements SmsContact.Presenter, SmsProcess.ReceiveSmsCallback,SysMsgProcess.ReceiveSysMsgCallback {
    private SmsContact.View mView;
    private String TAG = this.getClass().getSimpleName();
    /**
     * Reassigned, not edited in place, by getSmss and receiveSmsResult; clear() first empties the
     * old list object that the view may still hold.
     */
    private ArrayList<PinnedSectionBean> real_data = new ArrayList<>();
    private ArrayList<PinnedSectionBean> search_data = new ArrayList<>();
    private thirdSMSRvAdapter mAdapter;
    private List<PinnedSectionBean> deletelist = new ArrayList<>();
    /**
     * Toggle for SetselectAll; it starts true, so the first tap selects all.
     */
    private boolean isSelectAll = true;
    /**
     * Holds only the latest started task; search and full load share this field.
     */
    private AsyncTask mytask;
    private SmsDbUtils mSmsDbUtils;
    private ArrayList<SysMsg> SysMsgDates = new ArrayList<>();
    private SysMsgDbUtils mSysMsgDbUtils;
    private List<MessageInfo> deleteDuplist;
    private ArrayList<MessageInfo> SmsDates;
    private final Context mContext;
    /**
     * Fetches unread SMS and reports through the receiveSms callbacks.
     */
    SmsProcess smsProcess;


    public SmsPresenter(Context context) {
        mContext = context;
        mSmsDbUtils = new SmsDbUtils(mContext);
        mSysMsgDbUtils = new SysMsgDbUtils(mContext);
        smsProcess = new SmsProcess(mContext);
    }
    @Override
    public void showErrinfo() {
        String errinfoStr="";
        boolean isShow=false;
        // Scans ShortCut.OldErrinfoMap in index order; the first entry that is neither null nor
        // empty is shown. If none is found, the view gets false and "".
        for (int i = 0; i < ShortCut.OldErrinfoMap.length; i++) {
            JLog.i(TAG,"code:"+i+"errinfo:"+ShortCut.OldErrinfoMap[i]);
            if(ShortCut.OldErrinfoMap[i]!=null&&!ShortCut.OldErrinfoMap[i].equals("")) {
                isShow = true;
                errinfoStr = ShortCut.OldErrinfoMap[i];
                break;
            }
        }

        mView.showErrinfo(isShow, errinfoStr);
    }

    @Override
    public void swipeDelete(int position) {
        // Returns early for an empty list or when position equals the size, e.g. size 3 with
        // position 3.
        if(real_data==null||real_data.size()==0||real_data.size()==position) return;

        MessageInfo msgInfo=real_data.get(position).getMsgInfo();
        List<MessageInfo> real_smsdates =new ArrayList<>();
        // Deletes every stored message for this account with the row's peer number, not just the
        // row's own message.
        real_smsdates = mSmsDbUtils.querySMSByPeerNum(UserInfoManager.readAccount(mContext), msgInfo.getMsg_peernumber());
        mSmsDbUtils.deleteMultSMS(real_smsdates);
        // real_data is not reloaded here; the view decides how to refresh.
        mView.refreshDelete();
    }

    @Override
    public void setSelectAll(boolean selectAll) {

            if(true == selectAll){
                for(int j = 0; j< real_data.size(); j++){
                    deletelist.add(real_data.get(j));
            }
        }else{
            deletelist.clear();
            for(int k = 0; k< real_data.size(); k++){

            }

        }
    }

    @Override
    public void SetselectAll() {
        // Example: the first call adds all rows and tells the view true, and the flag becomes
        // false; the next call clears the list, tells the view false, and the flag returns to
        // true.
        if(true == isSelectAll){
            for(int i = 0; i< real_data.size(); i++){
                deletelist.add(real_data.get(i));
            }
        }else{
            deletelist.clear();
            for(int p = 0; p< real_data.size(); p++){
            }
        }

        mView.refreshselectAll(isSelectAll);
        isSelectAll = isSelectAll ? false : true;

    }

    @Override
    public void SetcancelDelete() {
        deletelist.clear();

        mView.refreshcancelDelete();

    }

    @Override
    public void updateAllSMSListToReader() {
        Log.i(TAG, "updateAllSMSListToReader: ");
        // Marks all of the account's messages as read, then sets the stored unread count to zero
        // to match.
        mSmsDbUtils.updateAllSMSListToReader(UserInfoManager.readAccount(mContext));
        // 同时设置短信图标数为0
        SharedPrefUtil.setMissSmsCount(0, mContext);
    }

    @Override
    public void SetDelete() {
        Log.i(TAG, "SetDelete");
        final List<MessageInfo> deleteDuplist = mView.getSelectedDeleteSms();
        // The flag is false only when more than one row exists and every row is selected, e.g. 5
        // of 5, which picks the clean-all hint. With 1 of 1, or 2 of 5, the flag is true and the
        // single-clean hint is used.
        boolean deleteFlag=(deleteDuplist.size()==0||real_data==null||deleteDuplist.size()!=real_data.size()||deleteDuplist.size()==1);
        String content=deleteFlag?mContext.getResources().getString(R.string.clean_sms_hint):mContext.getResources().getString(R.string.clean_all_sms_hint);
        thirdMTwoBtnDialog dialog = new thirdMTwoBtnDialog(mContext,
                mContext.getResources().getString(R.string.third_dialog_title),
                content,
                mContext.getResources().getString(R.string.clean_records_cancle),
                mContext.getResources().getString(R.string.confirm),
                new thirdMTwoBtnDialog.DialogCallback() {
                    @Override
                    public void onleftEvent() {
                        // Cancel still calls refreshDelete, so the view leaves its delete state
                        // either way.
                        mView.refreshDelete();
                    }

                    @Override
                    public void onrightEvent() {
                        List<MessageInfo> real_smsdates = new ArrayList<>();

                        // For each selected message, all messages with its peer number are queried
                        // and deleted together.
                        for (int j = 0; j < deleteDuplist.size(); j++) {
                            JLog.d(TAG,"j" + j + "deleteDblist" + deleteDuplist.get(j).getMsg_peernumber());
                            real_smsdates = mSmsDbUtils.querySMSByPeerNum(UserInfoManager.readAccount(mContext), deleteDuplist.get(j).getMsg_peernumber());
                            mSmsDbUtils.deleteMultSMS(real_smsdates);
                        }
                        mView.refreshDelete();
                    }
                });
        dialog.show();
        return;

    }

    @Override
    public void getMissMsg() {
        JLog.i(TAG,"getMissMsg");
        // The result does not come back here but through the receiveSms callbacks on this
        // presenter.
        smsProcess.getMissSms(this);
    }

    @Override
    public void updateisshowdeletelayout() {
        JLog.i(TAG, "updateisshowdeletelayout");
        // 当列表数据为空的时候，弹出toast提示
        if (real_data == null || real_data.size() == 0) {
            ToastUtil.show(mContext, mContext.getResources().getString(R.string.no_edit_sms));
            return;
        }
        mView.showupdateisshowdeletelayout();

    }

    @Override
    public void start() {
        Log.i(TAG, "start;");
        // Three loads start here: the local list in an AsyncTask, unread SMS through smsProcess,
        // and system messages through SysMsgProcess; each result arrives on its own path.
        mView.showLoading(true);
        getSmss();
        getMissMsg();
        getSysMsg();

    }


    @Override
    public void getSysMsg() {
        JLog.i(TAG,"getSysMsg");
//       清楚未读数
        SysMsgProcess.saveReadedAndByResult(UserInfoManager.readAccount(mContext),mSysMsgDbUtils,this);
        // The request carries the account as bind number, plus the MD5 of the IMEI kept in
        // SharedPrefUtil.
        Normal normal=new Normal();
        normal.setBindnumber(UserInfoManager.readAccount(mContext));
        SysMsgProcess.getSysMsgList(mContext,UserInfoManager.readAccount(mContext), Md5Encrypt.getMD5(SharedPrefUtil.getImei(mContext)),normal, mSysMsgDbUtils,this);
    }


    @Override
    public void getSysMissMsg() {
        JLog.i(TAG,"getSysMissMsg");
        Normal normal=new Normal();
        normal.setBindnumber(UserInfoManager.readAccount(mContext));
        // Same request as getSysMsg, but without first marking system messages as read.
        SysMsgProcess.getSysMsgList(mContext,UserInfoManager.readAccount(mContext), Md5Encrypt.getMD5(SharedPrefUtil.getImei(mContext)),normal, mSysMsgDbUtils,this);
    }

    /**
     * 异步搜索sms数据
     */
    @Override
    public void getSearchSms(final String key){

        mytask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {

                return getSearchDataFromDB(key);
            }


            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);

                // Empties the previous result before the field is pointed at the task's new list.
                search_data.clear();

                search_data =  (ArrayList<PinnedSectionBean>) o;

                if (mView != null) {
                    mView.showSearchSms(search_data);
                }

            }
        }.execute();
    }


    @Override
    public void attach(BaseView baseView) {
        mView=(SmsContact.View)baseView;

    }

    @Override
    public void detach() {
        mView=null;
    }



    public void getSmss(){
        JLog.i(TAG,"getSmss;");

        mytask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {

                return getDataFromDB();
            }


            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);

                real_data.clear();

                real_data =  (ArrayList<PinnedSectionBean>) o;

                if (mView != null) {
                    mView.refreshSms(real_data);
                }

            }
        }.execute();

    }


    /**
     * 从数据库中获取数据
     */
    private ArrayList<PinnedSectionBean> getDataFromDB() {
        Log.i(TAG, "getDataFromDB;");
        List<MessageInfo> real_smsdates = new ArrayList<>();
        real_smsdates = mSmsDbUtils.querySMSByMyNum(UserInfoManager.readAccount(mContext));
        // Runs on the worker thread, since it is called only from doInBackground.
        setMissReadNum(real_smsdates);
        return getPinnedSectionBeen(real_smsdates);

    }

    /**
     * 设置未读数
     */
    private void setMissReadNum(List<MessageInfo> real_smsdates) {

        int missSmsCount = 0;
        for(int j=0;j<real_smsdates.size();j++){
            // Counts messages whose isread value is 1; e.g. values 1, 0, 1 store a count of 2.
            if(1 == real_smsdates.get(j).getMsg_isread()){
                missSmsCount ++;
            }
        }
        SharedPrefUtil.setMissSmsCount(missSmsCount, mContext);

    }

    /**
     * 从数据库获取搜索数据
     */
    private ArrayList<PinnedSectionBean> getSearchDataFromDB(String key) {
        Log.i(TAG, "getSearchDataFromDB;");
        List<MessageInfo> real_smsdates = new ArrayList<>();
        real_smsdates = mSmsDbUtils.querySMSByMyNumAndKey(UserInfoManager.readAccount(mContext),key);
        return getPinnedSectionBeen(real_smsdates);

    }

    @Override
    public void setAdapter(thirdSMSRvAdapter adapter) {
        mAdapter = adapter;
    }


    /**
     * 获取展示用的集合（已去重）
     */
    private ArrayList<PinnedSectionBean> getPinnedSectionBeen(List<MessageInfo> real_smsdates) {
        Log.i(TAG, real_smsdates.size()+"");
        // The notice and badge updates run on each list build, whether the build comes from a
        // load, a search or a callback.
        ShortCut.setSmsNotice();
        ShortCut.setBadgeNum(mContext);


        // dereplication merges the messages and getData wraps them as display rows.
        ArrayList<PinnedSectionBean> real_datas= PinnedSectionBean.getData(PinnedSectionBean.dereplication(real_smsdates));
        JLog.i(TAG,"real_datas.size()"+real_datas.size());
        matchSelectDeleteSms(real_datas);

        return real_datas;
    }

    public void matchSelectDeleteSms(ArrayList<PinnedSectionBean> real_datas) {
        // 1、判断adapter里是否有已经选中删除的短信息 2、该选中的短信息里有未加载出来的对象，将新加载的数据与存在的选中删除对象进行匹配
        List<MessageInfo> deleMessages = null;
        if (mAdapter!=null) {
            deleMessages = mAdapter.getSelectedDeleteSms();
        }

        // Every mark is cleared first; then each message selected in the adapter marks the row
        // with the same peer number, so a selection survives a reload.
        if (deleMessages != null && deleMessages.size() > 0 && real_datas != null && real_datas.size() > 0) {
            Log.i(TAG, "SMSAdapter deleMessages:" + deleMessages.toString());
            for (PinnedSectionBean p : real_datas) {
                p.setCheck(false);

            }
            for (MessageInfo i : deleMessages) {
                for (PinnedSectionBean p : real_datas) {
                    if (i.getMsg_peernumber().equals(p.getMsgInfo().getMsg_peernumber())) {
                        Log.i(TAG, "SMSAdapter adapter之前选中删除的数据与新搜索到的数据匹配 messageInfo: " + i.getMsg_peernumber());
                        p.setCheck(true);
                        // Only the first row with a matching peer number gets marked.
                        break;
                    }
                }
            }
        } else {
            Log.i(TAG, "deleMessages is null");
            for (PinnedSectionBean p : real_datas) {
                p.setCheck(false);

            }

        }
    }

    @Override
    public void receiveSmsResultWithoutRead() {

    }

    @Override
    public void receiveSmsResult(List<MessageInfo> list) {
        JLog.i(TAG,"receiveSmsResult");
        real_data.clear();
        // A pushed message list replaces the shown rows in the same way as a local load.
        real_data= getPinnedSectionBeen(list);
        if(mView!=null) {
            mView.refreshSms(real_data);

        }
    }

    @Override
    public void receiveSysMsgResult(List<SysMsg> list) {
        SysMsgDates.clear();
        // Copies into the presenter's own list, so sorting does not touch the caller's list.
        SysMsgDates.addAll(list);
        JLog.i(TAG,"receiveSysMsgResult--list.size" +SysMsgDates.size());
        if(SysMsgDates==null||SysMsgDates.size()==0) {
            //       将未读数置为0
            SharedPrefUtil.setSysMsgCount(0, mContext);
            if(mView!=null){
                mView.showNoSysMsg();
            }
            return;
        }else {
            // Newest first: a message at time 200 sorts before one at 100, and equal times keep
            // order 0.
            Collections.sort(SysMsgDates, new Comparator<SysMsg>() {
                @Override
                public int compare(SysMsg msg1, SysMsg o2) {
                    //                    降序排列
                    if (msg1.getDate().getTime() < o2.getDate().getTime()) {
                        return 1;
                    } else if (msg1.getDate().getTime() == o2.getDate().getTime()) {
                        return 0;
                    } else {
                        return -1;
                    }

                }
            });
            // Without an attached view the sorted list is only kept in SysMsgDates.
            if(mView!=null){
                mView.refreshSysMsg(SysMsgDates);
            }else{
                JLog.i(TAG,"mView==null");
            }

        }
    }

    @Override
    public void receiveSmsResultWithoutReadNumber(int missMsgNum) {

    }

    @Override
    public void receiveSysMsgResultWithoutRead() {

    }

    @Override
    public void receiveSysMsgResultWithoutReadNumber(int missSysMsgNum) {

    }
}
