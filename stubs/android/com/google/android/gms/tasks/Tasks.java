// Stand-in for Google Play services' Tasks factory (not served here): makes tasks that are already
// complete, with a result or with an exception.
package com.google.android.gms.tasks;

public final class Tasks {

    private Tasks() {
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<T>(result, null);
    }

    public static <T> Task<T> forException(Exception exception) {
        if (exception == null) {
            throw new IllegalArgumentException("exception must not be null");
        }
        return new Task<T>(null, exception);
    }
}
