/*
 * Tests a friend's workout on the feed: its detail with comments and likers, a comment with
 * form-special characters, the friend's page, the Personal tab's achievement, and a deleted
 * workout's stored photo. Data is seeded over HTTP with post and login, which send form bodies to
 * the server named by the mhealth.server property, and through BackendStandIn. Screens are built
 * in turn from intents taken with SignIn.next(). Waiting for asynchronous replies goes through
 * waitFor and idle. These static helpers, along with feedRow, fragment and rows, are shared with
 * FeedExtrasJobTest.
 */
package com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.race.AlbumPhotoDao;
import backend.BackendStandIn;
import com.SignIn;
import com.ixvinix.mhealth.R;
import com.mineren.dao.SportsDatabase;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A friend's workout on the Dynamic tab: its detail with comments and likers, and the friend's page; the Personal tab's achievement. */
@RunWith(RobolectricTestRunner.class)
public class FeedsJobTest {
    /**
     * One server setup for the whole class; each test uses its own addresses.
     */
    @BeforeClass
    public static void startServer() {
        SignIn.server();
    }

    @Test
    public void friendsWorkoutOpensToItsCommentsAndTakesNewOnes() throws Exception {
        // The two members are friends, and the feed id is that of the friend's one workout.
        String feedId = friendWithWorkout("ann@feeds.example.org", "ben@feeds.example.org");
        String friendTk = login("ben@feeds.example.org");
        // Two comments and a like are stored before the app opens, so the detail must load them
        // from the server.
        post("feedComments!add", "tk", friendTk, "feedComment.feedId", feedId, "feedComment.message", "first");
        post("feedComments!add", "tk", friendTk, "feedComment.feedId", feedId, "feedComment.message", "second");
        post("feeds!updatePreference", "tk", friendTk, "parameter.feedId", feedId, "parameter.action", "LIKE");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignIn.toMain("ann@feeds.example.org", "secret1")).setup().get();

        View row = feedRow(main);
        // Clicking the feed body starts the detail screen, whose intent is checked and then built.
        row.findViewById(R.id.layout_feed).performClick();
        Intent toDetail = SignIn.next();
        assertEquals(FeedContentActivity.class.getName(), toDetail.getComponent().getClassName());
        FeedContentActivity detail = Robolectric.buildActivity(FeedContentActivity.class, toDetail).setup().get();
        RecyclerView comments = detail.findViewById(R.id.rvComment);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 2);
        assertEquals(List.of("first", "second"), rows(comments, R.id.textView_message));
        assertNull(progress()); // the detail's loading dialog is closed
        // Each date must be present and must not show the epoch year that a missing time would
        // give.
        for (String date : rows(comments, R.id.textView_date)) assertFalse(date, date.isEmpty() || date.contains("1970"));
        String toast = String.valueOf(ShadowToast.getTextOfLatestToast());
        assertFalse(toast, toast.contains("CommentFragment")); // a trace line stays in the log

        for (String text : new String[] {"mine 1", "mine 2"}) { // the member types two comments, some time apart
            // A second's pause between comments gives them distinct times, so ordering by time
            // keeps them in typing order.
            Thread.sleep(1000);
            ((EditText) detail.findViewById(R.id.editText_context)).setText(text);
            detail.findViewById(R.id.button_announce).performClick();
            // Right after sending, the latest dialog is a progress dialog carrying the
            // send_message text.
            assertEquals(detail.getString(R.string.send_message), progress());
            // The target is fixed before waiting: one more than the rows shown at the click, e.g.
            // 2 becomes 3 for the first comment.
            int shown = comments.getAdapter().getItemCount() + 1;
            waitFor(() -> comments.getAdapter().getItemCount() == shown);
        }
        // Extra rounds let any late reload land before the final order is read.
        for (int i = 0; i < 10; i++) idle();
        assertEquals(List.of("first", "second", "mine 1", "mine 2"), rows(comments, R.id.textView_message));
        assertNull(progress());
        String held = post("feedComments!query", "tk", friendTk, "parameter.feedId", feedId, "parameter.order", "ASC");
        // (?s) lets . cross line breaks, so the regex checks the order of all four messages
        // anywhere in the body.
        assertTrue(held, held.matches("(?s).*\"first\".*\"second\".*\"mine 1\".*\"mine 2\".*"));

        detail.findViewById(R.id.view_map_and_info).findViewById(R.id.textView_like_info).performClick(); // the feed's "likes" line
        Intent toLikers = SignIn.next();
        assertEquals(FeedsLikePersonActivity.class.getName(), toLikers.getComponent().getClassName());
        FeedsLikePersonActivity likers = Robolectric.buildActivity(FeedsLikePersonActivity.class, toLikers).setup().get();
        RecyclerView list = likers.findViewById(R.id.rvFeedsLink);
        // Likers load asynchronously; the only liker is the friend who liked the feed.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(List.of("ben"), rows(list, R.id.id_friends_name));
    }

    @Test
    public void commentWithAnAmpersandAndAnEqualsSignIsKeptWhole() throws Exception {
        String feedId = friendWithWorkout("ivy@feeds.example.org", "jon@feeds.example.org");
        post("feedComments!add", "tk", login("jon@feeds.example.org"), "feedComment.feedId", feedId, "feedComment.message", "first");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignIn.toMain("ivy@feeds.example.org", "secret1")).setup().get();
        feedRow(main).findViewById(R.id.layout_feed).performClick();
        FeedContentActivity detail = Robolectric.buildActivity(FeedContentActivity.class, SignIn.next()).setup().get();
        RecyclerView comments = detail.findViewById(R.id.rvComment);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 1);

        ((EditText) detail.findViewById(R.id.editText_context)).setText("Run & swim: 5 km = 30 min");
        detail.findViewById(R.id.button_announce).performClick();
        waitFor(() -> comments.getAdapter().getItemCount() == 2);
        assertEquals(List.of("first", "Run & swim: 5 km = 30 min"), rows(comments, R.id.textView_message));
    }

    @Test
    public void personalTabShowsAchievementAndFriendsAvatarOpensTheirPage() throws Exception {
        // One achievement with one group, whose title the Personal tab must show.
        BackendStandIn.put("archievement", "archievementId", "A1", "title", "百日跑", "ruleLink", "", "image", "", "participant", "N",
                "groups", List.of(java.util.Map.of("status", 0, "title", "第一關", "text", "跑10公里", "images", List.of(""))));
        friendWithWorkout("cid@feeds.example.org", "dee@feeds.example.org");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignIn.toMain("cid@feeds.example.org", "secret1")).setup().get();

        main.findViewById(R.id.navigation_personal).performClick();
        View personal = fragment(main, PersonFileFragment.class).getView();
        // The title is compared with contentEquals because getText returns a CharSequence.
        waitFor(() -> "百日跑".contentEquals(((TextView) personal.findViewById(R.id.tv_action_name)).getText()));

        feedRow(main).findViewById(R.id.imageButton_icon).performClick();
        Intent toPage = SignIn.next();
        assertEquals(PersonFragmentActivity.class.getName(), toPage.getComponent().getClassName());
        // The controller is kept so the page can be recreated below.
        ActivityController<PersonFragmentActivity> shown = Robolectric.buildActivity(PersonFragmentActivity.class, toPage).setup();
        PersonFragmentActivity page = shown.get();
        TextView name = page.findViewById(R.id.tv_user_name_other), friendship = page.findViewById(R.id.tv_friend_relation);
        waitFor(() -> "dee".contentEquals(name.getText()));
        // The relation text is the label shown for an existing friend, who can be removed.
        assertEquals("移除朋友", friendship.getText().toString());

        // recreate destroys and rebuilds the activity, so the name must be loaded again into the
        // new views.
        shown.recreate(); // the phone is turned: the page is built again and still shows the friend
        TextView nameAgain = shown.get().findViewById(R.id.tv_user_name_other);
        waitFor(() -> "dee".contentEquals(nameAgain.getText()));
    }

    @Test
    public void friendsDeletedWorkoutLeavesNoStoredPhotoAfterRefresh() throws Exception {
        friendWithWorkout("gil@feeds.example.org", "hal@feeds.example.org");
        String friendTk = login("hal@feeds.example.org");
        // The first parentGuid in the friend's feed is taken as the workout a photo is attached
        // to.
        String workout = find("\"parentGuid\":\"([^\"]+)\"", post("feeds!queryByMember", "tk", friendTk));
        post("workoutPhotos!add", "tk", friendTk, "workoutGuid", workout, "photoGuid", "HAL-PHOTO");
        // A second workout leaves two feeds, so deleting the first still leaves one to load.
        post("workouts!add", "tk", friendTk, "workout.beginDatetime", "2024-05-02T06:00:00Z", "workout.sportId", "1",
                "workout.duration", "1200", "workout.distance", "3000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignIn.toMain("gil@feeds.example.org", "secret1")).setup().get();
        // The app's local database is read directly to see which photos are stored with the feeds.
        AlbumPhotoDao photos = SportsDatabase.getInstance(main).getDao9();

        main.findViewById(R.id.navigation_dynamic).performClick();
        RecyclerView feeds = fragment(main, FeedsFragment.class).getView().findViewById(R.id.rvFeeds);
        // The photo is only stored once both feeds are loaded.
        waitFor(() -> feeds.getAdapter() != null && feeds.getAdapter().getItemCount() == 2);
        assertNotNull(photos.findByAlbumId("HAL-PHOTO")); // the friend's photo is kept with the feeds

        post("workouts!delete", "tk", friendTk, "workoutGuid", workout); // the friend deletes that workout
        main.findViewById(R.id.navigation_dynamic).performClick(); // the Dynamic tab loads afresh
        // The reload shows only the remaining workout.
        waitFor(() -> feeds.getAdapter().getItemCount() == 1);
        assertNull(photos.findByAlbumId("HAL-PHOTO")); // its photo is gone from the stored feeds too
    }

    /** Two members who are friends; the second has one workout on the feed. Returns its feed id. */
    static String friendWithWorkout(String me, String friend) throws Exception {
        // Both accounts use the shared test password, and each side adds the other as a friend.
        String myGuid = BackendStandIn.register(me, "secret1"), friendGuid = BackendStandIn.register(friend, "secret1");
        String friendTk = login(friend);
        post("friends!add", "tk", login(me), "memberGuid", friendGuid);
        post("friends!add", "tk", friendTk, "memberGuid", myGuid);
        post("workouts!add", "tk", friendTk, "workout.beginDatetime", "2024-05-01T06:00:00Z", "workout.sportId", "1",
                "workout.duration", "1800", "workout.distance", "5000");
        // The first numeric feedId in the friend's feed list is taken, the only workout at that
        // point.
        return find("\"feedId\":(\\d+)", post("feeds!queryByMember", "tk", friendTk));
    }

    /** The first row of the Dynamic tab, reached by its tab. */
    static View feedRow(MainActivity main) throws InterruptedException {
        // Clicking the tab makes the feeds fragment load again.
        main.findViewById(R.id.navigation_dynamic).performClick();
        RecyclerView feeds = fragment(main, FeedsFragment.class).getView().findViewById(R.id.rvFeeds);
        waitFor(() -> feeds.getAdapter() != null && feeds.getAdapter().getItemCount() > 0);
        // A new holder is bound at position 0 instead of reading a laid-out child, so no layout is
        // needed and the returned view carries the adapter's click listeners.
        RecyclerView.ViewHolder row = feeds.getAdapter().createViewHolder(feeds, feeds.getAdapter().getItemViewType(0));
        feeds.getAdapter().onBindViewHolder(row, 0);
        return row.itemView;
    }

    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // The first fragment of the given type is returned; none at all fails the test with its
        // class name.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The text of one view in each row of a list, as bound. */
    static List<String> rows(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position gets its own new holder, so texts reflect binding alone, not what is
            // on screen.
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().onBindViewHolder(row, i);
            texts.add(((TextView) row.itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The message of the progress dialog shown last, or null when it is closed. */
    static String progress() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog was shown or the latest is closed; otherwise the latest dialog is
        // read as a ProgressDialog and its message returned.
        return d == null || !d.isShowing() ? null : String.valueOf(shadowOf((ProgressDialog) d).getMessage());
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds, stopping as soon as the condition holds; each round costs 50 ms of
        // real sleep, so the wait lasts at least 5 seconds before failing.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) idle();
        // Checking once more after the loop makes a timeout fail the test.
        assertTrue(done.getAsBoolean());
    }

    public static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the replies come on other threads
        // The real sleep gives threads waiting on replies time to run, which advancing the
        // looper's clock alone does not.
        Thread.sleep(50);
    }

    /** The member's own login on the stand-in, as another phone signs in; returns its token. */
    public static String login(String email) throws Exception {
        // The token is read from the login reply; a reply without one fails in find.
        return find("\"tk\":\"([^\"]+)\"", post("member!login", "email", email, "password", "secret1"));
    }

    public static String post(String call, String... form) throws Exception {
        // The property supplies the server base URL, to which the service path and call name are
        // added.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("mhealth.server") + "mHealthService/" + call).openConnection();
        c.setDoOutput(true);
        StringBuilder body = new StringBuilder();
        // form holds name, value pairs; only values are URL-encoded, e.g. "tk","a b" gives tk=a+b,
        // and an odd count runs past the array's end.
        for (int i = 0; i < form.length; i += 2) body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        // Closing the stream finishes the request body before the reply is read.
        try (OutputStream os = c.getOutputStream()) { os.write(body.toString().getBytes(StandardCharsets.UTF_8)); }
        // HttpURLConnection throws on an error status here, so a failed call fails the test.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    static String find(String regex, String text) {
        Matcher m = Pattern.compile(regex).matcher(text);
        // The whole text is the failure message, so a reply without a match shows what came back.
        assertTrue(text, m.find());
        return m.group(1);
    }
}
