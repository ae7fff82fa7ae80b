/*
 * Puts a workout with one photo on the server through StandInCalls, as if sent from another
 * device, then signs in to MainActivity and opens the feed tab. The test binds the first feed row
 * by hand and taps its photo-count view. The AlbumActivity started by that tap must title itself
 * with the workout's begin date, written with slashes, followed by its photo count in brackets,
 * here 1.
 */
package com.view;

import static com.view.StandInCalls.until;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import backend.BackendStandIn;
import com.SignIn;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixvinix.mhealth.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A workout's photos opened from its feed: the album's title is the workout's date and its photo count. */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobTest {
    @BeforeClass
    public static void server() {
        SignIn.server();
    }

    @Test
    public void albumTitleShowsTheWorkoutsDate() throws Exception {
        BackendStandIn.register("albumer@example.org", "secret1");
        String tk = StandInCalls.login("albumer@example.org", "secret1"); // the workout and its photo, sent from the member's other phone
        // The new workout's guid is taken from the first element of the reply's data array and
        // links the photo to it.
        String workout = StandInCalls.call("workouts!add", tk, "workout.beginDatetime", "2026-03-05T12:00:00Z", "workout.sportId", "1",
                "workout.duration", "600", "workout.distance", "2000").getJSONArray("data").getJSONObject(0).getString("guid");
        StandInCalls.call("workoutPhotos!add", tk, "parameter.workoutGuid", workout, "photo.name", "view.jpg");

        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignIn.toMain("albumer@example.org", "secret1")).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_dynamic);
        RecyclerView feeds = main.findViewById(R.id.rvFeeds);
        // Waits until the feed list has an adapter with at least one item.
        until(() -> feeds.getAdapter() != null && feeds.getAdapter().getItemCount() > 0);
        // Creates and binds the holder for position 0 directly, without laying out the list, so
        // the click reaches the listeners that bind set on the row.
        RecyclerView.ViewHolder row = feeds.getAdapter().createViewHolder(feeds, feeds.getAdapter().getItemViewType(0));
        feeds.getAdapter().onBindViewHolder(row, 0);
        row.itemView.findViewById(R.id.imageView_photo_count).performClick();

        // SignIn.next gives the intent the click started, and the album is built from it.
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, SignIn.next()).setup().get();
        assertEquals("2026/03/05(1)", ((TextView) album.findViewById(R.id.textView_title)).getText().toString());
    }
}
