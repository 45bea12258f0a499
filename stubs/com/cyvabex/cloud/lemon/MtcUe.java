/*
 * Stand-in for the SIP call engine's user-equipment status (com.cyvabex.cloud.lemon, a device-level engine no
 * registry serves): named status values of the logged in user.
 */
package com.cyvabex.cloud.lemon;

import java.util.HashMap;
import java.util.Map;

public class MtcUe {
    static final Map<String, String> sStatus = new HashMap<String, String>();

    /**
     * Sets a status value of the logged in user: ZOK and MtcUeSetStatusOkNotification. Without a session nothing
     * is sent and ZFAILED comes back at once.
     */
    public static int Mtc_UeSetStatus(int cookie, String name, String value) {
        if (MtcCli.sState != MtcCli.LOGGED_IN) {
            return MtcConstants.ZFAILED;
        }
        sStatus.put(name, value);
        MtcApi.notify("MtcUeSetStatusOkNotification", null, 0);
        return MtcConstants.ZOK;
    }
}
