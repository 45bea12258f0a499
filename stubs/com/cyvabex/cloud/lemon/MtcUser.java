/*
 * Stand-in for the SIP call engine's user ids (com.cyvabex.cloud.lemon, a device-level engine no registry serves).
 */
package com.cyvabex.cloud.lemon;

public class MtcUser {
    /** The URI to call a user id of the given kind (3: a phone number) by; every kind gives "sip:" + id here. */
    public static String Mtc_UserFormUri(int type, String id) {
        return "sip:" + id;
    }
}
