/*
 * Stand-in for the call engine's audio devices (com.cyvabex.cloud.zmf, a device-level engine no registry serves).
 * No media is played or recorded: it keeps which input and output devices are started.
 */
package com.cyvabex.cloud.zmf;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class ZmfAudio {
    private static boolean sInitialized;
    private static final Set<String> sInputs = new HashSet<String>();
    private static final Set<String> sOutputs = new HashSet<String>();

    public static int initialize(Context context) {
        sInitialized = context != null;
        return sInitialized ? 0 : -1;
    }

    /** Starts recording from a device ("MIC", "VOICE_COMMUNICATION"); 0, or -1 before initialize. */
    public static int inputStart(String device, int sampleRate, int channels, int mode, int flags) {
        if (!sInitialized || device == null) {
            return -1;
        }
        sInputs.add(device);
        return 0;
    }

    /** Starts playing to a stream ("STREAM_VOICE_CALL"); 0, or -1 before initialize. */
    public static int outputStart(String device, int sampleRate, int channels) {
        if (!sInitialized || device == null) {
            return -1;
        }
        sOutputs.add(device);
        return 0;
    }

    public static void inputStopAll() {
        sInputs.clear();
    }

    public static void outputStopAll() {
        sOutputs.clear();
    }
}
