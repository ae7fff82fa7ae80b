/*
 * Drives the older generation's workout flows end to end under Robolectric: recording with
 * simulated GPS fixes, taking a photo during a sport, entering a workout by hand through wheel
 * pickers, listing a workout added on the server, and choosing a sport and target on the start
 * screen. Each test signs in through OlderSignIn and then builds the screens it needs itself.
 * Results travel between screens by hand through receiveResult. Fixes are fed through the shadow
 * LocationManager. Wheels are moved with synthetic touch events and drawn with frame(). Outcomes
 * are checked on screen or on the server through as().
 */
package com.ixvinix.mhealth.activity;

import static com.ixvinix.mhealth.activity.OlderSignIn.as;
import static com.ixvinix.mhealth.activity.OlderSignIn.idleUntil;
import static com.ixvinix.mhealth.activity.OlderSignIn.menu;
import static com.ixvinix.mhealth.activity.OlderSignIn.next;
import static com.ixvinix.mhealth.activity.OlderSignIn.signIn;
import static com.ixvinix.mhealth.activity.OlderSignIn.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import backend.BackendStandIn;
import com.ixvinix.mhealth.R;
import java.io.File;
import java.io.OutputStream;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The older generation's workouts: one recorded with GPS, one entered by hand, and the start screen's sport and mode. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the current generation's Application restarts any first screen but com.view.StartActivity
public class OlderWorkoutJobTest {

    /**
     * Runs once for the class, and reuses a server that an earlier class already started.
     */
    @BeforeClass
    public static void server() { OlderSignIn.server(); }

    @Test
    public void aRecordedWorkoutIsStoredAndUploaded() {
        BackendStandIn.register("old.record@example.org", "secret1");
        MySportActivity main = signIn("old.record@example.org", "secret1");
        // startSport returns once the sport is running, after a first fix at the base latitude.
        startSport(main);
        for (int i = 1; i <= 15; i++) { // a fix a second, about 22 m apart
            // Each step adds 0.0002 degrees of latitude, about 22 m. Fifteen steps therefore cover
            // about 330 m, a three-digit distance in metres.
            fix(main, 25.0330 + i * 0.0002);
            // Idling one second between fixes lets the app take in each fix before the next one
            // arrives.
            idleUntil(() -> false, 1);
        }
        main.findViewById(R.id.button_stop_sport).performClick();
        // Stopping must lead to the workout-done screen.
        assertEquals(WorkoutDoneActivity.class.getName(), next().getComponent().getClassName());
        // The regex requires a distance from 100 to 999 and a complete flag of Y, which matches
        // the roughly 330 m walked. The upload may lag behind, so the test waits up to 30 s.
        assertTrue(idleUntil(() -> as("old.record@example.org", "secret1", "workouts!query", "").matches(".*\"distance\":[1-9]\\d\\d,.*\"complete\":\"Y\".*"), 30));
    }

    @Test
    public void aPhotoTakenDuringASportIsHandedToTheCameraAsContent() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(new File(MySportActivity.IMAGE_PATH).getParentFile().getParentFile().toPath()); // a phone's shared storage stays where the app found it (Robolectric gives each test another)
        BackendStandIn.register("old.photo@example.org", "secret1");
        MySportActivity main = signIn("old.photo@example.org", "secret1");
        startSport(main);
        main.findViewById(R.id.imageButton_Photo).performClick(); // 照相
        // The photo button starts the camera for a result. The shadow only records that intent, so
        // the test plays the camera app's part itself.
        IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme()); // a file:// address makes Android 7+ throw FileUriExposedException
        OutputStream picture = main.getContentResolver().openOutputStream(out); // the camera app writes the picture there
        // An 8 by 8 JPEG is enough to make the target file non-empty.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, picture);
        picture.flush(); // left open: Robolectric closes a ParcelFileDescriptor by reflection into java.io, which the tests' JVM doesn't open to it
        assertTrue(main.mImageFile.length() > 0); // the file that onActivityResult reads the picture back from
    }

    @Test
    public void aManualWorkoutIsUploadedAndListed() {
        BackendStandIn.register("old.manual@example.org", "secret1");
        MySportActivity main = signIn("old.manual@example.org", "secret1");
        // Tab 3 is the records tab.
        assertTrue(menu(main, R.id.id_layout_history, 3));
        // The records screen is kept as a controller so that it can be paused and resumed later to
        // reload its list.
        org.robolectric.android.controller.ActivityController<WorkoutsActivity> workouts = Robolectric.buildActivity(WorkoutsActivity.class).setup();
        main.findViewById(R.id.imageButton_Music).performClick(); // on the records tab: add a record
        // The add button started the manual-input screen, which is built from the intent the tap
        // recorded.
        WorkoutManualInputActivity input = Robolectric.buildActivity(WorkoutManualInputActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Tapping the distance row opens the wheels dialog.
        input.findViewById(R.id.layout_total_distance).performClick();
        Dialog wheels = ShadowDialog.getLatestDialog();
        idleUntil(() -> false, 1); // laid out
        frame(wheels); // the frame a device draws picks each wheel's middle row
        // Dragging custompick2 up five rows is expected to set the distance to 5.0.
        View ones = wheels.findViewById(R.id.custompick2);
        // y is the wheel's vertical middle and a row is taken as a third of its height. For
        // example, a 300 px wheel gives y = 150 and row = 100.
        float y = ones.getHeight() / 2f, row = ones.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        // Ten moves of half a row each, 50 ms apart, come before the finger lifts five rows above
        // the start at 600 ms.
        ones.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) ones.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, 10, y - row / 2 * i, 0)); // up about five rows
        ones.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 10, y - row * 5, 0));
        // The wheel gets two seconds to settle before it is drawn again and OK is tapped.
        idleUntil(() -> false, 2);
        frame(wheels);
        wheels.findViewById(R.id.button_ok_dailog).performClick();
        assertEquals("5.0", ((TextView) input.findViewById(R.id.textView_total_distance)).getText().toString());
        input.findViewById(R.id.layout_total_time).performClick(); // the same wheels, now seconds, minutes, hours
        idleUntil(() -> false, 1);
        frame(wheels);
        // custompick3 is the hours wheel in this mode.
        View hours = wheels.findViewById(R.id.custompick3);
        t = SystemClock.uptimeMillis();
        hours.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Five moves a quarter row apart and 500 ms apart take the finger one row up.
        for (int i = 0; i <= 4; i++) hours.dispatchTouchEvent(MotionEvent.obtain(t, t + 500 * i, MotionEvent.ACTION_MOVE, 10, y - row / 4 * i, 0)); // slowly up one row
        // The finger lifts exactly one row up after 2.6 s, which should move the wheel by one
        // hour.
        hours.dispatchTouchEvent(MotionEvent.obtain(t, t + 2600, MotionEvent.ACTION_UP, 10, y - row, 0));
        idleUntil(() -> false, 2);
        frame(wheels);
        wheels.findViewById(R.id.button_ok_dailog).performClick();
        assertEquals("1:00:00", ((TextView) input.findViewById(R.id.textView_total_time)).getText().toString());
        ((TextView) input.findViewById(R.id.editText_description)).setText("Evening walk");
        // OK is expected to upload the workout and finish the screen.
        input.findViewById(R.id.button_ok).performClick();
        assertTrue(idleUntil(input::isFinishing, 20));
        // The distance is stored in metres, so 5.0 km becomes 5000, and manually is Y for a record
        // entered by hand.
        assertTrue(as("old.manual@example.org", "secret1", "workouts!query", "").matches(".*\"distance\":5000,.*\"description\":\"Evening walk\".*\"manually\":\"Y\".*"));
        String stored = as("old.manual@example.org", "secret1", "workouts!query", "");
        assertTrue(stored, stored.contains("\"avgSpeed\":5000,")); // 5 km in an hour: 5 km/h, kept as km/h x 1000
        // Pausing and resuming the records screen makes it load its list again, now with the new
        // workout.
        workouts.pause().resume(); // the records tab comes back
        ListView list = workouts.get().findViewById(android.R.id.list);
        // Header and footer views are subtracted, which leaves the two adapter rows.
        assertEquals(2, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount()); // the day's title, then the workout
    }

    @Test
    public void aWorkoutWhoseDescriptionStartsWithABracketIsListed() {
        BackendStandIn.register("old.bracket.run@example.org", "secret1");
        // Adds a half-hour, 5000 m workout directly on the server. as() posts the form string
        // exactly as written, so the bracket and spaces are not encoded.
        as("old.bracket.run@example.org", "secret1", "workouts!add", "parameter.beginDatetime=2026-03-01T07:00:00Z&parameter.endDatetime=2026-03-01T07:30:00Z"
                + "&parameter.sportId=1&parameter.duration=1800&parameter.distance=5000&parameter.description=[晨跑] 河濱");
        MySportActivity main = signIn("old.bracket.run@example.org", "secret1");
        assertTrue(menu(main, R.id.id_layout_history, 3));
        ListView list = tab(main, WorkoutsActivity.class).findViewById(android.R.id.list);
        // The list must show two rows once the server's workout arrives.
        assertTrue(idleUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2, 20)); // the day's title, then the workout
    }

    @Test
    public void aPickedSportAndTargetShowOnTheStartScreen() {
        BackendStandIn.register("old.modes@example.org", "secret1");
        MySportActivity main = signIn("old.modes@example.org", "secret1");
        SportStartActivity start = tab(main, SportStartActivity.class);
        // Tapping the sport area opens the sport-and-privacy settings for a result.
        start.findViewById(R.id.linearLayout_click).performClick();
        IntentForResult toSettings = shadowOf(start).getNextStartedActivityForResult();
        SettingSportsAndPrivacyActivity settings = Robolectric.buildActivity(SettingSportsAndPrivacyActivity.class, toSettings.intent).setup().get();
        ListView rows = settings.findViewById(android.R.id.list);
        // Row 0 of the settings opens the sport-type list.
        SportTypeActivity type = pick(settings, rows, 0, SportTypeActivity.class);
        assertEquals("步行", ((TextView) row(type.getListView(), 4).findViewById(R.id.textView_sport_type_name)).getText().toString());
        // Picks row 4, hands the type screen's result back to the settings, then opens row 1, the
        // mode list.
        SportModeActivity mode = answer(settings, type, type.getListView(), 4, SportModeActivity.class, rows, 1);
        SettingTargetActivity target = pick(mode, mode.getListView(), 1, SettingTargetActivity.class); // 目標運動
        ChallengeTargetActivity time = pick(target, target.getListView(), 1, ChallengeTargetActivity.class); // 目標時間, 30 minutes unless changed
        // Confirming sets the time screen's result, which is handed up the chain below.
        time.findViewById(R.id.button_Target_ok).performClick();
        // Robolectric does not return one activity's result to another, so each result is passed
        // upward by hand: time to target, target to mode, and mode to settings.
        IntentForResult asked = shadowOf(target).getNextStartedActivityForResult();
        shadowOf(target).receiveResult(asked.intent, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
        // getNextStartedActivityForResult takes the start that pick only peeked at, so each
        // parent's start is taken exactly once.
        shadowOf(mode).receiveResult(shadowOf(mode).getNextStartedActivityForResult().intent, shadowOf(target).getResultCode(), shadowOf(target).getResultIntent());
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent, shadowOf(mode).getResultCode(), shadowOf(mode).getResultIntent());
        // Confirming the settings sets the result that the start screen receives next.
        settings.findViewById(R.id.button_setting_ok).performClick();
        // Finally the start screen receives the settings' result, which updates its label and info
        // boxes.
        shadowOf(start).receiveResult(toSettings.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        // The label joins the sport and the mode with a bullet.
        assertEquals("步行 • 目標運動", ((TextView) start.findViewById(R.id.textView_sport_type)).getText().toString());
        assertEquals("00:30:00", start.getInfoData(start.mInfoBox3.getInfoId())); // the third box now counts down the target
    }

    /** Taps a list row, and builds the screen that the tap starts for a result. */
    private static <T extends android.app.Activity> T pick(android.app.Activity from, ListView list, int at, Class<T> screen) {
        list.performItemClick(row(list, at), at, at);
        // peek leaves the start queued, so that answer or the test can later take it with
        // getNextStartedActivityForResult when handing the result back.
        return Robolectric.buildActivity(screen, shadowOf(from).peekNextStartedActivityForResult().intent).setup().get();
    }

    /** Taps a row of the child screen, hands its result back, and taps the next row of the parent. */
    private static <T extends android.app.Activity> T answer(android.app.Activity parent, android.app.Activity child, ListView list, int at, Class<T> next, ListView parentRows, int parentAt) {
        list.performItemClick(row(list, at), at, at);
        // The child's row tap is expected to set its result. The parent then takes its pending
        // start and receives that result as if the child had returned.
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        return pick(parent, parentRows, parentAt, next);
    }

    /**
     * Builds the row's view fresh from the adapter rather than from laid-out children, so unshown
     * rows work too.
     */
    private static View row(ListView list, int at) { return list.getAdapter().getView(at, null, list); }

    private static void frame(Dialog d) {
        // Draws the dialog's whole view tree onto a 1000 by 2000 bitmap, so that code which runs
        // only while drawing runs as it would on a device.
        d.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888)));
    }

    /** The start tab's start button, with a first fix, through the weak-signal question. */
    private static void startSport(MySportActivity main) {
        // Builds the start tab's screen, whose return value is not needed here.
        tab(main, SportStartActivity.class);
        fix(main, 25.0330);
        main.findViewById(R.id.button_start_sport).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "開始運動" despite the weak signal
        // The start counts as confirmed once m_nSportStatus reaches 1, within 5 s.
        assertTrue(idleUntil(() -> main.m_nSportStatus == 1, 5));
    }

    private static void fix(MySportActivity main, double lat) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        // The longitude is the same for every fix, so only the latitude moves the track.
        l.setLongitude(121.5650);
        // Every fix gets an accuracy of 5 m and a speed of 3 m/s.
        l.setAccuracy(5);
        l.setSpeed(3);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The shadow LocationManager delivers the fix to the app's registered listeners.
        shadowOf((LocationManager) main.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(l);
    }
}
