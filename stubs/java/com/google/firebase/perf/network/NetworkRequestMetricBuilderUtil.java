// Stand-in for Firebase Performance Monitoring
// (com.google.firebase.perf.network.NetworkRequestMetricBuilderUtil), which no registry reachable
// here serves. Helpers that read an Apache HttpClient response into a metric.
package com.google.firebase.perf.network;

import com.google.firebase.perf.metrics.NetworkRequestMetricBuilder;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public final class NetworkRequestMetricBuilderUtil {
    private NetworkRequestMetricBuilderUtil() {
    }

    /** Records a request that failed before a response came, and hands the metric on. */
    public static void logError(NetworkRequestMetricBuilder builder) {
        builder.setNetworkClientErrorReason();
        builder.build();
    }

    public static Long getApacheHttpResponseContentLength(HttpResponse response) {
        Header header = response.getFirstHeader("content-length");
        if (header == null) return null;
        try {
            return Long.parseLong(header.getValue().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String getApacheHttpResponseContentType(HttpResponse response) {
        Header header = response.getFirstHeader("content-type");
        if (header == null) return null;
        String value = header.getValue();
        return value == null ? null : value;
    }
}
