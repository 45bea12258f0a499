/*
 * Loads system messages for the stored user through SysmsgManager, keeps the latest result in
 * mRecords and pushes it to the attached SysMsgView, and deletes single messages on a background
 * task. attachView must come before start, since start calls mView directly. start must come
 * before loadSysMsg or deleteRecord, since it creates the SysMsgDbUtils model both pass on.
 */
package com.evrovan.maritime.mvp.side.sysmsg;

import android.content.Context;
import android.os.AsyncTask;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.mvp.base.BaseView;
import com.evrovan.wificallingmidlibrary.api.SysmsgManager;
import com.evrovan.wificallingmidlibrary.bean.Normal;
import com.evrovan.wificallingmidlibrary.util.SysMsgDbUtils;
import com.evrovan.wificallingmidlibrary.util.ToastUtils;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;
import com.evrovan.wificallingmidlibrary.dao.SysMsg;

import java.util.ArrayList;
import java.util.List;

public class SysMsgPresenterImpl implements SysMsgPresenter,
        SysmsgManager.SysmsgCallback{
    private final Context mContext;
    private SysMsgView mView;
    private String TAG = SysMsgPresenterImpl.class.getSimpleName();

    private ArrayList<SysMsg> mRecords = new ArrayList<>();
    private AsyncTask mClearTask;
    private SysMsgDbUtils mModel;

    public SysMsgPresenterImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void start() {
        // A new SysMsgDbUtils replaces the previous one on every start call.
        mModel = new SysMsgDbUtils(mContext );

        mView.showLoading(true);
        loadSysMsg();

    }


    @Override
    public void attachView(BaseView view) {
        mView = (SysMsgView) view;
    }

    @Override
    public void onFinished() {
        if (mView != null) {
            mView.showLoading(false);
        }
    }

    public void loadSysMsg(){
        JLog.i(TAG,TAG + "getSysMsg--start");
        // Marks messages read for the stored user, then fetches with that user's stored password;
        // both calls get this presenter as their callback.
        SysmsgManager.markReadAndNotify(UserPrefs.getUser(mContext), mModel, this);
        Normal normal = new Normal();
        normal.setBindnumber(UserPrefs.getUser(mContext));
        SysmsgManager.fetchSysmsg(mContext, UserPrefs.getUser(mContext),
                UserPrefs.getPassword(mContext, UserPrefs.getUser(mContext)), normal, mModel, this);
    }

    @Override
    public void detachView() {
        mView = null;
    }

    public void deleteRecord(int position) {
        // Only the upper bound is checked, so a negative position throws; an out-of-range one
        // shows a data-error toast instead.
        if(position < mRecords.size()) {
            final SysMsg record = mRecords.get(position);
            // The record leaves mRecords at once on the calling thread, before the background
            // delete finishes.
            mRecords.remove(position);
            mClearTask = new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    SysmsgManager.deleteSysmsg(record,mModel);
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    // onPostExecute runs on the main thread after the delete; mView may have been
                    // detached meanwhile, hence the check.
                    if(mView != null){
                        JLog.i(TAG, "clearRecord-recordDate.size();:" + mRecords.size());
                        mView.showSysMsgs(mRecords);
                    }
                }
            };
            mClearTask.execute();
        } else {
            ToastUtils.showToast(mContext,"数据异常");
        }
    }

    @Override
    public void onMsgsLoaded(List<SysMsg> list) {
        JLog.i(TAG, "receiveSysMsgResult--list.size" + list.size());
        // Clearing and refilling keeps the same mRecords object, which showSysMsgs receives and
        // deleteRecord indexes; a null list would already throw at list.size() above.
        mRecords.clear();
        mRecords.addAll(list);
        if (mView != null) {
            mView.showSysMsgs(mRecords);
            mView.showLoading(false);
        } else {
            JLog.i(TAG,"mView==null");
        }
    }
}
