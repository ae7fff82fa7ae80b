/*
 * Drives the app's screens under Robolectric against a backend that the tests fill through
 * BackendStandIn and through the HTTP helpers borrowed from FeedsJobTest. Each test seeds data,
 * builds an activity and clicks a view. It then builds the next activity from the intent that
 * SignIn.next() hands back, because Robolectric records a started activity instead of launching
 * it. Replies that arrive on other threads are awaited with waitFor, which pumps the main looper.
 * The private helpers open the Personal tab, pick a settings row, lay a list out so its rows exist
 * as children, and send a tap as raw touch events.
 */
package com.view;

import static com.view.FeedsJobTest.feedRow;
import static com.view.FeedsJobTest.fragment;
import static com.view.FeedsJobTest.idle;
import static com.view.FeedsJobTest.login;
import static com.view.FeedsJobTest.post;
import static com.view.FeedsJobTest.rows;
import static com.view.FeedsJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import backend.BackendStandIn;
import com.SignIn;
import com.google.android.material.tabs.TabLayout;
import com.ixvinix.mhealth.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import ui.TabPagerAdapter;

/** The member's own feed, a reply to a challenge message, friend invites, a feed photo, the FAQ and the version check. */
@RunWith(RobolectricTestRunner.class)
public class FeedExtrasJobTest {
    /**
     * Runs once before any test of the class, so all tests share one backend; each test therefore
     * registers its own addresses so accounts and data don't collide.
     */
    @BeforeClass
    public static void startServer() {
        SignIn.server();
    }

    @Test
    public void personalPagesFeedButtonListsTheMembersOwnWorkout() throws Exception {
        BackendStandIn.register("own@extras.example.org", "secret1");
        // 1800 seconds and 5000 metres are what the row's context line at the end of the test must
        // show as "5.0 00:30:00": metres over 1000 and seconds as hours, minutes and seconds.
        post("workouts!add", "tk", login("own@extras.example.org"), "workout.beginDatetime", "2024-05-01T06:00:00Z", "workout.sportId", "1",
                "workout.duration", "1800", "workout.distance", "5000");
        // The intent returned is the one the Personal tab's feed button started; the feed screen
        // below is built from it.
        Intent toFeed = personal("own@extras.example.org", R.id.ll_feed);
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class, toFeed).setup().get();
        RecyclerView list = feed.findViewById(R.id.rvFeeds);
        // The list is filled from a reply that comes on another thread, so its adapter may still
        // be null or empty right after setup.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The expected name matches the part of the address before the @, as the account was
        // registered.
        assertEquals(List.of("own"), rows(list, R.id.textView_name));
        assertEquals(List.of("5.0 00:30:00"), rows(list, R.id.textView_context));
    }

    @Test
    public void replyToAChallengeMessageIsKeptUnderIt() throws Exception {
        String me = BackendStandIn.register("replier@extras.example.org", "secret1");
        // The challenge is owned by this member and runs until far in the future, so it is current
        // when the app loads it.
        Map<String, Object> challenge = BackendStandIn.put("challenge", "name", "Reply Run", "appGroupName", "一般挑戰", "privacy", "PUBLIC", "memberGuid", me,
                "startDatetime", "2026-01-01 00:00:00", "endDatetime", "2099-12-31 00:00:00", "sports", List.of(Map.of("sportId", 1)),
                "challengeType", Map.of("description", "distance", "type", "DIS", "refValue", 10));
        // Joining the challenge is what puts it in the member's own list, rvChallengeMine, read
        // below.
        BackendStandIn.put("participant", "challengeGuid", challenge.get("guid"), "memberGuid", me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignIn.toMain("replier@extras.example.org", "secret1")).setup().get();
        main.findViewById(R.id.navigation_explore).performClick();
        idle();
        // The explore tab's fragment is looked up by tag "1", after the click and an idle have let
        // the fragment manager add it.
        ViewPager pager = main.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.pager_challenge);
        // The first page of the challenge pager holds the member's own challenges.
        RecyclerView mine = ((TabPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.rvChallengeMine);
        waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() > 0);
        // A touch is sent instead of performClick so the event reaches whichever child of the row
        // handles clicks.
        tap(mine, layout(mine).getChildAt(0)); // the challenge, as a finger taps its row
        // The intent the tapped row started carries the challenge into the detail screen; tab 2
        // holds its messages.
        ChallengeInsideActivity inside = Robolectric.buildActivity(ChallengeInsideActivity.class, SignIn.next()).setup().get();
        ((TabLayout) inside.findViewById(R.id.tabs_challenge_inside)).getTabAt(2).select();
        ((TextView) inside.findViewById(R.id.editText_context)).setText("first");
        // Sending the typed text posts it as the challenge's first message.
        inside.findViewById(R.id.button_announce).performClick();
        RecyclerView messages = inside.findViewById(R.id.rvFeedMessage);
        // Exactly one message is expected, the one just sent.
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        // The row is laid out first so the list has a child at index 0 to click.
        layout(messages).getChildAt(0).findViewById(R.id.relativeLayout).performClick(); // the message row opens its replies

        // The intent is kept because its feedId extra names the thread queried from the server at
        // the end.
        Intent toReply = SignIn.next();
        FeedToMessageActivity reply = Robolectric.buildActivity(FeedToMessageActivity.class, toReply).setup().get();
        ((TextView) reply.findViewById(R.id.editText_context)).setText("answer");
        reply.findViewById(R.id.button_announce).performClick();
        ListView thread = reply.findViewById(R.id.listview);
        // Two entries: the message itself plus the reply just posted.
        waitFor(() -> thread.getAdapter().getCount() == 2);
        // Ten more rounds let late replies land, so the check below reads the list after it
        // settles rather than mid-update.
        for (int i = 0; i < 10; i++) idle();
        List<String> shown = new ArrayList<>();
        // Each row is built afresh with no view to reuse, so its text is the adapter's binding for
        // that position.
        for (int i = 0; i < thread.getAdapter().getCount(); i++)
            shown.add(((TextView) thread.getAdapter().getView(i, null, thread).findViewById(R.id.TextView02)).getText().toString());
        assertEquals(List.of("first", "answer"), shown); // the message, then its reply
        // Asks the server for the comments stored under the message's feed; the body is the
        // assertion message so a failure shows it.
        String held = post("feedComments!query", "tk", login("replier@extras.example.org"), "parameter.feedId", toReply.getStringExtra("feedId"));
        // The check passes only when "first" is in the feed's comments and "answer" is not.
        assertTrue(held, held.contains("\"first\"") && !held.contains("\"answer\"")); // the reply is not a message of its own
    }

    @Test
    public void friendInvitesAreAcceptedOrHidden() throws Exception {
        // Two members each send an invite to this one, so the invite list starts with two rows.
        String me = BackendStandIn.register("invited@extras.example.org", "secret1");
        for (String asker : new String[] {"amy", "bob"}) {
            BackendStandIn.register(asker + "@extras.example.org", "secret1");
            post("friends!add", "tk", login(asker + "@extras.example.org"), "memberGuid", me);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignIn.toMain("invited@extras.example.org", "secret1")).setup().get();
        main.findViewById(R.id.navigation_dynamic).performClick();
        idle();
        // The Dynamic tab's fragment has tag "2"; its friend button starts the friends screen.
        main.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.imageButtonFriend).performClick();
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class, SignIn.next()).setup().get();
        friends.findViewById(R.id.imageButton_Friends_invite).performClick();
        FriendsInviteActivity invites = Robolectric.buildActivity(FriendsInviteActivity.class, SignIn.next()).setup().get();
        RecyclerView list = invites.findViewById(R.id.rvFriendsInvite);
        // Both invites must be loaded before their names are read in order.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The order amy, bob follows the order the invites were sent in.
        assertEquals(List.of("amy", "bob"), rows(list, R.id.id_friends_name));
        ((ViewGroup) layout(list).getChildAt(0)).getChildAt(3).performClick(); // amy's accept button (its id is the row's position)
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The toast fills the become_friend string with the accepted member's name.
        assertEquals(invites.getString(R.string.become_friend, "amy"), ShadowToast.getTextOfLatestToast());
        ((ViewGroup) layout(list).getChildAt(0)).getChildAt(4).performClick(); // bob's hide button
        waitFor(() -> list.getAdapter().getItemCount() == 0);

        // A fresh login checks what the server stored, independent of the app's own state.
        String tk = login("invited@extras.example.org");
        // The relationship queries F and H must list amy and bob respectively, so accepting and
        // hiding stored different relations.
        assertTrue(post("friends!query", "tk", tk, "relationship", "F").contains("\"amy\""));
        assertTrue(post("friends!query", "tk", tk, "relationship", "H").contains("\"bob\""));
    }

    @Test
    public void feedPhotoOpensInTheViewerAndPages() throws Exception {
        BackendStandIn.register("photos@extras.example.org", "secret1");
        String tk = login("photos@extras.example.org"); // the workout and its photos, sent from the member's other phone
        // The call's reply holds the new workout in data[0]; its guid ties the photos to it.
        String workout = StandInCalls.call("workouts!add", tk, "workout.beginDatetime", "2026-03-05T12:00:00Z", "workout.sportId", "1",
                "workout.duration", "600", "workout.distance", "2000").getJSONArray("data").getJSONObject(0).getString("guid");
        // Two photos, so the viewer's counter runs to 2 and can step back from the second.
        for (String name : new String[] {"a.jpg", "b.jpg"}) StandInCalls.call("workoutPhotos!add", tk, "parameter.workoutGuid", workout, "photo.name", name);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignIn.toMain("photos@extras.example.org", "secret1")).setup().get();
        // The photo-count view on the feed row opens the album screen.
        feedRow(main).findViewById(R.id.imageView_photo_count).performClick();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, SignIn.next()).setup().get();
        AdapterView<?> grid = album.findViewById(R.id.gridView_album);
        // Position 1 is the second photo; the grid is laid out first so child 1 exists.
        grid.performItemClick(layout(grid).getChildAt(1), 1, 1); // the second photo
        FeedsPhotoViewerActivity viewer = Robolectric.buildActivity(FeedsPhotoViewerActivity.class, SignIn.next()).setup().get();
        TextView title = viewer.findViewById(R.id.textView_title);
        // The title is the workout's day followed by the photo's position over the photo count,
        // here 2 of 2.
        assertEquals("2026/03/05(2/2)", title.getText().toString());
        // The previous button steps back one photo, so the counter turns to 1 of 2.
        viewer.findViewById(R.id.feeds_photo_pre).performClick();
        assertEquals("2026/03/05(1/2)", title.getText().toString());
        // From the first photo a later one exists, so the next button is visible.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.feeds_photo_next).getVisibility());
    }

    @Test
    public void faqShowsTheAnswersOfTheChosenTopic() throws Exception {
        // Two FAQ topics are stored, each with one category and one question; the first is the one
        // shown by default.
        BackendStandIn.put("faq", "name", "產品使用問題", "categories", List.of(Map.of("name", "運動點數功能使用",
                "data", List.of(Map.of("question", "How are points earned?", "anwser", "By running")))));
        BackendStandIn.put("faq", "name", "帳號問題", "categories", List.of(Map.of("name", "登入",
                "data", List.of(Map.of("question", "Forgot password?", "anwser", "Reset it")))));
        BackendStandIn.register("asking@extras.example.org", "secret1");
        // The settings screen is reached through the Personal tab's title-bar settings button.
        Activity settings = Robolectric.buildActivity(SettingActivity.class, personal("asking@extras.example.org", R.id.btn_titlebar_set)).setup().get();
        settingsRow(settings, R.string.setting_qustion);
        SettingQuestionActivity faq = Robolectric.buildActivity(SettingQuestionActivity.class, SignIn.next()).setup().get();
        ListView list = faq.findViewById(R.id.listview);
        // The default topic has a single question.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("產品使用問題", ((TextView) faq.findViewById(R.id.tv_question_title)).getText().toString());

        // Tapping the topic title opens a dialog listing the topics.
        faq.findViewById(R.id.tv_question_title).performClick();
        ListView topics = ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        idle(); // the dialog takes its list when it is shown
        topics.performItemClick(null, topics.getAdapter().getCount() - 1, 0); // "帳號問題", put last (other tests may leave topics before it)
        // Choosing a topic shows its category name as the subtitle.
        assertEquals("登入", ((TextView) faq.findViewById(R.id.tv_question_little_title)).getText().toString());
        View row = layout(list).getChildAt(0);
        // Tapping the question expands its row.
        row.findViewById(R.id.TextView01).performClick();
        // The expanded question ends with ▼ and its answer is shown, as the next two checks
        // require.
        assertEquals("Forgot password?▼", ((TextView) row.findViewById(R.id.TextView01)).getText().toString());
        assertEquals("Reset it", ((TextView) row.findViewById(R.id.TextView02)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.TextView02).getVisibility());
    }

    @Test
    public void aboutTellsOfANewerVersion() throws Exception {
        // The about screen is reached through the Personal tab's settings, like the FAQ.
        BackendStandIn.register("updater@extras.example.org", "secret1");
        Activity settings = Robolectric.buildActivity(SettingActivity.class, personal("updater@extras.example.org", R.id.btn_titlebar_set)).setup().get();
        settingsRow(settings, R.string.setting_about);
        SettingAboutActivity about = Robolectric.buildActivity(SettingAboutActivity.class, SignIn.next()).setup().get();
        about.findViewById(R.id.tv_advice).performClick();
        // With no version record stored yet, the check ends in the setting_about_11 toast.
        waitFor(() -> about.getString(R.string.setting_about_11).equals(String.valueOf(ShadowToast.getTextOfLatestToast()))); // nothing newer yet

        // A version record is now stored, so the same click must offer an update.
        BackendStandIn.put("appVersion", "packageName", "com.example.fitness", "versionCode", 400, "versionName", "7.0", "updateUrl", "https://example.org/app");
        about.findViewById(R.id.tv_advice).performClick();
        // The dialog comes after a reply on another thread, so the test waits for it to show.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog's message is read from the platform's standard message view.
        assertEquals(about.getString(R.string.optionupdate), ((TextView) d.findViewById(android.R.id.message)).getText().toString());
    }

    /** Signs in, opens the Personal tab and taps one of its buttons; returns the intent of the screen it opens. */
    private static Intent personal(String email, int button) throws Exception {
        // The member signs in with the password the tests register every account with.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignIn.toMain(email, "secret1")).setup().get();
        // The Personal tab's fragment is only added after the click and an idle.
        main.findViewById(R.id.navigation_personal).performClick();
        idle();
        fragment(main, PersonFileFragment.class).getView().findViewById(button).performClick();
        // The tapped button's screen is not launched; its intent is returned for the caller to
        // build.
        return SignIn.next();
    }

    /**
     * Each row whose item equals the label string is clicked, then the looper is run so the next
     * screen's intent is recorded.
     */
    private static void settingsRow(Activity settings, int label) throws InterruptedException {
        ListView list = settings.findViewById(R.id.listview);
        for (int i = 0; i < list.getCount(); i++)
            if (settings.getString(label).equals(list.getItemAtPosition(i))) list.performItemClick(list.getChildAt(i), i, i);
        idle();
    }

    /** Lays the list out on a phone's screen, so its rows are its children. */
    private static <T extends ViewGroup> T layout(T list) {
        // A list built under Robolectric has not been laid out and has no children; measuring at
        // exactly 480 by 800 pixels and laying it out creates the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** A finger's tap on the middle of the row: the list hands it to the view there that takes the click. */
    private static void tap(RecyclerView list, View row) throws InterruptedException {
        // The tap lands on the centre of the row, e.g. a row at top 0 and height 100 gives y = 50.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same point 50 ms apart form a click for the list's touch handling.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling lets the click handler run and start its screen.
        idle();
    }
}
