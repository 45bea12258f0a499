/*
 * Covers the one-click login screen. It is reached when another phone takes over the account, it
 * falls back from number auth to SMS-code login, and it gives up when only the ship's Wi-Fi is up.
 * open builds the screen as the logged-out dialog would: a registered number with its saved login
 * cleared, on a mobile or Wi-Fi network. grant answers the screen's permission request, and
 * failureDialog waits for the fallback dialog. timer rewrites AuthService's static timer fields
 * through reflection.
 */
package com.evrovan.maritime.thirdmvp.login.loginbyaliauth;

import static com.evrovan.maritime.thirdmvp.login.Screens.next;
import static com.evrovan.maritime.thirdmvp.login.Screens.press;
import static com.evrovan.maritime.thirdmvp.login.Screens.shows;
import static com.evrovan.maritime.thirdmvp.login.Screens.started;
import static com.evrovan.maritime.thirdmvp.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.View;

import com.evrovan.maritime.R;
import com.evrovan.maritime.constant.BundleKey;
import com.evrovan.maritime.service.AuthService;
import com.evrovan.maritime.thirdmvp.login.loginbyvfcauth.NormalLoginActivity;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.maritime.thirdmvp.main.MainScreens;
import com.evrovan.maritime.ui.thirdSecuritLoginDialog;
import com.evrovan.wificallingmidlibrary.StandIns;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

import standin.AuthServer;
import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class SecurityLoginTest {
    private static final String NUMBER = "13800138065";

    @Test
    public void loggedOutByAnotherPhoneTheDialogOpensOneClickLogin() throws Exception {
        String me = MainScreens.login();
        Application app = MainScreens.app;
        // The re-authentication timer runs on real time: its 240 s become 300 ms here.
        AuthService service = Robolectric.buildService(AuthService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AuthService.class), service.onBind(null));
        // The fields are static and outlive this test. The old values are kept here and put back
        // in finally, even when an assertion fails.
        long period = timer("periodMs", 300);
        long delay = timer("initialDelayMs", 300);
        try {
            MainActivity main = MainScreens.open();
            // Binding the number elsewhere on the backend is what the shortened re-authentication
            // check has to notice, raising the logged-out dialog.
            Backend.bindElsewhere(me);
            shows(app.getString(R.string.logout_by_other_device));
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn).performClick();
            // The button opens the one-click screen flagged as a logout. The device's saved
            // account has been cleared to empty.
            assertTrue(started(main, SecurityLoginActivity.class).getBooleanExtra(BundleKey.LOGOUT, false));
            assertEquals("", UserInfoManager.readAccount(app));
        } finally {
            // Unbinds the service built for this test before its timer settings are restored.
            service.onUnbind(null);
            timer("periodMs", period);
            timer("initialDelayMs", delay);
        }
    }

    @Test
    public void refusedNumberAuthFallsBackToSmsCodeLogin() throws Exception {
        SecurityLoginActivity login = open(true);
        press(login, R.id.tv_security_login);
        // The press first asks for permissions. grant supplies the answer so the flow can go on.
        grant(login);
        // Number auth runs a poll (4 s) after the auth type answer; no carrier gateway confirms the number.
        thirdSecuritLoginDialog failure = failureDialog();
        // The switch option leads to the SMS-code screen, which then logs the number in and stores
        // it as the account.
        failure.findViewById(R.id.securit_switch_tv).performClick();
        NormalLoginActivity normal = next(login, NormalLoginActivity.class);
        press(normal, R.id.tv_verification_code);
        StandIns.await(() -> AuthServer.sentCode(NUMBER) != null);
        type(normal, R.id.et_verification_code, AuthServer.sentCode(NUMBER));
        press(normal, R.id.btn_login);
        started(normal, MainActivity.class);
        assertEquals(NUMBER, UserInfoManager.readAccount(normal));
    }

    @Test
    public void withoutMobileDataItGivesUpAfterThreePolls() throws Exception {
        // The ship's Wi-Fi alone: number auth cannot run; the screen polls three times, 4 s apart, then gives up.
        SecurityLoginActivity login = open(false);
        long pressed = SystemClock.uptimeMillis();
        press(login, R.id.tv_security_login);
        grant(login);
        failureDialog();
        // Three polls 4 s apart take at least 3 × 4000 = 12000 ms between the press and the
        // dialog.
        assertTrue(SystemClock.uptimeMillis() - pressed >= 12000);
    }

    /** The one-click login screen as the logged-out dialog opens it, for a registered number; mobile data on or off. */
    private static SecurityLoginActivity open(boolean mobileData) throws Exception {
        Application app = StandIns.start();
        StandIns.register(app, NUMBER);
        UserInfoManager.clearUserLoginInfo(app, NUMBER);
        // The active network set next is mobile or Wi-Fi, as the caller asks.
        shadowOf(app.getSystemService(WifiManager.class)).setDhcpInfo(new DhcpInfo()); // the ship's Wi-Fi
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, mobileData ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent intent = new Intent(app, SecurityLoginActivity.class).putExtra(BundleKey.LOGOUT, true);
        // The LOGOUT extra mirrors how the logged-out dialog starts this screen. The number is
        // typed into the field afterwards.
        SecurityLoginActivity login = Robolectric.buildActivity(SecurityLoginActivity.class, intent).setup().get();
        type(login, R.id.et_number, NUMBER);
        return login;
    }

    /** The user allows the phone and storage permissions the screen asks for; Android hands it the result. */
    private static void grant(Activity screen) {
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        // Under Robolectric the permission request shows up as a started activity with this
        // action, so this line also checks that the screen asked.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());
        shadowOf(screen.getApplication()).grantPermissions(asked);
        // Permissions are granted in the shadow before the callback, so checks inside it see them
        // granted. 1005 is passed as the request code, with all three results granted.
        screen.onRequestPermissionsResult(1005, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    }

    /** Waits for the bottom failure dialog, which offers the SMS-code screen. */
    private static thirdSecuritLoginDialog failureDialog() {
        StandIns.await(() -> ShadowDialog.getLatestDialog() instanceof thirdSecuritLoginDialog);
        thirdSecuritLoginDialog dialog = (thirdSecuritLoginDialog) ShadowDialog.getLatestDialog();
        // The fallback option must be visible, since callers click it.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.securit_switch_tv).getVisibility());
        return dialog;
    }

    /** Sets one of AuthService's timer settings (ms); returns the old value. */
    private static long timer(String name, long ms) throws Exception {
        // getLong(null) and setLong(null, ...) read and write a static field. setAccessible lifts
        // access checks, and a missing field throws NoSuchFieldException, failing the test.
        Field field = AuthService.class.getDeclaredField(name);
        field.setAccessible(true);
        long old = field.getLong(null);
        field.setLong(null, ms);
        return old;
    }
}
