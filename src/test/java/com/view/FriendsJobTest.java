package com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import backend.BackendStandIn;
import com.SignIn;
import com.ixvinix.mhealth.R;
import com.mineren.dao.SportsDatabase;
import java.time.Duration;
import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A member found on the friend search screen (from the Dynamic tab) gets a friend request; the stand-in then holds it as waiting.
 * The friend that the member already has, stored when the friends screen showed it, stays stored and listed after the search.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobTest {
    @BeforeClass
    public static void startServer() {
        SignIn.server();
    }

    @Test
    public void friendRequestFromSearchShowsAsWaiting() throws Exception {
        String me = BackendStandIn.register("asker@friends.example.org", "secret1");
        String other = BackendStandIn.register("zorba@friends.example.org", "secret2");
        String pal = BackendStandIn.register("pal@friends.example.org", "secret3");
        BackendStandIn.put("friendship", "from", me, "to", pal, "status", "F");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignIn.toMain("asker@friends.example.org", "secret1")).setup().get();
        main.findViewById(R.id.navigation_dynamic).performClick();
        idle();
        View dynamic = main.getSupportFragmentManager().findFragmentByTag("2").getView();
        dynamic.findViewById(R.id.imageButtonFriend).performClick(); // the friends screen stores the friend list it shows
        RecyclerView pals = Robolectric.buildActivity(FriendsActivity.class, SignIn.next()).setup().get().findViewById(R.id.rvFriends);
        StandInCalls.until(() -> pals.getAdapter().getItemCount() == 1);
        assertNotNull(SportsDatabase.getInstance(main).friendshipDao().findFriendship(me, pal));
        dynamic.findViewById(R.id.imageButtonInAppFriend).performClick();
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

        // The search did not wipe the stored friends: offline, the friends screen lists them from the database.
        assertNotNull(SportsDatabase.getInstance(main).friendshipDao().findFriendship(me, pal));
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        dynamic.findViewById(R.id.imageButtonFriend).performClick();
        RecyclerView stored = Robolectric.buildActivity(FriendsActivity.class, SignIn.next()).setup().get().findViewById(R.id.rvFriends);
        assertEquals(1, stored.getAdapter().getItemCount());
        stored.measure(0, 0);
        stored.layout(0, 0, 480, 800);
        assertEquals("pal", ((TextView) stored.getChildAt(0).findViewById(R.id.id_friends_name)).getText().toString());
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the replies come on other threads
        Thread.sleep(50);
    }
}
