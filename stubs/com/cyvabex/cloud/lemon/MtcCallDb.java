/*
 * Stand-in for the SIP call engine's call settings (com.cyvabex.cloud.lemon, a device-level engine no registry
 * serves): it keeps what the app sets, the audio codecs in priority order with each one on or off, and the other
 * values by name. No media is sent, so nothing reads them back here.
 */
package com.cyvabex.cloud.lemon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MtcCallDb {
    private static final List<String> sCodecs = new ArrayList<String>();
    private static final Set<String> sEnabledCodecs = new HashSet<String>();
    private static final Map<String, Object> sValues = new HashMap<String, Object>();

    public static int Mtc_CallDbSetAudioCodecEnable(String codec, boolean enable) {
        if (!sCodecs.contains(codec)) {
            sCodecs.add(codec);
        }
        if (enable) {
            sEnabledCodecs.add(codec);
        } else {
            sEnabledCodecs.remove(codec);
        }
        return MtcConstants.ZOK;
    }

    /** Puts the codec at the given place of the priority order (0 first). */
    public static int Mtc_CallDbSetAudioCodecByPriority(String codec, short priority) {
        sCodecs.remove(codec);
        sCodecs.add(Math.min(Math.max(priority, 0), sCodecs.size()), codec);
        return MtcConstants.ZOK;
    }

    public static int Mtc_CallDbSetAmrModeSet(int modeSet) {
        return set("AmrModeSet", modeSet);
    }

    public static int Mtc_CallDbSetArsEnable(boolean enable) {
        return set("Ars", enable);
    }

    public static int Mtc_CallDbSetAudioNackEnable(boolean enable) {
        return set("AudioNack", enable);
    }

    public static int Mtc_CallDbSetAudioRed(boolean enable) {
        return set("AudioRed", enable);
    }

    public static int Mtc_CallDbSetAudioRtcpMuxEnable(boolean enable) {
        return set("AudioRtcpMux", enable);
    }

    public static int Mtc_CallDbSetDirectConnectEnable(boolean enable) {
        return set("DirectConnect", enable);
    }

    public static int Mtc_CallDbSetMaxPtime(int maxPtime) {
        return set("MaxPtime", maxPtime);
    }

    public static int Mtc_CallDbSetPeerPtime(int ptime) {
        return set("PeerPtime", ptime);
    }

    public static int Mtc_CallDbSetPtime(int ptime) {
        return set("Ptime", ptime);
    }

    public static int Mtc_CallDbSetRpsiEnable(boolean enable) {
        return set("Rpsi", enable);
    }

    public static int Mtc_CallDbSetSrtpCryptoType(int type) {
        return set("SrtpCryptoType", type);
    }

    public static int Mtc_CallDbSetSymNego(boolean enable) {
        return set("SymNego", enable);
    }

    public static int Mtc_CallDbSetTmmbrEnable(boolean enable) {
        return set("Tmmbr", enable);
    }

    public static int Mtc_CallDbSetVadEnable(boolean enable) {
        return set("Vad", enable);
    }

    private static int set(String name, Object value) {
        sValues.put(name, value);
        return MtcConstants.ZOK;
    }
}
