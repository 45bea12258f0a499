package com.evrovan.maritime.thirdmvp.register.registerbyvfcauth;

import static com.evrovan.maritime.thirdmvp.login.Screens.press;
import static com.evrovan.maritime.thirdmvp.login.Screens.started;
import static com.evrovan.maritime.thirdmvp.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.wificallingmidlibrary.StandIns;
import com.evrovan.wificallingmidlibrary.process.LoginProcess;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AuthServer;

@RunWith(RobolectricTestRunner.class)
public class NormalRegisterTest {
    private static final String NUMBER = "13800138064";

    @Test
    public void registerBySmsCode() throws Exception {
        Application app = StandIns.start();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The one-click register screen hands over to this one with the number it was given.
        Intent intent = new Intent(app, NormalRegisterActivity.class).putExtra("account", NUMBER);
        // No number is typed on this screen; it comes only from the intent extra.
        NormalRegisterActivity register = Robolectric.buildActivity(NormalRegisterActivity.class, intent).setup().get();
        press(register, R.id.tv_verification_code);
        StandIns.await(() -> AuthServer.sentCode(NUMBER) != null);
        type(register, R.id.et_verification_code, AuthServer.sentCode(NUMBER));
        press(register, R.id.btn_register);
        started(register, MainActivity.class);
        assertEquals(NUMBER, UserInfoManager.readAccount(app));
        assertEquals(1, LoginProcess.getLoginStutasJust());
    }
}
