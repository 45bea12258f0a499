/*
 * Checks the quiet-mode screen. The plain switch writes the quiet flag at once. Turning on quiet
 * during set hours makes that switch follow the picked hours. A second screen then reads both
 * settings back from storage.
 */
package com.evrovan.maritime.thirdmvp.quietmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evrovan.maritime.R;
import com.evrovan.maritime.uitl.UserMsgLimitSp;
import com.zcw.togglebutton.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuietActivityTest {
    @Test
    public void quietModeIsSetAndReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        // setupActivity creates, starts and resumes the screen.
        QuietActivity screen = Robolectric.setupActivity(QuietActivity.class);
        ToggleButton quiet = screen.findViewById(R.id.quiet_tb);
        quiet.performClick();
        assertTrue(UserMsgLimitSp.isQuietMode(app));

        // Quiet during set hours: the switch now follows whether the time is in the hours picked.
        screen.findViewById(R.id.quiet_during_tb).performClick();
        // Turning on the hours mode switches the plain quiet switch off before any hours are
        // picked.
        assertFalse(quiet.isToggle());
        screen.findViewById(R.id.rv_start_time).performClick();
        // Confirms the time picker with the time it offers. Whether the current time falls inside
        // the hours depends on the clock, so the next check compares the switch with the stored
        // flag rather than with a fixed value.
        ShadowDialog.getLatestDialog().findViewById(R.id.quite_timerpicker_confirm).performClick();
        assertEquals(quiet.isToggle(), UserMsgLimitSp.isQuietMode(app));

        // A new instance can only know the settings from storage, so matching toggles show that
        // they were saved.
        QuietActivity again = Robolectric.setupActivity(QuietActivity.class);
        assertTrue(((ToggleButton) again.findViewById(R.id.quiet_during_tb)).isToggle());
        assertEquals(quiet.isToggle(), ((ToggleButton) again.findViewById(R.id.quiet_tb)).isToggle());
    }
}
