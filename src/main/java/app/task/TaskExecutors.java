/*
 * Shared executors: MAIN_THREAD posts to the main looper, and the package-private DIRECT_EXECUTOR
 * runs commands inline.
 */
package app.task;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    public static final Executor MAIN_THREAD = new MainThreadExecutor();

    static final Executor DIRECT_EXECUTOR = new DirectExecutor();
 }
