package com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import app.model2.SportsBank;
import backend.BackendStandIn;
import com.ixvinix.mhealth.R;
import java.time.Duration;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The race list: banners, races and cities come from the server; the races go to the database and fill the list. */
@RunWith(RobolectricTestRunner.class)
public class RaceSportsBankActivityTest {

    @BeforeClass
    public static void startServer() {
        System.setProperty("mhealth.server", BackendStandIn.start(0)); // before the Application sets the server addresses
    }

    @Test
    public void listShowsTheServersBannersAndRace() throws Exception {
        BackendStandIn.put("city", "country", "台灣", "city", "台北市");
        BackendStandIn.put("banner", "bannerId", "1", "image", "http://127.0.0.1:9/banner.png", "bannerContent", "L", "link", "http://127.0.0.1:9/");
        SportsBank.savedState = null;
        Robolectric.buildActivity(StartActivity.class).setup(); // the app is entered through its launcher
        RaceSportsBankActivity empty = Robolectric.buildActivity(RaceSportsBankActivity.class).setup().get(); // a month without races
        ViewPager banners = empty.findViewById(R.id.scrollImageView1);
        for (int i = 0; i < 100 && !(banners.isShown() && banners.getHeight() > 0); i++) idle();
        assertEquals(1, banners.getAdapter().getCount());
        assertTrue(banners.isShown() && banners.getHeight() > 0);
        empty.finish();

        String today = new java.text.SimpleDateFormat("yyyy-MM-dd 12:00:00").format(new java.util.Date()); // the pickers open on this month
        BackendStandIn.put("race", "raceId", "77", "name", "City Marathon", "source", "1", "country", "台灣",
                "city", "台北市", "raceDatetime", today, "position", "1", "type", "1");
        RaceSportsBankActivity screen = Robolectric.buildActivity(RaceSportsBankActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listView1);
        for (int i = 0; i < 100 && rows(list) == 0; i++) idle();

        assertEquals(1, rows(list));
        assertEquals("City Marathon", screen.listView.adapter.getRace(0).raceName);
        TextView title = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.TView_Title);
        assertEquals("City Marathon", title.getText().toString());
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the replies come on other threads
        Thread.sleep(50);
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount();
    }
}
