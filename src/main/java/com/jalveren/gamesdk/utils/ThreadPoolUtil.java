/*
 * Hands out one lazily created cached thread pool shared by the whole process, and submits
 * runnables to it. The returned Future lets callers wait on or cancel the task.
 */
package com.jalveren.gamesdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadPoolUtil {
    private static ExecutorService sThreadPool;

    private static synchronized ExecutorService getThreadPool() {
        if (sThreadPool == null) {
            sThreadPool = Executors.newCachedThreadPool();
        }
        return sThreadPool;
    }

    public synchronized static Future submitTask(Runnable run) {
        return getThreadPool().submit(run);
    }
}
