/*
 * Sends outgoing SMS and pulls undelivered ones from the app server, keeping the local message
 * database and listener callbacks in step. sendMessage writes the message as status 2 before
 * posting. The HTTP callback then rewrites it as 3 or 1 through handleMosmsResult, which re-reads
 * the conversation and hands it to the chat listener. The two fetch methods turn the server's
 * missed-message list into MessageInfo rows, buffer them in the shared pendingMessages list, store
 * them and report to a MissedMessageListener. Listeners sit in static weak references that each
 * new call overwrites, so only the most recently registered listener of each kind is notified.
 */
package com.evrovan.wificallingmidlibrary.api;

import android.content.Context;

import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.auth.ApiCallback;
import com.evrovan.wificallingmidlibrary.auth.ApiClient;
import com.evrovan.wificallingmidlibrary.bean.MissmsgList;
import com.evrovan.wificallingmidlibrary.bean.Missmsg_list;
import com.evrovan.wificallingmidlibrary.bean.Mosms;
import com.evrovan.wificallingmidlibrary.bean.Normal;
import com.evrovan.wificallingmidlibrary.dao.MessageInfo;
import com.evrovan.wificallingmidlibrary.util.DateUtils;
import com.evrovan.wificallingmidlibrary.util.Md5Util;
import com.evrovan.wificallingmidlibrary.util.MessageDbUtils;
import com.evrovan.wificallingmidlibrary.util.PhoneContacts;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageApi {

	private static String logTag = "com.evrovan.wificallingmidlibrary.b.g";
    /**
     * Static and shared by all sends, and each sendMessage replaces it, so a reply to an earlier
     * send reaches the latest listener. Being weak, a listener no longer referenced elsewhere is
     * silently skipped.
     */
    private static WeakReference<ChatMessageListener> chatListenerRef;// 聊天消息的回调接口
    /**
     * Set by both fetch methods but read only by refreshConversation; fetchMissedMessages calls
     * the listener it captured directly instead.
     */
    private static WeakReference<MissedMessageListener> missedListenerRef;
    /**
     * Values written into msg_isme: 1 marks a message from the account's own number, 0 one from
     * the peer. They are public and non-final, so other code can change them.
     */
    public static Integer sentByMe = 1;
    public static Integer sentByPeer = 0;

    /**
     * Scratch buffer shared by both fetch methods: each onSuccess fills it, hands it to the
     * database and clears it, so it is empty again between responses.
     */
    private static ArrayList<MessageInfo> pendingMessages = new ArrayList<>();

    /**
     * Receives the whole conversation after every status change of a sent message, with the
     * server's failure description or an empty string.
     */
    public interface ChatMessageListener {
        void onMessagesReceived(List<MessageInfo> messages, String errMsg);

    }

    /**
     * Reports the outcome of a missed-message fetch; which of these callbacks fire depends on
     * which fetch method was used.
     */
    public interface MissedMessageListener {
        // 未送达短信处理完成后调用
        void onFinished();

        // 未送达短信写入数据库后调用，传入本方号码的全部消息
        void onMessagesLoaded(List<MessageInfo> messageInfo);

        // 传入未送达短信的数量
        void onCountLoaded(int count);
    }

    /**
     * Stamps the send status on the message, writes it, re-reads every message between the two
     * numbers and gives that list to the chat listener if it is still alive. Status 2 is used
     * before the request, 3 on success and 1 on any failure.
     */
    private static void handleMosmsResult(MessageInfo messageInfo, MessageDbUtils messageDbUtils, int status, JSONObject json) {
        JLog.i(logTag, "Api.MOSMS->" + status);
        String chiDescription = "";
        // Only the server-error path passes a body. On every other path, and when the key is
        // absent, the description stays empty.
        if(json!=null) {
            try {
                chiDescription = json.getString("chidescription");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        messageInfo.setMsg_type(status);
        messageDbUtils.insertMessage(messageInfo);
        List<MessageInfo> messages = messageDbUtils.queryMessages(messageInfo.getMsg_mynumber(), messageInfo.getMsg_peernumber());
        if (chatListenerRef != null && chatListenerRef.get() != null) {
            chatListenerRef.get().onMessagesReceived(messages, chiDescription);// 通知消息更新，消息失败失败原因
        }
    }

    /**
     * The message is written locally before the request leaves, so it shows as sending at once.
     * Each network outcome then calls handleMosmsResult again with the final status, always
     * through the listener stored here.
     */
    public static void sendMessage(Context mContext, String authword, final MessageInfo messageInfo, final MessageDbUtils messageDbUtils, ChatMessageListener chatMessageListener) {
        chatListenerRef = new WeakReference<ChatMessageListener>(chatMessageListener);

        Mosms mosms = new Mosms();
        mosms.setCallingnumber(messageInfo.getMsg_mynumber());
        mosms.setCallednumber(messageInfo.getMsg_peernumber());
        // Text goes through PhoneContacts.encrypt before sending; fetched messages are passed back
        // through decrypt.
        mosms.setContent(PhoneContacts.encrypt(messageInfo.getMsg_content()));
        // The request id is the current millisecond count as a string, read separately from the
        // timestamp below.
        mosms.setMosms_id(String.valueOf(System.currentTimeMillis()));
        long currTimeLong = System.currentTimeMillis();
        // Authword is the MD5 of the auth word followed by whole seconds: for 1700000000123 ms the
        // suffix is 1700000000. The same millisecond value goes to postWithTimestamp, so the
        // digest and the timestamp come from one reading of the clock.
        mosms.setAuthword(Md5Util.md5(authword + currTimeLong / 1000));

        // Status 2 (marked as sending) before any network call, so the listener sees the message
        // even if the request never completes.
        handleMosmsResult(messageInfo, messageDbUtils, 2, null);// 状态改为发送中
        ApiClient.postWithTimestamp(mContext, "https://voice.example:27443/wificalling_appserver/v1_0_2/mosms", currTimeLong, mosms, new ApiCallback("https://voice.example:27443/wificalling_appserver/v1_0_2/mosms") {
            @Override
            public void onServerError(JSONObject response) throws JSONException {
                super.onServerError(response);
                JLog.d(logTag, "net_result_thread=" + Thread.currentThread().getName());
                // A server-error reply carries a description, which is passed on to the listener;
                // the other failure paths pass null and report an empty reason.
                handleMosmsResult(messageInfo, messageDbUtils, 1, response);
            }

            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                super.onSuccess(response);
                JLog.d(logTag, "net_result_thread=" + Thread.currentThread().getName());
                handleMosmsResult(messageInfo, messageDbUtils, 3, null);
            }

            @Override
            public void onNetworkError() {
                super.onNetworkError();
                JLog.d(logTag, "Api.MOSMS=" + "网络异常");
                handleMosmsResult(messageInfo, messageDbUtils, 1, null);
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                JLog.d(logTag, "net_result_thread=" + Thread.currentThread().getName());
                handleMosmsResult(messageInfo, messageDbUtils, 1, null);
            }
        });
    }

    /**
     * Stores the buffered messages, then sends the listener every message for the owner number
     * taken from the first element. An empty list does nothing and notifies no one.
     */
    private static void refreshConversation(List<MessageInfo> messages, MessageDbUtils messageDbUtils) {
        if (messages.size() > 0) {
            messageDbUtils.insertMessages(messages);

            List<MessageInfo> messageInfos = messageDbUtils.queryMessagesByMyNumber(messages.get(0).getMsg_mynumber());
            if (missedListenerRef != null && missedListenerRef.get() != null) {
                missedListenerRef.get().onMessagesLoaded(messageInfos);
            }
        }
    }

    /**
     * 保存草稿短信
     *
     * @param messageInfo
     * @param messageDbUtils
     * @param type
     */
    public static void saveDraft(MessageInfo messageInfo, MessageDbUtils messageDbUtils, int type) {
        JLog.i(logTag, "保存草稿" + messageInfo.toString() + " result:" + type);
        // The caller's type is stored as msg_type before saveMessage writes the row.
        messageInfo.setMsg_type(type);
        messageDbUtils.saveMessage(messageInfo);
    }

    public static void deleteDraft(String myNumber, String peerNumber, MessageDbUtils messageDbUtils, int type) {
        // Removes the first message matching both numbers and the type. The outcome is only
        // logged, so callers cannot tell whether anything was deleted.
        boolean result = messageDbUtils.deleteFirstMessage(myNumber, peerNumber, type);
        JLog.i(logTag, "删除草稿箱结果：" + result);
    }


    /**
     * 获取未送达消息
     */
    public static void fetchMissedMessages(Context mContext, final String userName, final String password, final Normal normal, final MessageDbUtils messageDbUtils, final MissedMessageListener missedMessageListener) {
        // On success the order is insert, then onCountLoaded, then onFinished. Server and HTTP
        // failures only run the base ApiCallback handling, so the listener hears nothing then.
        missedListenerRef = new WeakReference<MissedMessageListener>(missedMessageListener);

        long currTimeLong = System.currentTimeMillis();
        // Mutates the caller's Normal by setting its authword from the password and the current
        // second.
        normal.setAuthword(Md5Util.md5(password + currTimeLong / 1000));
        ApiClient.postWithTimestamp(mContext, "https://voice.example:27443/wificalling_appserver/v1_0_2/missmsg_list", currTimeLong, normal, new ApiCallback("https://voice.example:27443/wificalling_appserver/v1_0_2/missmsg_list") {
            @Override
            public void onServerError(JSONObject response) throws JSONException {
                super.onServerError(response);
            }

            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                super.onSuccess(response);
                Gson gson = new Gson();
                MissmsgList missmsgList = gson.fromJson(response.toString(), MissmsgList.class);
                // A response without a list gives null; the loop condition checks for it, so
                // nothing is added and onCountLoaded reports 0.
                List<Missmsg_list> ListMsg = missmsgList.getMissmsg_list();

                if (ListMsg == null) {
                    JLog.i(logTag, "用户无未送达短信");
                } else {
                    JLog.i(logTag, "用户未送达短信:" + ListMsg.size());
                }
                for (int i = 0; ListMsg != null && i < ListMsg.size(); i++) {
                    MessageInfo messageInfo = new MessageInfo();
                    messageInfo.setMsg_content(PhoneContacts.decrypt(ListMsg.get(i).getRecord_content()));
                    // Record dates are parsed with a 14-digit year-to-second pattern.
                    messageInfo.setMsg_time(DateUtils.parseTime(ListMsg.get(i).getRecord_date(), "yyyyMMddHHmmss"));
                    // Each record is stored as sent by userName, already read, with the record's
                    // number as the peer.
                    messageInfo.setMsg_isme(sentByMe);
                    messageInfo.setMsg_isread(1);
                    messageInfo.setMsg_peernumber(ListMsg.get(i).getRecord_number());
                    messageInfo.setMsg_mynumber(userName);
                    pendingMessages.add(messageInfo);
                }
                // The count has to be read before clear(); clearing first would always report 0.
                messageDbUtils.insertMessages(pendingMessages);
                missedMessageListener.onCountLoaded(pendingMessages.size());
                pendingMessages.clear();
                missedMessageListener.onFinished();
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String errMsg, Throwable throwable) {
                super.onFailure(statusCode, headers, errMsg, throwable);
            }
        });
    }

    /**
     * Sends the same request as fetchMissedMessages, but each record also gets a contact name
     * looked up on the device by its number. Results go through refreshConversation, which fires
     * only onMessagesLoaded and only when at least one record came back. onCountLoaded and
     * onFinished are never called here.
     */
    public static void fetchMissedMessagesWithNames(final Context mContext, final String userName, final String password, final Normal normal, final MessageDbUtils messageDbUtils, final MissedMessageListener missedMessageListener) {
        missedListenerRef = new WeakReference<MissedMessageListener>(missedMessageListener);

        long currTimeLong = System.currentTimeMillis();
        normal.setAuthword(Md5Util.md5(password + currTimeLong / 1000));
        ApiClient.postWithTimestamp(mContext, "https://voice.example:27443/wificalling_appserver/v1_0_2/missmsg_list", currTimeLong, normal, new ApiCallback("https://voice.example:27443/wificalling_appserver/v1_0_2/missmsg_list") {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                super.onSuccess(response);
                Gson gson = new Gson();
                MissmsgList missmsgList = gson.fromJson(response.toString(), MissmsgList.class);
                List<Missmsg_list> missmsgLists = missmsgList.getMissmsg_list();

                if (missmsgLists == null) {
                    JLog.i(logTag, "用户无未送达短信");
                } else {
                    JLog.i(logTag, "用户未送达短信:" + missmsgLists.size());
                    for (int i = 0; i < missmsgLists.size(); i++) {
                        MessageInfo messageInfo = new MessageInfo();
                        messageInfo.setMsg_content(PhoneContacts.decrypt(missmsgLists.get(i).getRecord_content()));
                        messageInfo.setMsg_time(DateUtils.parseTime(missmsgLists.get(i).getRecord_date(), "yyyyMMddHHmmss"));
                        messageInfo.setMsg_isme(sentByMe);
                        messageInfo.setMsg_isread(1);
                        messageInfo.setMsg_peernumber(missmsgLists.get(i).getRecord_number());
                        messageInfo.setMsg_mynumber(userName);
                        String phoneNumber = missmsgLists.get(i).getRecord_number();
                        String contactName;
                        // Looked up per record, so n records mean n contact lookups on the
                        // response thread.
                        contactName = PhoneContacts.getContactNameByPhone(mContext, phoneNumber);
                        messageInfo.setMsg_peername(contactName);
                        pendingMessages.add(messageInfo);
                    }
                }
                // Reports through the weak listener reference; an empty or absent list produces no
                // callback at all.
                refreshConversation(pendingMessages, messageDbUtils);
                pendingMessages.clear();
            }

            @Override
            public void onServerError(JSONObject response) throws JSONException {
                super.onServerError(response);
            }
        });
    }
}
