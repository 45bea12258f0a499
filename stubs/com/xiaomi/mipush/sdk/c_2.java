/*
 * Stand-in for the MiPush SDK (com.xiaomi.mipush.sdk): MiPushCommandMessage under the short name another build of
 * the SDK gave it.
 */
package com.xiaomi.mipush.sdk;

import java.util.List;

public class c_2 extends MiPushCommandMessage {
    public c_2(String command, List<String> commandArguments, long resultCode) {
        super(command, commandArguments, resultCode);
    }
}
