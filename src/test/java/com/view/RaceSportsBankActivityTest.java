/*
 * Checks the race list screen against the test server in one pass. First, banners load on a screen
 * opened while the server holds no race. Then a race dated today fills a second screen's list, and
 * a tap on it leads through the race page, the calendar, the comment board and the race search.
 * Replies come on other threads, so every check is preceded by a bounded polling loop built on
 * idle, and the activities that clicks start are picked up through next. The second list screen
 * stays open the whole time and opens the search at the end.
 */
package com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import app.model2.SportsBank;
import backend.BackendStandIn;
import com.SignIn;
import com.ixvinix.mhealth.R;
import java.time.Duration;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The race list: banners, races and cities come from the server; the races go to the database and fill the list.
 * A tapped race opens its page, which adds it to the member's calendar and takes comments on its board;
 * a tap on the list's search field opens the race search.
 */
@RunWith(RobolectricTestRunner.class)
public class RaceSportsBankActivityTest {

    @BeforeClass
    public static void startServer() {
        // Runs once for the class.
        SignIn.server(); // before the Application sets the server addresses
    }

    @Test
    public void listShowsTheServersBannersAndRace() throws Exception {
        BackendStandIn.put("city", "country", "台灣", "city", "台北市");
        BackendStandIn.put("banner", "bannerId", "1", "image", "http://127.0.0.1:9/banner.png", "bannerContent", "L", "link", "http://127.0.0.1:9/");
        // savedState is a static field on SportsBank, so it is cleared before the first list
        // screen is built.
        SportsBank.savedState = null;
        BackendStandIn.register("racer@races.example.org", "secret1");
        Robolectric.buildActivity(MainActivity.class, SignIn.toMain("racer@races.example.org", "secret1")).setup(); // signed in from the launcher
        RaceSportsBankActivity empty = Robolectric.buildActivity(RaceSportsBankActivity.class).setup().get(); // a month without races
        ViewPager banners = empty.findViewById(R.id.scrollImageView1);
        // At most 100 rounds; each advances the main looper by 200 ms and sleeps 50 ms of real
        // time, so the real waiting is bounded at about 5 s. The loop also waits until the pager
        // is shown with a height, not just until it has an adapter.
        for (int i = 0; i < 100 && (banners.getAdapter() == null || !(banners.isShown() && banners.getHeight() > 0)); i++) idle(); // its banners loaded
        assertEquals(1, banners.getAdapter().getCount());
        assertTrue(banners.isShown() && banners.getHeight() > 0);
        // The banner-only screen is closed before the race is added, so only the second screen
        // loads the race.
        empty.finish();

        // The race is dated today, so it falls in the month the list's pickers open on.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd 12:00:00").format(new java.util.Date()); // the pickers open on this month
        BackendStandIn.put("race", "raceId", "77", "name", "City Marathon", "source", "1", "country", "台灣",
                "city", "台北市", "raceDatetime", today, "position", "1", "type", "1");
        RaceSportsBankActivity screen = Robolectric.buildActivity(RaceSportsBankActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listView1);
        for (int i = 0; i < 100 && rows(list) == 0; i++) idle();

        assertEquals(1, rows(list));
        assertEquals("City Marathon", screen.listView.adapter.getRace(0).raceName);
        // Asks for the view at the position just after the header views, which is the first race
        // row.
        TextView title = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.TView_Title);
        assertEquals("City Marathon", title.getText().toString());

        // Exact 480 by 1600 specs make the list create its row children, so getChildAt can return
        // the first race row for a real click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.RelativeLayout1).performClick();
        ActivityController<RaceFragmentActivity> page = Robolectric.buildActivity(RaceFragmentActivity.class, next()).setup();
        RaceFragmentActivity race = page.get();
        assertEquals("City Marathon", ((TextView) race.findViewById(R.id.TView_SportsTitle)).getText().toString());
        race.findViewById(R.id.ImageButton02).performClick(); // into my calendar
        assertEquals("已加入我的行事曆", ShadowToast.getTextOfLatestToast());
        String tk = StandInCalls.login("racer@races.example.org", "secret1");
        // The calendar entry is written asynchronously, so the server's calendar is polled through
        // the token until it holds an entry.
        for (int i = 0; i < 100 && StandInCalls.call("calendar/query.action", tk).getJSONArray("calendars").length() == 0; i++) idle();
        assertEquals("77", StandInCalls.call("calendar/query.action", tk).getJSONArray("calendars").getJSONObject(0).get("raceId").toString());

        race.tabTitleTwo.performClick(); // the race's board, empty so far
        // The board counts as loaded when the latest dialog is the ProgressDialog with this
        // message and is no longer showing.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing()
                && "取得留言..".equals(String.valueOf(shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage()))); i++) idle(); // its comments loaded
        ((EditText) race.findViewById(R.id.editText_context)).setText("See you at the start");
        race.findViewById(R.id.button_announce).performClick();
        ListView board = race.findViewById(android.R.id.list);
        // The posted comment shows up on the board only after the server replies, so the board's
        // count is polled.
        for (int i = 0; i < 100 && board.getCount() == 0; i++) idle();
        assertEquals(1, board.getCount());
        assertEquals("See you at the start", ((TextView) board.getAdapter().getView(0, null, board).findViewById(R.id.TextView03)).getText().toString());
        race.findViewById(R.id.IButton_back).performClick();
        page.pause().stop().destroy(); // the page closes (while it is open, a sign-in stays on its screen)

        screen.findViewById(R.id.et_search).performClick(); // the race search
        Intent open = next();
        assertEquals(RaceSportsBankSearchActivity.class.getName(), open.getComponent().getClassName());
        RaceSportsBankSearchActivity search = Robolectric.buildActivity(RaceSportsBankSearchActivity.class, open).setup().get();
        EditText keyword = search.findViewById(R.id.et_search);
        keyword.setText("Night");
        // Action 3 is EditorInfo.IME_ACTION_SEARCH; "Night" matches no race, so the empty-result
        // text becomes visible.
        keyword.onEditorAction(3);
        assertEquals(View.VISIBLE, search.findViewById(R.id.TextView01).getVisibility());
        keyword.setText("Marathon");
        // "Marathon" matches the stored race, whose result list then fills asynchronously.
        keyword.onEditorAction(3);
        ListView found = search.findViewById(R.id.listView1);
        for (int i = 0; i < 100 && rows(found) == 0; i++) idle();
        assertEquals(1, rows(found));
        assertEquals("City Marathon", search.listView.adapter.getRace(0).raceName);
    }

    /**
     * Polls the application's started activities up to 100 times and returns null if none was
     * started. Because the update clause runs before the condition, one more idle runs after the
     * intent is found.
     */
    private static Intent next() throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++, idle()) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next;
    }

    private static void idle() throws InterruptedException {
        // Unlike a plain idle, this also advances the looper's clock, so delayed posts run as
        // well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the replies come on other threads
        Thread.sleep(50);
    }

    private static int rows(ListView list) {
        // Header views are not races, so they are subtracted from the count; with no adapter yet
        // the count is 0.
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount();
    }
}
