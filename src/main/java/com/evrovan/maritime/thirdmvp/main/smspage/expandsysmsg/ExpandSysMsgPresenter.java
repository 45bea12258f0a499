/*
 * Loads the system messages for the logged-in account in start. The stored list and the server
 * fetch both come back through receiveSysMsgResult, which replaces mAll and drops any search. The
 * read, delete and search calls then work on mAll and mShown and write each change through
 * SysMsgProcess. After every change to the read state or the list, saveUnreadCount recounts unread
 * messages over mAll and asks the main screen to redraw. The loading indicator that start turns on
 * is turned off only in receiveSysMsgResultWithoutRead.
 */
package com.evrovan.maritime.thirdmvp.main.smspage.expandsysmsg;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.thirdmvp.base.BaseView;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.wificallingmidlibrary.bean.Normal;
import com.evrovan.wificallingmidlibrary.dao.SysMsg;
import com.evrovan.wificallingmidlibrary.process.SysMsgProcess;
import com.evrovan.wificallingmidlibrary.tools.Md5Encrypt;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.SysMsgDbUtils;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Presenter of the system message list: shows the stored messages newest first, fetches new ones from the server,
 * searches title and content, marks one or all read (isread "1" is unread) and deletes one. Positions index the list
 * last handed to the view: the full list, or the search result while a search is shown.
 */
public class ExpandSysMsgPresenter implements ExpandSysMsgContact.Presenter, SysMsgProcess.ReceiveSysMsgCallback {
    private final String TAG = ExpandSysMsgPresenter.class.getSimpleName();
    private final Context mContext;
    private ExpandSysMsgContact.View mView;
    private final SysMsgDbUtils mSysMsgDbUtils;
    private List<SysMsg> mAll = new ArrayList<>();
    /**
     * Starts as the same list object as mAll, and deteleSysMsg uses that identity to tell whether
     * a search result is shown.
     */
    private List<SysMsg> mShown = mAll;

    public ExpandSysMsgPresenter(Context context) {
        mContext = context;
        mSysMsgDbUtils = new SysMsgDbUtils(context);
    }

    @Override
    public void start() {
        String account = UserInfoManager.readAccount(mContext);
        // Stored messages first; the server's new ones arrive through receiveSysMsgResult too.
        SysMsgProcess.saveReadedAndByResult(account, mSysMsgDbUtils, this);
        if (mView != null) {
            mView.showLoading(true);
        }
        Normal normal = new Normal();
        normal.setBindnumber(account);
        SysMsgProcess.getSysMsgList(mContext, account, Md5Encrypt.getMD5(SharedPrefUtil.getImei(mContext)), normal, mSysMsgDbUtils, this);
    }

    @Override
    public void attach(ExpandSysMsgContact.View view) {
        mView = view;
    }

    @Override
    public void detach() {
        mView = null;
    }

    /**
     * Sorts in place, newest first; a message with no date counts as time 0 and goes to the end.
     */
    private static void sortNewestFirst(List<SysMsg> list) {
        Collections.sort(list, new Comparator<SysMsg>() {
            @Override
            public int compare(SysMsg o1, SysMsg o2) {
                long t1 = o1.getDate() == null ? 0 : o1.getDate().getTime();
                long t2 = o2.getDate() == null ? 0 : o2.getDate().getTime();
                // Returns 1 when o1 is older, so later dates come first: dates at 100 and 200 ms
                // sort as 200, 100.
                return t1 < t2 ? 1 : (t1 == t2 ? 0 : -1);
            }
        });
    }

    @Override
    public void getSearchSms(final String key) {
        final String account = UserInfoManager.readAccount(mContext);
        new AsyncTask<Void, Void, List<SysMsg>>() {
            @Override
            protected List<SysMsg> doInBackground(Void... voids) {
                // Runs off the main thread; the result is copied into a new list so that sorting
                // never reorders the list SysMsgProcess returned.
                List<SysMsg> found = new ArrayList<>(SysMsgProcess.getSysMsgListForKey(mSysMsgDbUtils, account, key));
                sortNewestFirst(found);
                return found;
            }

            @Override
            protected void onPostExecute(List<SysMsg> found) {
                // Runs on the main thread; from here on, positions passed in index this search
                // result until updateAllSysMsg or receiveSysMsgResult resets mShown.
                mShown = found;
                if (mView != null) {
                    mView.showSearchSms(found);
                }
            }
        }.execute();
    }

    @Override
    public void updateAllSysMsg() {
        // Marks every message in the full list read ("0") and saves them all in one call, then
        // ends any search so positions match the list given to updateData.
        for (SysMsg msg : mAll) {
            msg.setIsread("0");
        }
        SysMsgProcess.updateAllSyssMsg(mAll, mSysMsgDbUtils);
        mShown = mAll;
        if (mView != null) {
            mView.updateData(mAll);
        }
    }

    @Override
    public void updateSysMsg(int position) {
        // Positions outside the shown list, such as one from before a shrink, are ignored.
        if (position < 0 || position >= mShown.size()) {
            return;
        }
        SysMsg msg = mShown.get(position);
        // Only an unread message is written back and recounted; tapping one already read touches
        // neither the database nor the badge.
        if ("1".equals(msg.getIsread())) {
            msg.setIsread("0");
            SysMsgProcess.updateSyssMsg(msg, mSysMsgDbUtils);
            saveUnreadCount();
        }
    }

    @Override
    public void deteleSysMsg(int position) {
        if (position < 0 || position >= mShown.size()) {
            return;
        }
        SysMsg msg = mShown.remove(position);
        // While a search is shown, the message is also taken out of mAll so the full list and the
        // unread count over mAll stay in step.
        if (mShown != mAll) {
            mAll.remove(msg);
        }
        SysMsgProcess.DelsysMsg(msg, mSysMsgDbUtils);
        // Recounted after removal, so a deleted unread message no longer adds to the badge.
        saveUnreadCount();
        if (mView != null) {
            mView.removeData(position);
        }
    }

    /**
     * Stores how many messages are still unread and has the main screen redraw its badge.
     */
    private void saveUnreadCount() {
        int count = 0;
        // Counts over mAll, not mShown, so a narrow search never lowers the stored count.
        for (SysMsg msg : mAll) {
            if ("1".equals(msg.getIsread())) {
                count++;
            }
        }
        SharedPrefUtil.setSysMsgCount(count, mContext);
        // With no main handler, only the stored count changes.
        if (ShortCut.MainHandler != null) {
            Message message = new Message();
            message.what = MainActivity.RECEPTION_SMS;
            ShortCut.MainHandler.sendMessage(message);
        }
    }

    @Override
    public void receiveSysMsgResult(List<SysMsg> sysMessage) {
        JLog.i(TAG, "receiveSysMsgResult " + sysMessage.size());
        // Copies and sorts the delivered list, then drops any search so positions index the new
        // full list.
        mAll = new ArrayList<>(sysMessage);
        sortNewestFirst(mAll);
        mShown = mAll;
        if (mView != null) {
            mView.initData(mAll);
        }
    }

    @Override
    public void receiveSysMsgResultWithoutRead() {
        if (mView != null) {
            mView.showLoading(false);
        }
    }

    @Override
    public void receiveSysMsgResultWithoutReadNumber(int num) {
    }
}
