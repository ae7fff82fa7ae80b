package network;

import com.google.firebase.perf.util.Timer;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

import wa.g_2;
import network.h_2;

/**
 * The response metrics are recorded before the delegate runs.
 */
public class PerfResponseHandler implements ResponseHandler {

    public final ResponseHandler delegate;
    public final Timer timer;
    public final g_2 metrics;

    public PerfResponseHandler(ResponseHandler delegate, Timer timer, g_2 metrics) {
        this.delegate = delegate;
        this.timer = timer;
        this.metrics = metrics;
    }

    @Override
    public Object handleResponse(HttpResponse response) throws IOException {
        metrics.r(timer.c());
        metrics.k(response.getStatusLine().getStatusCode());

        // Length and content type are recorded only when h_2 yields a non-null value.
        Long contentLength = h_2.a(response);
        if (contentLength != null) {
            metrics.p(contentLength);
        }

        String contentType = h_2.b(response);
        if (contentType != null) {
            metrics.o(contentType);
        }

        // This runs before the delegate, so an exception thrown by the delegate does not skip it.
        metrics.b();

        return delegate.handleResponse(response);
    }

}
