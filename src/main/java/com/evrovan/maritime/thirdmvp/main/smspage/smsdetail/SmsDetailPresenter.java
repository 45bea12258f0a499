/*
 * Serves one peer number, set with setpeerNumber before start. start shows the peer's name and
 * draft, then runs refreshList. refreshList runs again after every send result, received message
 * and deletion. Each run reloads the conversation from SmsDbUtils, marks unread messages read and,
 * if any changed, recounts the badge over all of the account's messages. SendMsg also switches the
 * presenter to the number it sends to, so later refreshes show that conversation.
 */
package com.evrovan.maritime.thirdmvp.main.smspage.smsdetail;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.bean.PinnedSectionBean;
import com.evrovan.maritime.thirdmvp.base.BaseView;
import com.evrovan.maritime.thirdmvp.main.smspage.SmsFragment;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.wificallingmidlibrary.dao.MessageInfo;
import com.evrovan.wificallingmidlibrary.process.SmsProcess;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.SmsDbUtils;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of one SMS conversation (or of writing a new SMS): loads the peer's messages oldest first and marks
 * them read, keeps the peer's draft apart from the list, sends and resends through SmsProcess, saves and deletes
 * drafts, and lists recent peers for the write page.
 */
public class SmsDetailPresenter implements SmsDetailContract.Presenter, SmsProcess.SendSmsCallback, SmsProcess.ReceiveSmsCallback {
    private final String TAG = SmsDetailPresenter.class.getSimpleName();
    private final Context mContext;
    private SmsDetailContract.View mView;
    private final SmsDbUtils mSmsDbUtils;
    private final SmsProcess mSmsProcess;
    private boolean isWrite;
    private String peerNumber;

    public SmsDetailPresenter(Context context) {
        mContext = context;
        mSmsDbUtils = new SmsDbUtils(context);
        mSmsProcess = new SmsProcess(context);
    }

    @Override
    public void start() {
        JLog.i(TAG, "start isWrite:" + isWrite + " peerNumber:" + peerNumber);
        // Nothing loads until a view is attached and a peer number is set.
        if (mView == null || TextUtils.isEmpty(peerNumber)) {
            return;
        }
        mView.getPeerName(ShortCut.getRecordNameByPhoneNumber(mContext, peerNumber));
        mView.setdraftContext(getDraft());
        refreshList();
    }

    @Override
    public void attach(BaseView view) {
        mView = (SmsDetailContract.View) view;
    }

    @Override
    public void detach() {
        mView = null;
    }

    @Override
    public void setisWrite(boolean iswrite) {
        isWrite = iswrite;
    }

    @Override
    public void setpeerNumber(String peernumber) {
        peerNumber = peernumber;
    }

    private String myNumber() {
        return UserInfoManager.readAccount(mContext);
    }

    private String getDraft() {
        // Returns the content of the first SEND_DRAFT message for this account and peer, or null
        // when there is none.
        for (MessageInfo info : mSmsDbUtils.querySMSByPeerNum(myNumber(), peerNumber)) {
            // The null check keeps the Integer from being unboxed when the type is null.
            if (info.getMsg_type() != null && info.getMsg_type() == SmsProcess.SEND_DRAFT) {
                return info.getMsg_content();
            }
        }
        return null;
    }

    /**
     * Shows the peer's messages, oldest first and without the draft, and marks the unread ones read.
     */
    @Override
    public void refreshList() {
        if (mView == null || TextUtils.isEmpty(peerNumber)) {
            return;
        }
        List<MessageInfo> all = mSmsDbUtils.querySMSByPeerNumSort(myNumber(), peerNumber);
        ArrayList<MessageInfo> shown = new ArrayList<>();
        List<MessageInfo> read = new ArrayList<>();
        for (MessageInfo info : all) {
            if (info.getMsg_type() != null && info.getMsg_type() == SmsProcess.SEND_DRAFT) {
                continue;
            }
            // Unread messages (flag 1) are set to 0 in memory and collected, so only the changed
            // rows are written, in one updateSMSList call.
            if (info.getMsg_isread() != null && info.getMsg_isread() == 1) {
                info.setMsg_isread(0);
                read.add(info);
            }
            shown.add(info);
        }
        // The badge is recounted only when this refresh changed something.
        if (read.size() > 0) {
            mSmsDbUtils.updateSMSList(read);
            updateMissCount();
        }
        mView.refreshSms(shown);
    }

    /**
     * Stores the number of unread messages left and updates the main screen's badge.
     */
    private void updateMissCount() {
        int miss = 0;
        // Counts unread messages across all of the account's conversations: if this one had 2
        // unread and others have 3, the stored count becomes 3.
        for (MessageInfo info : mSmsDbUtils.querySMSByMyNum(myNumber())) {
            if (info.getMsg_isread() != null && info.getMsg_isread() == 1) {
                miss++;
            }
        }
        SharedPrefUtil.setMissSmsCount(miss, mContext);
        ShortCut.setSmsNotice();
        ShortCut.setBadgeNum(mContext);
    }

    /**
     * Recent peers for the write page, newest first, one message each.
     */
    @Override
    public void getSmssName() {
        List<MessageInfo> all = mSmsDbUtils.querySMSByMyNum(myNumber());
        ArrayList<MessageInfo> peers = new ArrayList<>();
        for (MessageInfo info : PinnedSectionBean.dereplication(all)) {
            // Entries with no peer number are left out, because the write page has nothing to
            // address them to.
            if (!TextUtils.isEmpty(info.getMsg_peernumber())) {
                peers.add(info);
            }
        }
        if (mView != null) {
            mView.refreshSmsName(peers);
        }
    }

    @Override
    public void getMissMsg() {
        mSmsProcess.getMissSms(this);
    }

    @Override
    public void ReSendMsg(MessageInfo message) {
        JLog.i(TAG, "ReSendMsg " + message.getMsg_peernumber());
        mSmsProcess.sendSms(mContext, message, this);
    }

    @Override
    public void SaveDraftMsg(String msg, long timeStamp, String number) {
        // A draft needs a peer number, since drafts are found per account and peer.
        if (TextUtils.isEmpty(number)) {
            return;
        }
        MessageInfo draft = newMessage(msg, timeStamp, number);
        mSmsProcess.saveDraft(draft, mSmsDbUtils, SmsProcess.SEND_DRAFT);
    }

    @Override
    public void DelDraft(String peernumber) {
        mSmsProcess.DelDraft(myNumber(), peernumber, mSmsDbUtils, SmsProcess.SEND_DRAFT);
    }

    @Override
    public void SendMsg(String massege, long smsTime, String phoneNum) {
        JLog.i(TAG, "SendMsg to " + phoneNum);
        // The conversation continues with this number, and its draft is used up.
        peerNumber = phoneNum;
        // From here start and refreshList use the number just sent to.
        isWrite = false;
        // The peer's draft is deleted before sending, so a later refresh does not show it as the
        // draft again.
        DelDraft(phoneNum);
        MessageInfo message = newMessage(massege, smsTime, phoneNum);
        mSmsProcess.sendSms(mContext, message, this);
    }

    private MessageInfo newMessage(String content, long time, String number) {
        MessageInfo message = new MessageInfo();
        message.setMsg_content(content);
        message.setMsg_time(time);
        message.setMsg_peernumber(number);
        message.setMsg_peername(ShortCut.getRecordNameByPhoneNumber(mContext, number));
        message.setMsg_mynumber(myNumber());
        // Built as an outgoing message that is already read, so it never adds to the unread badge.
        message.setMsg_isme(SmsProcess.SMS_TYPE_ME);
        message.setMsg_isread(0);
        return message;
    }

    @Override
    public void DeleteMsg(MessageInfo messageInfo) {
        mSmsDbUtils.deleteSMS(messageInfo);
        refreshList();
    }

    /**
     * Leaving the conversation: the SMS list reloads to show it read.
     */
    public void refreshSmsList() {
        if (ShortCut.SmsHandler != null) {
            Message msg = new Message();
            msg.what = SmsFragment.GETMISSMSG;
            Bundle data = new Bundle();
            // Extra read by the SMS list's handler together with GETMISSMSG.
            data.putBoolean("fromjpushre", true);
            msg.setData(data);
            ShortCut.SmsHandler.sendMessage(msg);
        }
    }

    @Override
    public void sendSmsResult(List<MessageInfo> messageInfoList, String resultStr) {
        JLog.i(TAG, "sendSmsResult " + resultStr);
        // Reloads whatever the result, so the list shows each message's stored state after the
        // send.
        refreshList();
    }

    @Override
    public void updateDb(MessageInfo messageInfo, SmsDbUtils smsDbUtils) {
        // Only a message stored as SEND_FAIL makes the view show the failure text; other updates
        // pass silently.
        if (mView != null && messageInfo.getMsg_type() != null && messageInfo.getMsg_type() == SmsProcess.SEND_FAIL) {
            mView.showFailReason(mContext.getResources().getString(R.string.sms_send_failed));
        }
    }

    @Override
    public void receiveSmsResult(List<MessageInfo> messageInfos) {
        refreshList();
    }

    @Override
    public void receiveSmsResultWithoutRead() {
    }

    @Override
    public void receiveSmsResultWithoutReadNumber(int num) {
    }
}
