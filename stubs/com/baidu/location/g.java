/*
 * Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry): the options of a location
 * client. This host has no location service, so the options are kept but change no result.
 */
package com.baidu.location;

public class g {

    /** Location mode. */
    public enum b_2 {
        Battery_Saving
    }

    b_2 mode;
    String coordinateType;
    int scanSpan;
    /** The switches set by a(boolean) to h(boolean), in that order. */
    boolean[] flags = new boolean[8];

    public void a(b_2 mode) {
        this.mode = mode;
    }

    /** Coordinate type of the results, e.g. "bd09ll". */
    public void a(String coordinateType) {
        this.coordinateType = coordinateType;
    }

    /** Interval between results in ms; 0 for one result per request. */
    public void a(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void a(boolean on) {
        flags[0] = on;
    }

    public void b(boolean on) {
        flags[1] = on;
    }

    public void c(boolean on) {
        flags[2] = on;
    }

    public void d(boolean on) {
        flags[3] = on;
    }

    public void e(boolean on) {
        flags[4] = on;
    }

    public void f(boolean on) {
        flags[5] = on;
    }

    public void g(boolean on) {
        flags[6] = on;
    }

    public void h(boolean on) {
        flags[7] = on;
    }
}
