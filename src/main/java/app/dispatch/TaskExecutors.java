package app.dispatch;

import java.util.concurrent.Executor;

import bolts.Task;

/**
 * The executors background work runs on.
 */
public class TaskExecutors {

    /**
     * The bolts background pool, shared with every bolts task in the process.
     */
    public static final Executor BACKGROUND = Task.BACKGROUND_EXECUTOR;
}
