package unnamed;

import android.util.Log;

/**
 * Reports failures that have no caller to answer: to the log, or as an exception.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Throwable error) {
        Log.e("FastLemon", "unhandled", error);
    }

    public static void report(String message) {
        Log.e("FastLemon", message);
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }
}
