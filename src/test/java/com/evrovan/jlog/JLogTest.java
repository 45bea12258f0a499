/*
 * Checks that JLog's file output keeps only the levels chosen for the file. The test points the
 * log directory into a temporary folder, logs at three levels, and reads back the single file
 * written. JLog.init returns an object whose setters chain, and the settings outlast the test,
 * which is why file writing is turned off afterwards.
 */
package com.evrovan.jlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrovan.jlog.constant.LogLevel;
import com.evrovan.jlog.constant.LogSegment;
import com.evrovan.jlog.constant.ZoneOffset;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class JLogTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void stopWriting() {
        // Turning file writing off keeps later tests from writing into the temporary folder after
        // it is deleted.
        JLog.init(RuntimeEnvironment.getApplication()).writeToFile(false);
    }

    @Test
    public void writesTheChosenLevelsToTheSegmentsFile() throws Exception {
        File dir = new File(folder.getRoot(), "profiles_self");
        JLog.init(RuntimeEnvironment.getApplication()).setDebug(false).writeToFile(true)
                .setLogLevelsForFile(Arrays.asList(LogLevel.INFO, LogLevel.ERROR)).setLogDir(dir.getPath())
                .setLogSegment(LogSegment.TWENTY_FOUR_HOURS).setCharset("UTF-8").setTimeFormat("HH:mm:ss")
                .setZoneOffset(ZoneOffset.P0800);

        JLog.i("Login", "bound 1380001");
        // Debug is not among the file levels, so this line must not reach the file.
        JLog.d("Login", "not kept");
        JLog.e("Call", "dropped");

        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        // A 24-hour segment gives one file per day, named by date and ending in _00.log.
        assertTrue(files[0].getName().matches("\\d{4}-\\d{2}-\\d{2}_00\\.log"));
        String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("I/Login: bound 1380001"));
        assertTrue(text.contains("E/Call: dropped"));
        assertTrue(!text.contains("not kept"));
    }
}
