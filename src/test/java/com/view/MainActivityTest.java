package com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.location.GpsTracker;
import backend.BackendStandIn;
import com.MySportsApplication;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixvinix.mhealth.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The main screen: its five tabs, and a workout recorded on the Start tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void startServer() throws Exception {
        System.setProperty("mhealth.server", BackendStandIn.start(0));
        GpsTracker.gpsState = 0;
    }

    @After
    public void finish() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private MainActivity open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void opensWithItsTabsOnStart() {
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
    public void startPauseAndStopRecordAWorkout() {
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
