// Stand-in for Google Analytics v4 (com.google.android.gms.analytics.GoogleAnalytics), which no
// registry reachable here serves. Hands out trackers that keep their hits on the device.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Logger logger = new Logger() {
        private int level = Logger.LogLevel.WARNING;

        @Override
        public void setLogLevel(int level) {
            this.level = level;
        }

        @Override
        public int getLogLevel() {
            return level;
        }
    };

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public Logger getLogger() {
        return logger;
    }

    /** The configuration resource id is kept; the stand-in reads nothing from it. */
    public Tracker newTracker(int configResId) {
        return new Tracker(String.valueOf(configResId));
    }
}
