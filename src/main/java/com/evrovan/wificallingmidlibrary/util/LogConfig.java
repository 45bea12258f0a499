/*
 * Sets up JLog file logging at startup. StoragePaths.createAppDirs runs first, so the base and
 * profiles folders can be made before the profiles path is passed to JLog as the log directory.
 */
package com.evrovan.wificallingmidlibrary.util;

import com.evrovan.jlog.JLog;
import com.evrovan.jlog.constant.LogLevel;
import com.evrovan.jlog.constant.LogSegment;
import com.evrovan.jlog.constant.ZoneOffset;

import java.util.ArrayList;
import java.util.List;

public class LogConfig {

    /**
     * Init the SDK log
     */
    public static void initLogger() {
        StoragePaths.createAppDirs();
        List<LogLevel> levels = new ArrayList<>();
        // Only these four levels are written to the log file; the order of the list has no effect
        // here.
        levels.add(LogLevel.DEBUG);
        levels.add(LogLevel.WARN);
        levels.add(LogLevel.ERROR);
        levels.add(LogLevel.INFO);
        // Logs go to the profiles_self folder under the cache path chosen by StoragePaths. Files
        // are split every 24 hours, written in UTF-8, and timestamps use a +08:00 offset.
        JLog.init(com.blankj.utilcode.util.Utils.getApp())
                .setDebug(true)
                .writeToFile(true)
                .setLogLevelsForFile(levels)
                .setLogDir(StoragePaths.getProfilesPath(com.blankj.utilcode.util.Utils.getApp()))
                .setLogSegment(LogSegment.TWENTY_FOUR_HOURS)
                .setCharset("UTF-8")
                .setTimeFormat("yyyy年MM月dd日 HH时mm分ss秒")
                .setZoneOffset(ZoneOffset.P0800);
    }

}
