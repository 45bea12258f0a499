/*
 * Stand-in for the SIP call engine's provisioning store (com.cyvabex.cloud.lemon, a device-level engine no registry
 * serves): the current profile user, which re-logins use, and the password each user logged in with, in memory.
 */
package com.cyvabex.cloud.lemon;

import java.util.HashMap;
import java.util.Map;

public class MtcProvDb {
    private static String sCurProfUser;
    static final Map<String, String> sPasswords = new HashMap<String, String>();

    public static String Mtc_ProvDbGetCurProfUser() {
        return sCurProfUser;
    }

    /** null clears the current profile user. */
    public static int Mtc_ProvDbSetCurProfUser(String user) {
        sCurProfUser = user;
        return MtcConstants.ZOK;
    }
}
