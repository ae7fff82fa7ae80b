package com.view;

import static com.view.StandInCalls.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import backend.BackendStandIn;
import com.MySportsApplication;
import com.SignIn;
import com.ixvinix.mhealth.R;
import com.mineren.dao.SportsDatabase;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Two friends tagged in the Start tab's sport setting before a recording go up with the recorded workout; its detail's
 * tag button lists them by name, and one untagged there is gone on the server too.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTagJobTest {
    @BeforeClass
    public static void server() {
        SignIn.server();
    }

    @Test
    public void twoFriendsTaggedOnARecordedWorkoutOneUntagged() throws Exception {
        String me = BackendStandIn.register("tagger@example.org", "secret1");
        // The member's token is kept for the server-side reads of the workout's tags further down.
        String myTk = StandInCalls.login("tagger@example.org", "secret1");
        for (String friend : new String[] {"tagann", "tagbob"}) { // each asks, the member accepts (their phones)
            String guid = BackendStandIn.register(friend + "@example.org", "secret2");
            StandInCalls.call("friends!add", StandInCalls.login(friend + "@example.org", "secret2"), "memberGuid", me);
            StandInCalls.call("friends!add", myTk, "memberGuid", guid);
        }
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the main screen is built, ahead of the recording that is fed location
        // fixes below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignIn.toMain("tagger@example.org", "secret1")).setup().get();

        // Start tab → sport setting → its tag row: none tagged yet, so the friends to pick open.
        SportStartFragment.getInstance().getBinding().chooseSportTypeLayout.performClick();
        SportsSettingActivity setting = Robolectric.buildActivity(SportsSettingActivity.class, SignIn.next()).setup().get();
        WorkoutHistoryJobTest.row(setting.findViewById(R.id.rvSportSet), 3).performClick(); // after the gallery row: type, mode, tag
        // This screen is only set up, not kept: with no tag yet it starts the pick screen, whose
        // intent the next line takes.
        Robolectric.buildActivity(WorkoutTaggedActivity.class, SignIn.next()).setup();
        WorkoutTagActivity pick = Robolectric.buildActivity(WorkoutTagActivity.class, SignIn.next()).setup().get();
        RecyclerView friends = pick.findViewById(R.id.rvWorkoutTag);
        // Both friends must be loaded before tapping, since their rows are addressed by positions
        // 0 and 1.
        until(() -> friends.getAdapter().getItemCount() == 2);
        // findViewById(i) looks for the view whose id equals the row's position, so each row must
        // carry that id or the click throws a NullPointerException.
        for (int i = 0; i < 2; i++) WorkoutHistoryJobTest.row(friends, i).findViewById(i).performClick();
        pick.findViewById(R.id.button_ok).performClick();
        until(pick::isFinishing);

        // A recording: start, three fixes, stop; it is stored and sent.
        MainScreen.getInstance().binding.buttonStartSport.performClick();
        LocationManager gps = app.getSystemService(LocationManager.class);
        for (double latitude : new double[] {25.0330, 25.0340, 25.0350}) MainActivityTest.fix(gps, latitude);
        // Read between start and stop, from the running recording's settings; it is the key for
        // both the local row and the server query.
        String guid = MySportsApplication.getOrCreate().locationManager.settings.guid;
        MainScreen.getInstance().binding.buttonStopSport.performClick();
        SportsDatabase db = SportsDatabase.getInstance(app);
        // Both conditions are polled together, so the set compared on the next line is complete
        // when it is read.
        until(() -> "Y".equals(db.getDao5().getWorkoutByGuid(guid).isTransmitted) && tagsOnServer(myTk, guid).size() == 2);
        assertEquals(Set.of("tagann", "tagbob"), new HashSet<>(tagsOnServer(myTk, guid)));

        // Record tab → the workout's detail → its tag button: both listed by name; bob is untagged.
        main.findViewById(R.id.navigation_record).performClick();
        RecyclerView workouts = main.findViewById(R.id.rvWorkout);
        // Exactly one row: the member has only this recording, so position 0 is it.
        until(() -> workouts.getAdapter() != null && workouts.getAdapter().getItemCount() == 1);
        WorkoutHistoryJobTest.row(workouts, 0).findViewById(R.id.bodyLinearLayout).performClick();
        WorkoutDoneActivity detail = Robolectric.buildActivity(WorkoutDoneActivity.class, SignIn.next()).setup().get();
        detail.findViewById(R.id.imageButton_label_friend).performClick();
        Intent toTagged = SignIn.next();
        WorkoutTaggedActivity tagged = Robolectric.buildActivity(WorkoutTaggedActivity.class, toTagged).setup().get();
        RecyclerView taggedList = tagged.findViewById(R.id.rvWorkoutTagged);
        assertEquals(Set.of("tagann", "tagbob"), new HashSet<>(names(taggedList)));
        tagged.binding.actionBar.manageButton.performClick();
        WorkoutTagActivity manage = Robolectric.buildActivity(WorkoutTagActivity.class, SignIn.next()).setup().get();
        RecyclerView manageList = manage.findViewById(R.id.rvWorkoutTag);
        // names keeps adapter order, so the index found is bob's row position; a missing name
        // gives -1 and the row lookup fails.
        int bob = names(manageList).indexOf("tagbob");
        WorkoutHistoryJobTest.row(manageList, bob).findViewById(bob).performClick();
        manage.findViewById(R.id.button_ok).performClick();
        until(manage::isFinishing);
        tagged.binding.actionBar.backButton.performClick();
        // Robolectric does not hand a finished activity's result to the one that started it, so
        // the tagged screen's result is passed to the detail by hand.
        shadowOf(detail).receiveResult(toTagged, shadowOf(tagged).getResultCode(), shadowOf(tagged).getResultIntent());
        until(() -> tagsOnServer(myTk, guid).size() == 1);
        assertEquals(List.of("tagann"), tagsOnServer(myTk, guid));
    }

    /** The nicknames of the workout's tags, as the stand-in holds them. */
    private static List<String> tagsOnServer(String tk, String guid) {
        List<String> r = new ArrayList<>();
        try {
            // Only the first entry of data is read; an empty data array throws, which surfaces as
            // the RuntimeException below.
            JSONArray tags = StandInCalls.call("workouts!queryWorkout", tk, "parameter.workoutGuid", guid).getJSONArray("data").getJSONObject(0).getJSONArray("tagList");
            for (int i = 0; i < tags.length(); i++) r.add(tags.getJSONObject(i).getString("nickname"));
        } catch (Exception e) {
            // Checked exceptions are rethrown unchecked, so this can be called inside the polling
            // lambdas without a throws clause.
            throw new RuntimeException(e);
        }
        return r;
    }

    private static List<String> names(RecyclerView list) throws InterruptedException {
        List<String> r = new ArrayList<>();
        // Each row is scrolled to and laid out through WorkoutHistoryJobTest.row before its name
        // is read, since rows off screen have no view holder.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) r.add(((TextView) WorkoutHistoryJobTest.row(list, i).findViewById(R.id.id_tag_name)).getText().toString());
        return r;
    }
}
