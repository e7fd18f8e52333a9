package com.sellemex.module;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An AsyncTask for a network check that runs on the check's own executor: doInBackground there,
 * then onPostExecute (or onCancelled) and onProgressUpdate on the main thread. The check counts as
 * finished once its executor is shut down (or gone), which the checks do when they stop.
 */
public abstract class AbstractNetCheckAsyncTask {

    public enum Status {
        PENDING, RUNNING, FINISHED
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private volatile Status status = Status.PENDING;
    private Future<?> future;

    protected abstract ThreadPoolExecutor getExecutor();

    protected abstract Object doInBackground(Object[] params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Object result) {
    }

    protected void onProgressUpdate(Object[] values) {
    }

    protected void onCancelled() {
    }

    public final Status getStatus() {
        return status;
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final boolean isFinished() {
        ThreadPoolExecutor executor = getExecutor();
        return executor == null || executor.isShutdown();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled.set(true);
        return future == null || future.cancel(mayInterruptIfRunning);
    }

    protected final void publishProgress(final Object... values) {
        if (!isCancelled()) {
            mainHandler.post(() -> onProgressUpdate(values));
        }
    }

    public final void execute(final Object... params) {
        if (status != Status.PENDING) {
            throw new IllegalStateException("Cannot execute task: the task is " + status);
        }
        status = Status.RUNNING;
        onPreExecute();
        future = getExecutor().submit(() -> {
            Object value = null;
            try {
                value = isCancelled() ? null : doInBackground(params);
            } catch (RuntimeException | Error e) {
                cancelled.set(true);
                throw e;
            } finally {
                final Object result = value;
                mainHandler.post(() -> {
                    if (isCancelled()) {
                        onCancelled();
                    } else {
                        onPostExecute(result);
                    }
                    status = Status.FINISHED;
                });
            }
        });
    }
}
