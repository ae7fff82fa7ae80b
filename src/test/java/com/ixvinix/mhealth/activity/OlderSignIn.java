package com.ixvinix.mhealth.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import backend.BackendStandIn;
import com.ixvinix.mhealth.R;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The older generation's sign-in as a user goes: its own start, then typed e-mail and password, to MySportActivity. */
public final class OlderSignIn {
    private static String server;

    /** Starts the server stand-in once and points the app at it (call from @BeforeClass). */
    public static void server() {
        if (server == null) server = BackendStandIn.start(0);
        System.setProperty("mhealth.server", server);
    }

    /** From StartActivity through the sign-in screen; returns the menu screen that the app opens. */
    public static MySportActivity signIn(String email, String password) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(StartActivity.class).setup();
        Intent login = next();
        assertEquals(LoginNewActivity.class.getName(), login.getComponent().getClassName());
        LoginNewActivity screen = Robolectric.buildActivity(LoginNewActivity.class, login).setup().get();
        ((EditText) screen.findViewById(R.id.editText_userName)).setText(email);
        EditText pw = screen.findViewById(R.id.editText_password);
        pw.requestFocus();
        shadowOf(screen).setCurrentFocus(pw); // Robolectric's activity reports only the focus it is told of
        pw.setText(password);
        screen.findViewById(R.id.button_login_next).performClick();
        Intent main = next();
        assertEquals(MySportActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(MySportActivity.class, main).setup().get();
    }

    /** Opens the menu (its button) and taps an item, as often as a user would until the item's tab is selected; true once it is. */
    public static boolean menu(MySportActivity main, int item, int tab) {
        for (int i = 0; i < 3 && main.getTabHost().getCurrentTab() != tab; i++) {
            if (!main.m_bMenuOut) main.findViewById(R.id.imageButton_menu).performClick();
            idleUntil(() -> main.m_bMenuOut, 3);
            main.findViewById(item).performClick(); // the menu slides shut, then selects the item's tab
            idleUntil(() -> main.getTabHost().getCurrentTab() == tab, 3);
        }
        idleUntil(() -> false, 1); // the menu takes taps again a second later
        return main.getTabHost().getCurrentTab() == tab;
    }

    /**
     * The screen of the selected tab. Robolectric can't start a TabActivity's child activities (its
     * LocalActivityManager gets no context), so the screen is started as the tab spec names it.
     */
    public static <T extends android.app.Activity> T tab(MySportActivity main, Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(main, screen).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup().get();
    }

    /** Another member's call, as that member's own phone makes it (member!login, then the call with its session). */
    public static String as(String email, String password, String call, String form) {
        try {
            String base = System.getProperty("mhealth.server") + "mHealthService/";
            HttpURLConnection login = post(base + "member!login", "email=" + enc(email) + "&password=" + enc(password), null);
            String cookie = login.getHeaderField("Set-Cookie").split(";")[0];
            try (InputStream in = post(base + call, form, cookie).getInputStream()) { return new String(in.readAllBytes(), "UTF-8"); }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static HttpURLConnection post(String url, String form, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        try (OutputStream os = c.getOutputStream()) { os.write(form.getBytes("UTF-8")); }
        c.getResponseCode();
        return c;
    }

    private static String enc(String s) throws Exception { return URLEncoder.encode(s, "UTF-8"); }

    /** The next activity that the app starts, waiting for it (idling the main looper); null after 20 s. */
    public static Intent next() {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 20);
        return next[0];
    }

    /** Idles the main looper until done holds (the replies come on other threads), at most the given seconds. */
    public static boolean idleUntil(BooleanSupplier done, int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            if (done.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try { Thread.sleep(100); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        return done.getAsBoolean();
    }
}
