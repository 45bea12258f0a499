/*
 * Gives the older classes the system-message store under their own names. Each method forwards to
 * the tools.SysMsgDbUtils method it inherits: the instance methods for the rows, and the static
 * ones for the unread count, which needs only a context.
 */
package com.evrovan.wificallingmidlibrary.util;

import android.content.Context;

import com.evrovan.wificallingmidlibrary.dao.SysMsg;

import java.util.List;

/**
 * The system-message store under the names the older classes use; the rows and the unread count are the ones
 * tools.SysMsgDbUtils keeps.
 */
public class SysMsgDbUtils extends com.evrovan.wificallingmidlibrary.tools.SysMsgDbUtils {

    public SysMsgDbUtils(Context context) {
        super(context);
    }

    public boolean insertSysMsgs(List<SysMsg> sysMsgs) {
        return insertMultSysMSG(sysMsgs);
    }

    public boolean deleteSysMsg(SysMsg sysMsg) {
        return deleteSysMSG(sysMsg);
    }

    /**
     * The messages of this number.
     */
    public List<SysMsg> querySysMsgs(String myNumber) {
        // The inherited querySMSByMyNum used here returns SysMsg rows, not the SMS rows of the
        // method with the same name in MessageDbUtils.
        return querySMSByMyNum(myNumber);
    }

    public static int getSysMsgCount(Context context) {
        return getSysMsgCounts(context);
    }

    public static void increaseSysMsgCount(Context context) {
        AddSysMsgCounts(context);
    }

    public static void resetSysMsgCount(Context context) {
        clearSysMsgCounts(context);
    }
}
