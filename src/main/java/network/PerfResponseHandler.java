/*
 * Wraps an Apache HttpClient ResponseHandler so that a response is measured before the caller's
 * handler sees it. The caller supplies both the timer and the metric builder, so request details
 * recorded earlier stay in the same builder. handleResponse adds the elapsed time, the status code
 * and, when known, the payload size and content type, then calls build and passes the response to
 * the delegate.
 */
package network;

import com.google.firebase.perf.util.Timer;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

import com.google.firebase.perf.metrics.NetworkRequestMetricBuilder;
import com.google.firebase.perf.network.NetworkRequestMetricBuilderUtil;

public class PerfResponseHandler implements ResponseHandler {

    public final ResponseHandler delegate;
    public final Timer timer;
    public final NetworkRequestMetricBuilder metrics;

    public PerfResponseHandler(ResponseHandler delegate, Timer timer, NetworkRequestMetricBuilder metrics) {
        this.delegate = delegate;
        this.timer = timer;
        this.metrics = metrics;
    }

    @Override
    public Object handleResponse(HttpResponse response) throws IOException {
        // The duration is taken first, so the metric calls that follow are not counted in the
        // response time.
        metrics.setTimeToResponseCompletedMicros(timer.getDurationMicros());
        metrics.setHttpResponseCode(response.getStatusLine().getStatusCode());

        // Length and content type are recorded only when NetworkRequestMetricBuilderUtil yields a non-null value.
        Long contentLength = NetworkRequestMetricBuilderUtil.getApacheHttpResponseContentLength(response);
        if (contentLength != null) {
            metrics.setResponsePayloadBytes(contentLength);
        }

        String contentType = NetworkRequestMetricBuilderUtil.getApacheHttpResponseContentType(response);
        if (contentType != null) {
            metrics.setResponseContentType(contentType);
        }

        metrics.build();

        return delegate.handleResponse(response);
    }

}
