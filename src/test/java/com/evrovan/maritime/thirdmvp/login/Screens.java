/*
 * Drives the login screens under Robolectric as a user would: setting text, clicking, swiping a
 * pattern across the pattern lock view, and reading the latest dialog's message. started and next
 * poll for a screen start, then consume it from the shadow's queue, so each start is followed only
 * once.
 */
package com.evrovan.maritime.thirdmvp.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.patternlockview.PatternLockView;
import com.evrovan.maritime.R;
import com.evrovan.wificallingmidlibrary.StandIns;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Test support for the login screens: typing, pressing, drawing, following to the next screen, reading dialogs. */
public final class Screens {
    private Screens() {
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static void press(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Waits until the screen starts another and checks which; returns the intent it was given. */
    public static Intent started(Activity from, Class<? extends Activity> expected) {
        // Peeking leaves the start queued while polling. The next line removes it, so a later call
        // waits for a new start.
        StandIns.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** As started, then brings the started screen up from that intent. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }

    /** The message of the dialog shown last (the app's one-button and two-button dialogs). */
    public static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown or the latest one has no dialog_content view.
        TextView content = dialog == null ? null : dialog.findViewById(R.id.dialog_content);
        return content == null ? null : content.getText().toString();
    }

    /** Waits until the last dialog shows the message; fails with the message shown instead. */
    public static void shows(String message) {
        try {
            StandIns.await(() -> message.equals(dialog()));
        } catch (AssertionError e) {
            assertEquals(message, dialog());
        }
    }

    /** Draws a pattern with one finger on the 3x3 view: dots numbered 0..8 row by row. */
    public static void draw(Activity screen, int... dots) {
        PatternLockView view = screen.findViewById(R.id.pattern_lock_view);
        long now = SystemClock.uptimeMillis();
        // One shared down time makes the events a single gesture: a down on the first dot, then
        // moves through the rest. dots needs at least one entry, because the up below reads the
        // last one.
        for (int i = 0; i < dots.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            touch(view, now, action, dots[i]);
        }
        touch(view, now, MotionEvent.ACTION_UP, dots[dots.length - 1]);
    }

    private static void touch(View view, long downTime, int action, int dot) {
        float cellWidth = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
        float cellHeight = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        // Aims at the centre of a cell in the padded 3x3 grid. At 300 pixels wide without padding,
        // dot 5 is in column 5 % 3 = 2, so x = 2.5 × 100 = 250. It is in row 5 / 3 = 1.
        float x = view.getPaddingLeft() + (dot % 3 + 0.5f) * cellWidth;
        float y = view.getPaddingTop() + (dot / 3 + 0.5f) * cellHeight;
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Runs whatever the view posted before the next touch arrives.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
