package network;

import bb.k_2;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.firebase.perf.util.Timer;

import java.io.IOException;

import jg.b0_2;
import jg.d0_2;
import jg.e_2;
import jg.f_2;
import jg.v_2;

import wa.g_2;
import network.h_2;

public class PerfCallback implements f_2 {

    public final f_2 delegate;
    public final g_2 metrics;
    public final long startTime;
    public final Timer timer;

    public PerfCallback(f_2 delegate, k_2 request, Timer timer, long startTime) {
        this.delegate = delegate;
        this.metrics = g_2.c(request);
        this.startTime = startTime;
        this.timer = timer;
    }

    /**
     * On failure, the URL and g() are copied into metrics only when present. The start time and
     * timer.c() are then set and h_2.d runs. The delegate is told last.
     */
    @Override
    public void a(e_2 call, IOException e) {
        b0_2 request = call.c();
        if (request != null) {
            v_2 httpUrl = request.j();
            if (httpUrl != null) {
                metrics.t(httpUrl.u().toString());
            }
            if (request.g() != null) {
                metrics.j(request.g());
            }
        }

        metrics.n(startTime);
        metrics.r(timer.c());

        h_2.d(metrics);

        delegate.a(call, e);
    }

    @Override
    public void b(e_2 call, d0_2 response) throws IOException {
        // Read before the hand-off, so the delegate's own work falls outside the measured time.
        long endTime = timer.c();
        FirebasePerfOkHttpClient.a(response, metrics, startTime, endTime);
        delegate.b(call, response);
    }
}
