/*
 * Stand-in for the SIP call engine's constants (com.cyvabex.cloud.lemon, a device-level engine no registry serves):
 * the result codes its calls return and the id that marks no call.
 */
package com.cyvabex.cloud.lemon;

public interface MtcConstants {
    int ZOK = 0;
    int ZFAILED = 1;
    int INVALIDID = -1;
}
