/*
 * Holds the shared ids and status codes, plus the extra keys used when launching the call
 * activity.
 */
package com.evrovan.ebjar;

public interface MebConstants {
    int INVALIDID = -1;
    int ZFAILED = 1;
    int ZOK = 0;

    public static final String CALL_ID = "call_id";
    public static final String COMEFROM = "comefrom";
    public static final String FRO_PEER = "frompeer";
}
