package com.view;

import static com.view.StandInCalls.until;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.model.ChangedTag;
import backend.BackendStandIn;
import com.SignIn;
import com.ixvinix.mhealth.R;
import com.mineren.dao.SportsDatabase;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Friends tagged on the workout to come (no recording runs: its guid is "0") are listed by name and kept as
 * additions to send with its upload; one untagged before it is sent is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTagJobTest {
    @BeforeClass
    public static void server() {
        SignIn.server();
    }

    @Test
    public void twoFriendsTaggedOneUntagged() throws Exception {
        String me = BackendStandIn.register("tagger@example.org", "secret1");
        String myTk = StandInCalls.login("tagger@example.org", "secret1");
        for (String friend : new String[] {"tagann", "tagbob"}) { // each asks, the member accepts (their phones)
            String guid = BackendStandIn.register(friend + "@example.org", "secret2");
            StandInCalls.call("friends!add", StandInCalls.login(friend + "@example.org", "secret2"), "memberGuid", me);
            StandInCalls.call("friends!add", myTk, "memberGuid", guid);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignIn.toMain("tagger@example.org", "secret1")).setup().get();

        // The Start tab's sport settings (SportsSettingActivity) don't open on this host yet: its tag row's screen, as that row starts it.
        WorkoutTaggedActivity tagged = Robolectric.buildActivity(WorkoutTaggedActivity.class,
                new Intent(main, WorkoutTaggedActivity.class).putExtra("name", "aaa")).setup().get();
        WorkoutTagActivity pick = Robolectric.buildActivity(WorkoutTagActivity.class, SignIn.next()).setup().get(); // none tagged: the friends
        RecyclerView friends = pick.findViewById(R.id.rvWorkoutTag);
        until(() -> friends.getAdapter().getItemCount() == 2);
        for (int i = 0; i < 2; i++) row(friends, i).findViewById(i).performClick();
        pick.findViewById(R.id.button_ok).performClick();
        until(pick::isFinishing);
        assertEquals(List.of("tagann", "tagbob"), names(tagged.findViewById(R.id.rvWorkoutTagged), R.id.id_tag_name));
        List<ChangedTag> toSend = SportsDatabase.getInstance(RuntimeEnvironment.getApplication()).recordDao().getUntransmittedByGuid("0");
        assertEquals(2, toSend.size()); // what the upload sends as workouts!addTag
        assertEquals("I", toSend.get(0).type);

        tagged.binding.actionBar.manageButton.performClick(); // untag bob
        WorkoutTagActivity manage = Robolectric.buildActivity(WorkoutTagActivity.class, SignIn.next()).setup().get();
        RecyclerView taggedFriends = manage.findViewById(R.id.rvWorkoutTag);
        List<String> shown = names(taggedFriends, R.id.id_tag_name);
        row(taggedFriends, shown.indexOf("tagbob")).findViewById(shown.indexOf("tagbob")).performClick();
        manage.findViewById(R.id.button_ok).performClick();
        until(manage::isFinishing);
        List<ChangedTag> kept = SportsDatabase.getInstance(RuntimeEnvironment.getApplication()).recordDao().getByGuid("0");
        assertEquals(1, kept.size());
        assertEquals("tagann", kept.get(0).nickname);
    }

    private static android.view.View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static List<String> names(RecyclerView list, int nameId) {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) r.add(((TextView) row(list, i).findViewById(nameId)).getText().toString());
        return r;
    }
}
