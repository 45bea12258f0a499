/*
 * Lists the file lengths JLog can rotate on, each as a whole number of hours.
 */
package com.evrovan.jlog.constant;

/**
 * How long one log file covers: a new file starts at each segment's start.
 */
public enum LogSegment {
    TWENTY_FOUR_HOURS(24);

    /**
     * JLog multiplies this by 3600000 to get the segment length in milliseconds.
     */
    public final int hours;

    LogSegment(int hours) {
        this.hours = hours;
    }
}
