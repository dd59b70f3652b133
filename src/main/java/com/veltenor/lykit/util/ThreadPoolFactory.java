/*
 * Names each new thread ThreadPool Thread #n, counting from 1; the atomic counter gives concurrent
 * calls distinct numbers.
 */
package com.veltenor.lykit.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class ThreadPoolFactory implements ThreadFactory {

    private final AtomicInteger threadCount = new AtomicInteger(1);

@Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "ThreadPool Thread #" + threadCount.getAndIncrement());
    }
}
