/*
 * Tests EbDelegate.init and EbLoginDelegate against the MtcCli engine, with the SDK starting
 * uninitialised in every test. login only says whether the request was accepted; the outcome comes
 * later through LoginCallback once the main looper is idled. The tests read the engine state,
 * expected as 2 when logged in and -2 when logged out, and the current profile user.
 */
package com.evrovan.ebjar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.cyvabex.cloud.lemon.MtcCli;
import com.cyvabex.cloud.lemon.MtcProvDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// The SDK as a library on a device whose app has not initialised it yet.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EbLoginDelegateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final EbLoginDelegate.LoginCallback callback = new EbLoginDelegate.LoginCallback() {
        @Override
        public void ebLogoutOk() {
            events.add("logoutOk");
        }

        @Override
        public void ebLogouted() {
            events.add("logouted");
        }

        @Override
        public void ebLoginResult(int loginCode, String loginMsg) {
            events.add(loginCode + " " + loginMsg);
        }
    };

    @Test
    public void initAndLoginReachLoggedInUntilLogout() {
        assertEquals(EbDelegate.InitStat.Meb_INIT_SUCCESS, EbDelegate.init(app, Activity.class));
        EbLoginDelegate.setLoginCallback(callback);

        assertTrue(EbLoginDelegate.login("13800001111", "sdkpw"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, MtcCli.Mtc_CliGetState());
        // The profile is named after the number with the _maritime suffix, and it is gone again
        // after logout.
        assertEquals("13800001111_maritime", MtcProvDb.Mtc_ProvDbGetCurProfUser());
        assertEquals(Arrays.asList("0 " + app.getString(R.string.loginok)), events);

        assertTrue(EbLoginDelegate.logout());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-2, MtcCli.Mtc_CliGetState());
        assertNull(MtcProvDb.Mtc_ProvDbGetCurProfUser());
        assertEquals("logoutOk", events.get(events.size() - 1));
    }

    @Test
    public void loginRefusedByTheEngineIsReportedAsCode1() {
        EbDelegate.init(app, Activity.class);
        EbLoginDelegate.setLoginCallback(callback);

        // login still accepts an empty password and returns true. The engine then refuses it, the
        // callback gets code 1 with the failure text, and the state stays logged out.
        assertTrue(EbLoginDelegate.login("13800001111", ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("1 " + app.getString(R.string.loginfailed_cyvabex_fail)), events);
        assertEquals(-2, MtcCli.Mtc_CliGetState());
    }

    @Test
    public void initFailsWithoutDomainOrCallScreenAndThenRefusesLoginAndCalls() {
        // An empty domain in the manifest makes init fail. After a failed init, login returns
        // false and call returns -1 without touching the engine.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(app.getString(R.string.domain_manifest_source), "");
        assertEquals(EbDelegate.InitStat.Meb_INIT_FAIL, EbDelegate.init(app, Activity.class));
        assertFalse(EbLoginDelegate.login("13800001111", "sdkpw"));
        assertEquals(-1, EbCallDelegate.call("13900002222"));
        assertEquals(-2, MtcCli.Mtc_CliGetState());

        // With the domain put back but no call-screen class, init still fails, so both are
        // required.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(app.getString(R.string.domain_manifest_source), "maritime");
        assertEquals(EbDelegate.InitStat.Meb_INIT_FAIL, EbDelegate.init(app, null));
    }
}
