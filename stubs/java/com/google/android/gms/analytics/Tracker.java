// Stand-in for Google Analytics v4 (com.google.android.gms.analytics.Tracker), which no registry
// reachable here serves. There is no analytics service here: each hit is kept in memory and
// nothing is sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private final List<Map<String, String>> hits = new ArrayList<>();
    private double sampleRate = 100.0;
    private boolean advertisingIdCollection;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> params) {
        synchronized (hits) {
            hits.add(new HashMap<>(params));
        }
    }

    /** The hits given to send, oldest first. */
    public List<Map<String, String>> getSentHits() {
        synchronized (hits) {
            return Collections.unmodifiableList(new ArrayList<>(hits));
        }
    }

    public void setSampleRate(double sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }
}
