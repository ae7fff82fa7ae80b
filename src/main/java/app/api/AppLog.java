package app.api;

import android.util.Log;

/**
 * The app's debug log (tag "MySports"). log, debug, logDebug and i write at debug level, logError
 * at error level.
 */
public final class AppLog {
    public static final String TAG = "MySports";

    private AppLog() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        log(message);
    }

    public static void logDebug(String message) {
        log(message);
    }

    public static void i(String message) {
        log(message);
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
