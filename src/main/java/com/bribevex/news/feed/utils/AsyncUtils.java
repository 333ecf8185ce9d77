package com.bribevex.news.feed.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs database work off the main thread, one task at a time in the order given.
 */
public class AsyncUtils {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void async(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
