/*
 * Wraps an OkHttp Callback so that each asynchronous call reports a network metric through
 * Firebase Performance before the caller's own callback runs. The constructor starts a fresh
 * metric builder from the given transport manager and keeps the start time and timer that the
 * caller supplies. A failure logs the request details and elapsed time as an error. A response is
 * passed with the same start time to FirebasePerfOkHttpClient.sendNetworkMetric. In both paths the
 * delegate is called only after the metric is recorded.
 */
package network;

import com.google.firebase.perf.metrics.NetworkRequestMetricBuilder;
import com.google.firebase.perf.network.NetworkRequestMetricBuilderUtil;
import com.google.firebase.perf.transport.TransportManager;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.firebase.perf.util.Timer;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class PerfCallback implements Callback {

    public final Callback delegate;
    public final NetworkRequestMetricBuilder metrics;
    public final long startTime;
    public final Timer timer;

    public PerfCallback(Callback delegate, TransportManager request, Timer timer, long startTime) {
        this.delegate = delegate;
        this.metrics = NetworkRequestMetricBuilder.builder(request);
        this.startTime = startTime;
        this.timer = timer;
    }

    /**
     * On failure, the URL and method are copied into metrics only when present. The start time and
     * the timer's duration are then set and logError runs. The delegate is told last.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        Request request = call.request();
        if (request != null) {
            HttpUrl httpUrl = request.url();
            if (httpUrl != null) {
                metrics.setUrl(httpUrl.url().toString());
            }
            if (request.method() != null) {
                metrics.setHttpMethod(request.method());
            }
        }

        metrics.setRequestStartTimeMicros(startTime);
        metrics.setTimeToResponseCompletedMicros(timer.getDurationMicros());

        NetworkRequestMetricBuilderUtil.logError(metrics);

        delegate.onFailure(call, e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The elapsed time is read before anything else, so the measured duration ends when the
        // response arrives and excludes the metric sending and the delegate's own processing.
        long endTime = timer.getDurationMicros();
        FirebasePerfOkHttpClient.sendNetworkMetric(response, metrics, startTime, endTime);
        delegate.onResponse(call, response);
    }
}
