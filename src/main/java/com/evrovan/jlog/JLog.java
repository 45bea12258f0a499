/*
 * Keeps one shared configuration that the chained setters change and the static d, i and e methods
 * read. Each call goes to logcat when debug is on. It is also appended as one line to the current
 * segment's file when file output is on, a log dir is set and the level is in the chosen list.
 * Appending is synchronized on the shared instance, so lines from several threads are written one
 * at a time.
 */
package com.evrovan.jlog;

import android.content.Context;
import android.util.Log;

import com.evrovan.jlog.constant.LogLevel;
import com.evrovan.jlog.constant.LogSegment;
import com.evrovan.jlog.constant.ZoneOffset;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's log: every line goes to logcat while debug is on and, once {@link #writeToFile(boolean)} is set, the
 * lines of the chosen levels are appended to a file in the log dir, one file per {@link LogSegment}
 * (named after the segment's start, e.g. 2026-12-14_00.log).
 */
public final class JLog {
    private static final String DEFAULT_TAG = "JLog";
    /**
     * The only instance. init returns it so a caller can chain setters on it, and the static log
     * methods always use it.
     */
    private static final JLog CONFIG = new JLog();

    /**
     * Logcat output stays on until setDebug(false) is called.
     */
    private boolean debug = true;
    private boolean toFile;
    /**
     * Empty by default, so nothing reaches a file until the levels are set, even with
     * writeToFile(true).
     */
    private List<LogLevel> levelsForFile = new ArrayList<>();
    private String logDir;
    private LogSegment logSegment = LogSegment.TWENTY_FOUR_HOURS;
    private String charset = "UTF-8";
    private String timeFormat = "yyyy-MM-dd HH:mm:ss";
    private ZoneOffset zoneOffset = ZoneOffset.P0800;

    private JLog() {
    }

    public static JLog init(Context context) {
        return CONFIG;
    }

    public JLog setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public JLog writeToFile(boolean toFile) {
        this.toFile = toFile;
        return this;
    }

    public JLog setLogLevelsForFile(List<LogLevel> levels) {
        // Copied, so later changes to the caller's list do not alter which levels are written.
        this.levelsForFile = new ArrayList<>(levels);
        return this;
    }

    public JLog setLogDir(String logDir) {
        this.logDir = logDir;
        return this;
    }

    public JLog setLogSegment(LogSegment logSegment) {
        this.logSegment = logSegment;
        return this;
    }

    public JLog setCharset(String charset) {
        this.charset = charset;
        return this;
    }

    public JLog setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
        return this;
    }

    public JLog setZoneOffset(ZoneOffset zoneOffset) {
        this.zoneOffset = zoneOffset;
        return this;
    }

    public static void d(String tag, String msg) {
        CONFIG.log(LogLevel.DEBUG, tag, msg);
    }

    public static void i(String msg) {
        CONFIG.log(LogLevel.INFO, DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        CONFIG.log(LogLevel.INFO, tag, msg);
    }

    public static void e(String tag, String msg) {
        CONFIG.log(LogLevel.ERROR, tag, msg);
    }

    private void log(LogLevel level, String tag, String msg) {
        // A null message is logged as the text "null" instead of failing.
        String text = String.valueOf(msg);
        if (debug) {
            Log.println(level.priority, tag, text);
        }
        if (toFile && logDir != null && levelsForFile.contains(level)) {
            append(level, tag, text);
        }
    }

    private synchronized void append(LogLevel level, String tag, String msg) {
        Date now = new Date();
        // Built for each line because SimpleDateFormat is not thread-safe, and the format or zone
        // may have changed since the last line.
        SimpleDateFormat time = new SimpleDateFormat(timeFormat, Locale.getDefault());
        time.setTimeZone(zoneOffset.timeZone());
        File dir = new File(logDir);
        // If the dir is missing and cannot be created, the line is dropped without any report.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Opened in append mode and closed after each line. Every line therefore reaches the file
        // at once, and a new segment's file is created by the first line written in it.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(dir, fileName(now)), true), charset)) {
            out.write(time.format(now) + " " + level.letter + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.e(DEFAULT_TAG, "cannot write the log file in " + logDir, e);
        }
    }

    /** The segment that holds this moment, by its start in the configured zone. */
    private String fileName(Date now) {
        SimpleDateFormat hour = new SimpleDateFormat("yyyy-MM-dd_HH", Locale.US);
        hour.setTimeZone(zoneOffset.timeZone());
        long segment = logSegment.hours * 3600_000L;
        long offset = zoneOffset.timeZone().getOffset(now.getTime());
        // Shifting by the zone offset before rounding makes segments start at local midnight
        // rather than UTC midnight. Example with 24-hour segments and GMT+8: a line at 03:00 local
        // is 19:00 UTC the day before. Adding 8 hours gives 03:00, rounding down gives 00:00, and
        // subtracting 8 hours gives the instant of local midnight, which formats as that day with
        // hour 00.
        long start = (now.getTime() + offset) / segment * segment - offset;
        return hour.format(new Date(start)) + ".log";
    }
}
