/*
 * Subclasses implement call(), and execute() hands it to the executor and posts the outcome
 * through a main-looper Handler, so callbacks run on the main thread wherever execute was called.
 * Both callbacks do nothing by default, so a failure goes unnoticed unless onException is
 * overridden.
 */
package com.miretor.wings.utility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs call() on an executor (a shared background one by default) and delivers onSuccess or
 * onException on the main thread. An exception thrown by onSuccess goes to onException.
 */
public abstract class MyRoboAsyncTask<E> implements Callable<E> {

    /**
     * A cached pool shared by all tasks, which creates threads as needed and reuses idle ones, so
     * tasks run at the same time with no order between them.
     */
    private static final Executor BACKGROUND = Executors.newCachedThreadPool();

    private final Context context;
    private final Executor executor;

    protected MyRoboAsyncTask(Context context) {
        this(context, BACKGROUND);
    }

    protected MyRoboAsyncTask(Context context, Executor executor) {
        this.context = context;
        this.executor = executor;
    }

    public void execute() {
        // Bound to the main looper on every call, so execute can be called from any thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            try {
                E result = call();
                // Reached only after call returned without throwing, and the result then crosses
                // to the main thread.
                mainHandler.post(() -> {
                    try {
                        onSuccess(result);
                    } catch (Exception e) {
                        onException(e);
                    }
                });
            } catch (Exception e) {
                // Only Exception is caught, so an Error from call stays on the executor thread and
                // no callback runs.
                mainHandler.post(() -> onException(e));
            }
        });
    }

    protected void onSuccess(E result) throws Exception {
    }

    protected void onException(Exception e) {
    }

    public Context getContext() {
        return context;
    }
}
