package s6;

import android.content.Context;

import app.util2.AnalyticsLogger;

/**
 * Second step of the app's start: creates the analytics logger that the lifecycle callbacks use.
 */
public final class Bootstrap {
    private Bootstrap() {
    }

    public static void start(Context context) {
        AnalyticsLogger.initInstance();
    }
}
