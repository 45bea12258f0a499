/*
 * Sends outgoing SMS through the secure-server loader and fetches undelivered messages from it,
 * storing each result in the local SMS database via SmsDbUtils and reporting it to the caller's
 * callback. A send writes the message twice: once as SENDING before the request, then as SEND_OK
 * or SEND_FAIL when the observer answers. A fetch turns each server entry into a MessageInfo,
 * collects them in the shared list field, stores them and then clears the list. Callbacks are kept
 * in WeakReference fields that each new call replaces, so only the latest caller hears results,
 * and nothing is reported once that caller has been collected.
 */
package com.evrovan.wificallingmidlibrary.process;

import android.content.Context;

import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.bean.Missmsg_list;
import com.evrovan.wificallingmidlibrary.bean2.request.MosmsRq;
import com.evrovan.wificallingmidlibrary.bean2.request.SafeServerBaseRq;
import com.evrovan.wificallingmidlibrary.bean2.response.MissmsgListRp;
import com.evrovan.wificallingmidlibrary.dao.MessageInfo;
import com.evrovan.wificallingmidlibrary.dao.RecordInfo;
import com.evrovan.wificallingmidlibrary.model.SafeServerLoader;
import com.evrovan.wificallingmidlibrary.netbyokhttp.ApiException;
import com.evrovan.wificallingmidlibrary.subscribers.BaseObserverCallBack;
import com.evrovan.wificallingmidlibrary.subscribers.SubscriberOnNextListener;
import com.evrovan.wificallingmidlibrary.tools.RecordDbUtils;
import com.evrovan.wificallingmidlibrary.tools.ShortCut;
import com.evrovan.wificallingmidlibrary.tools.SmsDbUtils;
import com.evrovan.wificallingmidlibrary.tools.TimeManagement;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsProcess {

    private static String TAG = SmsProcess.class.getName();
    /**
     * Shared buffer filled inside the fetch callbacks and cleared after each batch is stored, so
     * overlapping fetches on one instance would add to the same list.
     */
    private ArrayList<MessageInfo> list = new ArrayList<>();


    /**
     * Written into msg_isme: 1 marks a message received from the peer, and 0 one the user sent.
     */
    public static Integer SMS_TYPE_FRI = 1;
    public static Integer SMS_TYPE_ME = 0;
    /**
     * Delivery states written into msg_type by saveAndReadByResult and saveDraft.
     */
    public static final int SEND_FAIL = 1;
    public static final int SENDING = 2;
    public static final int SEND_OK = 3;
    public static final int SEND_DRAFT = 4;
    Context context;
    SmsDbUtils smsDbUtils;

    SafeServerLoader safeServerLoader;

    public SmsProcess(Context context) {
        this.context = context;
        safeServerLoader = new SafeServerLoader();
        smsDbUtils = new SmsDbUtils(context);
    }

    /**
     * Registers the callback weakly, then builds the request with encrypted content. The message
     * is saved as SENDING before the network call so the conversation shows it at once. The
     * observer then saves it again as SEND_OK on a response or as SEND_FAIL on an ApiException.
     */
    public void sendSms(final Context context, final MessageInfo messageInfo, SendSmsCallback callback) {
        msmsCallback = new WeakReference<>(callback);
        MosmsRq mosmsRq = new MosmsRq();
        mosmsRq.setCallednumber(messageInfo.getMsg_peernumber());
        mosmsRq.setCallingnumber(messageInfo.getMsg_mynumber());
        mosmsRq.setContent(ShortCut.SMSEncrypt(messageInfo.getMsg_content()));

        saveAndReadByResult(messageInfo, smsDbUtils, SENDING, null);

        safeServerLoader.mosms(mosmsRq).subscribe(
                new BaseObserverCallBack<String>(
                        new SubscriberOnNextListener<String>() {
                            @Override
                            public void onNext(String o) {
                                saveAndReadByResult(messageInfo, smsDbUtils, SEND_OK, null);
                            }

                            @Override
                            public void onError(ApiException e) {
                                saveAndReadByResult(messageInfo, smsDbUtils, SEND_FAIL, null);
                            }
                        }, context));
    }


    /**
     * Sets msg_type to the given state, lets the callback adjust the row through updateDb before
     * it is inserted, then queries the whole conversation for this own-number and peer-number pair
     * and hands it to sendSmsResult. Every call in this class passes a null obj, so the reported
     * description stays an empty string; a JSON object without "chidescription" is logged and
     * leaves it empty too.
     */
    private void saveAndReadByResult(MessageInfo messageInfo, SmsDbUtils smsDbUtils, int result, JSONObject obj) {
        JLog.i(TAG, "Api.MOSMS->" + result);
        String chidescription = "";
        try {
            if (obj != null) {
                chidescription = obj.getString("chidescription");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        messageInfo.setMsg_type(result);
        if (msmsCallback != null && msmsCallback.get() != null) {
            msmsCallback.get().updateDb(messageInfo, smsDbUtils);
        }
        smsDbUtils.insertSMS(messageInfo);
        List<MessageInfo> messageInfos = smsDbUtils.querySMSByPeerNum(messageInfo.getMsg_mynumber(), messageInfo.getMsg_peernumber());
        if (msmsCallback != null && msmsCallback.get() != null) {
            JLog.i(TAG, "saveAndReadByResult->" + chidescription);
            msmsCallback.get().sendSmsResult(messageInfos, chidescription);
        }
    }

    /**
     * Single-message variant: inserts one message, then reports every stored message for the own
     * number rather than just the new one.
     */
    private void saveAndReadByResult(MessageInfo messageInfo, SmsDbUtils smsDbUtils) {
        smsDbUtils.insertSMS(messageInfo);
        List<MessageInfo> messageInfos = smsDbUtils.querySMSByMyNum(messageInfo.getMsg_mynumber());
        if (mreceiveSmsCallback != null && mreceiveSmsCallback.get() != null) {
            mreceiveSmsCallback.get().receiveSmsResult(messageInfos);
        }
    }

    /**
     * An empty list is skipped with no callback. Otherwise the batch is inserted and all stored
     * messages for the first entry's own number are reported, which relies on every entry sharing
     * one own number, as getMissSms ensures.
     */
    private void saveAndReadByResult(List<MessageInfo> messageInfos, SmsDbUtils smsDbUtils) {
        if (messageInfos.size() > 0) {
            smsDbUtils.insertMultSMS(messageInfos);
            List<MessageInfo> messages = smsDbUtils.querySMSByMyNum(messageInfos.get(0).getMsg_mynumber());
            if (mreceiveSmsCallback != null && mreceiveSmsCallback.get() != null) {
                mreceiveSmsCallback.get().receiveSmsResult(messages);
            }
        }
    }


    /**
     * updateDb runs before each insert and sendSmsResult after it, twice per send.
     */
    public interface SendSmsCallback {
        void sendSmsResult(List<MessageInfo> messageInfoList, String resultStr);

        void updateDb(MessageInfo messageInfo, SmsDbUtils smsDbUtils);
    }


    /**
     * Replaced on every sendSms call; a collected target silently drops results.
     */
    private WeakReference<SendSmsCallback> msmsCallback;

    /**
     * Set by getMissSms and getMissSmsWithoutRead and read by the receive-side saveAndReadByResult
     * overloads.
     */
    private WeakReference<ReceiveSmsCallback> mreceiveSmsCallback;

    /**
     * 保存草稿箱
     */
    public void saveDraft(MessageInfo message, SmsDbUtils smsDbUtils, int result) {
        JLog.i(TAG, "保存草稿" + message.toString() + " result:" + result);
        message.setMsg_type(result);
        smsDbUtils.insertorUpSMSByDraft(message);
    }

    /**
     * Deletes the pair's messages whose type matches result and only logs whether that worked.
     */
    public void DelDraft(String mynumber, String peernumber, SmsDbUtils smsDbUtils, int result) {
        boolean isSucc = smsDbUtils.DelSMSByType(mynumber, peernumber, result);
        JLog.i(TAG, "删除草稿箱结果：" + isSucc);
    }

    /**
     * Asks the server for undelivered messages bound to the stored account and converts each one:
     * content is decrypted, the yyyyMMddHHmmss date becomes epoch millis, the peer number loses
     * its international code, and the contact name is looked up from the raw number. The batch is
     * stored and the full stored list for the account is reported. A null response or null list
     * leaves the buffer empty, so no callback fires, and errors are ignored.
     */
    public void getMissSms(final ReceiveSmsCallback receiveSmsCallback) {
        mreceiveSmsCallback = new WeakReference<ReceiveSmsCallback>(receiveSmsCallback);
        final String myNumber = UserInfoManager.readAccount(context);
        SafeServerBaseRq safeServerBaseRq = new SafeServerBaseRq();
        safeServerBaseRq.setBindnumber(myNumber);
        safeServerLoader.missmsgist(safeServerBaseRq).subscribe(new BaseObserverCallBack<MissmsgListRp>(new SubscriberOnNextListener<MissmsgListRp>() {
            @Override
            public void onNext(MissmsgListRp o) {
                Gson gson = new Gson();
                if (o != null) {
                    List<Missmsg_list> missmsgList = o.getMissmsg_list();
                    if (missmsgList == null) {
                        JLog.i(TAG, "用户无未送达短信");
                    } else {
                        JLog.i(TAG, "用户未送达短信:" + missmsgList.size());
                        for (int i = 0; i < missmsgList.size(); i++) {
                            MessageInfo messageInfo = new MessageInfo();
                            messageInfo.setMsg_content(ShortCut.SMSDecrypt(missmsgList.get(i).getRecord_content()));
                            long time = TimeManagement.stringToLongDateForBJ(missmsgList.get(i).getRecord_date(), "yyyyMMddHHmmss");
                            messageInfo.setMsg_time(time);

                            // Marked as received from the peer; msg_isread is set to 1 as stored
                            // by this code.
                            messageInfo.setMsg_isme(SMS_TYPE_FRI);
                            messageInfo.setMsg_isread(1);
                            String number = missmsgList.get(i).getRecord_number();
                            String noCC = ShortCut.removeInternationalCode(number);
                            messageInfo.setMsg_peernumber(noCC);
                            messageInfo.setMsg_mynumber(myNumber);
                            messageInfo.setMsg_peername(ShortCut.getRecordNameByPhoneNumber(context, missmsgList.get(i).getRecord_number()));
                            messageInfo.setMsg_arg2(missmsgList.get(i).getMarktype());
                            list.add(messageInfo);
                        }
                    }
                }
                // The buffer is cleared only after storing, because the next fetch reuses it.
                saveAndReadByResult(list, smsDbUtils);
                list.clear();
            }

            @Override
            public void onError(ApiException e) {

            }
        }, context));
    }

    /**
     * Same conversion as getMissSms, but it also stores msg_index in msg_pic and calls updateDb so
     * existing rows take the current contact name. It calls the passed callback directly rather
     * than through the weak field. It reports only the newly fetched messages, not a database
     * re-query.
     */
    public void getMissSmsWithoutRead(final ReceiveSmsCallback receiveSmsCallback) {
        mreceiveSmsCallback = new WeakReference<ReceiveSmsCallback>(receiveSmsCallback);
        final String myNumber = UserInfoManager.readAccount(context);
        SafeServerBaseRq safeServerBaseRq = new SafeServerBaseRq();
        safeServerBaseRq.setBindnumber(myNumber);
        safeServerLoader.missmsgist(safeServerBaseRq).subscribe(new BaseObserverCallBack<MissmsgListRp>(new SubscriberOnNextListener<MissmsgListRp>() {
            @Override
            public void onNext(MissmsgListRp o) {
                if (o != null) {
                    List<Missmsg_list> missmsgList = o.getMissmsg_list();
                    if (missmsgList == null) {
                        JLog.i(TAG, "用户无未送达短信");
                    } else {
                        JLog.i(TAG, "用户未送达短信:" + missmsgList.size());
                        for (int i = 0; i < missmsgList.size(); i++) {
                            JLog.i(TAG, "获取未读取短信---:" + missmsgList.get(i).toString());
                            MessageInfo messageInfo = new MessageInfo();
                            messageInfo.setMsg_content(ShortCut.SMSDecrypt(missmsgList.get(i).getRecord_content()));
                            long time = TimeManagement.stringToLongDateForBJ(missmsgList.get(i).getRecord_date(), "yyyyMMddHHmmss");
                            messageInfo.setMsg_time(time);
                            messageInfo.setMsg_isme(SMS_TYPE_FRI);
                            messageInfo.setMsg_isread(1);
                            String number = missmsgList.get(i).getRecord_number();
                            String noCC = ShortCut.removeInternationalCode(number);
                            messageInfo.setMsg_peernumber(noCC);
                            messageInfo.setMsg_mynumber(myNumber);
                            messageInfo.setMsg_pic(missmsgList.get(i).getMsg_index());
                            String recordName = ShortCut.getRecordNameByPhoneNumber(context, number);
                            messageInfo.setMsg_peername(recordName);

                            messageInfo.setMsg_arg2(missmsgList.get(i).getMarktype());
                            // Uses the raw number, while stored rows hold the number without the
                            // international code, so the lookup only matches where the two are the
                            // same.
                            updateDb(number, recordName, smsDbUtils, myNumber, context);
                            list.add(messageInfo);

                        }
                    }
                }

                // The buffer is never null, so this branch always runs: with a null response or
                // null list the callback gets a count of 0 and an empty list.
                if (list != null) {
                    smsDbUtils.insertMultSMS(list);
                    receiveSmsCallback.receiveSmsResultWithoutReadNumber(list.size());
                    receiveSmsCallback.receiveSmsResult(list);
                }
                list.clear();

                // Called after every successful response, and also from onError, so the caller can
                // count on one completion signal per request.
                receiveSmsCallback.receiveSmsResultWithoutRead();
            }

            @Override
            public void onError(ApiException e) {
                receiveSmsCallback.receiveSmsResultWithoutRead();
            }
        }, context));
    }

    /**
     * Renames stored messages and call records for a peer when the contact-book name differs from
     * the one on the first row of the sorted query. If nothing is stored for the pair, it returns
     * without changes. A null new name with a non-null old one clears the names; a non-null name
     * that differs replaces them. For example, stored "Ann" and lookup "Anne" rewrite every SMS
     * and record row to "Anne", while equal names change nothing.
     */
    private void updateDb(String peerNumber, String newName, SmsDbUtils smsDbUtils, String myNumber, Context context) {
        if (smsDbUtils == null || context == null) {
            return;
        }
        List<MessageInfo> messageInfos = smsDbUtils.querySMSByPeerNumSort(myNumber, peerNumber);
        String oldName = null;
        if (messageInfos == null || messageInfos.size() <= 0 || messageInfos.get(0) == null) {
            return;
        }
        oldName = messageInfos.get(0).getMsg_peername();
        if (newName == null) {
            if (oldName != null) {
                JLog.i(TAG, "update db name is null");
                List<MessageInfo> messageInfoList = new ArrayList<>();
                for (MessageInfo info : messageInfos) {
                    info.setMsg_peername(newName);
                    messageInfoList.add(info);
                }
                smsDbUtils.updateSMSList(messageInfoList);
                RecordDbUtils recordDbUtils = new RecordDbUtils(context);
                List<RecordInfo> recordInfoList = recordDbUtils.QueryRecordInfoByPeerNumber(myNumber, peerNumber);
                for (RecordInfo info : recordInfoList) {
                    info.setName(newName);
                }
                recordDbUtils.updateRecordInfoList(recordInfoList);
            }
        } else {
            if (!newName.equals(oldName)) {
                JLog.i(TAG, "update db newName is " + newName);
                List<MessageInfo> messageInfoList = new ArrayList<>();
                for (MessageInfo info : messageInfos) {
                    info.setMsg_peername(newName);
                    messageInfoList.add(info);
                }
                smsDbUtils.updateSMSList(messageInfoList);
                RecordDbUtils recordDbUtils = new RecordDbUtils(context);
                List<RecordInfo> recordInfoList = recordDbUtils.QueryRecordInfoByPeerNumber(myNumber, peerNumber);
                for (RecordInfo info : recordInfoList) {
                    info.setName(newName);
                }
                recordDbUtils.updateRecordInfoList(recordInfoList);
            }
        }
    }

    /**
     * receiveSmsResult gets either the full stored list or only new messages, depending on which
     * fetch method was called.
     */
    public interface ReceiveSmsCallback {
        void receiveSmsResult(List<MessageInfo> messageInfos);

        void receiveSmsResultWithoutRead();

        void receiveSmsResultWithoutReadNumber(int num);
    }
}
