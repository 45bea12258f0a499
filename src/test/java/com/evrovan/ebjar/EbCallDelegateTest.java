/*
 * Drives EbCallDelegate against the MtcCall engine. Each test starts logged in with the callback
 * set, makes or receives a call, and moves the main looper forward by the engine's delays. It then
 * checks the callback events in order and the activities started. The callback is set after login,
 * which keeps login events out of the list, so every list starts empty.
 */
package com.evrovan.ebjar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cyvabex.cloud.lemon.MtcCall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EbCallDelegateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each callback adds one string, so whole lists can be compared with Arrays.asList.
     */
    private final List<String> events = new ArrayList<>();
    private final EbCallDelegate.Callback callback = new EbCallDelegate.Callback() {
        @Override
        public void ebCallDelegateOutgoing(int callId) {
            events.add("outgoing " + callId);
        }

        @Override
        public void ebCallDelegateTalking(int callId) {
            events.add("talking " + callId);
        }

        @Override
        public void ebCallDelegateLogouted() {
            events.add("logouted");
        }

        @Override
        public void ebCallDelegateDidTerm(int callId, int statusCode, String description) {
            events.add("didTerm " + callId + " " + statusCode);
        }

        @Override
        public void ebCallDelegateAlerted(int callId, int alertType) {
            events.add("alerted " + callId + " " + alertType);
        }

        @Override
        public void ebCallDelegateTermed(int callId, int statusCode, String description) {
            events.add("termed " + callId + " " + statusCode);
        }
    };

    @Before
    public void logIn() {
        // Activity.class is given as the call screen, so an incoming call starts an intent naming
        // that class.
        EbDelegate.init(app, Activity.class);
        EbLoginDelegate.login("13800001111", "sdkpw");
        idleFor(0);
        EbCallDelegate.setCallback(callback);
    }

    @After
    public void logOut() {
        EbLoginDelegate.logout();
        idleFor(0);
    }

    /**
     * idleFor(0) runs only the tasks already due; a larger value also runs tasks posted with a
     * delay up to that time.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String last() {
        return events.get(events.size() - 1);
    }

    @Test
    public void outgoingCallIsAlertedTalksAndEndsOnHangUp() {
        int callId = EbCallDelegate.call("13900002222");
        idleFor(0);
        // Right after dialling, only the outgoing event has come. The alert waits for
        // ALERT_DELAY_MS, and the answer for a further ANSWER_DELAY_MS.
        assertEquals(Arrays.asList("outgoing " + callId), events);
        assertEquals("13900002222", EbCallDelegate.getPeerNum(callId));
        idleFor(MtcCall.ALERT_DELAY_MS);
        assertEquals("alerted " + callId + " " + MtcCall.ALERT_RINGING, last());
        idleFor(MtcCall.ANSWER_DELAY_MS);
        assertEquals("talking " + callId, last());

        // Hanging up locally is reported through ebCallDelegateDidTerm with status 1000.
        EbCallDelegate.droped(callId);
        idleFor(0);
        assertEquals("didTerm " + callId + " 1000", last());
    }

    @Test
    public void incomingCallOpensTheCallScreenAndIsAnswered() {
        int callId = MtcCall.incomingCall("13700003333");
        // Half a second lets the delegate start the call screen for the ringing call.
        idleFor(500);
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(callId, screen.getIntExtra(MebConstants.CALL_ID, -1));
        assertEquals(MebConstants.FRO_PEER, screen.getStringExtra(MebConstants.COMEFROM));

        // An answered incoming call reports only talking; no outgoing or alerted event comes on
        // this path.
        EbCallDelegate.alert(callId);
        EbCallDelegate.answer(callId);
        idleFor(0);
        assertEquals(Arrays.asList("talking " + callId), events);
        EbCallDelegate.droped(callId);
        idleFor(0);
        assertEquals("didTerm " + callId + " 1000", last());
    }

    @Test
    public void incomingCallEndedBeforeItsScreenOpensBecomesAMissedCallNotification() {
        int callId = MtcCall.incomingCall("13700003333");
        idleFor(0);
        // The peer ends the call within the half second before the screen would open. The call is
        // therefore reported through ebCallDelegateTermed, no screen starts, and a notification
        // carries the caller's number.
        MtcCall.peerTerminate(callId, 0, "");
        idleFor(500);

        assertEquals(Arrays.asList("termed " + callId + " 0"), events);
        assertNull(shadowOf(app).getNextStartedActivity());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification missed = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("13700003333", missed.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void secondIncomingCallDuringACallIsRejectedWithoutReachingTheCallback() {
        int first = MtcCall.incomingCall("13700003333");
        idleFor(0);
        int second = MtcCall.incomingCall("13600004444");
        idleFor(500);

        // The second call's peer name is already empty and only the first call's screen was
        // started. The callback saw neither call; only hanging up the first produces an event.
        assertEquals("", MtcCall.Mtc_CallGetPeerName(second));
        assertEquals(first, shadowOf(app).getNextStartedActivity().getIntExtra(MebConstants.CALL_ID, -1));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(new ArrayList<String>(), events);
        EbCallDelegate.droped(first);
        idleFor(0);
        assertEquals(Arrays.asList("didTerm " + first + " 1000"), events);
    }
}
