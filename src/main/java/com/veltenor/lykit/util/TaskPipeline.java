/*
 * Runs submitted tasks one at a time, in submission order, on a single background thread. The
 * executor is created on first use under a lock with a double check, so concurrent first calls
 * still create just one.
 */
package com.veltenor.lykit.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class TaskPipeline {
    private static final ThreadFactory threadFactory = new TaskPipelineFactory();

    private static Object lock = new Object();

    /**
     * volatile makes the assigned executor visible to threads that pass the unlocked first check.
     */
    private static volatile ExecutorService executor;

    public static void execute(Runnable task) {
        if (executor == null) {
            synchronized (lock) {
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor(threadFactory);
                }
            }
        }
        executor.submit(task);
    }
}
