package com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.api.SportTracker;
import app.binding.SportStartBinding;
import app.model.Workout;
import app.location.GpsTracker;
import backend.BackendStandIn;
import com.MySportsApplication;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixvinix.mhealth.R;
import com.mineren.dao.SportsDatabase;
import host.AndroidKeyStoreStandIn;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.UUID;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** With a stored session the start goes on to the main screen: its five tabs, and a workout recorded on the Start tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so that `finish` can take whichever main screen the test built through pause, stop and
     * destroy.
     */
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startServer() {
        System.setProperty("mhealth.server", BackendStandIn.start(0));
        AndroidKeyStoreStandIn.install();
        BackendStandIn.register("runner@example.org", "secret1");
    }

    @Before
    public void stopped() {
        // The field is static, so a recording left running by an earlier test would carry into the
        // next one. The GPS-off test relies on it starting at 0.
        GpsTracker.gpsState = 0;
    }

    @After
    public void finish() {
        // The controller stays null when a test fails before `open` or builds no main screen, so
        // there is nothing to tear down.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Signs in through the sign-in screens and opens the main screen that the app starts. */
    private MainActivity open() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class, com.SignIn.toMain("runner@example.org", "secret1")).setup();
        // Runs the work that setup posted to the main looper, so the tabs and fragments exist
        // before the test uses them.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void opensWithItsTabsOnStart() throws Exception {
        MainActivity activity = open();
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        // The bottom navigation has five entries, and Start is selected when the screen first
        // opens.
        assertEquals(5, nav.getMenu().size());
        assertEquals(R.id.navigation_start, nav.getSelectedItemId());
        MainScreen start = MainScreen.getInstance();
        assertNotNull(start);
        assertSame(activity, start.getActivity());
        // The Start tab pages the start panel and the map.
        assertEquals(2, start.binding.pager.getAdapter().getCount());
    }

    @Test
    public void recordsAWorkoutThatIsStoredUploadedAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // The member's earlier choices: a paired heart-rate belt, and heart rate in the third info box.
        app.getSharedPreferences("BLE", Context.MODE_PRIVATE).edit().putString("ble_device", "00:11:22:33:44:55").commit();
        // These preferences are written before `open`, so the screen reads them at creation: the
        // belt address to connect to, and heart rate as the content of box 3.
        app.getSharedPreferences("mInfoBox3", Context.MODE_PRIVATE).edit().putInt("mInfoBox3", SportTracker.INFO_HEART_RATE).commit();
        MainActivity activity = open();
        // Bluetooth is enabled only after `open`, so nothing scans or connects until the recording
        // starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The operator's beacon event setting: a beacon at a checkpoint, for every sport.
        app.getSharedPreferences("mySports", Context.MODE_PRIVATE).edit().putString("keyBeaconEventSetting", "{\"data\":[{\"UUID\":\"AA:BB:CC:DD:EE:FF\","
                + "\"FREQUENCY\":60,\"WARNFREQ\":60,\"RSSI\":-100,\"SPORTID\":" + Arrays.toString(app.getResources().getIntArray(R.array.sport_id)) + "}]}").commit();
        MainScreen start = MainScreen.getInstance();
        SportStartBinding boxes = SportStartFragment.instance.binding;

        // Starting the recording should open a GATT connection to the stored belt, which is why
        // `getBluetoothGatts().get(0)` finds one below.
        start.binding.buttonStartSport.performClick();
        LocationManager gps = app.getSystemService(LocationManager.class);
        fix(gps, 25.0330);
        BluetoothGatt belt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")).getBluetoothGatts().get(0);
        // 0x2A37 is the standard Bluetooth heart-rate measurement characteristic. A flags byte of
        // 0 selects the 8-bit format, so the second byte gives 128 bpm.
        BluetoothGattCharacteristic rate = new BluetoothGattCharacteristic(UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb"), 0, 0);
        rate.setValue(new byte[] {0, (byte) 128});
        shadowOf(belt).getGattCallback().onCharacteristicChanged(belt, rate);
        fix(gps, 25.0340);
        // The checkpoint's iBeacon advertisement (manufacturer 0x004C, type 0x02 0x15, then uuid, major, minor and power).
        byte[] advert = Arrays.copyOf(new byte[] {26, (byte) 0xFF, 0x4C, 0, 2, 0x15}, 27);
        // `copyOf` pads the six header bytes with zeros to 27, which is the leading length byte of
        // 26 plus 26 more bytes. The scan is reported from the beacon address named in the event
        // setting.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().iterator().next().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:FF"), ScanRecord.parseFromBytes(advert), -60, 0));
        String guid = MySportsApplication.getOrCreate().locationManager.settings.guid;
        SportsDatabase db = SportsDatabase.getInstance(app);
        // The beacon hit is stored locally as pending for this workout's guid until the upload
        // sends it.
        assertEquals(1, db.getDao10().getPending(guid).size());
        start.binding.buttonPauseSport.performClick();
        // Five seconds pass while the recording is paused. The duration check below shows that
        // they are not counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));  // paused: no time is counted
        start.binding.buttonPauseSport.performClick();
        fix(gps, 25.0350);
        // Three one-second steps, one in each `fix` call made while running, give 0:00:03. The
        // five paused seconds add nothing.
        assertEquals("0:00:03", boxes.infoBox1.numberText.getText().toString());
        assertEquals("0.11", boxes.infoBox2.numberText.getText().toString());
        assertEquals("128", boxes.infoBox3.numberText.getText().toString());

        start.binding.buttonStopSport.performClick();
        // The upload finishes on another thread. The loop allows up to 100 rounds of about 250 ms
        // each before the assertion below reports a failure.
        for (int i = 0; i < 100 && !"Y".equals(db.getDao5().getWorkoutByGuid(guid).isTransmitted); i++) idle();
        Workout workout = db.getDao5().getWorkoutByGuid(guid);
        assertEquals("Y", workout.isTransmitted);
        assertEquals(3, workout.duration);
        assertEquals(110, workout.distance);
        assertEquals(11, workout.sportTypeId); // no sport picked yet: the default
        // There are three local rows in each of these two tables, one for each of the three GPS
        // fixes.
        assertEquals(3, db.getDao8().getByGuid(guid).size());
        assertEquals(3, db.getDao16().getByMember(guid).size());
        assertEquals(0, db.getDao10().getPending(guid).size());  // the beacon hit went with it (beacon!batchAdd)
        // The `tk` token is cut out of the login reply with a regex, then used to ask for the
        // course the way another client would.
        String course = post("workouts!queryCourse", "tk=" + post("member!login", "email=runner@example.org&password=secret1")
                .replaceAll("(?s).*\"tk\":\"([^\"]+)\".*", "$1") + "&parameter.workoutGuid=" + guid);
        // Splitting on "LAT" leaves one more piece than there are occurrences, so 3 means three
        // uploaded points. The last fix's latitude and the belt's 128 bpm must both be among them.
        assertEquals(3, course.split("LAT").length - 1);
        assertTrue(course.contains("\"LAT\":25.035") && course.contains("\"HRM\":128"));

        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.navigation_record);
        idle();
        RecyclerView list = activity.findViewById(R.id.rvWorkout);
        assertEquals(1, list.getAdapter().getItemCount());
        // `calorie` is read from the stored workout, so only the distance and duration parts of
        // the row are fixed numbers here.
        assertEquals("0.11 公里 · 00:00:03 · " + workout.calorie + " 大卡", ((TextView) WorkoutHistoryJobTest.row(list, 0).findViewById(R.id.textView_context)).getText().toString());
    }

    @Test
    public void withGpsOffTheStartSaysSoAndRecordsNothing() throws Exception {
        open();
        // The GPS provider is turned off after the screen opens, so the start button finds it off
        // and shows a dialog instead of recording.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainScreen.getInstance().binding.buttonStartSport.performClick();
        assertEquals(0, GpsTracker.gpsState);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("GPS已停止", message.getText().toString());
    }

    @Test
    public void pickedSportAndTargetAreKeptForTheNextRecording() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = open();
        SportStartFragment startTab = SportStartFragment.instance;
        // The Start tab's sport setting: 游泳 from the type list, then 目標運動 with a time target of 1 hour 30 minutes.
        startTab.binding.chooseSportTypeLayout.performClick();
        // The start tab opens the setting screen through an intent. That intent is kept, because
        // the result must later be delivered against it.
        Intent toSetting = shadowOf(app).getNextStartedActivity();
        SportsSettingActivity setting = Robolectric.buildActivity(SportsSettingActivity.class, toSetting).setup().get();
        WorkoutHistoryJobTest.row(setting.findViewById(R.id.rvSportSet), 1).performClick();
        SportTypeActivity types = opened(setting, SportTypeActivity.class);
        WorkoutHistoryJobTest.row(types.findViewById(R.id.rvSportType), 3 + 13).performClick(); // after the three header rows: 游泳
        returned(types, setting);
        WorkoutHistoryJobTest.row(setting.findViewById(R.id.rvSportSet), 2).performClick();
        SportModeActivity modes = opened(setting, SportModeActivity.class);
        WorkoutHistoryJobTest.row(modes.findViewById(R.id.rvSportMode), 1).performClick();
        SportModeTargetActivity targets = opened(modes, SportModeTargetActivity.class);
        targets.binding.list.performItemClick(null, 1, 1); // 時間
        SportModeTargetSetActivity time = opened(targets, SportModeTargetSetActivity.class);
        WorkoutHistoryJobTest.drag(time.getWindow().getDecorView(), R.id.NumberSpin_3, 1); // 1 hour, with the 30 minutes shown
        time.findViewById(R.id.button_Target_ok).performClick();
        returned(time, targets);
        returned(targets, modes);
        returned(modes, setting);
        setting.findViewById(R.id.tvActionBarDone).performClick();
        // The setting screen's result is handed back to the main screen by hand, which is how the
        // choice reaches the start tab.
        shadowOf(activity).receiveResult(toSetting, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());

        MainScreen start = MainScreen.getInstance();
        LocationManager gps = app.getSystemService(LocationManager.class);
        SportsDatabase db = SportsDatabase.getInstance(app);
        // The second pass checks that the sport and target chosen once are still shown and used
        // after the first recording stops.
        for (int recording = 0; recording < 2; recording++) {
            assertEquals("游泳 • 目標運動", startTab.binding.sportTypeText.getText().toString());
            start.binding.buttonStartSport.performClick();
            fix(gps, 25.0330);
            fix(gps, 25.0340);
            // The target is 1 hour 30 minutes, and two one-second fixes have passed, so 90:00
            // minus 0:02 leaves 01:29:58.
            assertEquals("01:29:58", startTab.binding.infoBox3.numberText.getText().toString()); // the target's time left
            String guid = MySportsApplication.getOrCreate().locationManager.settings.guid;
            start.binding.buttonStopSport.performClick();
            for (int i = 0; i < 100 && !"Y".equals(db.getDao5().getWorkoutByGuid(guid).isTransmitted); i++) idle();
            // Both recordings are stored with sport type 21, not the default 11 that the first
            // test finds.
            assertEquals(21, db.getDao5().getWorkoutByGuid(guid).sportTypeId);
        }
    }

    @Test
    public void startTappedDuringTheCountdownRecordsOneWorkout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BackendStandIn.register("counter@example.org", "secret1"); // its own member: the record list of runner@ stays one workout
        controller = Robolectric.buildActivity(MainActivity.class, com.SignIn.toMain("counter@example.org", "secret1")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity activity = controller.get();
        // A countdown of 5 seconds, chosen in the sport settings (Personal tab, settings, 運動設定).
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.navigation_personal);
        idle();
        // The fragment is found by its type among those the Personal tab added, and its settings
        // button is pressed.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof PersonFileFragment) f.getView().findViewById(R.id.btn_titlebar_set).performClick();
        Activity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView rows = settings.findViewById(R.id.listview);
        // The row is picked by comparing its text with the sport-setting string resource, so the
        // test does not depend on the row's position.
        for (int i = 0; i < rows.getCount(); i++)
            if (settings.getString(R.string.setting_sport).equals(rows.getItemAtPosition(i))) rows.performItemClick(rows.getChildAt(i), i, i);
        Activity sport = opened(settings, SettingSportActivity.class);
        sport.findViewById(R.id.layout_auto_countdown).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_5_second).performClick();
        nav.setSelectedItemId(R.id.navigation_start);

        MainScreen start = MainScreen.getInstance();
        // The countdown runs for 2 seconds, then start is tapped before its 5 seconds end.
        start.binding.buttonCountdown.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        start.binding.buttonStartSport.performClick(); // no need to wait: started at once
        String guid = MySportsApplication.getOrCreate().locationManager.settings.guid;
        // Another 5 seconds bring the time to 7 seconds, which is past the countdown's end. If the
        // countdown had started its own workout, the guid would now differ.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // past the countdown's end
        assertEquals(guid, MySportsApplication.getOrCreate().locationManager.settings.guid); // the same workout goes on
        start.binding.buttonStopSport.performClick();
    }

    @Test
    public void aCalorieTargetReopensWithItsOnesDigit() throws Exception {
        MainActivity activity = open();
        SportStartFragment.instance.binding.chooseSportTypeLayout.performClick();
        SportsSettingActivity setting = opened(activity, SportsSettingActivity.class);
        WorkoutHistoryJobTest.row(setting.findViewById(R.id.rvSportSet), 2).performClick();
        SportModeActivity modes = opened(setting, SportModeActivity.class);
        WorkoutHistoryJobTest.row(modes.findViewById(R.id.rvSportMode), 1).performClick();
        SportModeTargetActivity targets = opened(modes, SportModeTargetActivity.class);
        for (int pass = 0; pass < 2; pass++) { // 57 kcal set, then opened again and confirmed as shown
            targets.binding.list.performItemClick(null, 2, 2); // 熱量
            SportModeTargetSetActivity calories = opened(targets, SportModeTargetSetActivity.class);
            if (pass == 0) WorkoutHistoryJobTest.drag(calories.getWindow().getDecorView(), R.id.NumberSpin_1, 7); // the default 50 -> 57
            calories.findViewById(R.id.button_Target_ok).performClick();
            // Pass 0 stores 57. Pass 1 confirms without dragging, so 57 stays only if the spinners
            // reopen with the stored ones digit 7 and not the default 0.
            assertEquals(57, targets.getSharedPreferences("Target_PREF", 0).getInt("Target Calories", 0));
        }
    }

    /** The screen that the activity started last, built from its intent. */
    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // This fails at once if the last screen started is not the expected one, before anything
        // is built from its intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The finished screen's result goes back to the one that started it. */
    private static void returned(Activity screen, Activity to) throws InterruptedException {
        // The screen must have finished itself. Its own starting intent stands in as the request
        // when its result code and data go back to `to`.
        assertTrue(screen.isFinishing());
        shadowOf(to).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /** A fix from the phone's GPS, a second after the last one. */
    static void fix(LocationManager gps, double latitude) throws InterruptedException {
        // The looper clock moves one second first, so each fix is dated a second after the
        // previous one. The recorded durations and times left come from these steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(121.5654);
        // A set speed of 4 m/s is given to the app with every fix.
        location.setSpeed(4);
        location.setTime(System.currentTimeMillis());
        // Both timestamps are taken from the clock the looper just moved, so the fix counts as
        // current.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(gps).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        // This waits up to five seconds for the sport manager's processing thread to end, so that
        // the fix has been handled before the caller asserts.
        MySportsApplication.getOrCreate().sportManager.processingThread.join(5000);
    }

    private static void idle() throws InterruptedException {
        // The virtual 200 ms runs the main looper's posted work. The real 50 ms sleep gives
        // replies arriving on other threads time to post theirs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Thread.sleep(50);
    }

    /** A call to the stand-in as another phone makes it. */
    private static String post(String call, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("mhealth.server") + "mHealthService/" + call).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
