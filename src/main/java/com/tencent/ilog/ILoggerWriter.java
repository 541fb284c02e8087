package com.tencent.ilog;

/**
 * Where the lines logged through {@link Logger} go; set with {@link LoggerHelper#setLoggerWriterStrategy}.
 */
public interface ILoggerWriter {
    void write(int priority, String tag, String msg);
}
