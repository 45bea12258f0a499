/*
 * Tests the incoming-call screen end to end: CallTests.ring raises a call from PEER and opens
 * CalledActivity, then each test presses its buttons and checks the ringing, the answered
 * CallingActivity, the engine's view of the call and the record saved for ME. Each test calls
 * CallTests.start itself, so nothing carries over between tests.
 */
package com.evrovan.maritime.thirdmvp.call;

import static com.evrovan.maritime.thirdmvp.call.CallTests.ME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvabex.cloud.lemon.MtcCall;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.call.called.CalledActivity;
import com.evrovan.maritime.thirdmvp.call.calling.CallingActivity;
import com.evrovan.wificallingmidlibrary.StandIns;
import com.evrovan.wificallingmidlibrary.dao.RecordInfo;
import com.evrovan.wificallingmidlibrary.tools.RecordDbUtils;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class CalledActivityTest {
    private static final String PEER = "13700137000";

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The record checked is the first the query returns for ME, taken as the call just ended.
     */
    private static RecordInfo lastRecord(Application app) {
        return new RecordDbUtils(app).QueryAllRecordInfo(ME).get(0);
    }

    @Test
    public void incomingCallShowsTheCalledScreenWithItsMarkIsAnsweredTakesDtmfAndEnds() throws Exception {
        Application app = CallTests.start();
        // The mark stored on the backend before ringing is what the screen looks up and shows in
        // mark_type; the wait covers that lookup.
        Backend.markNumber(PEER, "骚扰电话");
        CalledActivity ringing = CallTests.ring(app, PEER);
        // A value of -1 would mean the intent carried no call id; the engine calls below take this
        // id.
        int callId = ringing.getIntent().getIntExtra("call_id", -1);
        assertEquals(PEER, text(ringing, R.id.called_name));
        StandIns.await(() -> ringing.findViewById(R.id.mark_type).getVisibility() == View.VISIBLE);
        assertEquals("骚扰电话", text(ringing, R.id.mark_type));

        ringing.findViewById(R.id.called_on).performClick();
        // Answering finishes the ringing screen and hands the call to CallingActivity, built here
        // from the intent it started.
        assertTrue(ringing.isFinishing());
        CallingActivity talking = Robolectric.buildActivity(CallingActivity.class,
                shadowOf(ringing).getNextStartedActivity()).setup().get();
        StandIns.await(() -> "00:01".equals(text(talking, R.id.calling_duration)));
        talking.findViewById(R.id.calling_keymap).performClick();
        ((ViewGroup) ((ViewGroup) talking.findViewById(R.id.recordspage_dail_view)).getChildAt(1)).getChildAt(1).performClick();
        assertEquals("5", MtcCall.dtmfHeard(callId));
        // When the peer hangs up, the screen finishes by itself and saves a record of type 2 that
        // carries the mark's text.
        MtcCall.peerTerminate(callId, 0, "");
        StandIns.await(talking::isFinishing);
        assertEquals(2, (int) lastRecord(app).getType());
        assertEquals("骚扰电话", lastRecord(app).getMsg());
    }

    @Test
    public void declinedIncomingCallStopsRingingEndsTheCallAndIsRecorded() throws Exception {
        Application app = CallTests.start();
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        CalledActivity ringing = CallTests.ring(app, PEER);
        int callId = ringing.getIntent().getIntExtra("call_id", -1);
        assertTrue(shadowOf(vibrator).isVibrating());

        ringing.findViewById(R.id.called_dropped).performClick();
        StandIns.await(ringing::isFinishing);
        assertFalse(shadowOf(vibrator).isVibrating());
        // After declining, the engine returns no peer name for the call id, and the record saved
        // has type 4.
        assertEquals("", MtcCall.Mtc_CallGetPeerName(callId));
        assertEquals(4, (int) lastRecord(app).getType());
    }

    @Test
    public void quietModeKeepsAnIncomingCallSilent() throws Exception {
        Application app = CallTests.start();
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // With quiet mode on, the screen must not vibrate even in vibrate mode; the decline
        // afterwards lets it close.
        SharedPrefUtil.setQuietMode(true, app);
        CalledActivity ringing = CallTests.ring(app, PEER);
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        ringing.findViewById(R.id.called_dropped).performClick();
        StandIns.await(ringing::isFinishing);
    }
}
