package com.sellemex.utils;

import android.support.annotation.NonNull;

import com.sellemex.asynctask.PriorityAsyncTask;
import com.sellemex.module.AbstractNetCheckAsyncTask;

public class TaskUtils {

    public static void execute(PriorityAsyncTask pan) {
        // Skips null and tasks that are no longer PENDING: a task can be executed only once.
        if (pan == null || pan.getStatus() != PriorityAsyncTask.Status
                .PENDING) {
            return;
        }
        // From API 11 the task runs on the shared pool executor. Older levels go through execute.
        if (VersionUtils.isHoneycombOrLater()) {
            pan.executeOnExecutor(PriorityAsyncTask.THREAD_POOL_EXECUTOR, (Object[]) null);
        } else {
            pan.execute((Object[])null);
        }

    }

    /**
     * params are handed to the task unchanged as its arguments.
     */
    public static <T> void execute(PriorityAsyncTask pan, @NonNull T... params) {
        if (pan == null || pan.getStatus() != PriorityAsyncTask.Status
                .PENDING) {
            return;
        }
        if (VersionUtils.isHoneycombOrLater()) {
            pan.executeOnExecutor(PriorityAsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            pan.execute(params);
        }
    }

    public static void start(AbstractNetCheckAsyncTask pan) {
        if (pan != null && pan.getStatus() == AbstractNetCheckAsyncTask.Status.PENDING) {
            pan.execute();
        }
    }

    public static void cancelTask(AbstractNetCheckAsyncTask pan) {
        // Tasks that are already FINISHED are left alone. cancel is called with false.
        if (pan != null && pan.getStatus() != AbstractNetCheckAsyncTask.Status.FINISHED) {
            pan.cancel(false);
        }
    }

}
