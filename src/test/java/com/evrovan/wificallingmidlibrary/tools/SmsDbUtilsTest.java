/*
 * Checks SmsDbUtils on conversations kept per own number. It covers sorting by time, lookup by
 * message index and by part of the text, marking everything read, a draft replacing the previous
 * draft, and the missed SMS count kept per logged-in account. The tests share the Robolectric
 * application, and each uses its own numbers.
 */
package com.evrovan.wificallingmidlibrary.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.evrovan.wificallingmidlibrary.dao.MessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmsDbUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static MessageInfo sms(String me, String peer, String text, long time, int type, int unread) {
        // msg_index is "idx" plus the time, so the message at 1500 gets "idx1500". The type is the
        // seventh argument and the unread flag the ninth.
        return new MessageInfo(null, peer, "", me, text, time, type, 0, unread, "idx" + time, "", "");
    }

    @Test
    public void storesAConversationInTimeOrderAndMarksItRead() {
        SmsDbUtils store = new SmsDbUtils(context);
        store.insertSMS(sms("1380001", "500", "second", 2000, 1, 1));
        // Inserted out of order, the two messages with 500 come back from querySMSByPeerNumSort
        // oldest first. An unknown index gives null.
        store.insertSMS(sms("1380001", "500", "first", 1000, 1, 1));
        store.insertSMS(sms("1380001", "600", "other", 1500, 1, 1));

        List<MessageInfo> talk = store.querySMSByPeerNumSort("1380001", "500");
        assertEquals("first", talk.get(0).getMsg_content());
        assertEquals("second", talk.get(1).getMsg_content());
        assertEquals("other", store.querySMSByMsgIndex("1380001", "idx1500").getMsg_content());
        assertNull(store.querySMSByMsgIndex("1380001", "none"));
        // The key matches part of the text, so "oth" finds "other".
        assertEquals(1, store.querySMSByMyNumAndKey("1380001", "oth").size());

        // Every message of 1380001 has msg_isread 0 afterwards, including those inserted with 1.
        store.updateAllSMSListToReader("1380001");
        for (MessageInfo message : store.querySMSByMyNum("1380001")) {
            assertEquals(0, (int) message.getMsg_isread());
        }
    }

    @Test
    public void aNewDraftReplacesTheOldOne() {
        SmsDbUtils store = new SmsDbUtils(context);
        store.insertSMS(sms("1380003", "700", "sent", 1000, 1, 0));
        // The drafts use type 3. The second replaces the first instead of adding a row, so the
        // conversation holds the sent message and "draft 2", in that order.
        store.insertorUpSMSByDraft(sms("1380003", "700", "draft 1", 2000, 3, 0));
        store.insertorUpSMSByDraft(sms("1380003", "700", "draft 2", 3000, 3, 0));

        List<MessageInfo> talk = store.querySMSByPeerNumSort("1380003", "700");
        assertEquals(2, talk.size());
        assertEquals("draft 2", talk.get(1).getMsg_content());
    }

    @Test
    public void missedCountIsKeptPerAccount() {
        UserInfoManager.saveUserLoginInfo(context, "1380001", "pw");
        // A count set while 1380001 is logged in is not seen under 1390002. Clearing it after
        // switching back brings it to 0.
        SharedPrefUtil.setMissSmsCount(3, context);
        assertEquals(3, SmsDbUtils.getMissSmsCounts(context));

        UserInfoManager.saveUserLoginInfo(context, "1390002", "pw");
        assertEquals(0, SmsDbUtils.getMissSmsCounts(context));

        UserInfoManager.saveUserLoginInfo(context, "1380001", "pw");
        SmsDbUtils.clearMissSmsCounts(context);
        assertEquals(0, SmsDbUtils.getMissSmsCounts(context));
    }
}
