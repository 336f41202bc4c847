/*
 * Shares one fixed-size thread pool across callers through the eagerly created INSTANCE; execute
 * queues work onto it.
 */
package com.youth.weibang.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池(单例)
 */
public class ThreadPoolUtils {

    private static final ThreadPoolUtils INSTANCE = new ThreadPoolUtils();

    /**
     * The pool size is the processor count but at least 2: four cores give 4 threads, and one core
     * gives 2.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));

    public static ThreadPoolUtils getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
