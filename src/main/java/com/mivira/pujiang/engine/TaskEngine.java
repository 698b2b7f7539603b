/*
 * Runs repeating tasks on one shared background thread, so tasks never overlap and a slow task
 * delays every other; each delay counts from the end of the previous run.
 */
package com.mivira.pujiang.engine;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Shared background scheduler for repeating tasks.
 */
public class TaskEngine {

    private static final ScheduledExecutorService sExecutor = Executors.newSingleThreadScheduledExecutor();

    public static ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
        return sExecutor.scheduleWithFixedDelay(command, initialDelay, delay, unit);
    }
}
