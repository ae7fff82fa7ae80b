/*
 * Signs in a member who already has a bind row and two point rows, opens the sports-bank points
 * screen from the Personal tab, and checks the total, the bound account's name, the exchange link,
 * unbinding and the bind page. The class setup publishes the exchange and bind page URLs through
 * systemParameter rows, and the later assertions compare against exactly those strings. Server
 * replies arrive on other threads, so each check polls with idle(), which runs the main looper and
 * then sleeps, for up to 100 rounds. The token expected on the bind page is fetched over plain
 * HTTP by bindToken and post, as the member's other phone would fetch it.
 */
package com.view;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import backend.BackendStandIn;
import com.SignIn;
import com.ixvinix.mhealth.R;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The sports-bank points screen, opened from the Personal tab: a bound member's points, then exchange, unbind and bind. */
@RunWith(RobolectricTestRunner.class)
public class SportBankScoreJobTest {
    /**
     * Base URL read from the property that SignIn.server() sets; the expected page URLs are built
     * from it by plain concatenation.
     */
    private static String server;

    @BeforeClass
    public static void startServer() {
        // This must run before the property is read, because the parameter rows below embed the
        // address it provides.
        SignIn.server();
        server = System.getProperty("mhealth.server");
        // A Y flag row, then the two page URLs that the screen opens later and the test asserts
        // on.
        BackendStandIn.put("systemParameter", "name", "evvibex.SPORTSBANK.app", "data", "Y");
        BackendStandIn.put("systemParameter", "name", "evvibex.SPORTSBANK.url.exchange", "data", server + "sportsbank/exchange");
        BackendStandIn.put("systemParameter", "name", "evvibex.SPORTSBANK.url.bind", "data", server + "sportsbank/bind");
    }

    @Test
    public void boundMembersPointsThenExchangeUnbindAndBind() throws Exception {
        // register returns the member's guid, which owns the bind and point rows below.
        String me = BackendStandIn.register("banker@example.org", "secret1");
        // With a bind row for SPORTSBANK already present, the screen starts in its bound state, so
        // points and the account name are expected at once.
        BackendStandIn.put("bind", "memberGuid", me, "partnerCode", "SPORTSBANK", "token", "bank-token");
        // Two far-off expiries, so both rows count: the expected total is 120 + 30 = 150.
        BackendStandIn.put("point", "memberGuid", me, "pointCount", "120", "expiryDatetime", "2099-12-31 00:00:00");
        BackendStandIn.put("point", "memberGuid", me, "pointCount", "30", "expiryDatetime", "2099-06-30 00:00:00");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignIn.toMain("banker@example.org", "secret1")).setup().get();
        main.findViewById(R.id.navigation_personal).performClick();
        idle();
        // Drops the intents started so far, such as during the tab switch, so that a later
        // getNextStartedActivity can only return what the exchange link starts.
        shadowOf(main.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.ll_goto_score).performClick();
        // Built from the intent that SignIn.next() returns after the click, rather than from the
        // started activity itself.
        SportBankScoreActivity points = Robolectric.buildActivity(SportBankScoreActivity.class, SignIn.next()).setup().get();
        TextView total = points.findViewById(R.id.TextView01), link = points.findViewById(R.id.TextView03);
        // Up to 100 rounds of looper time plus a real sleep; if 150 never arrives, the assertion
        // below reports the last text shown.
        for (int i = 0; i < 100 && !total.getText().toString().equals("150"); i++) idle();
        assertEquals("150", total.getText().toString());
        assertEquals("banker", ((TextView) points.findViewById(R.id.TextView06)).getText().toString()); // the bound account's name
        for (int id : new int[] {R.id.TextView02, R.id.TextView04, R.id.ivInfo}) { // the link button, the account label, the info button show
            View shown = points.findViewById(id);
            // isShown alone also holds for a view of zero size, so width and height are checked as
            // well to prove the view is laid out.
            assertTrue(shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0);
            if (shown instanceof TextView) assertFalse(((TextView) shown).getText().toString().isEmpty());
        }

        Intent exchange = null; // the exchange link comes after the points: tapped again until it opens
        // idle() sits in the loop's update part, so each failed tap is followed by a wait before
        // the next one, for at most 100 taps.
        for (int i = 0; i < 100 && exchange == null; i++, idle()) {
            // tap sends real touch events at the view's position, so the link must be laid out and
            // on top at that spot, which performClick would not require.
            tap(points.findViewById(R.id.TextView02));
            exchange = shadowOf(main.getApplication()).getNextStartedActivity();
        }
        assertEquals(server + "sportsbank/exchange", exchange.getDataString());

        link.performClick(); // unbind, then confirm
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The link's text turning to the bind label shows that the unbind reply has been handled;
        // only then is the total expected to read 0.
        for (int i = 0; i < 100 && !link.getText().toString().equals("連結SPORTS BANK帳號"); i++) idle();
        assertEquals("0", total.getText().toString());
        for (int i = 0; i < 10; i++) idle(); // the bind token comes without a message

        link.performClick(); // bind: the bind page opens with the member's token
        Intent bind = SignIn.next();
        // The query is stripped so that only the base is compared with the stored bind URL; the
        // token is checked separately on the next line.
        assertEquals(server + "sportsbank/bind", bind.getData().buildUpon().clearQuery().build().toString());
        // The expected value comes from the server directly, not from anything the app shows.
        assertEquals(bindToken("banker@example.org"), bind.getData().getQueryParameter("mySportsUserToken"));
    }

    /** The member's bind token, as its own phone would ask the server for it. */
    private static String bindToken(String email) throws Exception {
        // Logs in with the same password used at registration and takes tk from the first element
        // of the reply's data array.
        String tk = new JSONObject(post("member!login", "email=" + email + "&password=secret1")).getJSONArray("data").getJSONObject(0).getString("tk");
        // The bind token is asked for with source SPORTSBANK and the session token from the login
        // above.
        return new JSONObject(post("newMember/queryMemberBindToken.action", "source=SPORTSBANK&tk=" + tk)).getString("token");
    }

    /**
     * Writing to the output stream makes the request a POST, and reading the input stream sends it
     * and returns the whole reply as UTF-8 text; the form is passed through as given, without
     * encoding.
     */
    private static String post(String call, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server + "mHealthService/" + call).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(UTF_8));
        return new String(c.getInputStream().readAllBytes(), UTF_8);
    }

    /** A finger's tap on the middle of the view, where the screen lays it out. */
    private static void tap(View view) {
        // getLocationInWindow fills the view's top-left corner in window coordinates; adding half
        // the size gives the centre, so a 200x60 view at (40, 300) is tapped at (140, 330).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart, dispatched from the root so that the
        // hierarchy's own hit-testing picks the view that gets them.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void idle() throws InterruptedException {
        // idleFor advances the main looper's clock and runs the tasks that fall due; the real
        // sleep gives background threads time to post their replies.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the replies come on other threads
        Thread.sleep(50);
    }
}
