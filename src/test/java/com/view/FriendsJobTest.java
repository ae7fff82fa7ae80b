package com.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import backend.BackendStandIn;
import com.SignIn;
import com.ixvinix.mhealth.R;
import java.time.Duration;
import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A member found on the friend search screen (from the Dynamic tab) gets a friend request; the stand-in then holds it as waiting. */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobTest {
    @BeforeClass
    public static void startServer() {
        SignIn.server();
    }

    @Test
    public void friendRequestFromSearchShowsAsWaiting() throws Exception {
        BackendStandIn.register("asker@friends.example.org", "secret1");
        String other = BackendStandIn.register("zorba@friends.example.org", "secret2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignIn.toMain("asker@friends.example.org", "secret1")).setup().get();
        main.findViewById(R.id.navigation_dynamic).performClick();
        idle();
        main.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.imageButtonInAppFriend).performClick(); // the Dynamic tab's
        FriendsSearchActivity search = Robolectric.buildActivity(FriendsSearchActivity.class, SignIn.next()).setup().get();
        ((EditText) search.findViewById(R.id.etSearch)).setText("zorba");
        search.findViewById(R.id.imgSearch).performClick();
        RecyclerView list = search.findViewById(R.id.rvFriendsSearch);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) idle();
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.button_friendship).performClick(); // "N": toggleFriendship sends friends!add
        for (int i = 0; i < 20; i++) idle();

        // The sender's waiting list, as its other phone asks the stand-in for it.
        JSONArray waiting = StandInCalls.call("friends!query", StandInCalls.login("asker@friends.example.org", "secret1"), "relationship", "W").getJSONArray("data");
        assertEquals(1, waiting.length());
        assertEquals(other, waiting.getJSONObject(0).getString("guid"));
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the replies come on other threads
        Thread.sleep(50);
    }
}
