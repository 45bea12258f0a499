package com.evrovan.maritime.thirdmvp.register.registerbyaliauth;

import static com.evrovan.maritime.thirdmvp.login.Screens.next;
import static com.evrovan.maritime.thirdmvp.login.Screens.press;
import static com.evrovan.maritime.thirdmvp.login.Screens.started;
import static com.evrovan.maritime.thirdmvp.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.CheckBox;

import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.login.loginbyaliauth.SecurityLoginActivity;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.maritime.thirdmvp.register.registerbyvfcauth.NormalRegisterActivity;
import com.evrovan.maritime.ui.thirdSecuritRegisterDialog;
import com.evrovan.wificallingmidlibrary.StandIns;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.AuthServer;

@RunWith(RobolectricTestRunner.class)
public class SecurityRegisterTest {
    private static final String NUMBER = "13800138066";

    @Test
    public void refusedNumberAuthFallsBackToSmsCodeRegister() throws Exception {
        Application app = StandIns.start();
        // grantPermissions makes permission checks in this test answer granted for these two
        // permissions.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(WifiManager.class)).setDhcpInfo(new DhcpInfo());
        // A connected mobile network is made the active one, with an empty DhcpInfo for Wi-Fi, to
        // give the screens a network state.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        SecurityLoginActivity login = Robolectric.setupActivity(SecurityLoginActivity.class);
        press(login, R.id.tv_register);
        SecurityRegisterActivity register = next(login, SecurityRegisterActivity.class);
        type(register, R.id.et_number, NUMBER);
        ((CheckBox) register.findViewById(R.id.cb_user_protocal)).setChecked(true);
        press(register, R.id.btn_security_register);
        // A poll (4 s) after the auth type answer the number auth asks for a token; no carrier gateway gives one.
        StandIns.await(() -> ShadowDialog.getLatestDialog() instanceof thirdSecuritRegisterDialog);
        // The failure dialog offers the switch to SMS code registration, and it must be visible to
        // be used.
        View toSmsCode = ShadowDialog.getLatestDialog().findViewById(R.id.securit_switch_tv);
        assertEquals(View.VISIBLE, toSmsCode.getVisibility());
        toSmsCode.performClick();
        NormalRegisterActivity normal = next(register, NormalRegisterActivity.class);
        press(normal, R.id.tv_verification_code);
        StandIns.await(() -> AuthServer.sentCode(NUMBER) != null);
        type(normal, R.id.et_verification_code, AuthServer.sentCode(NUMBER));
        press(normal, R.id.btn_register);
        started(normal, MainActivity.class);
        // The account saved at the end of registration is the number entered at the start.
        assertEquals(NUMBER, UserInfoManager.readAccount(app));
    }
}
