// Stand-in for Google Analytics v4 (com.google.android.gms.analytics.Logger), which no registry
// reachable here serves.
package com.google.android.gms.analytics;

public interface Logger {
    void setLogLevel(int level);

    int getLogLevel();

    final class LogLevel {
        public static final int VERBOSE = 0;
        public static final int INFO = 1;
        public static final int WARNING = 2;
        public static final int ERROR = 3;

        private LogLevel() {
        }
    }
}
