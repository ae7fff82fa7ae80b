package com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.adapter.LapFragment;
import app.model.Workout;
import app.util2.ServerUrls;
import backend.BackendStandIn;
import com.SignIn;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixvinix.mhealth.R;
import com.mineren.dao.SportsDatabase;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Record tab's jobs from the main screen: history, its pull to refresh and its sync button, a workout's detail and delete, manual input; the badge; the sport setting. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutHistoryJobTest {

    @BeforeClass
    public static void startServer() {
        SignIn.server();
    }

    @Test
    public void serverWorkoutIsListedAsSentAndItsDetailShowsFiguresLapsAndLineThenDeletes() throws Exception {
        String me = BackendStandIn.register("history.detail@example.org", "secret1");
        long start = System.currentTimeMillis();
        BackendStandIn.put("workout", "guid", "Wk7hQ2mZpL4sN8vR1tY3uA", "memberGuid", me, "sportId", 3L, "distance", 2500L, "duration", 900L,
                "calorie", 180L, "complete", "Y", "beginDatetime", start, "createDatetime", start, "points", List.of(
                        Map.of("LAT", 25.00, "LNG", 121.50, "T", 0, "DIS", 0), Map.of("LAT", 25.01, "LNG", 121.50, "T", 300, "DIS", 600),
                        Map.of("LAT", 25.02, "LNG", 121.51, "T", 480, "DIS", 1200), Map.of("LAT", 25.03, "LNG", 121.52, "T", 900, "DIS", 2500)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignIn.toMain("history.detail@example.org", "secret1")).setup().get();
        WorkoutHistoryFragment history = openRecordTab(main);
        RecyclerView list = history.getView().findViewById(R.id.rvWorkout);
        assertEquals(View.GONE, rowOf(list, "2.5 ").findViewById(R.id.textView_no_synchronous).getVisibility()); // it came from the server: sent
        server("history.detail", "workouts!add?workout.sportId=3&workout.distance=3100&workout.duration=600&workout.calorie=200&workout.beginDatetime=" + start);
        pull(list); // the member's other phone added a workout: a pull on the list brings it
        rowOf(list, "3.1 ");

        // The sync button: once what is pending is sent, again with nothing pending: it ends without a "no network".
        sync(history);
        ShadowToast.reset();
        sync(history);
        assertNull(ShadowToast.getLatestToast());

        rowOf(list, "2.5 ").findViewById(R.id.bodyLinearLayout).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WorkoutDoneActivity detail = Robolectric.buildActivity(WorkoutDoneActivity.class, open).setup().get();
        TextView distance = detail.findViewById(R.id.textView_distance);
        waitFor(() -> "2.50".equals(distance.getText().toString()));
        assertEquals("00:15:00", ((TextView) detail.findViewById(R.id.TextView_time)).getText().toString());
        assertEquals("180", ((TextView) detail.findViewById(R.id.editText_calorie)).getText().toString());
        ListView laps = ((LapFragment) fragment(detail, LapFragment.class)).getListView();
        waitFor(() -> laps.getAdapter() != null && laps.getAdapter().getCount() > 0);
        assertEquals(2, laps.getAdapter().getCount()); // the 1 km lap and the last

        detail.findViewById(R.id.ImageButton02).performClick(); // the map button: the track as a line
        MapViewerActivity map = Robolectric.buildActivity(MapViewerActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        GoogleMap googleMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        waitFor(() -> !googleMap.getPolylines().isEmpty());
        assertEquals(4, googleMap.getPolylines().get(0).getPoints().size());

        detail.findViewById(R.id.ivActionBarTrash).performClick(); // delete: gone here and on the server
        waitFor(detail::isFinishing);
        assertNull(SportsDatabase.getInstance(detail).getDao5().getWorkoutByGuid("Wk7hQ2mZpL4sN8vR1tY3uA"));
        assertTrue(server("history.detail", "workouts!queryWorkout?parameter.workoutGuid=Wk7hQ2mZpL4sN8vR1tY3uA").contains("RET_NON_EXIST"));
    }

    @Test
    public void manualWorkoutFromItsPickersIsStoredSentAndListed() throws Exception {
        BackendStandIn.register("history.manual@example.org", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignIn.toMain("history.manual@example.org", "secret1")).setup().get();
        WorkoutHistoryFragment history = openRecordTab(main);
        history.getView().findViewById(R.id.imageButton_workout).performClick();
        WorkoutManualInputActivity input = Robolectric.buildActivity(WorkoutManualInputActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();

        input.findViewById(R.id.layout_total_time).performClick(); // time: 30 on the minutes wheel
        pick(R.id.custompick2, 30);
        assertEquals("0:30:00", ((TextView) input.findViewById(R.id.textView_total_time)).getText().toString());
        input.findViewById(R.id.layout_total_distance).performClick(); // distance: 5 on the kilometres wheel
        pick(R.id.custompick2, 5);
        assertEquals("5.0", ((TextView) input.findViewById(R.id.textView_total_distance)).getText().toString());
        input.findViewById(R.id.button_ok).performClick();
        waitFor(input::isFinishing);

        String sent = server("history.manual", "workouts!query");
        assertTrue(sent, sent.contains("\"distance\":5000") && sent.contains("\"duration\":1800"));
        java.util.regex.Matcher guid = java.util.regex.Pattern.compile("\"guid\":\"([^\"]{22,})\"").matcher(sent);
        assertTrue(guid.find());
        Workout saved = SportsDatabase.getInstance(input).getDao5().getWorkoutByGuid(guid.group(1));
        assertEquals(1800, saved.duration);
        assertEquals(5000, saved.distance);
        assertEquals(10, saved.avgSpeed); // 5 km in 30 min: 10 km/h, 6 min a km
        assertEquals(6, saved.avgPace);
        assertTrue(sent, sent.matches("(?s).*\"avgSpeed\":10[,}].*"));
        assertEquals("Y", saved.isTransmitted);
        rowOf(history.getView().findViewById(R.id.rvWorkout), "5.0 "); // listed in the Record tab
    }

    @Test
    public void badgeShowsTheUnreadCountAndThePickedSportIsKept() throws Exception {
        String me = BackendStandIn.register("history.badge@example.org", "secret1");
        BackendStandIn.put("notify", "notifyId", 91001L, "memberGuid", me, "from", me, "type", "FRIEND_INVITE", "message", "",
                "publishDatetime", System.currentTimeMillis(), "isRead", "N");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignIn.toMain("history.badge@example.org", "secret1")).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        waitFor(() -> nav.getBadge(R.id.navigation_personal) != null && nav.getBadge(R.id.navigation_personal).isVisible());

        // The sport setting from the Start tab: its sport type row opens the type list; 游泳 is picked and kept.
        SportsSettingActivity setting = openSportSetting(main);
        row(setting.findViewById(R.id.rvSportSet), 1).performClick();
        Intent toTypes = shadowOf(setting).getNextStartedActivity();
        SportTypeActivity types = Robolectric.buildActivity(SportTypeActivity.class, toTypes).setup().get();
        row(types.findViewById(R.id.rvSportType), 3 + 13).performClick(); // after the three header rows: 游泳
        shadowOf(setting).receiveResult(toTypes, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        idle();
        assertEquals("游泳", ((TextView) row(setting.findViewById(R.id.rvSportSet), 1).findViewById(android.R.id.text2)).getText().toString());
        setting.findViewById(R.id.tvActionBarDone).performClick();
        assertTrue(setting.isFinishing());
        assertEquals(21, main.getSharedPreferences("Sport_Type_PREF", Context.MODE_PRIVATE).getInt("sport type name", -1));
        SportsSettingActivity again = openSportSetting(main);
        assertEquals("游泳", ((TextView) row(again.findViewById(R.id.rvSportSet), 1).findViewById(android.R.id.text2)).getText().toString());
    }

    private static WorkoutHistoryFragment openRecordTab(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.navigation_record).performClick();
        waitFor(() -> WorkoutHistoryFragment.Statics.getInstance() != null && WorkoutHistoryFragment.Statics.getInstance().getView() != null);
        return WorkoutHistoryFragment.Statics.getInstance();
    }

    private static void sync(WorkoutHistoryFragment history) throws InterruptedException {
        View button = history.getView().findViewById(R.id.imageButton_syn);
        assertTrue(button.isEnabled()); // a disabled button takes no tap
        button.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 20; i++) idle();
    }

    private static SportsSettingActivity openSportSetting(MainActivity main) throws InterruptedException {
        SportStartFragment.getInstance().getBinding().chooseSportTypeLayout.performClick();
        SportsSettingActivity screen = Robolectric.buildActivity(SportsSettingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        idle();
        return screen;
    }

    /** The list's row at position, scrolled to and laid out as the screen shows it. */
    static View row(RecyclerView list, int position) throws InterruptedException {
        idle();
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The Record tab's row of the workout whose line starts with its distance in km. */
    private static View rowOf(RecyclerView list, String km) throws InterruptedException {
        for (int i = 0; i < 50; i++, idle()) // the server's workouts come on other threads
            for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
                View row = row(list, p);
                if (((TextView) row.findViewById(R.id.textView_context)).getText().toString().startsWith(km)) return row;
            }
        throw new AssertionError("no row of " + km + " km");
    }

    /** A finger's pull down the list from its top, through the screen's window, until the refresh spinner turns. */
    private static void pull(RecyclerView list) throws Exception {
        View decor = list.getRootView();
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f, y = at[1] + 1;
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 10; i <= 300; i += 10) decor.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, MotionEvent.ACTION_MOVE, x, y + i, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, MotionEvent.ACTION_UP, x, y + 300, 0));
        SwipeRefreshLayout refresh = decor.findViewById(R.id.workoutSwipeRefreshLayout);
        assertTrue(refresh.isRefreshing());
        // A phone calls the layout's listener when the spinner's animation ends in a drawn frame; Robolectric draws no frames, so that end is called here.
        Field spinnerEnd = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        spinnerEnd.setAccessible(true);
        ((Animation.AnimationListener) spinnerEnd.get(refresh)).onAnimationEnd(null);
    }

    /** On the shown picker dialog: drags the wheel up until value is in its middle, then taps OK. */
    private static void pick(int wheelId, int value) throws InterruptedException {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        drag(dialog.getWindow().getDecorView(), wheelId, value);
        dialog.findViewById(R.id.button_ok_dailog).performClick();
    }

    /** On the window shown (its decor view): drags the wheel up until value is in its middle. */
    static void drag(View decor, int wheelId, int value) throws InterruptedException {
        View wheel = decor.findViewById(wheelId);
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, 480, decor.getMeasuredHeight());
        Canvas screen = new Canvas(Bitmap.createBitmap(480, Math.max(1, decor.getMeasuredHeight()), Bitmap.Config.ARGB_8888));
        decor.draw(screen); // the wheels as the screen shows them
        int slot = wheel.getHeight() / 3;
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() - 1;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 0; i <= value * slot; i++) // a slow drag, one pixel a step: no fling
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t += 100, MotionEvent.ACTION_MOVE, x, y - i, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t += 100, MotionEvent.ACTION_UP, x, y - value * slot, 0));
        for (int i = 0; i < 5; i++) idle();
        decor.draw(screen);
    }

    private static Fragment fragment(WorkoutDoneActivity screen, Class<?> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError(type.getName());
    }

    /** What the stand-in answers the member (signed in with its own login, as another phone would). */
    private static String server(String name, String call) throws Exception {
        HttpURLConnection login = (HttpURLConnection) new URL(ServerUrls.serviceUrl + "member!login?email=" + name + "%40example.org&password=secret1").openConnection();
        String cookie = login.getHeaderField("Set-Cookie").split(";")[0];
        HttpURLConnection c = (HttpURLConnection) new URL(ServerUrls.serviceUrl + call).openConnection();
        c.setRequestProperty("Cookie", cookie);
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) idle();
        assertTrue(done.getAsBoolean());
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the replies come on other threads
        Thread.sleep(50);
    }
}
