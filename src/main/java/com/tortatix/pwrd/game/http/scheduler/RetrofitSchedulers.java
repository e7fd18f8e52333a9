/*
 * Shared RxJava schedulers: the Android main thread, a fixed four-thread pool for computation, and
 * an unbounded on-demand pool for I/O. Both pools use one factory, so their threads share a single
 * numbered naming sequence.
 */
package com.tortatix.pwrd.game.http.scheduler;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class RetrofitSchedulers {
    private static final ThreadFactory threadFactory;

    public final static Scheduler mainThread;
    public final static Scheduler computationThread;
    public final static Scheduler ioThread;

    static {
        // This must be assigned first, because both pools created below use it.
        threadFactory = new ThreadNameFactory();
        mainThread = AndroidSchedulers.mainThread();
        // With four core and four maximum threads and an unbounded queue, extra tasks wait in the
        // queue rather than starting threads. The one-minute keep-alive never removes these core
        // threads.
        computationThread = Schedulers.from(createFixedPool(4));
        // A SynchronousQueue holds no tasks. Each task that finds no idle thread starts a new one,
        // and threads idle for 60 seconds end.
        ioThread = Schedulers.from(new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), threadFactory));
    }

    public static ThreadPoolExecutor createFixedPool(int n) {
        return new ThreadPoolExecutor(n, n, 1, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>(), threadFactory);
    }

    private static final class ThreadNameFactory implements ThreadFactory {
        /**
         * The counter starts at 1, so threads are named "RetrofitSchedulers #1", "#2" and so on.
         * It is atomic because the pools may create threads concurrently.
         */
        private final AtomicInteger threadCount = new AtomicInteger(1);
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "RetrofitSchedulers #" + threadCount.getAndIncrement());
        }

    }
}
