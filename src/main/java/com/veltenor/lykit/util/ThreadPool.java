/*
 * Runs tasks on a shared pool of five threads that is created on first use. The pool is built
 * under a lock with a double check, so concurrent first calls create one pool.
 */
package com.veltenor.lykit.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadPool {

    /**
     * volatile makes the new pool visible to threads that skip the lock.
     */
    private static volatile ExecutorService pool;
    private static final ThreadFactory factory = new ThreadPoolFactory();

    private static Object lock = new Object();

    public static ExecutorService getPool() {
        if (pool == null) {
            synchronized (lock) {
                if (pool == null) {
                    pool = Executors.newFixedThreadPool(5, factory);
                }
            }
        }
        return pool;
    }

    public static void execute(Runnable runnable) {
        // A null runnable is ignored, and when the pool does not exist yet, it is not created.
        if (runnable != null) {
            getPool().submit(runnable);
        }
    }
}
