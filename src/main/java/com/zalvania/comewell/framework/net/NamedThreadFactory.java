/*
 * Names every thread it creates with a counter that starts at 0, giving myThreadPool thread:0,
 * then 1, 2 and so on.
 */
package com.zalvania.comewell.framework.net;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 这是一个实现ThreadFactory的定制工厂，创建了带自定义名字的Thread
 */
final class NamedThreadFactory implements ThreadFactory {

    /**
     * The atomic counter keeps names unique when threads are created concurrently.
     */
    private final AtomicInteger threadCounter = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "myThreadPool thread:" + threadCounter.getAndIncrement());
    }
}
