// Stand-in for Google Play services' Task (not served here): a task that is already complete when
// created, holding either a result or an exception; listeners are posted on the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {

    private final T result;
    private final Exception exception;

    Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /** The result; a failed task throws an IllegalStateException caused by its exception. */
    public T getResult() {
        if (exception != null) {
            // Play services throws a RuntimeExecutionException here instead.
            throw new IllegalStateException("Task failed", exception);
        }
        return result;
    }

    /** The result; a failed task throws its exception when it is an X, else as getResult(). */
    public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
        if (exceptionType.isInstance(exception)) {
            throw exceptionType.cast(exception);
        }
        return getResult();
    }

    /**
     * Posts listener.onComplete(this) on the main thread. The call is dropped when the activity
     * has been destroyed by then.
     */
    public Task<T> addOnCompleteListener(final Activity activity, final OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The call is dropped only after onDestroy, whereas Play services removes an
                // activity-scoped listener as early as the activity's onStop.
                if (activity != null && activity.isDestroyed()) {
                    return;
                }
                listener.onComplete(Task.this);
            }
        });
        return this;
    }
}
