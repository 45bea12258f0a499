/*
 * Static logging facade that forwards messages and level queries to one shared logger held in a
 * static field. It does nothing when that logger is absent.
 */
package com.huawei.hms.support.api.push.f;

import a.d.a.c.c.a_2;

public abstract class c_2 {

    /**
     * Shared logger; while it is null, every log method does nothing and every level query returns
     * false.
     */
    private static a.d.a.c.c.c_2 a_5;

    public static void a(String tag, String content) {
        if (e()) {
            a_5.a(tag, content);
            throw null;
        }
    }

    public static void a(String tag, String content, Throwable tr) {
        if (e()) {
            a_5.a(tag, content, tr);
            throw null;
        }
    }

    /**
     * Level queries pass a severity constant such as DEBUG to the logger; without a logger they
     * report false.
     */
    public static boolean a() {
        if (e()) {
            a_5.a(a_2.DEBUG);
            throw null;
        }
        return false;
    }

    public static void b(String tag, String content) {
        if (e()) {
            a_5.b(tag, content);
            throw null;
        }
    }

    public static boolean b() {
        if (e()) {
            a_5.a(a_2.INFO);
            throw null;
        }
        return false;
    }

    public static void c(String tag, String content) {
        if (e()) {
            a_5.c(tag, content);
            throw null;
        }
    }

    public static boolean c() {
        if (e()) {
            a_5.a(a_2.WARN);
            throw null;
        }
        return false;
    }

    public static void d(String tag, String content) {
        if (e()) {
            a_5.d(tag, content);
            throw null;
        }
    }

    public static boolean d() {
        if (e()) {
            a_5.a(a_2.ERROR);
            throw null;
        }
        return false;
    }

    /**
     * Whether a logger has been set.
     */
    private static boolean e() {
        return null != a_5;
    }
}
