/*
 * Robolectric tests that drive EbAuthDelegate against a local HTTP auth server, which is started
 * anew before each test. Each listener callback appends one short text to a shared blocking queue,
 * and the tests read those texts in arrival order through next(). A test must call init and see it
 * succeed before it asks for a code or logs in. initAndSendCode then reads back the code the
 * server recorded for NUMBER, so the tests never need a real SMS. One test points the SDK at its
 * own HttpServer through a system property and restarts the default server in a finally block.
 */
package com.evrovan.ebauth.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;

import com.evrovan.ebauth.biz.auth.OnAuthLoginListener;
import com.evrovan.ebauth.biz.auth.OnAuthPNListener;
import com.evrovan.ebauth.biz.auth.OnAuthcodeListener;
import com.evrovan.ebauth.biz.util.SdkInitPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import standin.AuthServer;
import standin.Servers;

@RunWith(RobolectricTestRunner.class)
public class EbAuthDelegateTest {
    private static final String NUMBER = "13800138000";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Results arrive here from whichever thread runs the callbacks. A text left unread by one step
     * would be returned by the next next() call, so each step reads exactly what it caused.
     */
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();

    private final OnAuthcodeListener codeListener = new OnAuthcodeListener() {
        @Override
        public void ebAuthCodeOk() {
            results.add("code sent");
        }

        @Override
        public void ebAuthCodeFailed(int type, String result) {
            results.add("code failed " + type);
        }
    };

    private final OnAuthLoginListener loginListener = new OnAuthLoginListener() {
        @Override
        public void ebAuthOk(String authcode, String deadline) {
            results.add("ok " + deadline);
        }

        @Override
        public void ebAuthFailed(int errorCode, String desc) {
            results.add("failed " + errorCode);
        }
    };

    private final OnAuthPNListener numberAuthListener = new OnAuthPNListener() {
        @Override
        public void ebAuthPNOk(String token, String authcode, String deadline) {
            results.add("ok " + deadline);
        }

        @Override
        public void ebAuthPNFailed(String errorCode, String token, String desc) {
            results.add("failed " + errorCode);
        }
    };

    @Before
    public void startAuthServer() throws Exception {
        Servers.start(0);
    }

    private String next() throws InterruptedException {
        // Waits up to ten seconds for a callback and returns null if none arrives in that time.
        return results.poll(10, TimeUnit.SECONDS);
    }

    private String initAndSendCode() throws InterruptedException {
        assertEquals(EbAuthDelegate.InitStat.Meb_INIT_SUCCESS, EbAuthDelegate.init(context));
        EbAuthDelegate.getAuthcode(NUMBER, codeListener);
        assertEquals("code sent", next());
        // The code the server recorded as sent to NUMBER, ready to be passed to login.
        return AuthServer.sentCode(NUMBER);
    }

    /** The SDK looks for a location first (this host has no fix, it gives up after ten tries), then authenticates. */
    private String login(String code) throws InterruptedException {
        EbAuthDelegate.AuthloginByVfc(NUMBER, code, loginListener);
        // Runs the main-looper tasks that fall due within three simulated seconds, so delayed work
        // the SDK posted before authenticating gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return next();
    }

    @Test
    public void smsCodeAuthenticatesTheNumberAndLaterLoginsOfTheDeviceNeedNoCode() throws Exception {
        String result = login(initAndSendCode());
        // A code login reports "ok " followed by a deadline of exactly fourteen digits.
        assertTrue(result, result.matches("ok \\d{14}"));
        // The number is stored for auto-login, which is why the second login below can pass a null
        // code.
        assertEquals(NUMBER, SdkInitPrefs.getAutoLoginNumber(context));

        result = login(null);
        assertTrue(result, result.startsWith("ok "));
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        // Picks a code that is sure to differ from the one sent: 111111 if the sent code is
        // 000000, otherwise 000000.
        String wrong = "000000".equals(initAndSendCode()) ? "111111" : "000000";
        assertEquals("failed 20000008", login(wrong));
        // A refused login leaves the auto-login number empty.
        assertEquals("", SdkInitPrefs.getAutoLoginNumber(context));
    }

    @Test
    public void loginFailsWhenTheServerRefusesTheFreshSessionToo() throws Exception {
        // Each register call returns a new session id: SESSIONID=1 on the first call, 2 on the
        // second.
        AtomicInteger registrations = new AtomicInteger();
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/wfc/sdk/v2/register", exchange -> {
            exchange.getResponseHeaders().add("X-APPPWD-AUTH", "SESSIONID=" + registrations.incrementAndGet());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        refusing.createContext("/wfc/sdk/v2/user_auth", exchange -> {
            // Every user_auth request gets a 401 with no body, whatever session it carries.
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
        });
        refusing.start();
        // This must be set before init below, so the SDK talks to this server instead of the
        // default one.
        System.setProperty(Servers.SETTING, "http://127.0.0.1:" + refusing.getAddress().getPort());
        try {
            assertEquals(EbAuthDelegate.InitStat.Meb_INIT_SUCCESS, EbAuthDelegate.init(context));
            assertEquals("failed 1000003", login("123456"));
            // Exactly two registrations: the SDK opens one fresh session after the first 401, then
            // reports failure instead of retrying again.
            assertEquals(2, registrations.get());
        } finally {
            refusing.stop(0);
            // Restores the default server even when an assertion above fails.
            Servers.start(0);
        }
    }

    @Test
    public void initWithoutAppkeyFailsAndAsksForNoCode() {
        // Removes the app key from this package's manifest metadata, so init finds none.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.remove("EBAUTH_APPKEY");
        assertEquals(EbAuthDelegate.InitStat.Meb_INIT_FAIL, EbAuthDelegate.init(context));

        EbAuthDelegate.getAuthcode("13900139000", codeListener);
        // The server holds no code for this number, showing that a failed init keeps getAuthcode
        // from reaching it.
        assertNull(AuthServer.sentCode("13900139000"));
    }

    @Test
    public void numberAuthWithoutACarrierReportsNoOperator() throws Exception {
        // Grants the phone-state permission so that the result reflects the missing carrier.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals(EbAuthDelegate.InitStat.Meb_INIT_SUCCESS, EbAuthDelegate.init(context));

        EbAuthDelegate.phoneNumberAuth(NUMBER, numberAuthListener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("failed 4000002", next());
    }
}
