/*
 * Tests the start sequence from the launcher intent onwards: each step opens the screen the
 * previous one started, through open and next, so the chain follows the intents the app really
 * fires. setUp starts the servers and resets the backend before every test; the tests then set
 * preferences to play either a first start or a start by a user who has already bound.
 */
package com.evrovan.maritime.thirdmvp.guidemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.login.bind.FirstUseSimpleActivity;
import com.evrovan.maritime.thirdmvp.login.offlinelogin.AAApasswordLoginSimpleActivity;
import com.evrovan.maritime.thirdmvp.login.offlinelogin.GestureloginSimpleActivity;
import com.evrovan.maritime.thirdmvp.permissionmsg.PermissionMsgActivity;
import com.evrovan.maritime.thirdmvp.welcome.WelcomeSimpleActivity;
import com.evrovan.maritime.ui.thirdMOneBtnDialog;
import com.evrovan.wificallingmidlibrary.StandIns;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Backend;
import standin.Servers;

/** The start as Android runs it: the launcher intent, the guide and agreement, the permission notice, the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.start(0);
        // Resetting the backend keeps the versions and data one test publishes out of the next.
        Backend.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** Creates the screen an intent names, as the system would. */
    static Activity open(Intent intent) throws Exception {
        // Resolving the component's class by name lets one helper open whatever screen an intent
        // names; asSubclass throws if that class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next screen the activity starts, waiting for the welcome screen's delay and version check. */
    static Intent next(Activity from) {
        // Peeking first leaves the intent in place during the wait; getNextStartedActivity then
        // takes it.
        StandIns.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private Activity launch() throws Exception {
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private Dialog agreementOnLastGuidePage(Activity guide) {
        ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(2);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstStartGoesThroughAgreementAndNoticeToFirstUse() throws Exception {
        Activity guide = launch();
        agreementOnLastGuidePage(guide).findViewById(R.id.dialog_right_btn).performClick();
        // Accepting stores the agreement; the chain then runs through the permission notice and
        // the welcome screen.
        assertTrue(SharedPrefUtil.getAgreetMent(app));
        Activity notice = open(next(guide));
        assertEquals(PermissionMsgActivity.class, notice.getClass());
        notice.findViewById(R.id.tv_pms_know).performClick();
        Activity welcome = open(next(notice));
        assertEquals(WelcomeSimpleActivity.class, welcome.getClass());
        // Without a bound account the welcome screen goes on to FirstUseSimpleActivity.
        assertEquals(FirstUseSimpleActivity.class.getName(), next(welcome).getComponent().getClassName());
    }

    @Test
    public void refusingTheAgreementClosesTheApp() throws Exception {
        Activity guide = launch();
        agreementOnLastGuidePage(guide).findViewById(R.id.dialog_left_btn).performClick();
        assertTrue(guide.isFinishing());
        // Refusal finishes the guide without starting a screen and leaves the agreement unset.
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertFalse(SharedPrefUtil.getAgreetMent(app));
    }

    /** What a user has after binding: agreement, guide seen, account, gesture password, login type. */
    private void userWhoBound() {
        SharedPrefUtil.setAgreetMent(true, app);
        // isFirst false in the "opition" preferences marks the guide as seen.
        app.getSharedPreferences("opition", 0).edit().putBoolean("isFirst", false).commit();
        UserInfoManager.saveUserLoginInfo(app, "13800138005", "pw");
        SharedPrefUtil.setGesturePassword(app, "13800138005", "0124");
    }

    @Test
    public void laterStartOpensTheLoginTypeChosen() throws Exception {
        userWhoBound();
        // An optional update lets the welcome screen carry on past its version check.
        Backend.publishVersion("1.0.0.8", false, "http://127.0.0.1/app.apk", "optional");
        Activity guide = launch();
        // For a bound user the guide finishes at once and starts the welcome screen, which opens
        // gesture login under the default login type.
        assertTrue(guide.isFinishing());
        assertEquals(GestureloginSimpleActivity.class.getName(), next(open(next(guide))).getComponent().getClassName());
        // Login type 1 turns the next start to password login.
        SharedPrefUtil.setLocalLoginType(app, 1);
        assertEquals(AAApasswordLoginSimpleActivity.class.getName(), next(open(next(launch()))).getComponent().getClassName());
    }

    @Test
    public void forcedUpdateStopsAtTheUpdateDialog() throws Exception {
        userWhoBound();
        // A forced update stops at its dialog: the dialog shows the published message, nothing
        // starts until its button is pressed, and the button opens the published link with
        // ACTION_VIEW.
        Backend.publishVersion("1.0.0.8", true, "http://127.0.0.1/app.apk", "must update");
        Activity welcome = open(next(launch()));
        StandIns.await(() -> ShadowDialog.getLatestDialog() instanceof thirdMOneBtnDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("must update", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        assertNull(shadowOf(welcome).getNextStartedActivity());
        dialog.findViewById(R.id.dialog_btn).performClick();
        Intent market = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("http://127.0.0.1/app.apk", market.getDataString());
    }
}
