/*
 * Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry): a place near a fix. This
 * host gives no fix, so no result carries places.
 */
package com.baidu.location;

public class Poi {
    private final String id;
    private final String name;
    private final double rank;

    Poi(String id, String name, double rank) {
        this.id = id;
        this.name = name;
        this.rank = rank;
    }

    public String a() {
        return id;
    }

    public String b() {
        return name;
    }

    public double c() {
        return rank;
    }
}
