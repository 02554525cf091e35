/*
 * Runs batches of tasks off the UI thread, either one after another or concurrently, and then
 * posts a completion callback to the Android main looper. The serial variants wrap the whole loop
 * in a single job on the given executor. The parallel variants start a coordinator job on the
 * shared cached pool. That job submits each task to the given executor through an
 * ExecutorCompletionService and blocks until as many completions have arrived as there were tasks.
 * Callable variants collect results into a list: in submission order when serial, and in
 * completion order when parallel.
 */
package com.devsmart.android;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    /**
     * Cached pool that creates threads on demand and reuses idle ones. It is the default executor
     * for the overloads without one, and it always hosts the waiting loop of both parallel
     * variants.
     */
    public static final ExecutorService sThreadPool = Executors.newCachedThreadPool();

    public interface OnCompleteCallback<T> {
        void onComplete(Collection<T> results);
    }

    public static void serial(final Runnable[] tasks, final Runnable onComplete) {
        serial(tasks, sThreadPool, onComplete);
    }


    /**
     * Tasks run in array order on one pool thread. If a task throws, the later tasks and
     * onComplete are skipped and the exception escapes into the executor's thread.
     */
    public static void serial(final Runnable[] tasks, final Executor threadpool, final Runnable onComplete) {
        threadpool.execute(new Runnable() {

            @Override
            public void run() {
                for (Runnable r : tasks) {
                    r.run();
                }
                if (onComplete != null) {
                    runOnMainThread(onComplete);
                }
            }
        });
    }

    /**
     * Results line up index for index with tasks. Any exception stops the loop, is logged, and the
     * callback is not posted.
     */
    public static <T> void serial(final ArrayList<Callable<T>> tasks, final Executor threadpool, final OnCompleteCallback<T> onComplete) {


        threadpool.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<T> results = new ArrayList<T>(tasks.size());
                try {
                    for (Callable<T> task : tasks) {
                        results.add(task.call());
                    }
                    if (onComplete != null) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                onComplete.onComplete(results);
                            }
                        });
                    }

                } catch (Exception e) {
                    Log.e(ThreadUtils.class.getSimpleName(), "", e);
                }

            }
        });
    }

    public static <T> void parallel(final Callable<T>[] tasks, final Executor threadpool, final OnCompleteCallback<T> onComplete) {
        // The blocking wait occupies a thread of sThreadPool rather than one of threadpool, so the
        // given executor's threads stay free for the submitted tasks.
        sThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ExecutorCompletionService<T> ecs = new ExecutorCompletionService<T>(threadpool);
                    final ArrayList<T> results = new ArrayList<T>(tasks.length);

                    for (int i = 0; i < tasks.length; i++) {
                        ecs.submit(tasks[i]);
                    }

                    // take() blocks until the next task finishes, so results are in completion
                    // order. get() rethrows a task failure as ExecutionException, which is logged
                    // below and skips the callback. With an empty array both loops are skipped and
                    // the callback receives an empty list.
                    for (int i = 0; i < tasks.length; i++) {
                        results.add(ecs.take().get());
                    }

                    if (onComplete != null) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                onComplete.onComplete(results);
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e(ThreadUtils.class.getSimpleName(), "", e);
                }
            }
        });
    }

    public static void parallel(final Runnable[] tasks, final Runnable onComplete) {
        parallel(tasks, sThreadPool, onComplete);
    }

    public static void parallel(final Runnable[] tasks, final Executor threadpool, final Runnable onComplete) {
        sThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ExecutorCompletionService<?> ecs = new ExecutorCompletionService<Object>(threadpool);
                    for (int i = 0; i < tasks.length; i++) {
                        ecs.submit(tasks[i], null);
                    }

                    for (int i = 0; i < tasks.length; i++) {
                        // take() only waits; the returned futures are never inspected, so
                        // onComplete runs even if some tasks threw. Only an interrupt while
                        // waiting skips it.
                        ecs.take();
                    }


                    if (onComplete != null) {
                        runOnMainThread(onComplete);
                    }
                } catch (InterruptedException e) {
                    Log.e(ThreadUtils.class.getSimpleName(), "waiting for thread interupted", e);
                }
            }
        });
    }

    /**
     * A fresh Handler on the main looper is created per call. post() queues r to run later on the
     * UI thread, even when the caller is already on that thread.
     */
    public static void runOnMainThread(final Runnable r) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(r);
    }

}
