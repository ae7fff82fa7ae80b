/*
 * Signs in through OlderSignIn, opens a menu entry of MySportActivity, and checks that the older
 * race and challenge screens fill from rows put into BackendStandIn. challenge() registers an
 * owner and puts a public distance challenge. Each challenge test then sets a past end time on
 * that row, because the server outlives the test. The race tests put a race dated today and wait
 * until the list holds rows besides its headers and footers; the search test goes on to a word
 * search that finds nothing. Lists fill only after the screens' requests return, so every check
 * polls with idleUntil and a limit of 20.
 */
package com.solnonia;

import static com.ixvinix.mhealth.activity.OlderSignIn.idleUntil;
import static com.ixvinix.mhealth.activity.OlderSignIn.menu;
import static com.ixvinix.mhealth.activity.OlderSignIn.signIn;
import static com.ixvinix.mhealth.activity.OlderSignIn.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import backend.BackendStandIn;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.activity.OlderSignIn;
import com.solnonia.activity.SportsBank.SportsBankSearch_Activity;
import com.solnonia.activity.SportsBank.SportsBank_Activity;
import com.solnonia.challenge.Challenge_Out_Struct;
import com.solnonia.challenge.activity.ChallengeFragmentOutAcitivity;
import com.solnonia.challenge.view.out.Challenge_allView;
import com.solnonia.view.SportsBank.SportsBankListView;
import java.util.List;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The older generation's race list and challenge list, reached from its menu after its sign-in, filled from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the current generation's Application restarts any first screen but com.view.StartActivity
public class OlderListsFromServerTest {

    /**
     * Runs once for the class; the server and its rows are shared by every test here.
     */
    @BeforeClass
    public static void server() { OlderSignIn.server(); }

    @Test
    public void challengeListShowsTheServersChallenge() {
        // The map returned is the stored row itself, so the put on it at the end of the test
        // changes what the server holds.
        Map<String, Object> row = challenge("runner@example.org", "Ten K", 10);
        MySportActivity main = signIn("runner@example.org", "secret1");
        assertTrue(menu(main, R.id.id_layout_challenge, 13));
        ChallengeFragmentOutAcitivity screen = tab(main, ChallengeFragmentOutAcitivity.class);
        screen.findViewById(R.id.TextView03).performClick(); // the "all challenges" tab
        // The all-challenges fragment is found by type among the activity's fragments. get()
        // throws, failing the test, if the tab click did not attach it.
        ListView list = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Challenge_allView).findFirst().get().getView().findViewById(android.R.id.list);
        // lists matches on the guid the server gave this row, not on the name, so challenges left
        // by other tests cannot satisfy it.
        assertTrue(idleUntil(() -> lists(list, row), 20));
        row.put("endDatetime", "2000-01-01T00:00:00Z"); // ended: later challenge lists keep their own
    }

    @Test
    public void challengeListStillShowsAfterTheScreenIsRecreated() {
        Map<String, Object> row = challenge("turner@example.org", "Five K", 5);
        MySportActivity main = signIn("turner@example.org", "secret1");
        assertTrue(menu(main, R.id.id_layout_challenge, 13));
        ActivityController<ChallengeFragmentOutAcitivity> screen = Robolectric.buildActivity(ChallengeFragmentOutAcitivity.class,
                new Intent(main, ChallengeFragmentOutAcitivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup(); // as tab() starts it
        screen.get().findViewById(R.id.TextView03).performClick();
        // recreate rebuilds the activity and its fragments, so the tab is clicked again on the new
        // instance.
        screen.recreate(); // the phone is turned
        screen.get().findViewById(R.id.TextView03).performClick();
        // Looked up after recreate, so it is the recreated fragment's ListView, not the destroyed
        // one.
        ListView list = screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Challenge_allView).findFirst().get().getView().findViewById(android.R.id.list);
        assertTrue(idleUntil(() -> lists(list, row), 20));
        row.put("endDatetime", "2000-01-01T00:00:00Z");
    }

    @Test
    public void raceListShowsTheServersRace() {
        BackendStandIn.register("racer@example.org", "secret1");
        // The letters outside the pattern's date fields are literal, so only the day changes and
        // the time is always noon.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd 12:00:00").format(new java.util.Date()); // the list opens on this month
        // The registration window opens before now and closes long after, and the race has one 42K
        // group starting later still.
        BackendStandIn.put("race", "raceId", "77", "name", "City Marathon", "source", "1", "sourceId", "77", "country", "台灣", "city", "台北市",
                "raceDatetime", today, "registerStartDatetime", "2026-01-01 00:00:00", "registerEndDatetime", "2099-02-01 00:00:00",
                "sportType", "1", "type", "1", "groups", List.of(Map.of("name", "42K", "distance", "42.195", "startDatetime", "2099-03-01 07:00:00")));
        MySportActivity main = signIn("racer@example.org", "secret1");
        assertTrue(menu(main, R.id.id_layout_sportsbank, 10));
        SportsBankListView list = tab(main, SportsBank_Activity.class).findViewById(R.id.SBListView_GameList);
        ListView rows = list.findViewById(R.id.listView1);
        // getCount includes header and footer views, so only race rows count: one header, one
        // footer and one race give 3 − 1 − 1 = 1, which passes.
        assertTrue(idleUntil(() -> rows.getAdapter() != null && rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() > 0, 20));
    }

    @Test
    public void aWordSearchFromTheRaceListAnswers() {
        BackendStandIn.register("seeker@example.org", "secret1");
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd 12:00:00").format(new java.util.Date());
        BackendStandIn.put("race", "raceId", "77", "name", "City Marathon", "source", "1", "sourceId", "77", "country", "台灣", "city", "台北市",
                "raceDatetime", today, "registerStartDatetime", "2026-01-01 00:00:00", "registerEndDatetime", "2099-02-01 00:00:00",
                "sportType", "1", "type", "1", "groups", List.of(Map.of("name", "42K", "distance", "42.195", "startDatetime", "2099-03-01 07:00:00"))); // the race the other tests list: the stand-in is shared
        MySportActivity main = signIn("seeker@example.org", "secret1");
        assertTrue(menu(main, R.id.id_layout_sportsbank, 10));
        SportsBank_Activity bank = tab(main, SportsBank_Activity.class);
        ListView races = bank.findViewById(R.id.SBListView_GameList).findViewById(R.id.listView1);
        assertTrue(idleUntil(() -> races.getAdapter() != null && races.getCount() - races.getHeaderViewsCount() - races.getFooterViewsCount() > 0, 20));
        bank.findViewById(R.id.TextView02).performClick(); // the area filter opens its panel
        bank.findViewById(R.id.TextView02).performClick(); // and a second tap searches with it
        // After the second tap the filter panel is hidden again.
        assertEquals(View.GONE, bank.findViewById(R.id.linearLayout1).getVisibility());
        assertEquals(11, main.getTabHost().getCurrentTab()); // the search tab
        // tab() returns the activity now shown in that tab, which is the search screen the filter
        // opened.
        SportsBankSearch_Activity search = tab(main, SportsBankSearch_Activity.class);
        EditText word = search.findViewById(R.id.et_search);
        word.setText("Nowhere");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // no race is named so: the screen says it has none
        // Checked straight after the editor action with no idling, so the empty-result view must
        // become visible within that call.
        assertEquals(View.VISIBLE, search.findViewById(R.id.TextView01).getVisibility());
    }

    /** A member who runs a public distance challenge of the given kilometres, open until 2099. */
    private static Map<String, Object> challenge(String email, String name, int km) {
        // The password matches the one every signIn call in this class uses.
        String me = BackendStandIn.register(email, "secret1");
        // refValue holds the kilometres; the start and end bracket today, so the challenge is
        // running when the list loads.
        return BackendStandIn.put("challenge", "name", name, "appGroupName", "一般挑戰", "privacy", "PUBLIC",
                "memberGuid", me, "startDatetime", "2026-01-01T00:00:00Z", "endDatetime", "2099-12-31T00:00:00Z",
                "sports", List.of(Map.of("sportId", 1)), "challengeType", Map.of("description", "distance", "type", "1", "refValue", km));
    }

    private static boolean lists(ListView list, Map<String, Object> row) {
        // false while the adapter is null, so polling may start before the list is filled.
        // Otherwise every position is checked for the row's guid.
        return list.getAdapter() != null && java.util.stream.IntStream.range(0, list.getAdapter().getCount()).anyMatch(
                i -> row.get("guid").equals(((Challenge_Out_Struct) list.getAdapter().getItem(i)).m_String_challengeGuid));
    }
}
