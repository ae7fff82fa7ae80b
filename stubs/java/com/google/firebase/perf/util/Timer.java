// Stand-in for Firebase Performance Monitoring (com.google.firebase.perf.util.Timer), which no
// registry reachable here serves. Measures from its creation.
package com.google.firebase.perf.util;

public class Timer {
    private final long startMicros = System.currentTimeMillis() * 1000L;
    private final long startNanos = System.nanoTime();

    public long getMicros() {
        return startMicros;
    }

    public long getDurationMicros() {
        return (System.nanoTime() - startNanos) / 1000L;
    }
}
