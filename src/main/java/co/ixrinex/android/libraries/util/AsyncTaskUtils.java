/*
 * Starts AsyncTasks on either the serial executor or the thread pool, chosen by one flag.
 */
package co.ixrinex.android.libraries.util;

import android.os.AsyncTask;

public class AsyncTaskUtils {

    /**
     * Runs the task without parameters on the serial executor. The parameters are null, not an
     * empty array: a generic empty array is an Object[], which the task's own parameter type
     * would not accept.
     */
    public static <P> void executeTask(AsyncTask<P, ?, ?> task) {
        executeTask(false, task, (P[]) null);
    }

    /**
     * A parallel task runs on the thread pool, so it does not wait behind other tasks.
     */
    @SafeVarargs
    public static <P> void executeTask(boolean parallel, AsyncTask<P, ?, ?> task, P... params) {
        if (parallel) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            // execute uses the default serial executor, so tasks started this way run one at a
            // time in the order they were started.
            task.execute(params);
        }
    }
}
