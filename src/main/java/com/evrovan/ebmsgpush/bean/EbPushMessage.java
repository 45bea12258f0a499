/*
 * Wraps a push payload as a channel name plus a map of strings to strings. The channel classes
 * build it through fromExtras from the intent that a tapped notification delivers.
 */
package com.evrovan.ebmsgpush.bean;

import android.os.Bundle;

import java.util.HashMap;

/**
 * One push message taken from an incoming intent: the channel it came through and its payload
 * fields.
 */
public class EbPushMessage {
    private String typeName;
    private HashMap<String, String> extra;

    public EbPushMessage(String typeName, HashMap<String, String> extra) {
        this.typeName = typeName;
        this.extra = extra;
    }

    /**
     * The message a tapped notification's intent extras carry: the payload fields named by keys,
     * or null when the extras hold none of them.
     */
    public static EbPushMessage fromExtras(String typeName, Bundle extras, String[] keys) {
        HashMap<String, String> extra = new HashMap<>();
        if (extras != null) {
            // Only the listed keys are read. Each one present is copied with its value turned to
            // text, so an int extra 5 becomes "5"; keys that are absent or mapped to null are
            // skipped.
            for (String key : keys) {
                Object value = extras.get(key);
                if (value != null) {
                    extra.put(key, value.toString());
                }
            }
        }
        // Returning null instead of an empty message lets callers tell an intent with no push
        // payload apart, such as a plain app launch.
        return extra.isEmpty() ? null : new EbPushMessage(typeName, extra);
    }

    public HashMap<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "EbPushMessage{typeName=" + typeName + ", extra=" + extra + "}";
    }
}
