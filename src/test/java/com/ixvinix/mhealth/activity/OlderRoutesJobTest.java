package com.ixvinix.mhealth.activity;

import static com.ixvinix.mhealth.activity.OlderSignIn.as;
import static com.ixvinix.mhealth.activity.OlderSignIn.idleUntil;
import static com.ixvinix.mhealth.activity.OlderSignIn.menu;
import static com.ixvinix.mhealth.activity.OlderSignIn.signIn;
import static com.ixvinix.mhealth.activity.OlderSignIn.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import backend.BackendStandIn;
import com.ixvinix.mhealth.BestRecordFragment;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.RouteFavoriteFragment;
import com.ixvinix.mhealth.RouteNeighborFragment;
import com.ixvinix.mhealth.RouteSummaryFragment;
import com.ixvinix.mhealth.SummaryFragment;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The older generation's routes (the routes tab's favourites and a route's overview) and a workout's album. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the current generation's Application restarts any first screen but com.view.StartActivity
public class OlderRoutesJobTest {

    /**
     * Only aWorkoutsAlbumListsItsPhotoAndOpensIt sets this. JUnit makes a fresh instance for each
     * test, so in every other test it stays null and the teardown does nothing.
     */
    private ActivityController<WorkoutDoneActivity> page;

    /**
     * Runs once for the class, so all tests share one server and everything stored on it. For that
     * reason each test registers its own distinct member.
     */
    @BeforeClass
    public static void server() { OlderSignIn.server(); }

    /**
     * Pause, stop and destroy run in the order the system would use. Leaving the page alive would
     * make the next test's sign-in land elsewhere.
     */
    @After // the closed workout page is gone: the next sign-in goes on to the menu again
    public void closeWorkoutPage() { if (page != null) page.pause().stop().destroy(); }

    /**
     * A favourite route opens with the favourite label. Tapping that label removes the favourite
     * on the server. The result delivered back to the routes screen then empties its favourites
     * list.
     */
    @Test
    public void aFavouriteRouteOpensAsFavouriteAndLeavesTheFavouritesWhenTapped() {
        BackendStandIn.register("old.routes@example.org", "secret1");
        // The route is stored before sign-in and marked favourite with favorite=Y, so the tab's
        // first load already has exactly one row.
        BackendStandIn.put("route", "guid", "hill-run", "name", "陽明山", "sportId", 1, "distance", 9000, "lat", "22.6500", "lng", "120.3000");
        as("old.routes@example.org", "secret1", "routeFavorites!add", "parameter.routeGuid=hill-run&parameter.favorite=Y");
        MySportActivity main = signIn("old.routes@example.org", "secret1");
        assertTrue(menu(main, R.id.id_layout_route, 4));
        RoutesActivity routes = tab(main, RoutesActivity.class);
        // getInstance() is null until the routes tab's fragment is created, hence the null check
        // inside the poll.
        assertTrue(idleUntil(() -> RouteFavoriteFragment.getInstance() != null && RouteFavoriteFragment.getInstance().getListView().getCount() == 1, 20));
        ListView favourites = RouteFavoriteFragment.getInstance().getListView();
        // The row is built fresh through getView(0, null, ...) rather than taken from layout,
        // because the list may not have laid out any children yet.
        favourites.performItemClick(favourites.getAdapter().getView(0, null, favourites), 0, 0);
        Intent open = shadowOf(routes).getNextStartedActivity();
        // Building the overview from the started intent hands it whatever extras the routes screen
        // put there for this route.
        RouteOverviewActivity overview = Robolectric.buildActivity(RouteOverviewActivity.class, open).setup().get();
        // The button is a static field of the fragment, read after setup(). Its text is compared
        // against the two label resources to tell favourite from not favourite.
        Button favourite = RouteSummaryFragment.BTN_FAVORIATE;
        assertTrue(idleUntil(() -> "陽明山".equals(((TextView) overview.findViewById(R.id.textView_title)).getText().toString())
                && overview.getString(R.string.btn_favoriate).equals(favourite.getText().toString()), 20)); // shown as a favourite
        favourite.performClick();
        assertTrue(idleUntil(() -> overview.getString(R.string.btn_add_favoriate).equals(favourite.getText().toString()), 20));
        // The server's own answer confirms the removal: the routes query for this member returns
        // an empty data array.
        assertTrue(as("old.routes@example.org", "secret1", "routes!query", "").contains("\"data\":[]"));
        overview.findViewById(R.id.imageButton_back).performClick();
        // Robolectric does not pass results back on its own. receiveResult feeds the overview's
        // result code and intent into the routes screen, and that is what makes the list drop the
        // route checked next.
        shadowOf(routes).receiveResult(open, shadowOf(overview).getResultCode(), shadowOf(overview).getResultIntent());
        assertEquals(0, favourites.getAdapter().getCount());
    }

    /**
     * A title beginning with "[" still gets listed, and its row shows the full name unchanged.
     */
    @Test
    public void aFavouriteRouteWhoseNameStartsWithABracketIsListed() {
        BackendStandIn.register("old.bracket@example.org", "secret1");
        BackendStandIn.put("route", "guid", "river-ride", "name", "[河濱] 自行車道", "sportId", 1, "distance", 12000, "lat", "22.6400", "lng", "120.3100");
        as("old.bracket@example.org", "secret1", "routeFavorites!add", "parameter.routeGuid=river-ride&parameter.favorite=Y");
        MySportActivity main = signIn("old.bracket@example.org", "secret1");
        assertTrue(menu(main, R.id.id_layout_route, 4));
        tab(main, RoutesActivity.class);
        assertTrue(idleUntil(() -> RouteFavoriteFragment.getInstance() != null && RouteFavoriteFragment.getInstance().getListView().getCount() == 1, 20));
        ListView favourites = RouteFavoriteFragment.getInstance().getListView();
        assertEquals("[河濱] 自行車道", ((TextView) favourites.getAdapter().getView(0, null, favourites).findViewById(R.id.textView_title)).getText().toString());
    }

    /**
     * A route published after the neighbour tab's first load appears once the routes screen is
     * paused and resumed, using the position from a GPS fix taken during a sport.
     */
    @Test
    public void aNeighbourRouteAddedMeanwhileShowsOnTheNeighbourTabOnReturn() {
        BackendStandIn.register("old.near@example.org", "secret1");
        MySportActivity main = signIn("old.near@example.org", "secret1");
        tab(main, SportStartActivity.class);
        main.findViewById(R.id.button_start_sport).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "開始運動" despite the weak signal
        // The simulated fix below is only sent once the sport status reads 1.
        assertTrue(idleUntil(() -> main.m_nSportStatus == 1, 5));
        Location at = new Location(LocationManager.GPS_PROVIDER); // a fix during the sport gives the position
        at.setLatitude(24.1478);
        at.setLongitude(120.6737);
        at.setAccuracy(5);
        at.setTime(System.currentTimeMillis());
        at.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(at);
        assertTrue(menu(main, R.id.id_layout_route, 4));
        // CLEAR_TOP and setup() build the routes screen the same way the tab would.
        ActivityController<RoutesActivity> routes = Robolectric.buildActivity(RoutesActivity.class, new Intent(main, RoutesActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup(); // the tab's screen, as tab() starts it
        // The poll requires the neighbour fragment to belong to this new routes screen, not to one
        // left over from an earlier test. It also waits for the loading dialog to close, so the
        // first, empty load has finished.
        assertTrue(idleUntil(() -> RouteNeighborFragment.getInstance() != null && RouteNeighborFragment.getInstance().getActivity() == routes.get()
                && !ShadowDialog.getLatestDialog().isShowing(), 20)); // the first load: no route near
        // The route lies 0.0001 degrees of latitude and longitude from the fix at 24.1478,
        // 120.6737, roughly eleven metres away.
        BackendStandIn.put("route", "guid", "park-loop", "name", "中央公園", "sportId", 1, "distance", 3000, "lat", "24.1477", "lng", "120.6736"); // meanwhile a route near is published
        routes.pause().resume(); // a route's page opened and closed, twice
        routes.pause().resume();
        ListView near = RouteNeighborFragment.getInstance().getListView();
        // The wait's result is ignored here; the two assertions after it do the checking.
        idleUntil(() -> near.getCount() == 1, 20);
        assertEquals(1, near.getCount());
        assertEquals("中央公園", ((TextView) near.getAdapter().getView(0, null, near).findViewById(R.id.textView_title)).getText().toString());
    }

    @Test
    public void aWorkoutsAlbumListsItsPhotoAndOpensIt() {
        BackendStandIn.register("old.album@example.org", "secret1");
        // replaceAll swaps the whole reply for its captured group, leaving only the workout's
        // guid. For a reply like {"guid":"w1",...} the result is "w1". The greedy .* before it
        // means the last guid in the reply wins.
        String wg = as("old.album@example.org", "secret1", "workouts!add", "parameter.beginDatetime=2026-03-01T07:00:00Z&parameter.endDatetime=2026-03-01T07:30:00Z"
                + "&parameter.sportId=1&parameter.duration=1800&parameter.distance=5000").replaceAll(".*\"guid\":\"([^\"]+)\".*", "$1");
        // One photo with a position is attached to that workout, so the album should hold exactly
        // one item.
        as("old.album@example.org", "secret1", "workoutPhotos!add", "parameter.workoutGuid=" + wg + "&parameter.lat=25.03&parameter.lng=121.56");
        MySportActivity main = signIn("old.album@example.org", "secret1");
        assertTrue(menu(main, R.id.id_layout_history, 3));
        WorkoutsActivity workouts = tab(main, WorkoutsActivity.class);
        ListView list = workouts.findViewById(android.R.id.list);
        // Header and footer views are subtracted so that only data rows count.
        assertTrue(idleUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2, 20)); // the day's title, then the workout
        // Adding 1 past the headers skips the day's title row and lands on the workout.
        int at = list.getHeaderViewsCount() + 1;
        list.performItemClick(list.getAdapter().getView(at, null, list), at, 0);
        // The page is kept in the field so the teardown can destroy it.
        page = Robolectric.buildActivity(WorkoutDoneActivity.class, shadowOf(workouts).getNextStartedActivity()).setup();
        TextView photos = SummaryFragment.getInstance().getView().findViewById(R.id.TextView_photo_count);
        assertTrue(idleUntil(() -> "1".equals(photos.getText().toString()), 20));
        SummaryFragment.getInstance().getView().findViewById(R.id.photocountlayout).performClick(); // 相簿
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(page.get()).getNextStartedActivity()).setup().get();
        // The title is the workout's day followed by its photo count in brackets; the 1 comes from
        // the single photo added above.
        assertEquals("2026/03/01(1)", ((TextView) album.findViewById(R.id.textView_title)).getText().toString());
        GridView grid = album.findViewById(R.id.gridView_album);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Only the class the grid tap starts is checked; the viewer itself is never built.
        assertEquals(FeedsPhotoViewerActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The member's challenge-a-friend flow lists the friend's favourite route and the friend's
     * best records per sport. Tapping one record stores it as the target and finishes the screen
     * with RESULT_OK.
     */
    @Test
    public void aFriendsRoutesAndBestRecordsShowUnderChallengeAFriend() {
        // register returns the new member's guid, and friends!add needs that guid. Adding in both
        // directions makes the two members friends.
        String me = BackendStandIn.register("old.rival@example.org", "secret1"), friend = BackendStandIn.register("old.rival.friend@example.org", "secret2");
        as("old.rival@example.org", "secret1", "friends!add", "parameter.memberGuid=" + friend);
        as("old.rival.friend@example.org", "secret2", "friends!add", "parameter.memberGuid=" + me);
        BackendStandIn.put("route", "guid", "lake-run", "name", "碧潭", "sportId", 1, "distance", 4000, "lat", "22.6200", "lng", "120.2800");
        as("old.rival.friend@example.org", "secret2", "routeFavorites!add", "parameter.routeGuid=lake-run&parameter.favorite=Y");
        // Each entry is sportId, duration in seconds, and distance in metres. For the two runs,
        // the best distance is 10400, shown as 10.40, and the best time is 3900 s, shown as
        // 1:05:00. The ride gives 21.00 and 1:00:00.
        String[][] runsAndRide = {{"3", "1800", "5200"}, {"3", "3900", "10400"}, {"8", "3600", "21000"}}; // the friend's best: runs (跑步), a ride (自行車運動)
        for (String[] w : runsAndRide)
            as("old.rival.friend@example.org", "secret2", "workouts!add", "parameter.beginDatetime=2026-03-01T07:00:00Z&parameter.endDatetime=2026-03-01T07:30:00Z"
                    + "&parameter.sportId=" + w[0] + "&parameter.duration=" + w[1] + "&parameter.distance=" + w[2]);
        // From the sport tab the path runs to settings, then row 1, then sport mode, then row 2,
        // then the friend list. Each screen is built from the one started before it.
        SportStartActivity start = tab(signIn("old.rival@example.org", "secret1"), SportStartActivity.class);
        start.findViewById(R.id.linearLayout_click).performClick();
        SettingSportsAndPrivacyActivity settings = open(start, SettingSportsAndPrivacyActivity.class);
        click(settings.findViewById(android.R.id.list), 1); // 運動模式
        SportModeActivity mode = open(settings, SportModeActivity.class);
        click(mode.getListView(), 2); // 挑戰朋友
        ChallengeFriendActivity friends = open(mode, ChallengeFriendActivity.class);
        assertTrue(idleUntil(() -> friends.getListView().getCount() == 1, 20));
        click(friends.getListView(), 0);
        // The controller is kept so this screen can be destroyed at the end of the test.
        ActivityController<RouteRecordActivity> recordScreen = Robolectric.buildActivity(RouteRecordActivity.class, shadowOf(friends).getNextStartedActivityForResult().intent).setup();
        RouteRecordActivity record = recordScreen.get();
        // Both fragments load separately, so the poll waits for the neighbour list and the
        // best-record list together.
        assertTrue(idleUntil(() -> RouteNeighborFragment.getInstance() != null && RouteNeighborFragment.getInstance().getListView().getCount() == 1
                && BestRecordFragment.getInstance() != null && BestRecordFragment.getInstance().getListView().getCount() > 0, 20));
        ListView routes = RouteNeighborFragment.getInstance().getListView();
        assertEquals("碧潭", ((TextView) routes.getAdapter().getView(0, null, routes).findViewById(R.id.textView_title)).getText().toString());
        ((TabHost) record.findViewById(android.R.id.tabhost)).setCurrentTabByTag("最佳紀錄"); // the tab's tap (Robolectric's TabHost draws no tab buttons)
        ListView best = BestRecordFragment.getInstance().getListView();
        // Six children means a title and two value rows for each of the two sports. The loop below
        // relies on those rows having been laid out.
        assertTrue(idleUntil(() -> ((ViewPager) record.findViewById(R.id.pager)).getCurrentItem() == 1 && best.getChildCount() == 6, 20)); // its rows laid out
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < best.getChildCount(); i++) {
            View row = best.getChildAt(i);
            // A row whose title layout is visible counts as a sport heading; any other row
            // contributes its setting's name and value.
            shown.append(row.findViewById(R.id.layout_title).getVisibility() == View.VISIBLE ? ((TextView) row.findViewById(R.id.textView_title)).getText() + "|"
                    : ((TextView) row.findViewById(R.id.textView_setting_name)).getText() + " " + ((TextView) row.findViewById(R.id.textView_setting_value)).getText() + "|");
        }
        assertEquals("跑步|最遠距離 10.40公里|最長時間 1:05:00|自行車運動|最遠距離 21.00公里|最長時間 1:00:00|", shown.toString());
        // Child 2 is the runs' longest-time row. The stored target therefore takes its 3900 s, the
        // 10.4 km of the workout it came from, and the run's sport.
        best.performItemClick(best.getChildAt(2), 2, 2); // the run's longest time becomes the target
        SharedPreferences target = record.getSharedPreferences("Target_PREF", 0);
        assertEquals("Target Best Time", target.getString("Target Item Title", ""));
        assertEquals(3900, target.getInt("Target Best Time", 0));
        assertEquals(10.4f, target.getFloat("Target Best Distance", 0), 0.001f);
        assertEquals(6, target.getInt("Target Best Sport", -1)); // 跑步's place in the sport list
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(record).getResultCode());
        assertTrue(record.isFinishing());
        recordScreen.pause().stop().destroy(); // finished: gone, as the system ends it (its static instance would pick the next neighbour tab's list)
    }

    /**
     * Taps the row built at position at, passing the same number as the row id.
     */
    private static void click(ListView list, int at) { list.performItemClick(list.getAdapter().getView(at, null, list), at, at); }

    /**
     * Builds and sets up the activity that from started for a result. If from started nothing, the
     * test fails at this point.
     */
    private static <T extends android.app.Activity> T open(android.app.Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
    }
}
