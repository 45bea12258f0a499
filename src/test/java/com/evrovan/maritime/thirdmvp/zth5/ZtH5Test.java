/*
 * Checks that the operator's order page refuses a bind token that is an hour old. It loads nothing
 * and sends the user through the auth type choice and service-password auth, and the fresh token
 * comes back to the single-task page and yields a URL the server answers. Setup binds at the
 * backend, saves the login and the token with an hour-old stamp, and ages the backend's token to
 * match. It also fetches the page addresses the screen uses.
 */
package com.evrovan.maritime.thirdmvp.zth5;

import static com.evrovan.maritime.thirdmvp.login.Screens.next;
import static com.evrovan.maritime.thirdmvp.login.Screens.press;
import static com.evrovan.maritime.thirdmvp.login.Screens.started;
import static com.evrovan.maritime.thirdmvp.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.webkit.WebView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.zth5.ydauth.AuthTypeSetH5Actvity;
import com.evrovan.maritime.thirdmvp.zth5.ydauth.YDServepasswordAuthSimpleH5Activity;
import com.evrovan.wificallingmidlibrary.StandIns;
import com.evrovan.wificallingmidlibrary.bean2.response.BindRp;
import com.evrovan.wificallingmidlibrary.bean2.response.H5Rp;
import com.evrovan.wificallingmidlibrary.process.LoginProcess2;
import com.evrovan.wificallingmidlibrary.process.OtherProcess;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class ZtH5Test {
    private static final String NUMBER = "13800138065";
    /**
     * One hour in milliseconds: 3600 × 1000 = 3,600,000.
     */
    private static final long HOUR = 3600 * 1000L;

    @Test
    public void pageAsksForANewTokenWhenItsTokenIsAnHourOld() throws Exception {
        Application app = StandIns.start();
        Backend.addSubscriber(NUMBER, "service-pw", "portal-pw");
        // Bound an hour ago (the bind's token saved with the number), the operator's page addresses fetched at start.
        StandIns.Got<BindRp> bound = new StandIns.Got<>();
        // bind answers through the observer; bound.get() below waits for that answer before its sc
        // value is used.
        new LoginProcess2(app).bind(NUMBER, "", "service-pw", "1", bound.observer());
        UserInfoManager.saveUserLoginInfo(app, NUMBER, StandIns.password(app));
        // Stores the value sc + ":" + save time under "token" + number, with the time set one hour
        // back; if now is 10,000,000 ms, the stamp is 6,400,000.
        app.getSharedPreferences("user_number", 0).edit()
                .putString("token" + NUMBER, bound.get().getSc() + ":" + (System.currentTimeMillis() - HOUR)).commit();
        // Ages the backend's copy by the same hour, so the app and the server agree that the token
        // is old.
        Backend.ageToken(NUMBER, HOUR);
        StandIns.Got<H5Rp> pages = new StandIns.Got<>();
        // Fetches the operator page addresses; waiting on pages.get() makes sure the order address
        // is saved before the screen reads it.
        new OtherProcess(app).getRegisterfailInstruction(pages.observer());
        pages.get();

        // The account page "service ordering", as the mine page opens it.
        Intent intent = new Intent(app, ZtH5SimpleActivity.class).putExtra(ZtH5SimpleActivity.H5TYPE, ZtH5SimpleActivity.TYPE_ORDER);
        ActivityController<ZtH5SimpleActivity> controller = Robolectric.buildActivity(ZtH5SimpleActivity.class, intent).setup();
        ZtH5SimpleActivity expired = controller.get();
        WebView web = expired.findViewById(R.id.myWebView);
        // No URL has been loaded, because the screen does not open the page with the old token.
        assertNull(shadowOf(web).getLastLoadedUrl());
        // Instead the screen starts the auth type choice, built here from its recorded intent.
        AuthTypeSetH5Actvity choice = next(expired, AuthTypeSetH5Actvity.class);
        press(choice, R.id.confirm_btn);
        YDServepasswordAuthSimpleH5Activity auth = next(choice, YDServepasswordAuthSimpleH5Activity.class);
        type(auth, R.id.servepassword_et, "service-pw");
        press(auth, R.id.user_protocal_cb);
        press(auth, R.id.ydauth_btn);
        // The page is the one instance of its task: the new token comes back to it.
        Intent back = started(auth, ZtH5SimpleActivity.class);
        // Single-task mode means the system hands a new intent to the running instance rather than
        // creating another. Robolectric does not do this by itself, so controller.newIntent passes
        // the intent to the first instance.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        controller.newIntent(back);

        String url = shadowOf(web).getLastLoadedUrl();
        // The loaded URL is the saved order address with the backend's new token appended.
        assertEquals(SharedPrefUtil.getOrderurl(app) + Backend.token(NUMBER), url);
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
        }
    }
}
