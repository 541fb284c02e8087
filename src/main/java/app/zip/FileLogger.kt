/*
 * Appends formatted log text as UTF-8 bytes to a file under the configured directory, and switches
 * to a fresh file name from LoggerHelper once the byte count passes the configured size.
 * Construction creates the directory and opens the stream in append mode. Each write adds the
 * message length to currentSize and then checks for rollover. If the stream is null, write reopens
 * it on its next call. A disabled config leaves the stream null and nothing is written.
 */
package app.zip

import android.util.Log
import com.tencent.ilog.LoggerHelper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentLinkedQueue

class FileLogger(minLevel: Int, config: FileInfo) : LogAppender(minLevel, true) {

    private var config = config
    private var stream: FileOutputStream? = null
    /**
     * Bytes in the current file: taken from the file length on open, grown on each write and reset
     * to 0 on close.
     */
    var currentSize: Long = 0

    init {
        ensureDir()

        openFile()

        initQueue()

    }

    override fun shutdown() {
        stopped.set(true)
        closeStream()
    }


    fun needRollover(): Boolean {
        // Rollover is due only when currentSize is strictly greater, e.g. size 1000 needs 1001
        // bytes; an unbounded file never rolls over.
        return !isUnbounded() && this.currentSize > this.config.size
    }

    fun isDisabled(): Boolean {
        return !this.config.enabled
    }


    fun closeStream() {
        try {
            stream?.flush()
            stream?.close()
        } catch (e: IOException) {

            Log.e("logger", "closeAndSetMsgStreamNull IOException:${e.stackTrace}")
        } finally {
            stream = null
            currentSize = 0
        }
    }

    fun openFile() {
        if (isDisabled()) {
            return
        }
        val separator: String = File.separator
        var logFile = File(config.dir + separator + config.fileName)
        // When over the limit, this moves to a new file name and drops the old stream so that the
        // null check below opens the new file; currentSize stays 0 from closeStream.
        if (needRollover()) {
            this.config.fileName = LoggerHelper.getNewLogFileName()
            logFile = File(config.dir + separator + config.fileName)
            closeStream()
        } else {
            this.currentSize = logFile.length()
        }

        if (stream == null) {
            // Append mode keeps the existing content, which matches a currentSize taken from the
            // file length.
            this.stream = FileOutputStream(logFile, true)
        }
    }

    fun ensureDir() {
        if (isDisabled()) {
            return
        }

        val file = File(config.dir)
        if (!file.exists()) {
            file.mkdirs()
        }
    }

    fun isUnbounded(): Boolean {
        // Sizes of 0, 1 or below all count as no limit.
        return config.size <= 1
    }

    fun initQueue() {
        if (isUnbounded()) {
            return
        }

        val queue: ConcurrentLinkedQueue<LogBean> = ConcurrentLinkedQueue<LogBean>()
    }


    override fun write(s: String?, logBean: LogBean) {
        if (stopped.get()) {
            return
        }


        if (isDisabled() && isUnbounded()) {
            return
        }

        val bytes = s?.toByteArray(charset = Charsets.UTF_8)
        val len = bytes?.size

        if (!isDisabled()) {
            // A rollover whose new file failed to open left no stream; open it again.
            if (this.stream == null) {
                try {
                    openFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            val stream = this.stream
            if (stream != null) {
                try {
                    stream.write(bytes)
                    this.currentSize += len!!
                    if (needRollover()) {
                        openFile()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


}
