/*
 * Runs a task that yields an int off the main thread, then hands the int to a callback on the main
 * thread.
 */
package com.meltetro.mobile.bridge;

import android.os.Handler;
import android.os.Looper;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

public final class AsyncTaskExecutor {
    private final IntConsumer onResult;

    public AsyncTaskExecutor(IntConsumer onResult) {
        this.onResult = onResult;
    }

    public void execute(IntSupplier task) {
        new Thread(() -> new Handler(Looper.getMainLooper())
                .post(new IntValueRunnable(this, task.getAsInt(), 0))).start();
    }

    public static void deliverResult(AsyncTaskExecutor executor, int result) {
        executor.onResult.accept(result);
    }
}
