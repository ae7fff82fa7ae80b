/*
 * Follows the older challenge flow from the all-challenges list into
 * ChallengeFragmentInsideAcitivity. It sets up a challenge with one other participant, finds its
 * row in the list by guid, taps it and reads the intent that the tap started. That intent's
 * Challenge_Out_Struct gives the feed id, and a comment is put on that feed before the detail
 * screen is built, so the messages tab has one entry. The test then checks the title, the ranking
 * and message counts and the share intent. rows counts a tab's list, and waitFor pumps the main
 * looper until that count is nonzero.
 */
package com.solnonia.challenge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.widget.ListView;
import android.widget.TextView;
import backend.BackendStandIn;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.activity.OlderSignIn;
import com.solnonia.challenge.Challenge_Out_Struct;
import com.solnonia.challenge.view.inside.Challenge_InsideMessage;
import com.solnonia.challenge.view.inside.Challenge_InsideSort;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.IntSupplier;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The older generation's challenge detail, opened from its challenge list: its ranking and messages tabs fill from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the current generation's Application restarts any first screen but com.view.StartActivity
public class ChallengeFragmentInsideAcitivityTest {
    private Map<String, Object> row;

    @After // the server stand-in outlives the test: ending the challenge leaves later challenge lists their own
    public void endChallenge() { if (row != null) row.put("endDatetime", "2000-01-01T00:00:00Z"); }

    @BeforeClass
    public static void server() { OlderSignIn.server(); }

    @Test
    public void rankingAndMessagesTabsShowTheServersEntries() throws Exception {
        String me = BackendStandIn.register("old.inside@example.org", "secret1");
        String other = BackendStandIn.register("bo.old@example.org", "secret2");
        row = BackendStandIn.put("challenge", "name", "Ten K", "appGroupName", "一般挑戰", "privacy", "PUBLIC", "description", "run ten k",
                "memberGuid", me, "startDatetime", "2026-01-01T00:00:00Z", "endDatetime", "2099-12-31T00:00:00Z",
                "sports", List.of(Map.of("sportId", 1)), "challengeType", Map.of("description", "distance", "type", "1", "refValue", 10));
        // Only the other member is put as a participant, so that member is the single ranking row
        // expected below.
        BackendStandIn.put("participant", "challengeGuid", row.get("guid"), "memberGuid", other);

        // The all-challenges list, in the menu's challenge tab, opens the detail with the row's challenge.
        MySportActivity main = OlderSignIn.signIn("old.inside@example.org", "secret1");
        assertTrue(OlderSignIn.menu(main, R.id.id_layout_challenge, 13));
        ChallengeFragmentOutAcitivity out = OlderSignIn.tab(main, ChallengeFragmentOutAcitivity.class);
        out.findViewById(R.id.TextView03).performClick();
        ListView list = out.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof com.solnonia.challenge.view.out.Challenge_allView)
                .findFirst().get().getView().findViewById(android.R.id.list);
        // Waits until the list holds any row at all.
        waitFor(() -> list.getAdapter() == null ? 0 : list.getCount());
        int at = 0;
        while (!row.get("guid").equals(((Challenge_Out_Struct) list.getAdapter().getItem(at)).m_String_challengeGuid)) at++;
        // Builds the row's view straight from the adapter and clicks its LinearLayout01. The click
        // starts the detail screen, whose intent is read from the shadow next.
        list.getAdapter().getView(at, null, list).findViewById(R.id.LinearLayout01).performClick();
        Intent open = shadowOf(out).getNextStartedActivity();
        String feedId = ((Challenge_Out_Struct) open.getSerializableExtra("Challenge_Out_Struct")).m_String_FeedID;
        // The feed id is a string in the struct and is parsed to a long. The comment is added
        // before the screen is created, so the first load of the messages tab can include it.
        BackendStandIn.put("comment", "feedId", Long.parseLong(feedId), "memberGuid", other, "message", "Go go", "parentCommentId", "", "createDatetime", System.currentTimeMillis());

        // setup takes the activity through create, start and resume before its views are read.
        ChallengeFragmentInsideAcitivity screen = Robolectric.buildActivity(ChallengeFragmentInsideAcitivity.class, open).setup().get();
        assertEquals("Ten K", ((TextView) screen.findViewById(R.id.TextView01)).getText().toString());
        screen.findViewById(R.id.TextView03).performClick(); // ranking: the one participant
        assertEquals(1, waitFor(() -> rows(screen, Challenge_InsideSort.class)));
        screen.findViewById(R.id.TextView04).performClick(); // messages: the one comment on the challenge's feed
        assertEquals(1, waitFor(() -> rows(screen, Challenge_InsideMessage.class)));
        screen.findViewById(R.id.ImageButton03).performClick(); // share: a challenge without a picture goes out as text
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
    }

    private static int rows(FragmentActivity screen, Class<?> tab) {
        // Finds the first attached fragment of the given class and counts its ListView. The count
        // is 0 without an adapter, so waitFor keeps polling.
        ListView l = ((ListFragment) screen.getSupportFragmentManager().getFragments().stream().filter(tab::isInstance).findFirst().get()).getListView();
        return l.getAdapter() == null ? 0 : l.getCount();
    }

    private static int waitFor(IntSupplier n) throws InterruptedException { // the replies come on other threads
        // At most 100 rounds, each advancing the main looper by 200 ms and sleeping 50 ms. The
        // final count is returned even when it is still 0, so the assertion shows it.
        for (int i = 0; i < 100 && n.getAsInt() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        return n.getAsInt();
    }
}
