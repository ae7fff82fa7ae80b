/*
 * Walks a signed-in member through the challenge screens of MainActivity's Explore tab against
 * BackendStandIn, which all tests share. Every challenge made through challenge() is recorded in
 * made, and the @After method ends it. explore signs in and returns the Explore fragment's view.
 * open picks a challenge from the "my" or "all" page and builds ChallengeInsideActivity from the
 * intent that click started. Lists are read by laying each RecyclerView out at 480 by 800 px, and
 * taps are real touch events at a row's centre, so only rows on screen count. until waits for
 * server replies by idling the main looper and sleeping, up to 100 rounds.
 */
package com.view;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import backend.BackendStandIn;
import com.SignIn;
import com.google.android.material.tabs.TabLayout;
import com.ixvinix.mhealth.R;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import ui.TabPagerAdapter;

/** Challenges from the Explore tab, as a member goes: the two lists and the sport search, the ranking's friends view, inviting friends, messages, joining a group. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeInsideActivityTest {
    /**
     * Every challenge row this test created. main is set by explore and later receives the results
     * of screens it started.
     */
    private final List<Map<String, Object>> made = new ArrayList<>();
    private MainActivity main;

    @BeforeClass
    public static void startServer() {
        SignIn.server();
    }

    @After // the server stand-in outlives the test: ending its challenges leaves later challenge lists their own
    public void endChallenges() { for (Map<String, Object> row : made) row.put("endDatetime", "2000-01-01 00:00:00"); }

    @Test
    public void myAndAllListsAndTheSportSearch() throws Exception {
        String me = BackendStandIn.register("ch-list@example.org", "secret1");
        // The member joins only Joined Walk; the other two stay open. The my page must list only
        // joined challenges, and the all page only those not joined.
        BackendStandIn.put("participant", "challengeGuid", challenge("Joined Walk", 1, me).get("guid"), "memberGuid", me);
        challenge("Open Walk", 1, me);
        challenge("Open Hike", 2, me);
        View explore = explore("ch-list@example.org");
        ViewPager pager = explore.findViewById(R.id.pager_challenge);
        // Both pages are fetched up front. page needs each page's fragment view to exist already,
        // including the one whose tab is not yet selected.
        RecyclerView my = page(pager, 0), all = page(pager, 1);
        until(() -> texts(my, R.id.TextView02).contains("Joined Walk"));
        List<String> shown = shown(explore); // online: no network message, and each tab label once
        assertFalse(shown.contains("目前沒有網路連線"));
        assertEquals(1, Collections.frequency(shown, "我的挑戰"));
        assertEquals(1, Collections.frequency(shown, "全部挑戰"));
        assertFalse(texts(my, R.id.TextView02).contains("Open Walk"));

        ((TabLayout) explore.findViewById(R.id.tabs_challenge)).getTabAt(1).select();
        until(() -> texts(all, R.id.TextView02).contains("Open Hike"));
        assertTrue(texts(all, R.id.TextView02).contains("Open Walk"));
        // The all list leaves out challenges the member has joined.
        assertFalse(texts(all, R.id.TextView02).contains("Joined Walk"));

        explore.findViewById(R.id.imageButton_Friends_Find).performClick(); // the search button
        Intent toSearch = SignIn.next();
        ChallengeOutSearchActivity search = Robolectric.buildActivity(ChallengeOutSearchActivity.class, toSearch).setup().get();
        RecyclerView sports = search.findViewById(R.id.rvChallengeOutSearch);
        for (RecyclerView.ViewHolder row : rows(sports))
            if (Integer.valueOf(2).equals(row.itemView.findViewById(R.id.checkBox01).getTag())) tap(sports, row); // picks sport 2
        search.findViewById(R.id.tvActionBarDone).performClick();
        // The search screen's result code and intent are handed to main by hand, matched by the
        // intent that started the search.
        shadowOf(main).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        idle();
        // After one idle round the all list holds only the sport-2 challenge.
        assertTrue(texts(all, R.id.TextView02).contains("Open Hike"));
        assertFalse(texts(all, R.id.TextView02).contains("Open Walk"));
    }

    @Test
    public void rankingFriendsViewListsTheMemberAndItsFriends() throws Exception {
        String me = BackendStandIn.register("ch-rank@example.org", "secret1"), pal = BackendStandIn.register("ch-pal@example.org", "secret2"),
                stranger = BackendStandIn.register("ch-stranger@example.org", "secret3");
        // Only pal is a friend, with status "F"; stranger joins the challenge but is not a friend.
        BackendStandIn.put("friendship", "from", me, "to", pal, "status", "F");
        // A distance of 2500 gives the score text 2.50 checked below: 2500 / 1000 with two
        // decimals, then the unit.
        BackendStandIn.put("workout", "memberGuid", me, "sportId", 1, "distance", 2500, "beginDatetime", "2026-06-01T08:00:00Z");
        Object guid = challenge("Rank Run", 1, me).get("guid");
        // All three join, so the full ranking has 3 rows. The me-and-friends view drops stranger
        // and leaves 2.
        for (String who : List.of(me, pal, stranger)) BackendStandIn.put("participant", "challengeGuid", guid, "memberGuid", who);

        ChallengeInsideActivity inside = open("ch-rank@example.org", "Rank Run", 0);
        ((TabLayout) inside.findViewById(R.id.tabs_challenge_inside)).getTabAt(1).select();
        RecyclerView ranking = inside.findViewById(R.id.rvChallengeInsideSort);
        until(() -> ranking.getAdapter().getItemCount() == 3);
        TextView meAndFriends = inside.findViewById(R.id.tvMeAndFriend);
        // The toggle's parent, not only the toggle, must be visible.
        assertEquals(View.VISIBLE, ((View) meAndFriends.getParent()).getVisibility());
        assertEquals("我和好友", meAndFriends.getText().toString());
        meAndFriends.performClick();
        until(() -> ranking.getAdapter().getItemCount() == 2);
        List<String> names = texts(ranking, R.id.TextView03);
        assertEquals(2, names.size());
        // The names shown are the address parts before the at sign, which is why the two names
        // checked are those parts.
        assertTrue(names.toString(), names.contains("ch-rank") && names.contains("ch-pal"));
        assertEquals("2.50公里", texts(ranking, R.id.TextView02).get(names.indexOf("ch-rank"))); // the score column of a distance challenge
    }

    @Test
    public void groupRankingOfAChallengeWithoutGroupsShowsNoGrade() throws Exception {
        String me = BackendStandIn.register("ch-last@example.org", "secret1");
        Object guid = challenge("Crowd Run", 1, me).get("guid");
        for (int i = 0; i < 30; i++) // thirty who joined first: the member is not in the top 30 that a scope lists
            BackendStandIn.put("participant", "challengeGuid", guid, "memberGuid", BackendStandIn.register("ch-crowd" + i + "@example.org", "secret2"));
        // The member joins last, making 31 participants in all.
        BackendStandIn.put("participant", "challengeGuid", guid, "memberGuid", me);

        ChallengeInsideActivity inside = open("ch-last@example.org", "Crowd Run", 0);
        ((TabLayout) inside.findViewById(R.id.tabs_challenge_inside)).getTabAt(1).select();
        RecyclerView ranking = inside.findViewById(R.id.rvChallengeInsideSort);
        until(() -> ranking.getAdapter().getItemCount() == 31); // the top 30, then the member's own row
        for (int i = 0; i < 4; i++) idle(); // the friend ranking that follows
        inside.findViewById(R.id.tvGroupMy).performClick(); // 我的組別: the same 30 and the member
        for (int i = 0; i < 4; i++) idle();
        assertEquals(31, ranking.getAdapter().getItemCount());
        inside.findViewById(R.id.tvGroupRank).performClick(); // 組別排名: this challenge has no groups
        TextView noGrade = inside.findViewById(R.id.tvNoGrade);
        // Waits until the no-grade message is on screen; the list it replaces must then be hidden.
        until(noGrade::isShown);
        assertTrue(noGrade.isShown());
        assertEquals("尚無成績", noGrade.getText().toString());
        assertFalse(ranking.isShown());
    }

    @Test
    public void twoFriendsPickedOneByOneAreInvited() throws Exception {
        String me = BackendStandIn.register("ch-host@example.org", "secret1");
        // Three friends, each registered with secret2 so that notifications can sign in as them.
        for (String name : List.of("ch-ann", "ch-ben", "ch-cat"))
            BackendStandIn.put("friendship", "from", me, "to", BackendStandIn.register(name + "@example.org", "secret2"), "status", "F");
        Map<String, Object> ch = challenge("Invite Run", 1, me);
        BackendStandIn.put("participant", "challengeGuid", ch.get("guid"), "memberGuid", me);

        ChallengeInsideActivity inside = open("ch-host@example.org", "Invite Run", 0);
        inside.findViewById(R.id.btn_titlebar_add_friend).performClick();
        ChallengeInviteFriendActivity invite = Robolectric.buildActivity(ChallengeInviteFriendActivity.class, SignIn.next()).setup().get();
        RecyclerView friends = invite.findViewById(R.id.rvChallengeInsideFriend);
        until(() -> friends.getAdapter().getItemCount() == 3);
        for (RecyclerView.ViewHolder row : rows(friends)) {
            String name = ((TextView) row.itemView.findViewById(R.id.TextView01)).getText().toString();
            // Each friend but ch-cat is tapped in turn, so two separate picks must both be kept.
            if (!name.equals("ch-cat")) tap(friends, row);
        }
        invite.findViewById(R.id.button_ok).performClick();
        // The OK button sends the invitations and closes the screen; waiting for isFinishing gives
        // the server time to store them.
        until(invite::isFinishing);
        // Each friend's notification text is searched for the challenge's guid, and only the two
        // who were picked must have it.
        assertTrue(notifications("ch-ann@example.org").contains((String) ch.get("guid")));
        assertTrue(notifications("ch-ben@example.org").contains((String) ch.get("guid")));
        assertFalse(notifications("ch-cat@example.org").contains((String) ch.get("guid")));
    }

    @Test
    public void severalMessagesShowOnOneScreen() throws Exception {
        String me = BackendStandIn.register("ch-talk@example.org", "secret1");
        BackendStandIn.put("participant", "challengeGuid", challenge("Talk Run", 1, me).get("guid"), "memberGuid", me);
        ChallengeInsideActivity inside = open("ch-talk@example.org", "Talk Run", 0);
        ((TabLayout) inside.findViewById(R.id.tabs_challenge_inside)).getTabAt(2).select();
        RecyclerView messages = inside.findViewById(R.id.rvFeedMessage);
        List<String> posted = List.of("first", "second", "third");
        // Each post waits for the count to grow by one: after the text at index 0 there must be 1
        // row, after index 2 there must be 3.
        for (String text : posted) {
            ((TextView) inside.findViewById(R.id.editText_context)).setText(text);
            inside.findViewById(R.id.button_announce).performClick();
            until(() -> messages.getAdapter().getItemCount() == posted.indexOf(text) + 1);
        }
        List<RecyclerView.ViewHolder> rows = rows(messages); // laid out at 480 x 800 px
        for (RecyclerView.ViewHolder row : rows) {
            // Each row must lie whole within the 800 px height used by rows.
            assertTrue("a row of " + row.itemView.getHeight() + " px at " + row.itemView.getTop(), row.itemView.getTop() >= 0 && row.itemView.getBottom() <= 800);
            for (int id : new int[] {R.id.TextView01, R.id.TextView02, R.id.TextView03}) { // name, time and text, each shown whole
                TextView t = row.itemView.findViewById(id);
                assertTrue(t.isShown() && t.length() > 0 && t.getHeight() >= t.getLineHeight() && Color.luminance(t.getCurrentTextColor()) < 0.5f); // dark on the light row
            }
        }
        // Three rows laid out at once means all three messages fit on one screen.
        assertEquals(3, rows.size());
        assertEquals(List.of("ch-talk", "ch-talk", "ch-talk"), texts(messages, R.id.TextView01));
        assertEquals(posted, texts(messages, R.id.TextView03)); // this adapter puts the text in TextView03
    }

    @Test
    public void aFullGroupIsRefusedAndAGroupWithRoomJoins() throws Exception {
        BackendStandIn.register("ch-group@example.org", "secret1");
        String other = BackendStandIn.register("ch-first@example.org", "secret2");
        Map<String, Object> ch = challenge("Group Run", 2, other); // sport 2: the "all" page may keep the lists test's sport search
        // Group 1 has a limit of 1, which other already fills; group 2 has a limit of 5 and no
        // members yet.
        BackendStandIn.put("group", "challengeGuid", ch.get("guid"), "groupId", "1", "name", "Full", "limit", 1);
        BackendStandIn.put("group", "challengeGuid", ch.get("guid"), "groupId", "2", "name", "Room", "limit", 5);
        BackendStandIn.put("participant", "challengeGuid", ch.get("guid"), "memberGuid", other, "groupId", "1");

        // Opened from the all page, index 1, because the member has not joined.
        ChallengeInsideActivity inside = open("ch-group@example.org", "Group Run", 1);
        inside.findViewById(R.id.tvAddOrLeaveChallenge).performClick(); // 參加
        Intent toGroups = SignIn.next();
        ChallengeGroupChooseActivity choose = Robolectric.buildActivity(ChallengeGroupChooseActivity.class, toGroups).setup().get();
        ListView groups = choose.findViewById(R.id.group_listview);
        until(() -> groups.getCount() == 2);
        List<String> names = new ArrayList<>();
        // Each group's label is read by building its view from the adapter, so a full group's
        // label carries its suffix.
        for (int i = 0; i < groups.getCount(); i++) names.add(((TextView) groups.getAdapter().getView(i, null, groups).findViewById(R.id.group_text)).getText().toString());
        assertTrue(names.toString(), names.contains("Full(已滿)") && names.contains("Room"));
        // Picking the full group must only show a toast and keep the chooser open.
        shadowOf(groups).performItemClick(names.indexOf("Full(已滿)"));
        assertEquals("人數已滿", ShadowToast.getTextOfLatestToast());
        assertFalse(choose.isFinishing()); // nothing goes back to be sent
        shadowOf(groups).performItemClick(names.indexOf("Room"));
        assertTrue(choose.isFinishing());
        // The chooser's result goes back to the detail screen by hand, matched by the intent that
        // opened the chooser.
        shadowOf(inside).receiveResult(toGroups, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // The success toast appears only after the join reply comes back, hence the wait.
        until(() -> "參加成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("參加成功!", ShadowToast.getTextOfLatestToast());
    }

    private Map<String, Object> challenge(String name, int sport, String by) {
        // Type "DIS", distance, with a reference value of 10. The datetimes are space-separated,
        // unlike the T and Z form used by the older-generation tests.
        Map<String, Object> row = BackendStandIn.put("challenge", "name", name, "appGroupName", "一般挑戰", "privacy", "PUBLIC", "memberGuid", by,
                "startDatetime", "2026-01-01 00:00:00", "endDatetime", "2099-12-31 00:00:00", "sports", List.of(Map.of("sportId", sport)),
                "challengeType", Map.of("description", "distance", "type", "DIS", "refValue", 10));
        // Recorded so that the @After method ends this challenge however the test finishes.
        made.add(row);
        return row;
    }

    /** Signs in, taps the Explore tab and returns the challenge screen's view. */
    private View explore(String email) throws Exception {
        // Kept in the field main, so later results can be handed to this instance.
        main = Robolectric.buildActivity(MainActivity.class, SignIn.toMain(email, "secret1")).setup().get();
        main.findViewById(R.id.navigation_explore).performClick();
        idle();
        // One idle round, then the Explore screen is found by its fragment tag "1".
        return main.getSupportFragmentManager().findFragmentByTag("1").getView();
    }

    /** From the Explore tab, taps the named challenge on the "my" (0) or "all" (1) page and opens it. */
    private ChallengeInsideActivity open(String email, String name, int tab) throws Exception {
        View explore = explore(email);
        ((TabLayout) explore.findViewById(R.id.tabs_challenge)).getTabAt(tab).select();
        // Whichever page tab selects; both pages use the rvChallengeMine list id.
        RecyclerView my = page(explore.findViewById(R.id.pager_challenge), tab);
        until(() -> texts(my, R.id.TextView02).contains(name));
        for (RecyclerView.ViewHolder row : rows(my))
            if (((TextView) row.itemView.findViewById(R.id.TextView02)).getText().toString().equals(name)) row.itemView.findViewById(R.id.LinearLayout01).performClick(); // its detail block
        // SignIn.next gives the intent the row click started.
        return Robolectric.buildActivity(ChallengeInsideActivity.class, SignIn.next()).setup().get();
    }

    private static RecyclerView page(ViewPager pager, int index) {
        // Needs the fragment's view to exist, which getItem's fragment has only once it is
        // created.
        return ((TabPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.rvChallengeMine);
    }

    /** The list's rows as it lays them out on a phone's screen. */
    private static List<RecyclerView.ViewHolder> rows(RecyclerView list) {
        // An exact measure and layout at 480 by 800, so only rows that fit on that screen become
        // children; rows beyond it are not returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<RecyclerView.ViewHolder> rows = new ArrayList<>();
        // Holders come in child order, one for each row laid out.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildViewHolder(list.getChildAt(i)));
        return rows;
    }

    /** A finger's tap on the middle of a laid-out row: the list hands it to the view there that takes the click. */
    private static void tap(RecyclerView list, RecyclerView.ViewHolder row) throws InterruptedException {
        // The row's centre: a row with top 100 and height 60 gives y = 100 + 30 = 130.
        float x = row.itemView.getLeft() + row.itemView.getWidth() / 2f, y = row.itemView.getTop() + row.itemView.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down event, then an up event at the same point 50 ms later, is a tap the list passes
        // on to the child under it.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // One idle round lets the effects of the click run.
        idle();
    }

    /** The texts that the screen shows. */
    private static List<String> shown(View view) {
        List<String> texts = new ArrayList<>();
        // Only TextViews that are shown count, and a hidden parent makes its children not shown.
        // The method recurses into every ViewGroup child.
        if (view instanceof TextView && view.isShown()) texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(shown(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Every laid-out row must have a TextView with this id, or the cast or getText fails.
        for (RecyclerView.ViewHolder row : rows(list)) texts.add(((TextView) row.itemView.findViewById(id)).getText().toString());
        return texts;
    }

    /** The member's notifications, as its own phone would ask the server for them. */
    private static String notifications(String email) throws Exception {
        // Signs in with secret2, so it works only for members registered with that password. tk
        // comes from the first element of data in the reply.
        String tk = new JSONObject(post("member!login", "email=" + email + "&password=secret2")).getJSONArray("data").getJSONObject(0).getString("tk");
        return post("notifies!query", "tk=" + tk);
    }

    private static String post(String call, String form) throws IOException {
        // The base address comes from the mhealth.server system property, followed by the service
        // path and the call name.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("mhealth.server") + "mHealthService/" + call).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(UTF_8));
        // The whole reply body is read and decoded as UTF-8.
        return new String(c.getInputStream().readAllBytes(), UTF_8);
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // Returns quietly after 100 rounds even if the condition never held, so callers assert
        // afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) idle();
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the replies come on other threads
        // The real sleep gives other threads time to deliver their replies to the looper.
        Thread.sleep(50);
    }
}
