/*
 * Pairs each log level with the android.util.Log priority that JLog passes to logcat and the
 * single letter it writes before the tag in file lines.
 */
package com.evrovan.jlog.constant;

import android.util.Log;

/**
 * Log levels, with the logcat priority and the letter that each one writes.
 */
public enum LogLevel {
    DEBUG(Log.DEBUG, "D"),
    INFO(Log.INFO, "I"),
    WARN(Log.WARN, "W"),
    ERROR(Log.ERROR, "E");

    public final int priority;
    public final String letter;

    LogLevel(int priority, String letter) {
        this.priority = priority;
        this.letter = letter;
    }
}
