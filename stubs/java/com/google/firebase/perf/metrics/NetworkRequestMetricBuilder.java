// Stand-in for Firebase Performance Monitoring
// (com.google.firebase.perf.metrics.NetworkRequestMetricBuilder), which no registry reachable here
// serves. Collects one request's measurements; build() hands them to the TransportManager.
package com.google.firebase.perf.metrics;

import com.google.firebase.perf.transport.TransportManager;

public class NetworkRequestMetricBuilder {
    private final TransportManager transportManager;
    private String url;
    private String httpMethod;
    private long requestStartTimeMicros;
    private long timeToResponseCompletedMicros;
    private int httpResponseCode;
    private long responsePayloadBytes = -1;
    private String responseContentType;
    private boolean networkError;

    private NetworkRequestMetricBuilder(TransportManager transportManager) {
        this.transportManager = transportManager;
    }

    public static NetworkRequestMetricBuilder builder(TransportManager transportManager) {
        return new NetworkRequestMetricBuilder(transportManager);
    }

    public NetworkRequestMetricBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public NetworkRequestMetricBuilder setHttpMethod(String method) {
        this.httpMethod = method;
        return this;
    }

    public NetworkRequestMetricBuilder setRequestStartTimeMicros(long micros) {
        this.requestStartTimeMicros = micros;
        return this;
    }

    public NetworkRequestMetricBuilder setTimeToResponseCompletedMicros(long micros) {
        this.timeToResponseCompletedMicros = micros;
        return this;
    }

    public NetworkRequestMetricBuilder setHttpResponseCode(int code) {
        this.httpResponseCode = code;
        return this;
    }

    public NetworkRequestMetricBuilder setResponsePayloadBytes(long bytes) {
        this.responsePayloadBytes = bytes;
        return this;
    }

    public NetworkRequestMetricBuilder setResponseContentType(String contentType) {
        this.responseContentType = contentType;
        return this;
    }

    /** Marks the request as failed at the network level. */
    public NetworkRequestMetricBuilder setNetworkClientErrorReason() {
        this.networkError = true;
        return this;
    }

    /**
     * Unlike the public Firebase builder, whose build() returns the NetworkRequestMetric it builds
     * and logs that metric, this returns nothing and hands the builder itself to the
     * TransportManager on every call.
     */
    public void build() {
        transportManager.log(this);
    }

    public String getUrl() {
        return url;
    }

    public int getHttpResponseCode() {
        return httpResponseCode;
    }
}
