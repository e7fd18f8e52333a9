/*
 * Runs work off the calling thread in the style of AsyncTask, ordering queued tasks by an integer
 * priority where lower values run first. executeOnExecutor moves a task from PENDING to RUNNING,
 * calls onPreExecute on the caller's thread and submits its future. The worker sets its thread
 * priority, runs doInBackground and posts the result to a static Handler. That handler calls
 * finish, which dispatches to onPostExecute or onCancelled and marks the task FINISHED. A task can
 * be executed only once, and its result is posted once, either by the worker or, if the worker
 * never started, by done().
 */
package com.sellemex.asynctask;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.PriorityQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class PriorityAsyncTask<Params, Progress, Result> {
    public static final Executor SERIAL_EXECUTOR;
    public static final Executor THREAD_POOL_EXECUTOR;
    private static final BlockingQueue<Runnable> workQueue;
    private static final ThreadFactory threadFactory;
    private static final ResultHandler handler;
    private static volatile Executor defaultExecutor;

    static {
        SERIAL_EXECUTOR = new SerialExecutor();
        workQueue = new PriorityBlockingQueue<Runnable>(10);
        threadFactory = new ThreadFactory() {
            private final AtomicInteger counter = new AtomicInteger(1);

            public Thread newThread(final Runnable runnable) {
                return new Thread(runnable, "PriorityAsyncTask #" + this.counter.getAndIncrement());
            }
        };
        // Five core threads with an unbounded priority queue: ThreadPoolExecutor only adds threads
        // beyond the core when the queue rejects a task, so waiting tasks are ordered here rather
        // than spawning more threads.
        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, PriorityAsyncTask.workQueue, PriorityAsyncTask.threadFactory);
        // The no-argument Handler binds to the looper of the thread that first initialises this
        // class, and callbacks run there.
        handler = new ResultHandler();
        // The default is serial, so execute runs one task at a time.
        PriorityAsyncTask.defaultExecutor = PriorityAsyncTask.SERIAL_EXECUTOR;
    }

    private final AtomicBoolean taskInvoked;
    private final FutureTask<Result> future;
    private volatile Status status;
    private final WorkerCallable<Params, Result> worker;

    public PriorityAsyncTask() {
        // Task priority 2 matches the priority SerialExecutor gives to submissions that carry
        // none.
        this(2, 10);
    }

    public PriorityAsyncTask(final int taskPriority, final int workerPriority) {
        this.status = Status.PENDING;
        this.taskInvoked = new AtomicBoolean();
        this.worker = new WorkerCallable<Params, Result>() {
            @Override
            public Result call() throws Exception {
                // Set before doInBackground, so done() knows the worker already posted (or will
                // post) the result and does not post a second one.
                PriorityAsyncTask.this.taskInvoked.set(true);
                android.os.Process.setThreadPriority(this.priority);
                return PriorityAsyncTask.this.postResult(PriorityAsyncTask.this.doInBackground(this.params));
            }
        };
        this.worker.priority = workerPriority;
        this.future = new PriorityFutureTask<Result>(this.worker, taskPriority) {

            @Override
            protected void done() {
                try {
                    final Result result = this.get();
                    // If the worker ran, its result is already posted and this is a no-op. If the
                    // task was cancelled before starting, the CancellationException branch posts
                    // null, so onCancelled(null) still runs on the handler thread.
                    PriorityAsyncTask.this.postResultIfNotCancelled(result);
                } catch (InterruptedException e) {
                    Log.w("PriorityAsyncTask", e);
                } catch (ExecutionException e) {
                    // A failure in doInBackground is rethrown on the pool thread, not delivered
                    // to the handler.
                    throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
                } catch (CancellationException e) {
                    PriorityAsyncTask.this.postResultIfNotCancelled(null);
                } catch (Throwable t) {
                    throw new RuntimeException("An error occured while executing doInBackground()", t);
                }
            }
        };
    }

    private void postResultIfNotCancelled(final Result result) {
        if (!this.taskInvoked.get()) {
            this.postResult(result);
        }
    }

    private Result postResult(final Result result) {
        // Message code 1 is handled as a result. The value is wrapped in a one-element array that
        // the handler reads back as data[0].
        PriorityAsyncTask.handler.obtainMessage(1, new TaskResult<Object>(this, new Object[] { result })).sendToTarget();
        return result;
    }

    private void finish(final Result result) {
        // Cancelled after doInBackground returned still goes to onCancelled, with that result.
        if (this.isCancelled()) {
            this.onCancelled(result);
        } else {
            this.onPostExecute(result);
        }
        this.status = Status.FINISHED;
    }

    public final Status getStatus() {
        return this.status;
    }

    public final PriorityAsyncTask<Params, Progress, Result> execute(final Params... params) {
        return this.executeOnExecutor(PriorityAsyncTask.defaultExecutor, params);
    }

    public final PriorityAsyncTask<Params, Progress, Result> executeOnExecutor(final Executor exec, final Params... params) {
        // Only PENDING may proceed. RUNNING and FINISHED each throw, enforcing single execution.
        if (this.status != Status.PENDING) {
            switch (this.status) {
                case RUNNING: {
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                }
                case FINISHED: {
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
                }
            }
        }
        this.status = Status.RUNNING;
        // onPreExecute runs synchronously on the calling thread before the task is queued.
        this.onPreExecute(params);
        // Params are stored before the future is handed to the executor, so the worker sees them
        // when call() runs.
        this.worker.params = params;
        exec.execute(this.future);
        return this;
    }

    protected void onPreExecute(final Params... params) {
    }

    protected abstract Result doInBackground(final Params... params);

    protected void onProgressUpdate(final Progress... values) {
    }

    protected void onPostExecute(final Result result) {
    }

    protected void onCancelled(final Result result) {
        this.onCancelled();
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return this.future.isCancelled();
    }

    /**
     * Delegates to the future. If it is cancelled before running, done() posts null. If it is
     * cancelled while running, the worker's own post reaches finish, which then routes to
     * onCancelled.
     */
    public final boolean cancel(final boolean mayInterruptIfRunning) {
        return this.future.cancel(mayInterruptIfRunning);
    }

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED;
    }

    private static class ResultHandler extends Handler {
        @Override
        public void handleMessage(final Message message) {
            final TaskResult result = (TaskResult) message.obj;
            switch (message.what) {
                case 1: {
                    result.task.finish(result.data[0]);
                    break;
                }
                case 2: {
                    result.task.onProgressUpdate((Object[]) result.data);
                    break;
                }
            }
        }
    }

    private abstract static class WorkerCallable<Params, Result> implements Callable<Result> {
        int priority;
        Params[] params;
    }

    private static class TaskResult<Data> {
        final PriorityAsyncTask task;
        final Data[] data;

        TaskResult(final PriorityAsyncTask task, final Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    /**
     * Orders futures by priority so both PriorityQueue and PriorityBlockingQueue poll the smallest
     * value first.
     */
    private static class PriorityFutureTask<Result> extends FutureTask<Result> implements Comparable {
        protected final int priority;

        public PriorityFutureTask(final Runnable runnable, final int priority) {
            this(Executors.callable(runnable, null), priority);
        }

        public PriorityFutureTask(final Callable<Result> callable, final int priority) {
            super(callable);
            this.priority = priority;
        }

        public int comparePriority(final PriorityFutureTask i) {
            // For example, priority 1 against 2 gives -1, so the priority-1 task is polled before
            // the priority-2 one.
            return this.priority - i.priority;
        }

        @Override
        public int compareTo(final Object o) {
            return this.comparePriority((PriorityFutureTask) o);
        }
    }

    /**
     * Runs one task at a time on the thread pool, picking the next by priority rather than by
     * arrival order. active holds the running wrapper, or null when idle.
     */
    @TargetApi(11)
    private static class SerialExecutor implements Executor {
        final PriorityQueue<PriorityFutureTask> tasks;
        PriorityFutureTask active;

        SerialExecutor() {
            this.tasks = new PriorityQueue<PriorityFutureTask>();
        }

        protected synchronized void scheduleNext() {
            // Takes the lowest-priority-number wrapper; an empty queue leaves active null, so the
            // next execute starts work again.
            if ((this.active = this.tasks.poll()) != null) {
                PriorityAsyncTask.THREAD_POOL_EXECUTOR.execute(this.active);
            }
        }

        @Override
        public synchronized void execute(final Runnable command) {
            // The wrapper copies the submitted task's priority, or 2 when it carries none.
            int taskPriority = 2;
            if (command instanceof PriorityFutureTask) {
                taskPriority = ((PriorityFutureTask) command).priority;
            }
            // The wrapper is Comparable, as the pool's priority queue requires. The finally block
            // advances the queue even if the command throws.
            this.tasks.offer(new PriorityFutureTask<Void>(command, taskPriority) {
                @Override
                public void run() {
                    try {
                        command.run();
                    } finally {
                        SerialExecutor.this.scheduleNext();
                    }
                }
            });
            // Only an idle executor starts a task directly. Otherwise the running wrapper picks
            // the next one when it finishes. For example, with A running, submitting B (priority
            // 5) then C (priority 1) runs C before B.
            if (this.active == null) {
                this.scheduleNext();
            }
        }
    }
}
