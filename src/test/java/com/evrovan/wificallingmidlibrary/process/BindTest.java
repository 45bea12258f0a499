/*
 * Covers binding a number to this device through LoginProcess2.bind, and the token that then opens
 * the operator pages. setUp adds a subscriber with a service password and a portal password, and
 * bind uses the service one. openOrderPage acts as the web view: it requests the saved order
 * address with the saved token, so the HTTP status shows whether the back end still accepts that
 * token.
 */
package com.evrovan.wificallingmidlibrary.process;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evrovan.wificallingmidlibrary.StandIns;
import com.evrovan.wificallingmidlibrary.bean2.response.BindRp;
import com.evrovan.wificallingmidlibrary.bean2.response.H5Rp;
import com.evrovan.wificallingmidlibrary.bean2.response.TokenRp;
import com.evrovan.wificallingmidlibrary.netbyokhttp.NetCodeAppserver;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class BindTest {
    private static final String NUMBER = "13800138006";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = StandIns.start();
        Backend.addSubscriber(NUMBER, "service-pw", "portal-pw");
    }

    /**
     * The flag is passed straight to bind. The tests use "" for a first bind and "0" to confirm
     * moving the number from another device.
     */
    private StandIns.Got<BindRp> bind(String flag) {
        StandIns.Got<BindRp> bound = new StandIns.Got<>();
        new LoginProcess2(app).bind(NUMBER, flag, "service-pw", "1", bound.observer());
        return bound;
    }

    /** The operator page as the app's web view opens it: the address the app server gave, then the token. */
    private int openOrderPage() throws Exception {
        // Only the part of the saved token before the first ':' is used. A token without ':' is
        // used whole.
        String token = SharedPrefUtil.getToken(app, NUMBER).split(":")[0];
        // The token is appended directly to the saved order address, with nothing in between.
        Request page = new Request.Builder().url(SharedPrefUtil.getOrderurl(app) + token).build();
        // try-with-resources closes the response, and only the HTTP status is compared.
        try (Response response = new OkHttpClient().newCall(page).execute()) {
            return response.code();
        }
    }

    @Test
    public void tokenOfTheServicePasswordOpensTheAccountPagesForAnHour() throws Exception {
        // bind hands back in sc the same token the back end holds for the number.
        String sc = bind("").get().getSc();
        assertEquals(Backend.token(NUMBER), sc);
        UserInfoManager.saveUserLoginInfo(app, NUMBER, StandIns.password(app));
        OtherProcess process = new OtherProcess(app);
        StandIns.Got<TokenRp> token = new StandIns.Got<>();
        process.getToken(NUMBER, "service-pw", "1", token.observer());
        // getToken's sc is saved as the user's token. openOrderPage also needs the order address,
        // which this test expects to be saved once getRegisterfailInstruction has answered.
        UserInfoManager.saveUserToken(app, NUMBER, token.get().getSc());
        StandIns.Got<H5Rp> pages = new StandIns.Got<>();
        process.getRegisterfailInstruction(pages.observer());
        pages.get();

        assertEquals(200, openOrderPage());
        // Ageing the token by 3600 * 1000 ms, one hour, turns the same page request from 200 into
        // 401.
        Backend.ageToken(NUMBER, 3600 * 1000L);
        assertEquals(401, openOrderPage());
    }

    @Test
    public void numberBoundOnAnotherDeviceMovesOnlyOnceTheUserAgrees() {
        bind("").get();
        // Changing the saved IMEI makes the second bind come from another device. It fails with
        // the code whose description is checked, and only binding with flag "0" succeeds.
        SharedPrefUtil.setImei("another-device", app);
        assertEquals("该号码已在其他设备上绑定，确定后将解除原绑定并在本机重新绑定",
                NetCodeAppserver.getDes(bind("").error().getCode()));
        String sc = bind("0").get().getSc();
        assertEquals(Backend.token(NUMBER), sc);

        StandIns.Got<TokenRp> wrong = new StandIns.Got<>();
        // A wrong service password is refused with 20000119, the same code a wrong login password
        // gets.
        new OtherProcess(app).getToken(NUMBER, "guess", "1", wrong.observer());
        assertEquals(20000119, wrong.error().getCode());
    }
}
