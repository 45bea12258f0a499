/*
 * Stand-in for the MiPush SDK (com.xiaomi.mipush.sdk): a message from the push service, its content as text.
 */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private final String content;

    public MiPushMessage(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "content=" + content;
    }
}
