package com.tencent.ilog;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import app.zip.FileInfo;
import app.zip.FileLogger;
import app.zip.LogBean;
import app.zip.LogDispatcher;

/**
 * Holds the log writer: by default lines go to logcat and, once {@link #getLogPath} has set the log
 * folder, through a {@link LogDispatcher} to rolling files written by {@link FileLogger}.
 */
public class LoggerHelper {
    static final long LOG_FILE_SIZE = 2 * 1024 * 1024;
    private static final AtomicInteger fileSeq = new AtomicInteger();
    private static final LogDispatcher dispatcher = new LogDispatcher(Logger.VERBOSE, null);
    private static volatile FileInfo fileConfig;

    private static final ILoggerWriter DEFAULT_WRITER = (priority, tag, msg) -> {
        Log.println(priority, tag, String.valueOf(msg));
        if (fileConfig != null && priority >= dispatcher.getLevel()) {
            dispatcher.getQueue().offer(new LogBean(System.currentTimeMillis(), priority, tag, msg, null,
                    Process.myTid()));
            dispatcher.getPendingCount().incrementAndGet();
        }
    };
    private static volatile ILoggerWriter writer = DEFAULT_WRITER;

    static ILoggerWriter getWriter() {
        return writer;
    }

    /** Sets where lines go; null goes back to logcat and the log files. */
    public static boolean setLoggerWriterStrategy(ILoggerWriter loggerWriter) {
        writer = loggerWriter == null ? DEFAULT_WRITER : loggerWriter;
        return true;
    }

    public static String getNewLogFileName() {
        return "v2x_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date())
                + "_" + fileSeq.incrementAndGet() + ".log";
    }

    public static String compoundMsg(LogBean bean) {
        StringBuilder sb = new StringBuilder()
                .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(bean.getTime())))
                .append(' ').append("VDIWEA".charAt(Math.max(0, Math.min(5, bean.getPriority() - Log.VERBOSE))))
                .append('/').append(bean.getTag()).append('(').append(bean.getThreadId()).append("): ")
                .append(bean.getMsg()).append('\n');
        if (bean.getTr() != null) {
            sb.append(Log.getStackTraceString(bean.getTr())).append('\n');
        }
        return sb.toString();
    }

    /**
     * The log folder under the app's external files, ending with a separator; the first call starts
     * writing log files there.
     */
    public static synchronized String getLogPath(Context context) {
        if (fileConfig == null) {
            FileInfo config = new FileInfo();
            config.dir = new File(context.getExternalFilesDir(null), "v2xlogs").getPath();
            config.fileName = getNewLogFileName();
            config.size = LOG_FILE_SIZE;
            dispatcher.addAppender(new FileLogger(Logger.VERBOSE, config));
            fileConfig = config;
        }
        return fileConfig.dir + File.separator;
    }

    public static String getCurLogFile() {
        return fileConfig == null ? null : fileConfig.fileName;
    }
}
