package com.evrovan.maritime.thirdmvp.login.bind;

import static com.evrovan.maritime.thirdmvp.login.Screens.dialog;
import static com.evrovan.maritime.thirdmvp.login.Screens.draw;
import static com.evrovan.maritime.thirdmvp.login.Screens.next;
import static com.evrovan.maritime.thirdmvp.login.Screens.press;
import static com.evrovan.maritime.thirdmvp.login.Screens.shows;
import static com.evrovan.maritime.thirdmvp.login.Screens.started;
import static com.evrovan.maritime.thirdmvp.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.login.bind.aaaauth.AAAauthSimpleActivity;
import com.evrovan.maritime.thirdmvp.login.bind.ydauth.YDServepasswordAuthSimpleActivity;
import com.evrovan.maritime.thirdmvp.login.bind.ydauth.YDVfcAuthSimpleActivity;
import com.evrovan.maritime.thirdmvp.login.offlinelogin.GestureloginSimpleActivity;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.wificallingmidlibrary.StandIns;
import com.evrovan.wificallingmidlibrary.process.OtherProcess;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AuthServer;
import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class BindScreensTest {
    private static final String NUMBER = "13800138061";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = StandIns.start();
        // This subscriber owns both passwords that the tests type on the screens.
        Backend.addSubscriber(NUMBER, "service-pw", "portal-pw");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** First use: number and portal password, then the chosen way to prove the number. */
    private AuthTypeSetActvity firstUse() {
        FirstUseSimpleActivity first = Robolectric.setupActivity(FirstUseSimpleActivity.class);
        type(first, R.id.phone_et, NUMBER);
        type(first, R.id.password_et, "portal-pw");
        press(first, R.id.bind_btn);
        return next(first, AuthTypeSetActvity.class);
    }

    private YDVfcAuthSimpleActivity codeScreen() {
        AuthTypeSetActvity choice = firstUse();
        // Picks the SMS code as the proof before confirming. Without this pick, confirm leads to
        // the service-password screen, as bindByServicePassword shows.
        press(choice, R.id.vfccode_tv);
        press(choice, R.id.confirm_btn);
        YDVfcAuthSimpleActivity vfc = next(choice, YDVfcAuthSimpleActivity.class);
        press(vfc, R.id.user_protocal_cb);
        return vfc;
    }

    @Test
    public void bindBySmsCode() {
        YDVfcAuthSimpleActivity vfc = codeScreen();
        press(vfc, R.id.vfc_tv);
        // The code is sent asynchronously. Waiting until the auth server records it avoids typing
        // null.
        StandIns.await(() -> AuthServer.sentCode(NUMBER) != null);
        type(vfc, R.id.servevfc_et, AuthServer.sentCode(NUMBER));
        press(vfc, R.id.ydauth_btn);
        next(vfc, GestureInitSimpleActivity.class);
        // The stored token may carry more after a colon. Only the part before the first colon must
        // equal the backend's token.
        assertEquals(Backend.token(NUMBER), SharedPrefUtil.getToken(app, NUMBER).split(":")[0]);
        // Binding also keeps on the device the portal password typed on the first screen.
        assertEquals("portal-pw", SharedPrefUtil.getAAApassword(app, NUMBER));
    }

    @Test
    public void bindByServicePassword() {
        AuthTypeSetActvity choice = firstUse();
        // Confirming with no choice made takes the service-password route.
        press(choice, R.id.confirm_btn);
        YDServepasswordAuthSimpleActivity pw = next(choice, YDServepasswordAuthSimpleActivity.class);
        type(pw, R.id.servepassword_et, "service-pw");
        press(pw, R.id.user_protocal_cb);
        press(pw, R.id.ydauth_btn);
        next(pw, GestureInitSimpleActivity.class);
        assertEquals(Backend.token(NUMBER), SharedPrefUtil.getToken(app, NUMBER).split(":")[0]);
    }

    @Test
    public void portalLogin() {
        // The main screen's portal login probes the ship's portal first; a refused password brings this screen up.
        StandIns.Got<Object> probe = new StandIns.Got<>();
        new OtherProcess(app).baiduRedict(probe);
        // The probe must fail with code 1000 before the portal screen is built directly with the
        // number in its bundle.
        assertEquals(1000, probe.error().getCode());
        Intent intent = new Intent(app, AAAauthSimpleActivity.class).putExtra(AAAauthSimpleActivity.BUNDLE_PHONE, NUMBER);
        AAAauthSimpleActivity portal = Robolectric.buildActivity(AAAauthSimpleActivity.class, intent).setup().get();
        type(portal, R.id.password_et, "portal-pw");
        press(portal, R.id.login_btn);
        // The success message arrives only after the backend answers, so shows waits for it. The
        // backend must then list the number as online.
        shows("认证成功");
        assertTrue(Backend.portalOnline(NUMBER));
    }

    @Test
    public void setGestureThenLogInWithIt() {
        Intent intent = new Intent(app, GestureInitSimpleActivity.class).putExtra(FirstUseSimpleActivity.PHONE, NUMBER);
        GestureInitSimpleActivity gesture = Robolectric.buildActivity(GestureInitSimpleActivity.class, intent).setup().get();
        // Drawn twice: once to set the gesture and once to confirm it, both times 0-1-2-5-8.
        draw(gesture, 0, 1, 2, 5, 8);
        draw(gesture, 0, 1, 2, 5, 8);
        LoginTypeSetActvity loginType = next(gesture, LoginTypeSetActvity.class);
        press(loginType, R.id.gesture_tv);
        press(loginType, R.id.confirm_btn);
        started(loginType, MainActivity.class);

        // A fresh gesture login screen with no extras still accepts the same pattern, so the
        // gesture set above was stored on the device.
        GestureloginSimpleActivity login = Robolectric.setupActivity(GestureloginSimpleActivity.class);
        draw(login, 0, 1, 2, 5, 8);
        started(login, MainActivity.class);
    }

    @Test
    public void screensRefuseAnEmptyNumberOrCodeAndAWrongCode() {
        FirstUseSimpleActivity first = Robolectric.setupActivity(FirstUseSimpleActivity.class);
        press(first, R.id.bind_btn);
        // An empty number is refused on the spot, with no network wait, and no screen is started.
        assertEquals("请输入正确号码", dialog());
        assertNull(shadowOf(first).getNextStartedActivity());

        YDVfcAuthSimpleActivity vfc = codeScreen();
        press(vfc, R.id.ydauth_btn);
        // An empty code is refused before any request. A wrong one is refused only after the
        // server answers, which is why that check waits.
        assertEquals("请输入正确的验证码", dialog());
        type(vfc, R.id.servevfc_et, "000000");
        press(vfc, R.id.ydauth_btn);
        shows("verification code is wrong");
        assertNull(shadowOf(vfc).getNextStartedActivity());
    }

    @Test
    public void gestureShorterThanFourDotsIsRefused() {
        Intent intent = new Intent(app, GestureInitSimpleActivity.class).putExtra(FirstUseSimpleActivity.PHONE, NUMBER);
        GestureInitSimpleActivity gesture = Robolectric.buildActivity(GestureInitSimpleActivity.class, intent).setup().get();
        draw(gesture, 0, 1, 2);
        // Three dots fall short of four, so the prompt shows the format error. A second short
        // pattern still starts nothing.
        assertEquals(GestureInitSimpleActivity.INPUT_FORMAT_ERROR, ((TextView) gesture.findViewById(R.id.prompt)).getText().toString());
        draw(gesture, 0, 1, 2);
        assertNull(shadowOf(gesture).getNextStartedActivity());
    }
}
