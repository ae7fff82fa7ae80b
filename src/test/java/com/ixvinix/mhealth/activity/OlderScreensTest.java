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
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import backend.BackendStandIn;
import com.ixvinix.mhealth.CommentFragment;
import com.ixvinix.mhealth.FeedFragment;
import com.ixvinix.mhealth.LapFragment;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.SummaryFragment;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The older generation's tabs, from its own start and sign-in: feeds, workouts (and one workout's pages), friends, articles. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the current generation's Application restarts any first screen but com.view.StartActivity
public class OlderScreensTest {
    /**
     * Form-encoded workout fields, the same for every test that uses them. The data field is a
     * URL-encoded JSON track of two points, with T going from 0 to 1800 and DIS from 0 to 5000.
     * These match the duration and distance given, and the workout test expects exactly those two
     * track points.
     */
    private static final String WORKOUT = "parameter.beginDatetime=2026-03-01T07:00:00Z&parameter.endDatetime=2026-03-01T07:30:00Z&parameter.sportId=1"
            + "&parameter.duration=1800&parameter.distance=5000&parameter.description=Morning%20run"
            + "&parameter.data=" + java.net.URLEncoder.encode("[{\"LAT\":25033000,\"LNG\":121565000,\"T\":0,\"DIS\":0},{\"LAT\":25043000,\"LNG\":121565000,\"T\":1800,\"DIS\":5000}]", java.nio.charset.StandardCharsets.UTF_8);

    /**
     * Set only by the workout-page test; JUnit's fresh instance per test leaves it null everywhere
     * else.
     */
    private ActivityController<WorkoutDoneActivity> page;

    /**
     * Runs once for the class, so every test registers its own distinct members on the one shared
     * server.
     */
    @BeforeClass
    public static void server() { OlderSignIn.server(); }

    /** me and friend are friends, and the friend has recorded a workout. */
    private static void friends(String me, String friend) {
        String myGuid = BackendStandIn.register(me, "secret1"), friendGuid = BackendStandIn.register(friend, "secret2");
        as(friend, "secret2", "workouts!add", WORKOUT);
        // Each side adds the other using its own credentials and the guid that register returned.
        as(me, "secret1", "friends!add", "parameter.memberGuid=" + friendGuid);
        as(friend, "secret2", "friends!add", "parameter.memberGuid=" + myGuid);
    }

    @Test
    public void feedsTabListsAFriendsWorkout() {
        friends("old.feeds@example.org", "old.feeds.friend@example.org");
        MySportActivity main = signIn("old.feeds@example.org", "secret1");
        assertTrue(menu(main, R.id.id_layout_news, 2));
        tab(main, FeedsActivity.class);
        // The single row is the friend's workout, seen by the member through the friendship.
        assertTrue(idleUntil(() -> FeedFragment.getInstance() != null && rows(FeedFragment.getInstance().getListView()) == 1, 20));
    }

    @Test
    public void friendsAndWorkoutsTabsListThem() {
        friends("old.lists@example.org", "old.lists.friend@example.org");
        // The member's own workout gives the workouts tab its day title and one entry.
        as("old.lists@example.org", "secret1", "workouts!add", WORKOUT);
        MySportActivity main = signIn("old.lists@example.org", "secret1");
        assertTrue(menu(main, R.id.id_layout_friend, 5));
        ListView friends = tab(main, FriendsActivity.class).findViewById(android.R.id.list);
        assertTrue(idleUntil(() -> rows(friends) == 1, 20));
        assertTrue(menu(main, R.id.id_layout_history, 3));
        ListView workouts = tab(main, WorkoutsActivity.class).findViewById(android.R.id.list);
        assertTrue(idleUntil(() -> rows(workouts) == 2, 20)); // the day's title row, then the workout
    }

    @Test
    public void theInvitationsScreenKeepsTheStoredFriends() {
        friends("old.invites@example.org", "old.invites.friend@example.org");
        BackendStandIn.register("old.invites.asker@example.org", "secret3");
        // The e-mail is sent form-encoded; %40 stands for @.
        as("old.invites.asker@example.org", "secret3", "friendinvite!send", "parameter.email=old.invites%40example.org");
        MySportActivity main = signIn("old.invites@example.org", "secret1");
        assertTrue(menu(main, R.id.id_layout_friend, 5));
        FriendsActivity friends = tab(main, FriendsActivity.class);
        ListView list = friends.findViewById(android.R.id.list);
        // Counts the friendship rows the app keeps in its local database for the signed-in member.
        // Try-with-resources closes the cursor on each call, because the supplier is polled
        // repeatedly.
        java.util.function.IntSupplier stored = () -> { try (android.database.Cursor c = MySportActivity.mDBBean.myDatabase.rawQuery("SELECT friend_id FROM MH_TB_MEMBER_FRIENDSHIP WHERE member_id=?", new String[] {LoginNewActivity.m_strUserGuid})) { return c.getCount(); } };
        assertTrue(idleUntil(() -> rows(list) == 1 && stored.getAsInt() == 1, 20));
        main.findViewById(R.id.imageButton_Photo).performClick(); // the friends tab's invitations button
        Intent open = shadowOf(friends).getNextStartedActivity();
        assertEquals(FriendsInviteActivity.class.getName(), open.getComponent().getClassName());
        FriendsInviteActivity invites = Robolectric.buildActivity(FriendsInviteActivity.class, open).setup().get();
        ListView asked = invites.findViewById(android.R.id.list);
        assertTrue(idleUntil(() -> rows(asked) == 1, 20)); // the asker's invitation, parsed
        invites.findViewById(R.id.imageButton_back).performClick();
        // Delivers the invitations screen's result by hand, since Robolectric does not do it.
        shadowOf(friends).receiveResult(open, shadowOf(invites).getResultCode(), shadowOf(invites).getResultIntent());
        // The condition is never true, so this just idles the full period and lets any work the
        // result started finish before the assertions.
        idleUntil(() -> false, 1);
        assertEquals(1, stored.getAsInt()); // the friend is still kept on the phone
        assertEquals(1, rows(list)); // and still listed
    }

    @Test
    public void aWorkoutsSummaryLapsCommentsAndMapOpen() {
        friends("old.workout@example.org", "old.workout.friend@example.org");
        // Keeps only the workout's guid from the reply, as the greedy capture replaces everything
        // else.
        String wg = as("old.workout@example.org", "secret1", "workouts!add", WORKOUT).replaceAll(".*\"guid\":\"([^\"]+)\".*", "$1");
        // The lazy .*? takes the first feedId in the friend's feed reply. For ..."feedId":42,...
        // the result is "42".
        String feedId = as("old.workout.friend@example.org", "secret2", "feeds!queryByFeedType", "parameter.feedType=WORKOUT&parameter.guid=" + wg)
                .replaceAll(".*?\"feedId\":(\\d+).*", "$1");
        // The friend's comment means the workout page should show one comment before the member
        // adds another.
        as("old.workout.friend@example.org", "secret2", "feedComments!add", "parameter.feedId=" + feedId + "&parameter.message=Nice");
        MySportActivity main = signIn("old.workout@example.org", "secret1");
        assertTrue(menu(main, R.id.id_layout_history, 3));
        WorkoutsActivity workouts = tab(main, WorkoutsActivity.class);
        ListView list = workouts.findViewById(android.R.id.list);
        assertTrue(idleUntil(() -> rows(list) == 2, 20));
        int at = list.getHeaderViewsCount() + 1; // the workout, under its day's title
        list.performItemClick(list.getAdapter().getView(at, null, list), at, 0);
        page = Robolectric.buildActivity(WorkoutDoneActivity.class, shadowOf(workouts).getNextStartedActivity()).setup();
        WorkoutDoneActivity done = page.get();
        TextView distance = SummaryFragment.getInstance().getView().findViewById(R.id.textView_distance);
        // The track has 2 points from WORKOUT's data, and 5000 m shows as a distance beginning
        // with 5.
        assertTrue(idleUntil(() -> done.cls_getReadTrackList().size() == 2 && distance.getText().toString().startsWith("5")
                && done.getfeedCommentLinkedList().size() == 1, 20)); // its values, its track, then its feed's comments
        android.support.v4.view.ViewPager pages = done.findViewById(R.id.pager);
        pages.setCurrentItem(1); // a swipe to the laps
        assertTrue(idleUntil(() -> LapFragment.getInstance() != null && LapFragment.getInstance().getView() != null && rows(LapFragment.getInstance().getListView()) == 1, 5)); // its 5 km
        pages.setCurrentItem(2); // and on to the comments
        assertTrue(idleUntil(() -> CommentFragment.getInstance() != null && rows(CommentFragment.getInstance().getListView()) == 1, 20));
        ListView comments = CommentFragment.getInstance().getListView();
        ((android.widget.EditText) CommentFragment.getInstance().getView().findViewById(R.id.editText_context)).setText("Thanks, pal");
        CommentFragment.getInstance().getView().findViewById(R.id.button_announce).performClick();
        // Each row is built fresh with getView, so the posted message is found whatever the list
        // has laid out.
        assertTrue(idleUntil(() -> rows(comments) == 2 && java.util.stream.IntStream.range(0, comments.getCount()).anyMatch(i -> "Thanks, pal".equals(
                String.valueOf(((TextView) comments.getAdapter().getView(i, null, comments).findViewById(R.id.textView_message)).getText()))), 20));
        pages.setCurrentItem(0); // back to the summary, whose map opens the track
        assertTrue(idleUntil(() -> SummaryFragment.getInstance() != null && SummaryFragment.getInstance().getView() != null, 5));
        // The map image is found on the summary again after swiping back, because the pager may
        // recreate that fragment's view.
        SummaryFragment.getInstance().getView().findViewById(R.id.imageView_map).performClick();
        Intent map = shadowOf(done).getNextStartedActivity();
        assertEquals(SportWorkoutMapActivity.class.getName(), map.getComponent().getClassName());
        SportWorkoutMapActivity screen = Robolectric.buildActivity(SportWorkoutMapActivity.class, map).setup().get();
        assertTrue(idleUntil(() -> screen.findViewById(R.id.like_comment_bar).isShown(), 5));
        // The map screen's bar is shown once it loads; the back tap then closes the workout page.
        done.findViewById(R.id.imageButton_back).performClick();
    }

    @After // the closed workout page is gone: the next sign-in goes on to the menu again
    public void closeWorkoutPage() { if (page != null) page.pause().stop().destroy(); }

    /**
     * A category lists the articles whose topArticleCategoryTagId equals its own
     * articleCategoryTagId, and "show all" opens the full list.
     */
    @Test
    public void articleCategoriesListTheirArticles() {
        BackendStandIn.register("old.articles@example.org", "secret1");
        BackendStandIn.put("articleCategory", "name", "跑步", "articleCategoryTagId", "A1001");
        BackendStandIn.put("article", "articleId", "501", "title", "晨跑", "summary", "早上跑步", "topArticleCategoryTagId", "A1001");
        MySportActivity main = signIn("old.articles@example.org", "secret1");
        // The helpers must report success before the tab is opened.
        assertTrue(menu(main, R.id.id_layout_article, 9));
        ArticleCategoriesActivity screen = tab(main, ArticleCategoriesActivity.class);
        android.view.View row = category(screen.findViewById(R.id.article_categories), "跑步");
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.categoriesLinearLayout)).getChildCount()); // its article
        row.findViewById(R.id.article_amount).performClick(); // "show all"
        // The list screen is built from the intent that the "show all" tap started.
        ArticleListActivity all = Robolectric.buildActivity(ArticleListActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView articles = all.findViewById(R.id.article_list);
        assertTrue(idleUntil(() -> rows(articles) == 1, 20));
        assertEquals("晨跑", ((TextView) articles.getAdapter().getView(0, null, articles).findViewById(R.id.article_title)).getText().toString());
    }

    /**
     * The article's HTML reaches its WebView, and a like and a bookmark each confirm with a toast.
     * Two comments then give the final count.
     */
    @Test
    public void anArticleShowsItsTextTakesALikeABookmarkAndTwoComments() {
        BackendStandIn.register("old.reader@example.org", "secret1");
        BackendStandIn.put("articleCategory", "name", "單車", "articleCategoryTagId", "C1001");
        BackendStandIn.put("article", "articleId", "601", "title", "環島", "summary", "騎車環島", "html", "<p>九天環島一圈</p>", "topArticleCategoryTagId", "C1001");
        MySportActivity main = signIn("old.reader@example.org", "secret1");
        assertTrue(menu(main, R.id.id_layout_article, 9));
        ArticleCategoriesActivity categories = tab(main, ArticleCategoriesActivity.class);
        ((ViewGroup) category(categories.findViewById(R.id.article_categories), "單車").findViewById(R.id.categoriesLinearLayout)).getChildAt(0).performClick();
        ArticleActivity screen = Robolectric.buildActivity(ArticleActivity.class, shadowOf(categories).getNextStartedActivity()).setup().get();
        // The WebView sits as the first child of the layout with this id, not as the id itself.
        android.webkit.WebView page = (android.webkit.WebView) ((ViewGroup) screen.findViewById(R.id.webView)).getChildAt(0);
        // The shadow records the last loadDataWithBaseURL call, so its data can be checked for the
        // stored HTML text.
        assertTrue(idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null && shadowOf(page).getLastLoadDataWithBaseURL().data.contains("九天環島一圈"), 20));
        screen.findViewById(R.id.like_btn).performClick();
        assertTrue(idleUntil(() -> screen.getString(R.string.article_add_like_done).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 20));
        screen.findViewById(R.id.bookmark_btn).performClick();
        assertTrue(idleUntil(() -> screen.getString(R.string.article_add_bookmark_done).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 20));
        ((ViewGroup) screen.findViewById(R.id.RelativeLayout_tabs)).getChildAt(2).performClick(); // 留言
        TextView info = screen.findViewById(R.id.textView_article_like_comment_info);
        android.widget.EditText say = screen.findViewById(R.id.editText_context); // the comment field, not a listed comment's
        android.view.View send = screen.findViewById(R.id.button_announce);
        for (String comment : new String[] {"好文", "明年也去"}) {
            say.setText(comment);
            send.performClick();
            // Each send waits for its own count, 1 and then 2, so the second comment is posted
            // only after the first has landed.
            assertTrue(idleUntil(() -> info.getText().toString().contains(comment.equals("好文") ? "1個留言" : "2個留言"), 20));
        }
        // One like and two comments, in the info line's own wording.
        assertEquals("1個讚 2個留言", info.getText().toString());
    }

    /** The row of the named category once it shows its articles. */
    private static android.view.View category(ListView list, String name) {
        // A lambda cannot assign a local variable, so this one-slot array carries the built row
        // out. anyMatch stops at the first match, leaving that row in the slot.
        android.view.View[] row = new android.view.View[1];
        assertTrue(idleUntil(() -> java.util.stream.IntStream.range(0, rows(list)).anyMatch(i -> name.equals(((TextView) (row[0] = list.getAdapter().getView(i, null, list))
                .findViewById(R.id.article_category_title)).getText().toString()) && ((ViewGroup) row[0].findViewById(R.id.categoriesLinearLayout)).getChildCount() > 0), 20));
        return row[0];
    }

    private static int rows(ListView l) {
        // Returns 0 for a null list or a list without an adapter yet, so polls can call it before
        // loading ends. Otherwise it counts data rows only, without headers and footers.
        return l == null || l.getAdapter() == null ? 0 : l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }
}
