package com.solnonia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import backend.BackendStandIn;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.LoginNewActivity;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.util.URLLocation;
import com.solnonia.activity.SportsBank.SportsBank_Activity;
import com.solnonia.challenge.activity.ChallengeFragmentOutAcitivity;
import com.solnonia.challenge.view.out.Challenge_allView;
import com.solnonia.view.SportsBank.SportsBankListView;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.IntSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The older generation's race list and challenge list, filled from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the current generation's Application restarts any first screen but com.view.StartActivity
public class OlderListsFromServerTest {

    @Before
    public void signedInMember() throws Exception {
        System.setProperty("mhealth.server", BackendStandIn.start(0));
        URLLocation.cls_prod();
        LoginNewActivity.m_strUserGuid = BackendStandIn.register("runner@example.org", "secret1");
        HttpURLConnection c = (HttpURLConnection) new URL(URLLocation.SERVICE_URL + "member!login").openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) { os.write("email=runner%40example.org&password=secret1".getBytes()); }
        MySportActivity.m_strSessionId = c.getHeaderField("Set-Cookie").split(";")[0];
        MySportActivity.m_bLoginStatus = true;
    }

    @Test
    public void challengeListShowsTheServersChallenge() {
        BackendStandIn.put("challenge", "name", "Ten K", "appGroupName", "一般挑戰", "privacy", "PUBLIC",
                "memberGuid", LoginNewActivity.m_strUserGuid, "startDatetime", "2026-01-01 00:00:00", "endDatetime", "2099-12-31 00:00:00",
                "sports", List.of(Map.of("sportId", 1)), "challengeType", Map.of("description", "distance", "type", "1", "refValue", 10));
        ChallengeFragmentOutAcitivity screen = Robolectric.buildActivity(ChallengeFragmentOutAcitivity.class).setup().get();
        screen.findViewById(R.id.TextView03).performClick(); // the "all challenges" tab
        assertEquals(1, waitFor(() -> count(screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Challenge_allView).findFirst().get().getView().findViewById(android.R.id.list))));
    }

    @Test
    public void raceListShowsTheServersRace() {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd 12:00:00").format(new java.util.Date()); // the list opens on this month
        BackendStandIn.put("race", "raceId", "77", "name", "City Marathon", "source", "1", "sourceId", "77", "country", "台灣", "city", "台北市",
                "raceDatetime", today, "registerStartDatetime", "2026-01-01 00:00:00", "registerEndDatetime", "2099-02-01 00:00:00",
                "sportType", "1", "type", "1", "groups", List.of(Map.of("name", "42K", "distance", "42.195", "startDatetime", "2099-03-01 07:00:00")));
        Robolectric.buildActivity(MySportActivity.class).setup(); // the tab host that the race screen reads
        // Robolectric can't start a TabActivity's child activities, so the race tab is started on its own.
        SportsBank_Activity screen = Robolectric.buildActivity(SportsBank_Activity.class).setup().get();
        SportsBankListView list = screen.findViewById(R.id.SBListView_GameList);
        assertEquals(1, waitFor(() -> count(list.findViewById(R.id.listView1))));
    }

    private static int count(Object listView) {
        ListView l = (ListView) listView;
        return l.getAdapter() == null ? 0 : l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /** Runs the main looper until the list is filled (the replies come on other threads). */
    private static int waitFor(IntSupplier n) {
        for (int i = 0; i < 100 && n.getAsInt() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        return n.getAsInt();
    }
}
