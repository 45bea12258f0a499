/*
 * Exercises the account lifecycle against the back end: registration through StandIns.register,
 * password login through LoginProcess.Meblogin, user info, logout and closing the account, and the
 * no-network path. Each test gets freshly started servers and middleware from StandIns.start in
 * setUp. login turns the login callback into strings such as "true 0", so results can be compared
 * as text.
 */
package com.evrovan.wificallingmidlibrary.process;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;

import com.evrovan.wificallingmidlibrary.StandIns;
import com.evrovan.wificallingmidlibrary.bean.UserInfo;
import com.evrovan.wificallingmidlibrary.net.Api;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final String NUMBER = "13800138001";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = StandIns.start();
    }

    /**
     * Runs one login and returns as soon as MebLoginResult has reported "<ok> <code>". The logout
     * callbacks do nothing here.
     */
    private List<String> login(String password) {
        List<String> results = new ArrayList<>();
        new LoginProcess(app).Meblogin(NUMBER, null, password, Api.JUSTTALK_PWD, new LoginProcess.MebLoginCallback() {
            @Override
            public void MebLoginResult(boolean b, int i, String string) {
                results.add(b + " " + i);
            }

            @Override
            public void MebLogoutOk() {
            }

            @Override
            public void MebLogouted() {
            }
        });
        StandIns.await(() -> !results.isEmpty());
        return results;
    }

    @Test
    public void registeredUserLogsInWithItsPasswordOnly() {
        StandIns.register(app, NUMBER);
        // A wrong password is refused with code 20000119. Only then is the right one, md5 of the
        // IMEI, accepted with code 0, after which getLoginStutasJust reads 1.
        assertEquals("[false 20000119]", login("wrong").toString());
        assertEquals("[true 0]", login(StandIns.password(app)).toString());
        assertEquals(1, LoginProcess.getLoginStutasJust());
    }

    @Test
    public void userInfoThenLogoutAndCloseAccount() {
        StandIns.register(app, NUMBER);
        StandIns.Reply info = new StandIns.Reply();
        OtherProcess.netUserinfo(app, NUMBER, StandIns.password(app), info);
        // The info body is mapped onto UserInfo with Gson. A freshly registered number has one
        // order, whose mocallingtime is 0.
        UserInfo user = new Gson().fromJson(info.await("success").json.toString(), UserInfo.class);
        assertEquals(NUMBER, user.getBindnumber());
        assertEquals(0, user.getOrder_list().get(0).getMocallingtime());

        StandIns.Reply out = new StandIns.Reply();
        OtherProcess.netUserLogout(app, NUMBER, StandIns.password(app), out);
        out.await("success");
        StandIns.Got<String> logout = new StandIns.Got<>();
        // logout and closeAccount answer through Retrofit observers, and get fails the test if
        // either reports an error.
        new OtherProcess(app).logout(logout.observer());
        logout.get();
        StandIns.Got<String> closed = new StandIns.Got<>();
        new OtherProcess(app).closeAccount(closed.observer());
        closed.get();
        // A fresh Reply is needed because the old one already holds the first success. After
        // closing, the same query is answered with failure code 20000013.
        OtherProcess.netUserinfo(app, NUMBER, StandIns.password(app), info = new StandIns.Reply());
        info.await("failure 20000013");
    }

    @Test
    public void withoutNetworkNothingIsSent() {
        // Robolectric's ConnectivityManager shadow now reports no active network, so the query
        // ends in the NotNet hook alone, with no account registered.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        StandIns.Reply info = new StandIns.Reply();
        OtherProcess.netUserinfo(app, NUMBER, StandIns.password(app), info);
        info.await("NotNet");
    }
}
