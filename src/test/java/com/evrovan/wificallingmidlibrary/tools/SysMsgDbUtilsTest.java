/*
 * Checks SysMsgDbUtils on system messages kept per own number: search by part of the content,
 * reading that returns messages oldest first and marks them read, and an unread counter kept with
 * the logged-in account.
 */
package com.evrovan.wificallingmidlibrary.tools;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.evrovan.wificallingmidlibrary.dao.SysMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SysMsgDbUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void readingMarksTheMessagesReadOldestFirst() {
        SysMsgDbUtils store = new SysMsgDbUtils(context);
        // Messages are inserted newest first with isread "1". The one for 1390002 must stay unread
        // throughout.
        store.insertSysMSG(new SysMsg(null, "Offer", "new package", new Date(2000), "1", "1380001", "", ""));
        store.insertSysMSG(new SysMsg(null, "Notice", "maintenance", new Date(1000), "1", "1380001", "", ""));
        store.insertSysMSG(new SysMsg(null, "Other", "someone else", new Date(1500), "1", "1390002", "", ""));

        assertEquals(1, store.querySMSByMyNumAndKey("1380001", "mainten").size());
        // querySMSByMyNumUpreaded returns the two messages of 1380001 oldest first, "Notice" at
        // 1000 before "Offer" at 2000, with isread now "0". Messages of other numbers are left as
        // they were.
        List<SysMsg> read = store.querySMSByMyNumUpreaded("1380001");
        assertEquals(2, read.size());
        assertEquals("Notice", read.get(0).getTitle());
        assertEquals("0", read.get(1).getIsread());
        assertEquals("1", store.querySMSByMyNum("1390002").get(0).getIsread());
    }

    @Test
    public void unreadCountGrowsUntilCleared() {
        UserInfoManager.saveUserLoginInfo(context, "1380001", "pw");
        // Each AddSysMsgCounts adds one for the logged-in number, so two calls give 2, and
        // clearSysMsgCounts brings the count back to 0.
        SysMsgDbUtils.AddSysMsgCounts(context);
        SysMsgDbUtils.AddSysMsgCounts(context);
        assertEquals(2, SysMsgDbUtils.getSysMsgCounts(context));
        SysMsgDbUtils.clearSysMsgCounts(context);
        assertEquals(0, SysMsgDbUtils.getSysMsgCounts(context));
    }
}
