/*
 * Tests the SMS-code login screen, started with a registered number whose saved login is cleared.
 * A sent code logs in and opens the main screen; an empty code is refused with a toast.
 */
package com.evrovan.maritime.thirdmvp.login.loginbyvfcauth;

import static com.evrovan.maritime.thirdmvp.login.Screens.press;
import static com.evrovan.maritime.thirdmvp.login.Screens.started;
import static com.evrovan.maritime.thirdmvp.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.wificallingmidlibrary.StandIns;
import com.evrovan.wificallingmidlibrary.process.LoginProcess;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AuthServer;

@RunWith(RobolectricTestRunner.class)
public class NormalLoginTest {
    private static final String NUMBER = "13800138063";
    private NormalLoginActivity login;

    @Before
    public void setUp() throws Exception {
        Application app = StandIns.start();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        StandIns.register(app, NUMBER);
        // With the saved login info cleared, the stored account has to come from the login this
        // test performs.
        UserInfoManager.clearUserLoginInfo(app, NUMBER);
        // The one-click login screen hands over to this one with the number it was given.
        Intent intent = new Intent(app, NormalLoginActivity.class).putExtra("account", NUMBER);
        login = Robolectric.buildActivity(NormalLoginActivity.class, intent).setup().get();
    }

    @Test
    public void logInWithSmsCode() {
        press(login, R.id.tv_verification_code);
        // The code reaches the auth server only after the send request runs, so the test waits
        // before typing it.
        StandIns.await(() -> AuthServer.sentCode(NUMBER) != null);
        type(login, R.id.et_verification_code, AuthServer.sentCode(NUMBER));
        press(login, R.id.btn_login);
        started(login, MainActivity.class);
        assertEquals(NUMBER, UserInfoManager.readAccount(login));
        // Besides the saved account, the login process's status must read 1 after the login.
        assertEquals(1, LoginProcess.getLoginStutasJust());
    }

    @Test
    public void emptyCodeIsRefused() {
        press(login, R.id.btn_login);
        // The refusal is a toast, not a dialog, and it comes without a request, so it is checked
        // at once.
        assertEquals("验证码为空或格式错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
