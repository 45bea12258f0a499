/*
 * Configures JLog once at start-up. FileService.init runs before its directory is read as the log
 * dir; logging then goes to logcat with debug on and to UTF-8 files.
 */
package com.evrovan.wificallingmidlibrary.tools;

import com.blankj.utilcode.util.Utils;
import com.evrovan.jlog.JLog;
import com.evrovan.jlog.constant.LogLevel;
import com.evrovan.jlog.constant.LogSegment;
import com.evrovan.jlog.constant.ZoneOffset;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up the log: logcat, and files of four levels in FileService.getSelfFilePath (the dir the feedback's log
 * upload zips), a new file every 24 hours, times in UTC+8.
 */
public class JlogUtils {

    public static void initJlog() {
        FileService.init();
        // Only the levels in this list are written to files.
        List<LogLevel> levels = new ArrayList<>();
        levels.add(LogLevel.DEBUG);
        levels.add(LogLevel.WARN);
        levels.add(LogLevel.ERROR);
        levels.add(LogLevel.INFO);
        JLog.init(Utils.getApp())
                .setDebug(true)
                .writeToFile(true)
                .setLogLevelsForFile(levels)
                .setLogDir(FileService.getSelfFilePath(Utils.getApp()))
                .setLogSegment(LogSegment.TWENTY_FOUR_HOURS)
                .setCharset("UTF-8")
                .setTimeFormat("yyyy年MM月dd日 HH时mm分ss秒")
                .setZoneOffset(ZoneOffset.P0800);
    }
}
