/*
 * Watches one directory for file modifications and reacts only to a file whose name starts with
 * the given prefix. On the first such event it stops watching and hands the file name to the
 * listener, so each started watch reports at most one match.
 */
package app.file;

import android.os.FileObserver;

import com.tencent.ilog.Logger;

/**
 * 监听目录中以指定前缀开头的文件被修改，触发一次后停止监听
 */
public class FileWatcher extends FileObserver {
    public String prefix;
    public FileEventListener listener;

    public interface FileEventListener {
        void onMatch(String fileName);
    }

    public FileWatcher(String path, String prefix, FileEventListener listener) {
        super(path, FileObserver.MODIFY);
        this.prefix = prefix;
        this.listener = listener;
    }

    @Override
    public void onEvent(int event, String fileName) {
        // Any other event, or a file without the prefix, is ignored and the watch stays active.
        if (event != MODIFY || !fileName.startsWith(prefix)) {
            return;
        }
        Logger.debug("NewFileObserver", "onEvent : " + event + " s:" + fileName);
        // Watching stops before the callback, so further writes to the same file cannot report the
        // match again.
        stopWatching();
        if (listener != null) {
            listener.onMatch(fileName);
        }
    }
}
