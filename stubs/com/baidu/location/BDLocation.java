/*
 * Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry; the app calls its renamed
 * members): one location result. This host has no location service, so every result is a failure with no fix.
 */
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BDLocation {
    /** Result code for a failed fix: nothing to locate by. */
    static final int NO_FIX = 62;

    private final int locType;
    private final String time;

    BDLocation(int locType) {
        this.locType = locType;
        this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Address text; null without a fix. */
    public String a() {
        return null;
    }

    /** Altitude in metres. */
    public double c() {
        return 0;
    }

    /** Direction in degrees. */
    public float e() {
        return 0;
    }

    /** Latitude. */
    public double f() {
        // Always 0 here, as are the other numbers below; the SDK fills them from a fix, so only
        // g() tells a failed result apart.
        return 0;
    }

    /** Result code (61 GPS fix, 161 network fix, 62 no fix...). */
    public int g() {
        return locType;
    }

    /** Description of the place; null without a fix. */
    public String h() {
        return null;
    }

    /** Longitude. */
    public double i() {
        return 0;
    }

    /** Operator of the network the fix came through; 0 unknown. */
    public int k() {
        return 0;
    }

    /** Places around the fix; null without a fix. */
    public List<Poi> l() {
        return null;
    }

    /** Radius of accuracy in metres. */
    public float m() {
        return 0;
    }

    /** Number of satellites used. */
    public int n() {
        return 0;
    }

    /** Speed in km/h. */
    public float o() {
        return 0;
    }

    /** Time of the result. */
    public String p() {
        return time;
    }
}
