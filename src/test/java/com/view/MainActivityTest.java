package com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import app.api.LoginPresenter;
import app.location.GpsTracker;
import backend.BackendStandIn;
import com.MySportsApplication;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixvinix.mhealth.R;
import host.AndroidKeyStoreStandIn;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** With a stored session the start goes on to the main screen: its five tabs, and a workout recorded on the Start tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startServer() {
        System.setProperty("mhealth.server", BackendStandIn.start(0));
        AndroidKeyStoreStandIn.install();
        BackendStandIn.register("runner@example.org", "secret1");
    }

    @Before
    public void stopped() {
        GpsTracker.gpsState = 0;
    }

    @After
    public void finish() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Signs in through the sign-in screens and opens the main screen that the app starts. */
    private MainActivity open() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class, com.SignIn.toMain("runner@example.org", "secret1")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Launches StartActivity and returns the activity it starts next (its server calls run on other threads). */
    private static Intent start() throws InterruptedException {
        Robolectric.buildActivity(StartActivity.class).setup();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void opensWithItsTabsOnStart() throws Exception {
        MainActivity activity = open();
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals(5, nav.getMenu().size());
        assertEquals(R.id.navigation_start, nav.getSelectedItemId());
        MainScreen start = MainScreen.getInstance();
        assertNotNull(start);
        assertSame(activity, start.getActivity());
        // The Start tab pages the start panel and the map.
        assertEquals(2, start.binding.pager.getAdapter().getCount());
    }

    @Test
    public void startPauseAndStopRecordAWorkout() throws Exception {
        open();
        MainScreen start = MainScreen.getInstance();
        start.binding.buttonStartSport.performClick();
        assertEquals(1, GpsTracker.gpsState);
        assertEquals(true, MySportsApplication.getOrCreate().serviceManager.active);

        start.binding.buttonPauseSport.performClick();
        assertEquals(2, GpsTracker.gpsState);
        start.binding.buttonPauseSport.performClick();
        assertEquals(1, GpsTracker.gpsState);

        start.binding.buttonStopSport.performClick();
        assertEquals(0, GpsTracker.gpsState);
        assertEquals(true, MySportsApplication.getOrCreate().serviceManager.finished);
    }
}
