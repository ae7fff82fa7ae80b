// Stand-in for Firebase Performance Monitoring (com.google.firebase.perf.network.FirebasePerfOkHttpClient),
// which no registry reachable here serves. Runs the OkHttp call itself and records its timing,
// status and size with the stand-in TransportManager.
package com.google.firebase.perf.network;

import com.google.firebase.perf.metrics.NetworkRequestMetricBuilder;
import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.util.Timer;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class FirebasePerfOkHttpClient {
    private FirebasePerfOkHttpClient() {
    }

    public static Response execute(Call call) throws IOException {
        NetworkRequestMetricBuilder builder = NetworkRequestMetricBuilder.builder(TransportManager.getInstance());
        Timer timer = new Timer();
        long start = timer.getMicros();
        try {
            Response response = call.execute();
            sendNetworkMetric(response, builder, start, timer.getDurationMicros());
            return response;
        } catch (IOException e) {
            Request request = call.request();
            builder.setUrl(request.url().toString()).setHttpMethod(request.method());
            builder.setRequestStartTimeMicros(start).setTimeToResponseCompletedMicros(timer.getDurationMicros());
            NetworkRequestMetricBuilderUtil.logError(builder);
            throw e;
        }
    }

    public static void sendNetworkMetric(Response response, NetworkRequestMetricBuilder builder, long startTimeMicros, long timeToResponseCompletedMicros) {
        // Unlike the Firebase helper, which also records the request body's length when it is
        // known, this stub records only response figures.
        Request request = response.request();
        builder.setUrl(request.url().toString()).setHttpMethod(request.method());
        ResponseBody body = response.body();
        if (body != null) {
            long length = body.contentLength();
            if (length != -1) builder.setResponsePayloadBytes(length);
            if (body.contentType() != null) builder.setResponseContentType(body.contentType().toString());
        }
        builder.setHttpResponseCode(response.code());
        builder.setRequestStartTimeMicros(startTimeMicros);
        builder.setTimeToResponseCompletedMicros(timeToResponseCompletedMicros);
        builder.build();
    }
}
