/*
 * Covers the route screens and the beacon check of the sport settings against the test server. The
 * class setup registers the member, adds three routes (two within about 120 m of the simulated fix
 * and one some 350 km south) and adds a beacon setting. The first test opens the routes from the
 * Explore tab, filters them by sport, marks one as a favourite, finds it on the favourites tab and
 * takes it as the challenge target, which it checks in Target_PREF. The second opens the settings
 * from the Personal tab and runs the beacon check twice, once fed a scan result and once left
 * without one.
 */
package com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import backend.BackendStandIn;
import com.SignIn;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixvinix.mhealth.R;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Routes near the member's position, their sport filter, a favourite and a route as the next target; the beacon check. */
@RunWith(RobolectricTestRunner.class)
public class RouteAndBeaconJobTest {
    /**
     * Both tests share this member and these routes.
     */
    @BeforeClass
    public static void server() {
        SignIn.server();
        BackendStandIn.register("router@example.org", "secret1");
        BackendStandIn.put("route", "guid", "near-run", "name", "河濱慢跑", "sportId", 1, "distance", 5000, "lat", "25.0330", "lng", "121.5654");
        // Sport 3 here is the one that the filter dialog's third entry keeps.
        BackendStandIn.put("route", "guid", "near-ride", "name", "河濱單車", "sportId", 3, "distance", 12000, "lat", "25.0340", "lng", "121.5660");
        BackendStandIn.put("route", "guid", "far-run", "name", "墾丁", "sportId", 1, "distance", 8000, "lat", "21.9480", "lng", "120.7800");
        // The beacon setting lists the same address that the found-beacon scan result later comes
        // from, with sport list [1].
        BackendStandIn.put("systemParameter", "name", "beacon.event.setting", "data", List.of(Map.of("UUID", "00:11:22:33:44:55", "SPORTID", List.of(1))));
    }

    @Test
    public void nearbyRoutesFilterFavouriteAndTarget() throws Exception {
        // The permissions are granted before MainActivity is built, and the fix is simulated after
        // that.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignIn.toMain("router@example.org", "secret1")).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.0335);
        fix.setLongitude(121.5650);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        // From the fix (25.0335, 121.5650): near-run lies about 0.0005° north and 0.0004° east,
        // roughly 70 m away; near-ride lies about 0.0005° and 0.001°, roughly 115 m away; far-run
        // lies over 3° of latitude south, roughly 350 km away.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Five rounds of this file's idle, that is 500 ms of real sleep, with due tasks run after
        // each round.
        idle(5);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_explore);
        idle(5);
        // The Explore tab's fragment is found by its tag "1"; the same button is clicked again
        // later to reopen the routes.
        View routeButton = main.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.imageButtonRoute); // the Explore tab's
        routeButton.performClick();
        Intent toRoutes = SignIn.next();
        assertEquals(RouteActivity.class.getName(), toRoutes.getComponent().getClassName());
        RouteActivity routes = Robolectric.buildActivity(RouteActivity.class, toRoutes).setup().get();
        assertEquals(main.getString(R.string.sport_mode_4), ((TextView) routes.findViewById(R.id.textView_title)).getText().toString());

        // Page 1 of the pager holds the nearby list, read through RouteSportListFragment's
        // instance.
        routes.<androidx.viewpager.widget.ViewPager>findViewById(R.id.pager).setCurrentItem(1);
        RecyclerView nearby = RouteSportListFragment.getInstance().getView().findViewById(R.id.rvRoute);
        // At most 50 rounds of 100 ms, until the two nearby routes are in.
        for (int i = 0; i < 50 && routes.getSportFilteredRoutes().size() < 2; i++) idle(1);
        assertEquals(2, routes.getSportFilteredRoutes().size()); // the far one is left out

        // The filter lists the two sports found nearby; picking cycling leaves one route.
        routes.findViewById(R.id.imageButton_Friends_Find).performClick();
        AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = filter.getListView();
        // Three entries are listed for the two sports found nearby; position 2 is cycling, sport
        // 3, and picking it leaves only near-ride.
        assertEquals(3, choices.getAdapter().getCount());
        choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
        idle(1);
        assertEquals(1, routes.getSportFilteredRoutes().size());
        assertEquals("near-ride", routes.getSportFilteredRoutes().get(0).guid);

        // Its overview marks it as a favourite; the favourites tab then lists it and a tap opens it.
        nearby.measure(0, 0);
        nearby.layout(0, 0, 1000, 2000);
        nearby.getChildAt(0).performClick();
        Intent toOverview = SignIn.next();
        assertEquals("near-ride", toOverview.getStringExtra("routeId"));
        RouteOverviewActivity overview = Robolectric.buildActivity(RouteOverviewActivity.class, toOverview).setup().get();
        idle(5);
        TextView favourite = RouteDetailFragment.getInstance().getView().findViewById(R.id.button_favoriate);
        favourite.performClick();
        // The label turns to btn_favoriate only after the server replies, so it is polled for up
        // to 50 rounds.
        for (int i = 0; i < 50 && !favourite.getText().toString().equals(main.getString(R.string.btn_favoriate)); i++) idle(1);
        assertEquals(main.getString(R.string.btn_favoriate), favourite.getText().toString());

        routeButton.performClick();
        RouteActivity again = Robolectric.buildActivity(RouteActivity.class, SignIn.next()).setup().get();
        // The reopened screen shows the member's favourites, which now hold near-ride.
        for (int i = 0; i < 50 && again.getDisplayedRoutes().isEmpty(); i++) idle(1); // routes!query: the member's favourites on the stand-in
        assertEquals("near-ride", again.getDisplayedRoutes().get(0).guid);
        RecyclerView favourites = RouteFavoriteFragment.getInstance().getView().findViewById(R.id.rvRoute);
        favourites.measure(0, 0);
        favourites.layout(0, 0, 1000, 2000);
        favourites.getChildAt(0).performClick();
        assertEquals("near-ride", SignIn.next().getStringExtra("routeId"));

        // Taking the route as the challenge makes it the next workout's target.
        RouteDetailFragment.getInstance().getView().findViewById(R.id.button_challenges_route).performClick();
        idle(2);
        // Taking the challenge writes the route id to Target_PREF.
        assertEquals("near-ride", main.getSharedPreferences("Target_PREF", Context.MODE_PRIVATE).getString("Target Route id", ""));
        // The route's distance of 12000 m is kept in kilometres: 12000 / 1000 gives 12.0.
        assertEquals(12.0f, main.getSharedPreferences("Target_PREF", Context.MODE_PRIVATE).getFloat("Target Best Distance", 0), 0.01);
    }

    @Test
    public void beaconCheckTellsWhetherOneWasFound() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        adapter.enable();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignIn.toMain("router@example.org", "secret1")).setup().get();
        idle(5);
        // The settings button belongs to the Personal tab, so the tab is clicked first and given
        // five rounds to show.
        main.findViewById(R.id.navigation_personal).performClick(); // Personal tab, its settings button, then the sport settings row
        idle(5);
        main.findViewById(R.id.btn_titlebar_set).performClick();
        SettingActivity hub = Robolectric.buildActivity(SettingActivity.class, SignIn.next()).setup().get();
        ListView rows = hub.findViewById(R.id.listview);
        // The sport settings row is found by its text rather than its position, then clicked with
        // its own child view.
        for (int i = 0; i < rows.getCount(); i++)
            if (hub.getString(R.string.setting_sport).equals(rows.getItemAtPosition(i))) rows.performItemClick(rows.getChildAt(i), i, i);
        SettingSportActivity settings = Robolectric.buildActivity(SettingSportActivity.class, SignIn.next()).setup().get();

        // The button starts a scan, and exactly one scan callback must be registered for it.
        settings.findViewById(R.id.button_beacon).performClick();
        idle(1);
        java.util.Set<ScanCallback> callbacks = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks();
        assertEquals(1, callbacks.size());
        byte[] ad = new byte[30]; // an iBeacon advertisement: length, type 0xFF, company 0x004C, then 23 bytes
        ad[0] = 0x1A; ad[1] = (byte) 0xFF; ad[2] = 0x4C; ad[3] = 0x00; ad[4] = 0x02; ad[5] = 0x15; ad[22] = 0x00; ad[23] = 0x01; ad[24] = 0x00; ad[25] = 0x02; ad[26] = (byte) 0xC5;
        // The result comes from the device whose address equals the entry in the beacon setting,
        // at RSSI −50; the check then answers with setting_beacon_1 as its dialog title.
        callbacks.iterator().next().onScanResult(1, new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), ScanRecord.parseFromBytes(ad), -50, 0));
        idle(1);
        assertEquals(settings.getString(R.string.setting_beacon_1), dialogTitle());

        ShadowDialog.getLatestDialog().dismiss();
        settings.findViewById(R.id.button_beacon).performClick(); // nothing near this time
        // With no result fed this time, 4 s of looper time pass the check's wait, and the title
        // then reads setting_beacon_2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        idle(1);
        assertEquals(settings.getString(R.string.setting_beacon_2), dialogTitle());
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty()); // the check's scan ends with it, so a later recording's scan alone stores a hit
    }

    private static String dialogTitle() {
        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        // Fails with a clear assertion if the latest dialog has no AppCompat alert title, for
        // instance when it is not an alert.
        assertNotNull(title);
        return title.getText().toString();
    }

    /**
     * Each round sleeps 100 ms of real time, then runs the main-looper tasks already due without
     * advancing its clock; idle(5) therefore waits about 500 ms.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
