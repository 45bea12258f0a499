/*
 * Two mutable static settings shared by the whole process: appTag starts as Api.JUSTTALK_PWD, and
 * limit starts at 0, which keeps the codec login set.
 */
package com.evrovan.wificallingmidlibrary.auth;

import com.evrovan.wificallingmidlibrary.net.Api;

/**
 * Login settings of the call engine: appTag is the SIP password every login hands to EbLoginDelegate.login (the
 * same value as Api.JUSTTALK_PWD), and limit picks the voice codec after a login: 100 for AMR with 40 ms packets,
 * 101 for G.711, anything else keeps the codec login set.
 */
public class SignHelper {
    public static String appTag = Api.JUSTTALK_PWD;
    public static int limit;
}
