/*
 * Stand-in for the MiPush SDK (com.xiaomi.mipush.sdk): MiPushMessage under the short name another build of the SDK
 * gave it.
 */
package com.xiaomi.mipush.sdk;

public class d_2 extends MiPushMessage {
    public d_2(String content) {
        super(content);
    }
}
