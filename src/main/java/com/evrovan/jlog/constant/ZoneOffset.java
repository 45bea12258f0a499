/*
 * Names fixed zones by their GMT offset id. JLog uses the chosen one both to print times and to
 * place segment starts.
 */
package com.evrovan.jlog.constant;

import java.util.TimeZone;

/**
 * The time zone of the times in the log files and of the segments' starts.
 */
public enum ZoneOffset {
    P0800("GMT+08:00");

    public final String id;

    ZoneOffset(String id) {
        this.id = id;
    }

    public TimeZone timeZone() {
        // Looked up on every call. The id is a fixed GMT offset, so no daylight saving applies.
        return TimeZone.getTimeZone(id);
    }
}
