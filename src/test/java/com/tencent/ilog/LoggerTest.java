/*
 * Checks three outputs of the logger: the app log file under LoggerHelper's path, a FileLogger
 * with a level floor and roll-over by size, and a writer strategy set through V2XConfig that
 * receives each line. Each test builds its own files or strategy, and the strategy is reset in a
 * finally block.
 */
package com.tencent.ilog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.v2xlib.V2XConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.zip.FileInfo;
import app.zip.FileLogger;
import app.zip.LogBean;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void linesReachTheCurrentLogFileFormatted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String path = LoggerHelper.getLogPath(context);
        Logger.info("LoggerTest", "hello file");
        File file = new File(path + LoggerHelper.getCurLogFile());
        long end = System.currentTimeMillis() + 5000;
        // The file is polled for up to 5 s until it exists and holds the line, instead of being
        // read once.
        while ((!file.exists() || !read(file).contains("hello file")) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // A line carries the level letter and tag, then a parenthesised field, then the message
        // and a newline.
        assertTrue(read(file).contains(" I/LoggerTest("));
        assertTrue(read(file).contains("): hello file\n"));
    }

    @Test
    public void fileLoggerDropsLowerLevelsAndRollsOverPastTheSizeUnlessUnbounded() throws Exception {
        File dir = Files.createTempDirectory("logs").toFile();
        FileInfo config = new FileInfo();
        config.dir = dir.getPath();
        config.fileName = "first.log";
        // size is a limit in bytes; the second logger below uses 0, which sets no limit.
        config.size = 30;
        FileLogger logger = new FileLogger(Logger.INFO, config);
        // DEBUG is below the INFO floor, so the file stays empty.
        logger.log("debug line is dropped\n", new LogBean(0, Logger.DEBUG, "t", "m", null, 1));
        assertEquals(0, new File(dir, "first.log").length());
        // This 32-byte line passes the 30-byte limit. It still goes into first.log, and then
        // config.fileName is changed to a new name.
        logger.log("0123456789012345678901234567890\n", new LogBean(0, Logger.ERROR, "t", "m", null, 1));
        assertNotEquals("first.log", config.fileName);
        logger.log("next\n", new LogBean(0, Logger.ERROR, "t", "m", null, 1));
        // The next line starts the new file, while first.log keeps its 32 bytes.
        assertEquals("next\n", read(new File(dir, config.fileName)));
        assertEquals(32, new File(dir, "first.log").length());

        config.fileName = "unbounded.log";
        config.size = 0;
        FileLogger unbounded = new FileLogger(Logger.INFO, config);
        unbounded.log("one\n", new LogBean(0, Logger.ERROR, "t", "m", null, 1));
        unbounded.log("two\n", new LogBean(0, Logger.ERROR, "t", "m", null, 1));
        assertEquals("one\ntwo\n", read(new File(dir, "unbounded.log")));
    }

    @Test
    public void writerStrategyReceivesTheLines() {
        List<String> lines = new ArrayList<>();
        // true means the strategy was accepted. It is reset to null in finally, so later logging
        // is not captured.
        assertTrue(V2XConfig.setLoggerWriterStrategy((p, tag, msg) -> lines.add(p + tag + msg)));
        try {
            Logger.error("T", "boom");
            Logger.verbose("T", "v");
        } finally {
            V2XConfig.setLoggerWriterStrategy(null);
        }
        // p is the numeric priority, with the values of android.util.Log: 6 for error and 2 for
        // verbose, so the verbose line also passes through the strategy.
        assertEquals("[6Tboom, 2Tv]", lines.toString());
    }

    private static String read(File f) throws Exception {
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }
}
