/*
 * Runs tasks on a shared pool that is created lazily on first use, has no core threads and has up
 * to 20 threads. Because of the SynchronousQueue, a task that finds all 20 threads busy is
 * rejected by the default policy.
 */
package app.file;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    public ThreadPoolExecutor executor;

    public static class ExecutorHolder {
        public static TaskExecutor INSTANCE = new TaskExecutor();
    }

    /**
     * The lock ensures that concurrent first calls create only one pool.
     */
    public synchronized void execute(Runnable runnable) {
        if (executor == null) {
            executor = new ThreadPoolExecutor(0,20,
                    60, TimeUnit.SECONDS, new SynchronousQueue<>());
        }
        executor.execute(runnable);
    }
}
