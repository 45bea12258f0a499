/*
 * Gives the older classes the message store under their own method names. Every method passes its
 * arguments unchanged to the SmsDbUtils method it inherits and returns that result. The table, the
 * sort order and the draft rule therefore all live in SmsDbUtils, and this class keeps no state of
 * its own.
 */
package com.evrovan.wificallingmidlibrary.util;

import android.content.Context;

import com.evrovan.wificallingmidlibrary.dao.MessageInfo;
import com.evrovan.wificallingmidlibrary.tools.SmsDbUtils;

import java.util.List;

/**
 * The SMS store under the names the older classes use; the rows are the same MessageInfo table SmsDbUtils keeps.
 */
public class MessageDbUtils extends SmsDbUtils {

    public MessageDbUtils(Context context) {
        super(context);
    }

    public boolean insertMessage(MessageInfo messageInfo) {
        return insertSMS(messageInfo);
    }

    /**
     * The whole list goes to insertMultSMS in one call, so the caller gets one true or false for
     * the batch, not one per message.
     */
    public boolean insertMessages(List<MessageInfo> messageInfos) {
        return insertMultSMS(messageInfos);
    }

    /**
     * Keeps one message of its type (a draft) per conversation: the one stored before is replaced.
     */
    public boolean saveMessage(MessageInfo messageInfo) {
        return insertorUpSMSByDraft(messageInfo);
    }

    /**
     * Deletes the first message of this type in the conversation.
     */
    public boolean deleteFirstMessage(String myNumber, String peerNumber, int type) {
        return DelSMSByType(myNumber, peerNumber, type);
    }

    public boolean deleteMessages(List<MessageInfo> messageInfos) {
        return deleteMultSMS(messageInfos);
    }

    /**
     * The conversation with peerNumber, oldest first.
     */
    public List<MessageInfo> queryMessages(String myNumber, String peerNumber) {
        return querySMSByPeerNumSort(myNumber, peerNumber);
    }

    /**
     * All messages of this number, oldest first.
     */
    public List<MessageInfo> queryMessagesByMyNumber(String myNumber) {
        return querySMSByMyNum(myNumber);
    }

    /**
     * The count of received messages not yet seen.
     */
    public static int getMessageCount(Context context) {
        // Static and needing only a context, so a badge or a screen can read the count without
        // building the store.
        return getMissSmsCounts(context);
    }
}
