package com.ixvinix.mhealth.activity;

import static com.ixvinix.mhealth.activity.OlderSignIn.as;
import static com.ixvinix.mhealth.activity.OlderSignIn.idleUntil;
import static com.ixvinix.mhealth.activity.OlderSignIn.menu;
import static com.ixvinix.mhealth.activity.OlderSignIn.signIn;
import static com.ixvinix.mhealth.activity.OlderSignIn.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import backend.BackendStandIn;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.RouteFavoriteFragment;
import com.ixvinix.mhealth.RouteSummaryFragment;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The older generation's routes: the routes tab's favourites and a route's overview. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the current generation's Application restarts any first screen but com.view.StartActivity
public class OlderRoutesJobTest {

    @BeforeClass
    public static void server() { OlderSignIn.server(); }

    @Test
    public void aFavouriteRouteOpensAsFavouriteAndLeavesTheFavouritesWhenTapped() {
        BackendStandIn.register("old.routes@example.org", "secret1");
        BackendStandIn.put("route", "guid", "hill-run", "name", "陽明山", "sportId", 1, "distance", 9000, "lat", "25.1500", "lng", "121.5500");
        as("old.routes@example.org", "secret1", "routeFavorites!add", "parameter.routeGuid=hill-run&parameter.favorite=Y");
        MySportActivity main = signIn("old.routes@example.org", "secret1");
        assertTrue(menu(main, R.id.id_layout_route, 4));
        RoutesActivity routes = tab(main, RoutesActivity.class);
        assertTrue(idleUntil(() -> RouteFavoriteFragment.getInstance() != null && RouteFavoriteFragment.getInstance().getListView().getCount() == 1, 20));
        ListView favourites = RouteFavoriteFragment.getInstance().getListView();
        favourites.performItemClick(favourites.getAdapter().getView(0, null, favourites), 0, 0);
        Intent open = shadowOf(routes).getNextStartedActivity();
        RouteOverviewActivity overview = Robolectric.buildActivity(RouteOverviewActivity.class, open).setup().get();
        Button favourite = RouteSummaryFragment.BTN_FAVORIATE;
        assertTrue(idleUntil(() -> "陽明山".equals(((android.widget.TextView) overview.findViewById(R.id.textView_title)).getText().toString())
                && overview.getString(R.string.btn_favoriate).equals(favourite.getText().toString()), 20)); // shown as a favourite
        favourite.performClick();
        assertTrue(idleUntil(() -> overview.getString(R.string.btn_add_favoriate).equals(favourite.getText().toString()), 20));
        assertTrue(as("old.routes@example.org", "secret1", "routes!query", "").contains("\"data\":[]"));
        overview.findViewById(R.id.imageButton_back).performClick();
        shadowOf(routes).receiveResult(open, shadowOf(overview).getResultCode(), shadowOf(overview).getResultIntent());
        assertEquals(0, favourites.getAdapter().getCount());
    }
}
