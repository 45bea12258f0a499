/*
 * Checks that a push arriving through the HMS receiver while the number is logged in starts
 * MtcService, takes a wake lock and leaves the engine logged in. The test logs in first and hands
 * the receiver a caller payload the way the push SDK would. It then logs out, so the engine's
 * state does not reach other tests.
 */
package com.cyvabex.cloud.juspush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.cyvabex.cloud.lemon.MtcCli;
import com.evrovan.ebjar.EbLoginDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class PushWakeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void hmsMessageWakesTheCallEngine() {
        EbLoginDelegate.login("13800138031", "sdkpw");
        // Idling the main looper lets the login's posted steps run before the push arrives.
        shadowOf(Looper.getMainLooper()).idle();

        // The app's start set the call push parameters, so the engine's pushes are taken.
        new HMSPushMessageReceiver().onPushMsg(app, "{\"caller\":\"13900139031\"}".getBytes(), (Bundle) null);
        assertEquals(MtcService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(MtcCli.LOGGED_IN, MtcCli.Mtc_CliGetState());
        EbLoginDelegate.logout();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
