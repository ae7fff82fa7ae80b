// Stand-in for Firebase Performance Monitoring (com.google.firebase.perf.transport.TransportManager),
// which no registry reachable here serves. There is no performance backend here: the network
// metrics handed to it are kept in memory and nothing is sent.
package com.google.firebase.perf.transport;

import com.google.firebase.perf.metrics.NetworkRequestMetricBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TransportManager {
    private static final TransportManager INSTANCE = new TransportManager();
    private final List<NetworkRequestMetricBuilder> metrics = new ArrayList<>();

    public static TransportManager getInstance() {
        return INSTANCE;
    }

    public synchronized void log(NetworkRequestMetricBuilder metric) {
        metrics.add(metric);
    }

    /** The metrics logged so far, oldest first. */
    public synchronized List<NetworkRequestMetricBuilder> getLoggedMetrics() {
        return Collections.unmodifiableList(new ArrayList<>(metrics));
    }
}
