/*
 * Stand-in for the SIP call engine's calls (com.cyvabex.cloud.lemon, a device-level engine no registry serves).
 * There is no SIP peer and no media: a call is an id with a peer name and a state, and each change is reported as
 * the engine reports it, a local broadcast (see MtcApi) whose extra_info holds MtcCallIdKey and the event's values.
 * An outgoing call goes through by itself: MtcCallOutgoingNotification at once, MtcCallAlertedNotification a second
 * later (the peer rings) and MtcCallTalkingNotification two seconds after that (the peer answers). An incoming call
 * comes from the network side, here incomingCall (what a test or a push hands over), and a hang-up by the peer is
 * peerTerminate; a hang-up here is Mtc_CallTerm. The keys a call sends (Mtc_CallDtmf) are what its peer hears
 * (dtmfHeard).
 * The SIP network bills the calls it connects: when a talked call ends, it is reported to the operator's back end
 * (standin.Backend.call: caller, callee and seconds talked), this end's number being the session's user before
 * "_domain".
 */
package com.cyvabex.cloud.lemon;

import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import standin.Backend;

public class MtcCall {
    /** The alert type of a ringing peer, as Mtc_CallAlert sends it. */
    public static final int ALERT_RINGING = 2001;
    public static final long ALERT_DELAY_MS = 1000;
    public static final long ANSWER_DELAY_MS = 2000;

    private static final int OUTGOING = 1;
    private static final int ALERTED = 2;
    private static final int INCOMING = 3;
    private static final int RINGING = 4;
    private static final int TALKING = 5;

    private static final Map<Integer, String> sPeers = new HashMap<Integer, String>();
    private static final Map<Integer, Integer> sStates = new HashMap<Integer, Integer>();
    private static final Map<Integer, String> sDtmf = new HashMap<Integer, String>();
    /** Each call's caller and callee numbers, as the network bills it. */
    private static final Map<Integer, String[]> sParties = new HashMap<Integer, String[]>();
    /** When each call being talked was answered (elapsed realtime ms). */
    private static final Map<Integer, Long> sTalkStarts = new HashMap<Integer, Long>();
    private static int sLastId;

    /** Calls a URI ("sip:<id>"); the new call id, or INVALIDID without a session or URI. */
    public static int Mtc_Call(String uri, int cookie, boolean audio, boolean video) {
        if (MtcCli.sState != MtcCli.LOGGED_IN || uri == null || uri.length() == 0) {
            return MtcConstants.INVALIDID;
        }
        final int callId = add(uri.startsWith("sip:") ? uri.substring(4) : uri, OUTGOING);
        MtcApi.notify("MtcCallOutgoingNotification", info(callId, null, 0), 0);
        MtcApi.post(new Runnable() {
            @Override
            public void run() {
                if (move(callId, OUTGOING, ALERTED)) {
                    MtcApi.send("MtcCallAlertedNotification", info(callId, "MtcCallAlertTypeKey", ALERT_RINGING));
                    MtcApi.post(new Runnable() {
                        @Override
                        public void run() {
                            if (move(callId, ALERTED, TALKING)) {
                                MtcApi.send("MtcCallTalkingNotification", info(callId, null, 0));
                            }
                        }
                    }, ANSWER_DELAY_MS);
                }
            }
        }, ALERT_DELAY_MS);
        return callId;
    }

    /**
     * An incoming call from the peer reaches this client: MtcCallIncomingNotification; its id, or INVALIDID when
     * no one is logged in to receive it.
     */
    public static int incomingCall(String peerName) {
        if (MtcCli.sState != MtcCli.LOGGED_IN) {
            return MtcConstants.INVALIDID;
        }
        int callId = add(peerName, INCOMING);
        MtcApi.notify("MtcCallIncomingNotification", info(callId, null, 0), 0);
        return callId;
    }

    /** Tells the caller that an incoming call rings here; ZFAILED for a call that is not incoming. */
    public static int Mtc_CallAlert(int callId, int cookie, int alertType, boolean earlyMedia) {
        return move(callId, INCOMING, RINGING) ? MtcConstants.ZOK : MtcConstants.ZFAILED;
    }

    /** Answers an incoming call: MtcCallConnectingNotification, then MtcCallTalkingNotification. */
    public static int Mtc_CallAnswer(int callId, int cookie, boolean audio, boolean video) {
        if (!move(callId, INCOMING, TALKING) && !move(callId, RINGING, TALKING)) {
            return MtcConstants.ZFAILED;
        }
        MtcApi.notify("MtcCallConnectingNotification", info(callId, null, 0), 0);
        MtcApi.notify("MtcCallTalkingNotification", info(callId, null, 0), 0);
        return MtcConstants.ZOK;
    }

    /** Sends a DTMF digit (0-9, 10 '*', 11 '#') in a call being talked; the peer hears it (dtmfHeard). */
    public static int Mtc_CallDtmf(int callId, int dtmf, boolean localPlayback) {
        boolean talking = Integer.valueOf(TALKING).equals(sStates.get(callId));
        if (!talking || dtmf < 0 || dtmf > 11) {
            return MtcConstants.ZFAILED;
        }
        sDtmf.put(callId, dtmfHeard(callId) + "0123456789*#".charAt(dtmf));
        return MtcConstants.ZOK;
    }

    /** The DTMF digits the peer has heard in a call, in order; "" for none or once the call has ended. */
    public static String dtmfHeard(int callId) {
        String digits = sDtmf.get(callId);
        return digits == null ? "" : digits;
    }

    /** Hangs up here: MtcCallDidTermNotification with the reason as status code; ZFAILED for no such call. */
    public static int Mtc_CallTerm(int callId, int reason, String description) {
        return end(callId, "MtcCallDidTermNotification", reason, description);
    }

    /** The peer hangs up: MtcCallTermedNotification with its status code; ZFAILED for no such call. */
    public static int peerTerminate(int callId, int statusCode, String description) {
        return end(callId, "MtcCallTermedNotification", statusCode, description);
    }

    /** The peer's name, "" once the call has ended or for an unknown id. */
    public static String Mtc_CallGetPeerName(int callId) {
        String peer = sPeers.get(callId);
        return peer == null ? "" : peer;
    }

    private static int add(String peer, int state) {
        int callId = ++sLastId;
        sPeers.put(callId, peer);
        sStates.put(callId, state);
        String me = MtcCli.sUser.split("_")[0];
        sParties.put(callId, state == OUTGOING ? new String[]{me, peer} : new String[]{peer, me});
        return callId;
    }

    private static boolean move(int callId, int from, int to) {
        if (!Integer.valueOf(from).equals(sStates.get(callId))) {
            return false;
        }
        sStates.put(callId, to);
        if (to == TALKING) {
            sTalkStarts.put(callId, SystemClock.elapsedRealtime());
        }
        return true;
    }

    private static int end(int callId, String notification, int statusCode, String description) {
        if (sStates.remove(callId) == null) {
            return MtcConstants.ZFAILED;
        }
        sPeers.remove(callId);
        sDtmf.remove(callId);
        String[] parties = sParties.remove(callId);
        Long talkStart = sTalkStarts.remove(callId);
        if (talkStart != null) {
            Backend.call(parties[0], parties[1], (int) ((SystemClock.elapsedRealtime() - talkStart) / 1000));
        }
        JSONObject info = info(callId, "MtcCallStatusCodeKey", statusCode);
        try {
            info.put("MtcCallDescriptionKey", description);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        MtcApi.notify(notification, info, 0);
        return MtcConstants.ZOK;
    }

    private static JSONObject info(int callId, String key, int value) {
        JSONObject info = new JSONObject();
        try {
            info.put("MtcCallIdKey", callId);
            if (key != null) {
                info.put(key, value);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return info;
    }
}
