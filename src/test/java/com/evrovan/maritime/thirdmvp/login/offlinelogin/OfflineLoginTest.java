/*
 * Robolectric tests of the offline re-login screens. setUp stores, under NUMBER, the portal
 * password and the MD5 of the gesture digit string, and the screens compare user input against
 * these. The Screens helpers type text, press buttons, draw gestures by cell index, read the
 * dialog on display and check which activity was started. The gesture tests show that wrong
 * attempts are counted across screen instances: the third wrong gesture locks the login, and a
 * fresh screen then refuses even the correct gesture.
 */
package com.evrovan.maritime.thirdmvp.login.offlinelogin;

import static com.evrovan.maritime.thirdmvp.login.Screens.dialog;
import static com.evrovan.maritime.thirdmvp.login.Screens.draw;
import static com.evrovan.maritime.thirdmvp.login.Screens.press;
import static com.evrovan.maritime.thirdmvp.login.Screens.started;
import static com.evrovan.maritime.thirdmvp.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.wificallingmidlibrary.tools.Md5Encrypt;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Re-login on this device with what binding left: the portal password and the gesture 0-1-2-5-8. */
@RunWith(RobolectricTestRunner.class)
public class OfflineLoginTest {
    private static final String NUMBER = "13800138062";

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        UserInfoManager.saveUserAAAPasswordLoginInfo(app, NUMBER, "portal-pw");
        // The gesture is stored as the MD5 of its cell indices written in order, "01258".
        UserInfoManager.saveUserGestureLoginInfo(app, NUMBER, Md5Encrypt.getMD5("01258"));
    }

    @Test
    public void passwordReLogin() {
        AAApasswordLoginSimpleActivity login = Robolectric.setupActivity(AAApasswordLoginSimpleActivity.class);
        type(login, R.id.password_et, "portal-pw");
        press(login, R.id.login_btn);
        // The matching password leads straight to MainActivity.
        started(login, MainActivity.class);
    }

    @Test
    public void threeWrongGesturesLockTheLoginOut() {
        GestureloginSimpleActivity login = Robolectric.setupActivity(GestureloginSimpleActivity.class);
        // The correct path without its last cell still counts as a wrong gesture.
        draw(login, 0, 1, 2, 5);
        assertEquals("密码输入错误", dialog());
        draw(login, 6, 7, 8, 5);
        draw(login, 0, 3, 6, 7);
        assertEquals("您的密码输入错误3次\n将暂停使用3分钟", dialog());

        // A new screen instance is still locked: the correct gesture only shows the waiting
        // dialog, and no activity is started.
        GestureloginSimpleActivity again = Robolectric.setupActivity(GestureloginSimpleActivity.class);
        draw(again, 0, 1, 2, 5, 8);
        assertTrue(dialog(), dialog().endsWith("之后可以使用"));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void wrongGesturesStillCountAfterTheScreenIsReopened() {
        GestureloginSimpleActivity login = Robolectric.setupActivity(GestureloginSimpleActivity.class);
        draw(login, 0, 1, 2, 5);
        draw(login, 6, 7, 8, 5);
        // The screen is closed after two misses, yet the next screen's first miss is counted as
        // the third.
        login.finish();

        GestureloginSimpleActivity again = Robolectric.setupActivity(GestureloginSimpleActivity.class);
        draw(again, 0, 3, 6, 7);
        assertEquals("您的密码输入错误3次\n将暂停使用3分钟", dialog());
    }
}
