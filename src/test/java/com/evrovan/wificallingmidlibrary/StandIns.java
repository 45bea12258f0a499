/*
 * Starts the servers from the standin package, initialises the middleware through InitProcess, and
 * gives tests ways to wait for answers that arrive on other threads while Robolectric's main
 * looper is paused. Reply and Got record what the middleware's two callback styles deliver:
 * NetEngine hooks, and the Retrofit observer or listener. Both block through the shared await
 * loop. register chains the SMS code request, user_register and the saved login info, so the
 * registered number becomes the current user. Tests call start in their setup before any other
 * helper.
 */
package com.evrovan.wificallingmidlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.evrovan.ebauth.biz.auth.OnAuthcodeListener;
import com.evrovan.wificallingmidlibrary.net.MyJsonHttpResponseHandler;
import com.evrovan.wificallingmidlibrary.netbyokhttp.ApiException;
import com.evrovan.wificallingmidlibrary.process.InitProcess;
import com.evrovan.wificallingmidlibrary.process.OtherProcess;
import com.evrovan.wificallingmidlibrary.subscribers.BaseObserverCallBack;
import com.evrovan.wificallingmidlibrary.subscribers.SubscriberOnNextListener;
import com.evrovan.wificallingmidlibrary.tools.Md5Encrypt;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.AuthServer;
import standin.Backend;
import standin.Servers;

/** Test support: the stand-in servers in this JVM, the middleware initialised, and waiting for answers. */
public final class StandIns {
    private StandIns() {
    }

    /** Starts the stand-ins with a clean back end and initialises the middleware as the app does. */
    public static Application start() throws Exception {
        Servers.start(0);
        Backend.reset();
        Application app = RuntimeEnvironment.getApplication();
        InitProcess.init(app, Activity.class);
        return app;
    }

    /** Runs the main looper (and its clock) until done holds: answers come from other threads. */
    public static void await(BooleanSupplier done) {
        // The deadline is 15 seconds of wall-clock time. fail throws an AssertionError, so the
        // loop never runs past it.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no answer");
            }
            // Advances the paused main looper by 50 ms of its clock, which runs posted callbacks
            // and any delayed ones now due. Without this, results posted to the main thread would
            // never run and done would stay false.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The short real sleep lets worker threads make progress between checks. An
                // interrupt becomes a test failure.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The account's password as the app's flows make it: md5(IMEI). */
    public static String password(Application app) {
        return Md5Encrypt.getMD5(SharedPrefUtil.getImei(app));
    }

    /** Registers the number as the app's register screen does: SMS code, user_register, then the number is the user. */
    public static void register(Application app, String number) {
        // Collects the outcome of the code request. Either callback ends the wait, and a failure
        // is not asserted here.
        List<String> sent = new ArrayList<>();
        OtherProcess.netVtf(number, new OnAuthcodeListener() {
            @Override
            public void ebAuthCodeOk() {
                sent.add("ok");
            }

            @Override
            public void ebAuthCodeFailed(int i, String s) {
                sent.add("failed " + i);
            }
        });
        await(() -> !sent.isEmpty());
        Reply reply = new Reply();
        // The code is read back from AuthServer and the password is md5 of the IMEI. The two nulls
        // are passed as they are. Because reply.await checks for exactly one success hook, a
        // failed registration stops the test here.
        OtherProcess.netRegist(app, number, AuthServer.sentCode(number), password(app), null, null, reply);
        reply.await("success");
        // Saving the login info is what makes this number the current user for the calls that
        // follow.
        UserInfoManager.saveUserLoginInfo(app, number, password(app));
    }

    /** A NetEngine handler that records its hooks in order ("success", "failure <code>", "timeOut", ...). */
    public static class Reply extends MyJsonHttpResponseHandler {
        /**
         * Hook names in call order. await compares the whole list, not just the first entry.
         */
        public final List<String> events = new ArrayList<>();
        /**
         * The last body handed to resultSuccess or resultFailure. It stays null if only timeOut or
         * NotNet ran.
         */
        public JSONObject json;

        @Override
        public void resultSuccess(JSONObject response) {
            json = response;
            events.add("success");
        }

        @Override
        public void resultFailure(JSONObject response) {
            json = response;
            // The body's code is appended, as in "failure 20000013". optString gives an empty
            // string when the field is absent, leaving "failure ".
            events.add("failure " + response.optString("code"));
        }

        @Override
        public void timeOut() {
            events.add("timeOut");
        }

        @Override
        public void NotNet() {
            events.add("NotNet");
        }

        @Override
        public void finallyDo() {
            events.add("finallyDo");
        }

        /** Waits for the answer and checks that its hooks were exactly these. */
        public Reply await(String... expected) {
            // After the first hook arrives, idle drains the main looper once more so that hooks
            // posted right after it, such as finallyDo, are recorded before the comparison. The
            // expected list must therefore name every hook, in order.
            StandIns.await(() -> !events.isEmpty());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList(expected), events);
            return this;
        }
    }

    /** A listener of Retrofit answers (and of the portal steps) that records the payload or the error. */
    public static class Got<T> implements SubscriberOnNextListener<T> {
        /**
         * value and error are set by the callbacks and are never reset, so a test uses a fresh Got
         * for each call.
         */
        public T value;
        public ApiException error;

        public BaseObserverCallBack<T> observer() {
            // Wraps this listener in the middleware's BaseObserverCallBack, with the application
            // as context, for calls that take an observer. Calls that take a
            // SubscriberOnNextListener are given the Got itself.
            return new BaseObserverCallBack<>(this, RuntimeEnvironment.getApplication());
        }

        @Override
        public void onNext(T t) {
            value = t;
        }

        @Override
        public void onError(ApiException e) {
            error = e;
        }

        public T get() {
            // Waits until either field is set. A recorded error fails the test with its code and
            // message; otherwise the value is returned.
            StandIns.await(() -> value != null || error != null);
            if (error != null) {
                throw new AssertionError("error " + error.getCode() + " " + error.getMsg());
            }
            return value;
        }

        public ApiException error() {
            StandIns.await(() -> value != null || error != null);
            // Fails when the call succeeded instead, and names the value it got.
            assertNotNull("no error but " + value, error);
            return error;
        }
    }
}
