/*
 * Robolectric tests of UserInfoManager's static, context-keyed storage: they save a number's login
 * data, read it back through UserInfoManager and SharedPrefUtil, then clear it and expect empty
 * strings.
 */
package com.evrovan.wificallingmidlibrary.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void bindingKeepsTheNumberAndItsPasswordsUntilCleaned() {
        UserInfoManager.saveUserAAAPasswordLoginInfo(context, "1380001", "portal-pw");
        UserInfoManager.saveUserGestureLoginInfo(context, "1380001", "gesture-md5");
        UserInfoManager.saveLoginType(context, "1380001", "1");

        // The bound number becomes the current account, while the passwords stay keyed by that
        // number and are read back through SharedPrefUtil.
        assertEquals("1380001", UserInfoManager.readAccount(context));
        assertEquals("gesture-md5", SharedPrefUtil.getGesturePassword(context, "1380001"));
        assertEquals("portal-pw", SharedPrefUtil.getAAApassword(context, "1380001"));

        UserInfoManager.cleanData(context);
        // Cleared entries read back as "" rather than null, so each check compares with the empty
        // string.
        assertEquals("", UserInfoManager.readAccount(context));
        assertEquals("", SharedPrefUtil.getGesturePassword(context, "1380001"));
        assertEquals("", SharedPrefUtil.getLoginType(context, "1380001"));
    }

    @Test
    public void clearingAnotherNumbersLoginKeepsTheCurrentOne() {
        UserInfoManager.saveUserLoginInfo(context, "1380001", "pw");
        assertTrue(UserInfoManager.getIsAutoLogin(context));

        // A number other than the saved one must leave the current account untouched; only
        // clearing that same number empties it and turns auto-login off.
        UserInfoManager.clearUserLoginInfo(context, "1390002");
        assertEquals("1380001", UserInfoManager.readAccount(context));

        UserInfoManager.clearUserLoginInfo(context, "1380001");
        assertEquals("", UserInfoManager.readAccount(context));
        assertFalse(UserInfoManager.getIsAutoLogin(context));
    }
}
