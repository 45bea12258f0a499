/*
 * Stand-in for the SIP call engine's client state (com.cyvabex.cloud.lemon, a device-level engine no registry
 * serves): the login state MtcApi moves, the push parameters the push side hands over, and the network and
 * wake-up hints the app gives. No connection is kept, so the hints are only kept.
 */
package com.cyvabex.cloud.lemon;

import java.util.ArrayList;
import java.util.List;

public class MtcCli {
    /** Login states as the callers test them: 2 is logged in, -2 logged out. */
    public static final int LOGGED_OUT = -2;
    public static final int LOGGING_IN = 1;
    public static final int LOGGED_IN = 2;

    static int sState = LOGGED_OUT;
    /** The engine user of the session ("<number>_<domain>"), set when a login succeeds. */
    static String sUser;
    static final List<String> sPushParms = new ArrayList<String>();
    static int sNetworkType;
    static boolean sAwake = true;

    public static int Mtc_CliGetState() {
        return sState;
    }

    /** Network change hint: -1 connected, -2 no connection. */
    public static void Mtc_CliNetworkChanged(int networkType) {
        sNetworkType = networkType;
    }

    /** Foreground (true) or background (false) hint. */
    public static void Mtc_CliWakeup(boolean awake) {
        sAwake = awake;
    }

    /** Refreshes the registration of a logged in client: ZOK, else ZFAILED. */
    public static int Mtc_CliRefresh() {
        return sState == LOGGED_IN ? MtcConstants.ZOK : MtcConstants.ZFAILED;
    }

    /** Keeps one push parameter JSON for the server; ZFAILED for an empty one. */
    public static int Mtc_CliSetPushParm(String parm) {
        if (parm == null || parm.length() == 0) {
            return MtcConstants.ZFAILED;
        }
        sPushParms.add(parm);
        return MtcConstants.ZOK;
    }
}
