/*
 * A process-wide singleton holds two lazily created pools. A cached pool runs one-off tasks, and a
 * single-thread scheduler runs periodic ones; all their threads are named "v2x-thread". Every
 * method locks the same instance, so creation, submission and release cannot interleave. After
 * release, the next call builds a fresh pool.
 */
package com.tencent.v2xbase.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    private ScheduledExecutorService threadPool;
    private ExecutorService cachePool;

    public static ThreadPoolManager getInstance() {
        return InstanceHolder.instance;
    }

    public synchronized void executor(Runnable runnable) {
        if (cachePool == null) {
            cachePool = Executors.newCachedThreadPool((Runnable run) -> new Thread(run, "v2x-thread"));
        }
        cachePool.execute(runnable);
    }

    public synchronized void release() {
        // Each pool is shut down and nulled, so a later executor or scheduleAtFixedRate call
        // creates a new pool instead of submitting to a dead one.
        if (threadPool != null && !threadPool.isShutdown()) {
            threadPool.shutdown();
            threadPool = null;
        }
        if (cachePool != null && !cachePool.isShutdown()) {
            cachePool.shutdown();
            cachePool = null;
        }
    }

    public synchronized void scheduleAtFixedRate(long period, Runnable runnable) {
        if (threadPool == null) {
            threadPool = Executors.newSingleThreadScheduledExecutor((Runnable run) -> new Thread(run, "v2x-thread"));
        }
        // The initial delay is zero, so the first run starts at once and then repeats every period
        // milliseconds. All periodic tasks share one thread, so a slow task delays the others.
        threadPool.scheduleAtFixedRate(runnable, 0, period, TimeUnit.MILLISECONDS);
    }

    public static class InstanceHolder {
        /**
         * The holder class is loaded only on the first getInstance call, and JVM class
         * initialisation creates exactly one instance.
         */
        public static ThreadPoolManager instance = new ThreadPoolManager();
    }
}
