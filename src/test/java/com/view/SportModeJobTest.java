/*
 * Drives the Start tab's mode choices end to end: each test signs a member into MainActivity,
 * clicks through screens, and builds each newly started screen from its intent with opened(),
 * which keeps the controller so that closeScreens tears it down after the test. Because these
 * screens are built separately, a finished screen's result code and intent are handed back to the
 * screen that started it with receiveResult, innermost first, until MainActivity gets the sport
 * setting's result. Friend data is prepared on the server through BackendStandIn and the friend's
 * own token, and asynchronous loads are awaited with StandInCalls.until. Workouts are run by
 * feeding location readings to LocationManager through MainActivityTest, then checked on the info
 * boxes, in the SportsDatabase and in the Target_PREF preferences.
 */
package com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import backend.BackendStandIn;
import com.MySportsApplication;
import com.google.android.material.tabs.TabLayout;
import com.SignIn;
import com.ixvinix.mhealth.R;
import com.mineren.dao.SportsDatabase;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Start tab's choices beyond a time or distance target: a friend's route to beat, what an info box shows, the sport type list. */
@RunWith(RobolectricTestRunner.class)
public class SportModeJobTest {
    @BeforeClass
    public static void server() {
        // One server setup shared by every test in the class.
        SignIn.server();
    }

    @Test
    public void challengingAFriendsRouteMakesItTheWorkoutsTarget() throws Exception {
        // friends returns the friend's token, so the favorite route below is added on the friend's
        // account, not the challenger's.
        String tk = friends("challenger@example.org", "buddy@example.org");
        // Sport 3 and 5000 m: the workout is later expected to carry sport type 3 and to count
        // down from the route's 5 km.
        BackendStandIn.put("route", "guid", "buddy-run", "name", "河濱慢跑", "sportId", 3, "distance", 5000, "lat", "23.0000", "lng", "120.2000");
        StandInCalls.call("routeFavorites!add", tk, "routeGuid", "buddy-run"); // the friend's routes
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted before any screen opens, so that the started workout
        // can receive location updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity[] way = toFriendsScreen("challenger@example.org", "buddy");
        MainActivity main = (MainActivity) way[0];
        // Captured now, while MainActivity shows the Start tab, so that its bindings can be read
        // after the chain of screens returns.
        SportStartFragment startTab = SportStartFragment.instance;
        Activity setting = way[1], modes = way[2], friends = way[3];
        SportModeChallengeFriendBestActivity best = (SportModeChallengeFriendBestActivity) way[4];
        // The friend's screen loads routes asynchronously; the row click below needs at least one.
        StandInCalls.until(() -> !best.getRoutes().isEmpty());
        WorkoutHistoryJobTest.row(RouteSportListFragment.getInstance().getView().findViewById(R.id.rvRoute), 0).performClick();
        RouteOverviewActivity overview = opened(best, RouteOverviewActivity.class);
        TextView title = overview.findViewById(R.id.textView_title);
        // The overview's title is filled only once the route's details arrive, so the challenge
        // button is pressed after that.
        StandInCalls.until(() -> title.getText().toString().equals("河濱慢跑"));
        RouteDetailFragment.getInstance().getView().findViewById(R.id.button_challenges_route).performClick();
        StandInCalls.until(overview::isFinishing);
        // Results travel outward one screen at a time: overview to friend's screen, to friends
        // list, to modes, to sport setting, so that each screen has its child's result before its
        // own result is passed on.
        for (Activity[] pair : new Activity[][] {{overview, best}, {best, friends}, {friends, modes}, {modes, setting}})
            shadowOf(pair[1]).receiveResult(pair[0].getIntent(), shadowOf(pair[0]).getResultCode(), shadowOf(pair[0]).getResultIntent());
        // Runs the UI work that the delivered results posted.
        shadowOf(Looper.getMainLooper()).idle(); // the sport list turns to the route's sport
        setting.findViewById(R.id.tvActionBarDone).performClick();
        // The sport setting's result is delivered to MainActivity after Done, the same way as in
        // the loop above.
        shadowOf(main).receiveResult(setting.getIntent(), shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());

        assertEquals("跑步 • 好友挑戰", startTab.binding.sportTypeText.getText().toString());
        MainScreen.getInstance().binding.buttonStartSport.performClick();
        LocationManager gps = app.getSystemService(LocationManager.class);
        // Three readings moving north; the third info box then shows the distance still left on
        // the route.
        for (double latitude : new double[] {25.0330, 25.0340, 25.0350}) MainActivityTest.fix(gps, latitude);
        assertEquals("4.89", startTab.binding.infoBox3.numberText.getText().toString()); // km left of the route's 5
        // The running workout's guid is read before stopping, to find the saved row afterwards.
        String guid = MySportsApplication.getOrCreate().locationManager.settings.guid;
        MainScreen.getInstance().binding.buttonStopSport.performClick();
        SportsDatabase db = SportsDatabase.getInstance(app);
        // Polls until the stored workout's isTransmitted flag reads Y, after which its sport type
        // is checked.
        StandInCalls.until(() -> "Y".equals(db.getDao5().getWorkoutByGuid(guid).isTransmitted));
        // 3 is the sportId of the challenged route, so the route's sport carried through to the
        // saved workout.
        assertEquals(3, db.getDao5().getWorkoutByGuid(guid).sportTypeId);
    }

    @Test
    public void challengingAFriendsBestRecordMakesItTheWorkoutsTarget() throws Exception {
        String tk = friends("best.challenger@example.org", "best.buddy@example.org");
        // Each row is sport id, distance in metres, duration in seconds, all added on the friend's
        // account with its token.
        for (String[] w : new String[][] {{"3", "5200", "1800"}, {"3", "10400", "3900"}, {"8", "21000", "3600"}}) // the friend's two runs and a ride
            StandInCalls.call("workouts!add", tk, "workout.beginDatetime", "2026-03-01T07:00:00Z", "workout.sportId", w[0], "workout.distance", w[1], "workout.duration", w[2]);
        Activity[] way = toFriendsScreen("best.challenger@example.org", "best.buddy");
        Activity setting = way[1], modes = way[2], friends = way[3], best = way[4];
        ((TabLayout) best.findViewById(R.id.tabs_route)).getTabAt(1).view.performClick(); // 最佳紀錄
        RecyclerView records = best.findViewById(R.id.rvBest);
        StandInCalls.until(() -> records.getAdapter().getItemCount() > 0);
        // Per sport, a header, then the farthest distance, then the longest duration: the runs
        // give 10400 m as 10.40公里 and 3900 s as 1:05:00, and the ride gives 21000 m and 3600 s;
        // the 5200 m run tops neither.
        String[] shown = {"跑步", "10.40公里", "1:05:00", "自行車運動", "21.00公里", "1:00:00"}; // per sport: its header, the farthest, the longest
        for (int i = 0; i < shown.length; i++)
            assertEquals(shown[i], ((TextView) WorkoutHistoryJobTest.row(records, i).findViewById(i % 3 == 0 ? R.id.textView_title : R.id.textView_setting_value)).getText().toString());
        // Row 5 is the ride's 1:00:00 row, so the target becomes that record's time.
        WorkoutHistoryJobTest.row(records, 5).performClick(); // the ride's hour
        for (Activity[] pair : new Activity[][] {{best, friends}, {friends, modes}, {modes, setting}})
            shadowOf(pair[1]).receiveResult(pair[0].getIntent(), shadowOf(pair[0]).getResultCode(), shadowOf(pair[0]).getResultIntent());

        // Mode 0 is MODE_PRIVATE; the picked target is read back from these preferences.
        SharedPreferences target = setting.getSharedPreferences("Target_PREF", 0);
        assertEquals("Target Best Time", target.getString("Target Item Title", ""));
        // The picked duration row stores its time, 3600 s, and alongside it the record's distance,
        // 21000 m, as 21 km.
        assertEquals(3600, target.getInt("Target Best Time", 0));
        assertEquals(21f, target.getFloat("Target Best Distance", 0), 0.001f);
        assertEquals(6, target.getInt("Target Best Sport", 0)); // 自行車運動's place in the sport list
        // Row 2 of the sport-set list is the mode row, and its second line names the chosen mode.
        assertEquals("好友挑戰", ((TextView) WorkoutHistoryJobTest.row(setting.findViewById(R.id.rvSportSet), 2).findViewById(android.R.id.text2)).getText().toString());
    }

    @Test
    public void anInfoBoxShowsWhatIsPickedFromItsList() throws Exception {
        BackendStandIn.register("boxes@example.org", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignIn.toMain("boxes@example.org", "secret1")).setup().get();
        SportStartFragment startTab = SportStartFragment.instance;
        startTab.binding.infoBox1.performClick();
        SportListViewActivity choices = opened(main, SportListViewActivity.class);
        ((ListView) choices.findViewById(R.id.list)).performItemClick(null, 4, 4); // 熱量
        // The chosen item reaches MainActivity only through this handed-back result.
        shadowOf(main).receiveResult(choices.getIntent(), shadowOf(choices).getResultCode(), shadowOf(choices).getResultIntent());
        // Position 4 of the list sets both the box's title and its unit.
        assertEquals("熱量", startTab.binding.infoBox1.titleText.getText().toString());
        assertEquals("大卡", startTab.binding.infoBox1.unitText.getText().toString());
    }

    @Test
    public void sportTypeRowsShowTheirSportWithoutAHeader() throws Exception {
        BackendStandIn.register("types@example.org", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignIn.toMain("types@example.org", "secret1")).setup().get();
        SportStartFragment.instance.binding.chooseSportTypeLayout.performClick();
        SportsSettingActivity setting = opened(main, SportsSettingActivity.class);
        // Row 1 of the sport-set list opens the sport type list.
        WorkoutHistoryJobTest.row(setting.findViewById(R.id.rvSportSet), 1).performClick();
        RecyclerView types = opened(setting, SportTypeActivity.class).findViewById(R.id.rvSportType);
        // Row 0 is a header that carries a title.
        assertEquals("常用運動", ((TextView) WorkoutHistoryJobTest.row(types, 0).findViewById(R.id.textView_title)).getText().toString());
        for (int position = 3; position < 6; position++) // the list scrolled: rows may come back from a header's place
            assertFalse(WorkoutHistoryJobTest.row(types, position).findViewById(R.id.textView_title).isShown());
    }

    @Test
    public void aCalorieTargetCountsDownByTheCaloriesBurnt() throws Exception {
        BackendStandIn.register("kcal@example.org", "secret1");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignIn.toMain("kcal@example.org", "secret1")).setup().get();
        SportStartFragment startTab = SportStartFragment.instance;
        startTab.binding.chooseSportTypeLayout.performClick();
        SportsSettingActivity setting = opened(main, SportsSettingActivity.class);
        // Row 2 of the sport-set list opens the mode list, as in toFriendsScreen.
        WorkoutHistoryJobTest.row(setting.findViewById(R.id.rvSportSet), 2).performClick();
        SportModeActivity modes = opened(setting, SportModeActivity.class);
        WorkoutHistoryJobTest.row(modes.findViewById(R.id.rvSportMode), 1).performClick(); // 目標運動
        SportModeTargetActivity targets = opened(modes, SportModeTargetActivity.class);
        targets.binding.list.performItemClick(null, 2, 2); // 熱量, its 50 kcal as offered
        SportModeTargetSetActivity calories = opened(targets, SportModeTargetSetActivity.class);
        // OK accepts the value the screen offers unchanged, so the target is 50 kcal.
        calories.findViewById(R.id.button_Target_ok).performClick();
        // Results are handed back innermost first, then Done sends the setting's result to
        // MainActivity.
        for (Activity[] pair : new Activity[][] {{calories, targets}, {targets, modes}, {modes, setting}})
            shadowOf(pair[1]).receiveResult(pair[0].getIntent(), shadowOf(pair[0]).getResultCode(), shadowOf(pair[0]).getResultIntent());
        setting.findViewById(R.id.tvActionBarDone).performClick();
        shadowOf(main).receiveResult(setting.getIntent(), shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        startTab.binding.infoBox1.performClick();
        SportListViewActivity boxes = opened(main, SportListViewActivity.class);
        ((ListView) boxes.findViewById(R.id.list)).performItemClick(null, 4, 4); // 熱量 in the first box
        shadowOf(main).receiveResult(boxes.getIntent(), shadowOf(boxes).getResultCode(), shadowOf(boxes).getResultIntent());

        MainScreen.getInstance().binding.buttonStartSport.performClick();
        LocationManager gps = app.getSystemService(LocationManager.class);
        // Each step moves 0.00002° north, about 2 m, giving thirty readings over roughly 60 m.
        for (int second = 0; second < 30; second++) MainActivityTest.fix(gps, 25.0330 + second * 0.00002); // half a minute on foot
        // The box is expected to show whole kilocalories; parseInt fails on anything else.
        int burnt = Integer.parseInt(startTab.binding.infoBox1.numberText.getText().toString());
        assertTrue(burnt > 0);
        // The third box counts down from the 50 kcal target; with 3 kcal burnt it would read 47.
        assertEquals(String.valueOf(50 - burnt), startTab.binding.infoBox3.numberText.getText().toString()); // kcal left
        MainScreen.getInstance().binding.buttonStopSport.performClick();
    }

    /** Two members (password secret1, the friend secret2) who are each other's friends; the friend's token. */
    private static String friends(String me, String friend) throws Exception {
        // Both members are registered, and each adds the other with its own login, so the
        // friendship holds in both directions.
        String mine = BackendStandIn.register(me, "secret1"), theirs = BackendStandIn.register(friend, "secret2");
        StandInCalls.call("friends!add", StandInCalls.login(me, "secret1"), "memberGuid", theirs);
        String tk = StandInCalls.login(friend, "secret2");
        StandInCalls.call("friends!add", tk, "memberGuid", mine);
        // The friend's token is returned so callers can add routes or workouts on the friend's
        // account.
        return tk;
    }

    /** Signed in as me: Start tab -> sport row -> 運動模式 -> 好友挑戰 -> the friend listed first; the screens on the way (main, sport setting, modes, friends, the friend's screen). */
    private static Activity[] toFriendsScreen(String me, String friendName) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignIn.toMain(me, "secret1")).setup().get();
        SportStartFragment.instance.binding.chooseSportTypeLayout.performClick();
        SportsSettingActivity setting = opened(main, SportsSettingActivity.class);
        WorkoutHistoryJobTest.row(setting.findViewById(R.id.rvSportSet), 2).performClick();
        SportModeActivity modes = opened(setting, SportModeActivity.class);
        // Row 2 of the mode list opens the friends list.
        WorkoutHistoryJobTest.row(modes.findViewById(R.id.rvSportMode), 2).performClick(); // 好友挑戰
        SportModeChallengeFriendActivity friends = opened(modes, SportModeChallengeFriendActivity.class);
        RecyclerView list = friends.findViewById(R.id.rvChallengeFriend);
        // The friends list fills asynchronously, so the first row only exists after the reply.
        StandInCalls.until(() -> list.getAdapter().getItemCount() > 0);
        View friend = WorkoutHistoryJobTest.row(list, 0);
        // The first listed friend must be the one passed in, shown under the given name, before
        // its screen is opened.
        assertEquals(friendName, ((TextView) friend.findViewById(R.id.id_friends_name)).getText().toString());
        friend.performClick();
        SportModeChallengeFriendBestActivity best = opened(friends, SportModeChallengeFriendBestActivity.class);
        assertEquals(friendName, ((TextView) best.findViewById(R.id.textView_title)).getText().toString());
        // Callers index this array in exactly this order.
        return new Activity[] {main, setting, modes, friends, best};
    }

    /** The screen that the activity started last, built from its intent. */
    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call sees a newer start;
        // the class-name check catches a different screen having been opened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume; the controller is kept so the
        // screen can be closed later.
        org.robolectric.android.controller.ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /**
     * Shared by every test in the class and emptied after each test, so no screen outlives its
     * test.
     */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> screens = new java.util.ArrayList<>();

    @org.junit.After // the screens the test opened close, as when the member leaves them on a phone
    public void closeScreens() {
        // Each screen goes through pause, stop and destroy in the order a phone would use.
        for (org.robolectric.android.controller.ActivityController<?> screen : screens) screen.pause().stop().destroy();
        screens.clear();
    }
}
