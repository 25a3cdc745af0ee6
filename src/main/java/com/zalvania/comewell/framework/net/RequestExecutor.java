/*
 * Shares one static pool for request tasks. Up to 5 threads run at once, the next 10 tasks wait in
 * the queue, and only then are extra threads added, up to 100. With 100 threads busy and 10 tasks
 * queued, execute throws RejectedExecutionException under the default policy.
 */
package com.zalvania.comewell.framework.net;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理
 */
public class RequestExecutor {
    private static int corePoolSize = 5;
    private static int maximumPoolSize = 100;
    /**
     * Read as seconds below, so extra idle threads live for 10000 seconds.
     */
    private static int keepAliveTime = 10 * 1000;
    private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(10);
    private static ThreadFactory threadFactory = new NamedThreadFactory();
    private static ThreadPoolExecutor executor =
            new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime,
                    TimeUnit.SECONDS, workQueue, threadFactory);
    public static void execute(Runnable runnable){
        executor.execute(runnable);
    }
}
