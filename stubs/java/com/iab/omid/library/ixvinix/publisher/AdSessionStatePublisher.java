// Stand-in for the IAB Open Measurement SDK state publisher (com.iab.omid.library.ixvinix.publisher;
// the SDK is on no public repository). There is no measurement script here to publish to: it
// keeps the last view state published and its time.
package com.iab.omid.library.ixvinix.publisher;

public class AdSessionStatePublisher {
    private String lastState;
    private long lastTimestamp;

    /** Publishes a changed native view state. */
    public synchronized void publishNativeViewState(String state, long timestamp) {
        lastState = state;
        lastTimestamp = timestamp;
    }

    /** Publishes the native view state without comparing it with the last one. */
    public synchronized void publishEmptyNativeViewState(String state, long timestamp) {
        lastState = state;
        lastTimestamp = timestamp;
    }

    public synchronized String getLastState() {
        return lastState;
    }
}
