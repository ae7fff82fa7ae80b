package com.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import backend.BackendStandIn;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.ixvinix.mhealth.R;
import java.time.Duration;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The route map as the race and route details open it: it gets its map fragment and map, loads, draws and zooms on it. */
@RunWith(RobolectricTestRunner.class)
public class MapViewerActivityTest {

    @BeforeClass
    public static void startServer() {
        com.SignIn.server(); // before the Application sets the server addresses
    }

    @Test
    public void routeModeGetsItsMapAndZooms() throws Exception {
        Robolectric.buildActivity(StartActivity.class).setup(); // the app is entered through its launcher
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapViewerActivity.class);
        intent.putExtra("selMode", 4); // as RouteDetailFragment and RaceDetailFragment open it
        intent.putExtra("type", "ROUTE");
        intent.putExtra("workoutGuid", "route-the-server-lacks");
        MapViewerActivity screen = Robolectric.buildActivity(MapViewerActivity.class, intent).setup().get();
        GoogleMap map = ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        // Route, points and signs are asked in turn (the replies come on other threads); with no route
        // the last step draws nothing and centres the whole-island view.
        for (int i = 0; i < 100 && map.getCameraPosition().target.latitude == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertEquals(View.GONE, screen.findViewById(R.id.like_comment_bar).getVisibility()); // route mode: no likes or comments
        assertEquals(23.843138, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(120.992002, map.getCameraPosition().target.longitude, 1e-6);
        assertEquals(6f, map.getCameraPosition().zoom, 0f);
        screen.findViewById(R.id.imageButton_zoom_in).performClick();
        assertEquals(7f, map.getCameraPosition().zoom, 0f);
    }

    @Test
    public void storedRouteIsDrawnAsALine() throws Exception {
        BackendStandIn.register("mapper@example.org", "secret1");
        BackendStandIn.put("route", "guid", "r1", "name", "River", "points", List.of(List.of(25.0, 121.5), List.of(25.2, 121.6)));
        Robolectric.buildActivity(MainActivity.class, com.SignIn.toMain("mapper@example.org", "secret1")).setup(); // the route calls need a session
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapViewerActivity.class);
        intent.putExtra("selMode", 4);
        intent.putExtra("type", "ROUTE");
        intent.putExtra("workoutGuid", "r1");
        MapViewerActivity screen = Robolectric.buildActivity(MapViewerActivity.class, intent).setup().get();
        GoogleMap map = ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        for (int i = 0; i < 100 && map.getPolylines().isEmpty(); i++) idle();
        assertEquals(2, map.getPolylines().get(0).getPoints().size()); // route, then its points (routeData!queryGPX), then its signs
        assertEquals(25.1, map.getCameraPosition().target.latitude, 1e-6);
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the replies come on other threads
        Thread.sleep(50);
    }
}
