/*
 * Three process-wide timeouts, each 30 seconds until a setter replaces it; every getter returns
 * the latest value set, and no setter checks its argument, so zero or negative values pass through
 * as given.
 */
package app.config;

/**
 * Timeouts, in seconds, that OkHttpManager.OkHttpConfigBuilder.applyConfiguration hands to the
 * HTTP client it builds.
 */
public final class TimeoutConfig {
    /**
     * Static, so one setting covers every caller in the process.
     */
    private static long connectTimeout = 30;
    private static long writeTimeout = 30;
    private static long readTimeout = 30;

    private TimeoutConfig() {
    }

    public static long getConnectTimeout() {
        return connectTimeout;
    }

    public static void setConnectTimeout(long seconds) {
        connectTimeout = seconds;
    }

    public static long getWriteTimeout() {
        return writeTimeout;
    }

    public static void setWriteTimeout(long seconds) {
        writeTimeout = seconds;
    }

    public static long getReadTimeout() {
        return readTimeout;
    }

    public static void setReadTimeout(long seconds) {
        readTimeout = seconds;
    }
}
