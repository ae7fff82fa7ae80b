package com.view;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;

/** What another phone of a member asks the server stand-in (its own login), and waiting for the app's replies. */
final class StandInCalls {
    /** Signs the member in over HTTP and returns its token. */
    static String login(String email, String password) throws Exception {
        return call("member!login", null, "email", email, "password", password).getJSONArray("data").getJSONObject(0).getString("tk");
    }

    /** Posts the form to mHealthService/path as the member with that token. */
    static JSONObject call(String path, String tk, String... kv) throws Exception {
        StringBuilder form = new StringBuilder(tk == null ? "" : "tk=" + tk);
        for (int i = 0; i < kv.length; i += 2)
            form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(kv[i], "UTF-8")).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("mhealth.server") + "mHealthService/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) { out.write(form.toString().getBytes(StandardCharsets.UTF_8)); }
        try (InputStream in = c.getInputStream()) { return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)); }
    }

    /** Idles the main looper (replies come on other threads) until the condition holds or 10 s pass. */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
    }
}
