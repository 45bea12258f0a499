package com.evrovan.maritime.thirdmvp.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evrovan.maritime.constant.BundleKey;
import com.evrovan.maritime.service.AuthService;
import com.evrovan.maritime.service.thirdFloatingViewService;
import com.evrovan.maritime.thirdmvp.login.loginbyvfcauth.NormalLoginActivity;
import com.evrovan.maritime.uitl.NotificationService;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.wificallingmidlibrary.StandIns;
import com.evrovan.wificallingmidlibrary.net.Api;
import com.evrovan.wificallingmidlibrary.process.CallRecordsProcess;
import com.evrovan.wificallingmidlibrary.process.LoginProcess;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Test support: a registered account logged in as the login screen does, and the main screen opened as login opens it. */
public final class MainScreens {
    /**
     * Set by login and read by open, otherAccount and callers; null until login has run.
     */
    public static Application app;
    /**
     * Shared by login and otherAccount, so every number handed out within a run is new.
     */
    private static int accounts;

    private MainScreens() {
    }

    /**
     * Starts the stand-ins and logs a new number in, as in a fresh process (the app's static caches and its store
     * outlive a test here, so each test has its own account); the device has granted the microphone and contacts.
     */
    public static String login() throws Exception {
        // The counter is padded to four digits, so the first call yields 13800130001.
        String me = String.format("1380013%04d", ++accounts);
        CallRecordsProcess.cleanRecordDateCache();
        ShortCut.isReadContacts = false;
        ShortCut.CleanAllErrInfo();
        app = StandIns.start();
        StandIns.register(app, me);
        List<String> result = new ArrayList<>();
        // The callback records ok and code as one string, and await below waits until it has
        // fired.
        new LoginProcess(app).Meblogin(me, null, StandIns.password(app), Api.JUSTTALK_PWD, new LoginProcess.MebLoginCallback() {
            @Override
            public void MebLoginResult(boolean ok, int code, String s) {
                result.add(ok + " " + code);
            }

            @Override
            public void MebLogoutOk() {
            }

            @Override
            public void MebLogouted() {
            }
        });
        StandIns.await(() -> !result.isEmpty());
        // Only a successful login with code 0 passes. The list form also fails if the callback
        // fired more than once before this check.
        assertEquals("[true 0]", result.toString());
        // Saving the login info and the user number stands in for what the login screen stores
        // after success.
        UserInfoManager.saveUserLoginInfo(app, me, StandIns.password(app));
        SharedPrefUtil.setUserNumber(me, app);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS, Manifest.permission.BLUETOOTH);
        // Android binds the main presenter to AuthService and the call screen to its services; under Robolectric the
        // test hands over the services' binders.
        AuthService service = Robolectric.buildService(AuthService.class).create().get();
        // Robolectric hands this binder to any bind of AuthService. The instance is created anew
        // on each login.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AuthService.class), service.onBind(null));
        for (Class<? extends Service> type : Arrays.asList(NotificationService.class, thirdFloatingViewService.class)) {
            Intent intent = new Intent(app, type);
            // Each service is built with the same intent it is registered for, so binds with that
            // intent receive its binder.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type),
                    Robolectric.buildService(type, intent).create().get().onBind(intent));
        }
        return me;
    }

    /** Registers another account on the stand-ins, as its own phone does; this device's user stays logged in. */
    public static String otherAccount() {
        String me = UserInfoManager.readAccount(app);
        String other = String.format("1390013%04d", ++accounts);
        StandIns.register(app, other);
        // Re-saves the device user's login info after registering, so this device still holds the
        // account read above.
        UserInfoManager.saveUserLoginInfo(app, me, StandIns.password(app));
        return other;
    }

    /** Opens the main screen with the bundle the login screen passes, and lets its first requests answer. */
    public static MainActivity open() {
        Intent intent = new Intent(app, MainActivity.class).putExtra(BundleKey.COMEFROM, NormalLoginActivity.class.getSimpleName());
        // COMEFROM set to the SMS-login screen's simple name matches how that screen opens main.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        return main;
    }

    /** The view of the main screen's page that this fragment class shows. */
    public static View page(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                // Returns the view of the first matching fragment; this view is null if it hasn't
                // been created.
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Runs the main looper for a while, the network threads answering meanwhile. */
    public static void settle() {
        // Thirty rounds advance the main looper 30 × 50 = 1500 ms of shadow time in all. The 10 ms
        // real sleeps, about 300 ms in total, give network threads time to post their answers.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity the screen started last, built and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the queued start, so the same intent can't be followed twice.
        Intent intent = shadowOf(from).getNextStartedActivity();
        T next = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return next;
    }

    /** Clicks the view under root that shows this text. */
    public static void click(View root, String text) {
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("no view shows " + text);
        }
        found.performClick();
        settle();
    }

    private static View find(View view, String text) {
        // Checks the view itself, then its children depth-first in child order, and returns the
        // first view whose text equals text. contentEquals compares the characters of any
        // CharSequence, styled text included.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
