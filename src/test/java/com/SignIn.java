package com;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import backend.BackendStandIn;
import com.ixvinix.mhealth.R;
import com.view.LoginMySportsActivity;
import com.view.LoginNewActivity;
import com.view.LoginOAuthActivity;
import com.view.MainActivity;
import com.view.StartActivity;
import host.AndroidKeyStoreStandIn;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The sign-in that the job tests share: from the launcher, through the sign-in screens, to the main screen. */
public final class SignIn {
    private static String server;

    /** Starts the server stand-in once and points the app at it (call from @BeforeClass, before the Application starts). */
    public static void server() {
        if (server == null) server = BackendStandIn.start(0);
        System.setProperty("mhealth.server", server);
        AndroidKeyStoreStandIn.install();
    }

    /**
     * Signs the member in as a user does: launcher, sign-in hub, its member button, "mySports account"
     * on the stand-in's page, e-mail and password; returns the intent of the main screen that the app opens.
     */
    public static Intent toMain(String email, String password) throws InterruptedException {
        LoginNewActivity hub = Robolectric.buildActivity(LoginNewActivity.class, launch()).setup().get();
        hub.findViewById(R.id.button_visitors).performClick();
        Intent form = page(hub, next(), "memberType=mysports");
        Activity screen = type(form, email, password);
        Intent next = result(hub, form, screen);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Opens the e-mail sign-in screen of the intent, types e-mail and password and taps its button. */
    public static Activity type(Intent form, String email, String password) {
        assertEquals(LoginMySportsActivity.class.getName(), form.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(LoginMySportsActivity.class, form).setup().get();
        ((EditText) screen.findViewById(R.id.editText_userName)).setText(email);
        ((EditText) screen.findViewById(R.id.editText_pw)).setText(password);
        screen.findViewById(R.id.button_login_next).performClick();
        return screen;
    }

    /**
     * Opens the web page screen of the intent and does the browser's part on the stand-in's page:
     * fetches it, posts its form with the given fields, and hands each redirect to the screen's own
     * WebViewClient (loading what it lets through); then the screen's result goes back to the hub.
     * Returns the next screen that the app starts.
     */
    public static Intent page(LoginNewActivity hub, Intent open, String form) throws InterruptedException {
        LoginOAuthActivity page = Robolectric.buildActivity(LoginOAuthActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.webView_login);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String url = shadowOf(web).getLastLoadedUrl(), html = http(url, null);
        for (String field : form.split("&"))
            assertTrue(field, html.contains("name='" + field.replaceAll("=.*", "'")) && (!field.startsWith("memberType=") || html.contains("value='" + field.substring(11) + "'")));
        for (url = http(url, form); !client.shouldOverrideUrlLoading(web, url); ) url = http(url, null);
        return result(hub, open, page);
    }

    /** Waits for the screen that the hub started with the intent to finish, hands its result to the hub, and returns the next screen started. */
    public static Intent result(LoginNewActivity hub, Intent request, Activity screen) throws InterruptedException {
        for (int i = 0; i < 600 && !screen.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(screen + " still open", screen.isFinishing());
        shadowOf(hub).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return next();
    }

    /** A browser's request: GET, or POST of the form; returns where it redirects to, else the page. */
    private static String http(String url, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setInstanceFollowRedirects(false);
            if (form != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(form.getBytes(UTF_8));
            }
            String body = new String(c.getInputStream().readAllBytes(), UTF_8), to = c.getHeaderField("Location");
            return to == null ? body : new URL(new URL(url), to).toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts the launcher activity and returns the intent of the screen it opens next. */
    public static Intent launch() throws InterruptedException {
        Robolectric.buildActivity(StartActivity.class).setup();
        return next();
    }

    /** Waits (idling the main looper) for the next activity that the app starts; null after 60 s. */
    public static Intent next() throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 600 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }
}
