/*
 * Drives the older generation's settings and notification screens end to end under Robolectric.
 * Each test registers a member with BackendStandIn, signs in through OlderSignIn, and opens a menu
 * item until its tab is selected. It then builds that tab's screen directly and taps through it.
 * Outcomes are checked on screen, by polling with idleUntil while replies arrive on other threads,
 * and on the server, by calling its service as the member through as(). server() must run before
 * the tests, because as() builds its URLs from the address that server() stores.
 */
package com.ixvinix.mhealth.activity;

import static com.ixvinix.mhealth.activity.OlderSignIn.as;
import static com.ixvinix.mhealth.activity.OlderSignIn.idleUntil;
import static com.ixvinix.mhealth.activity.OlderSignIn.menu;
import static com.ixvinix.mhealth.activity.OlderSignIn.signIn;
import static com.ixvinix.mhealth.activity.OlderSignIn.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;
import backend.BackendStandIn;
import com.ixvinix.mhealth.R;
import java.util.List;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The older generation's settings screens and notifications, from its own start and sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the current generation's Application restarts any first screen but com.view.StartActivity
public class OlderSettingsJobTest {

    /**
     * Runs once for the class. OlderSignIn keeps the address in a static field, so the server is
     * started only the first time and later test classes in the same JVM reuse it.
     */
    @BeforeClass
    public static void server() { OlderSignIn.server(); }

    /**
     * Taps a row of the settings list and builds the screen that the tap started. The row view
     * comes fresh from the adapter rather than from the list's laid-out children.
     * getNextStartedActivity consumes that start, so the next call sees only a later one.
     */
    private static <T extends android.app.Activity> T row(SettingActivity settings, int position, Class<T> screen) {
        ListView list = settings.getListView();
        // The position is passed both as the position and as the id, and the list's click listener
        // receives them as given.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return Robolectric.buildActivity(screen, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    @Test
    public void privacyAndAutoShareChoicesAreShownSentAndKept() {
        // register returns the member's id, which the local settings table is queried by further
        // down.
        String me = BackendStandIn.register("old.settings@example.org", "secret1");
        MySportActivity main = signIn("old.settings@example.org", "secret1");
        // Tab 6 is the settings tab. menu tries at most three times and returns false if the tab
        // never becomes current.
        assertTrue(menu(main, R.id.id_layout_settings, 6));
        SettingActivity settings = tab(main, SettingActivity.class);
        // Row 5 of the settings list opens the privacy screen.
        SettingPrivacyActivity privacy = row(settings, 5, SettingPrivacyActivity.class);
        ListView rows = privacy.getListView();
        // The privacy rows appear only once the screen's data has arrived, so the test waits for
        // at least five children before tapping the fifth.
        assertTrue(idleUntil(() -> rows.getChildCount() > 4, 20));
        rows.performItemClick(rows.getChildAt(4), 4, 4); // 個人最佳紀錄
        // getLatestDialog returns the dialog the row tap just showed, and the test picks its
        // "only" choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.radioButton_only).performClick();
        TextView value = rows.getChildAt(4).findViewById(R.id.textView_setting_value);
        // Once the choice has been sent, the row's value text is expected to read
        // setting_privacy_1.
        assertTrue(idleUntil(() -> privacy.getString(R.string.setting_privacy_1).equals(value.getText().toString()), 20));
        // The choice is read back from the server as the member and must be stored as "S".
        assertTrue(as("old.settings@example.org", "secret1", "memberPreference!query", "parameter[0].name=member.preference.personalBest.privacy").contains("\"data\":\"S\""));
        // Row 4 of the settings list opens the auto-share screen.
        SettingShareActivity share = row(settings, 4, SettingShareActivity.class);
        // Because the condition is never true, this simply idles the looper for the full two
        // seconds.
        idleUntil(() -> false, 2); // its setting loads
        // Tapping the share row turns sharing on, and going back finishes the screen, which is
        // expected to send the choice.
        share.findViewById(R.id.layout_setting_share).performClick();
        share.findViewById(R.id.imageButton_back).performClick();
        assertTrue(idleUntil(share::isFinishing, 20));
        assertTrue(as("old.settings@example.org", "secret1", "memberPreference!query", "parameter[0].name=member.preference.fbTimeline").contains("\"data\":\"Y\""));
        // The query reads the app's own database through the static DBBean that MySportActivity
        // holds, and try-with-resources closes the cursor.
        try (Cursor c = MySportActivity.mDBBean.myDatabase.rawQuery("SELECT value FROM MH_TB_SETTING_PARAMS WHERE member_id=? AND key=?", new String[] {me, "auto_share_on_facebook"})) {
            assertTrue(c.moveToFirst());
            assertEquals("Y", c.getString(0)); // kept on the phone too, once the server took it
        }
        // turned off on the member's other phone; here the screen shows off, and turning it on again is sent
        as("old.settings@example.org", "secret1", "memberPreference!update", "memberPreference[0].name=member.preference.fbTimeline&memberPreference[0].data=N");
        // A fresh share screen loads the setting again, so it must reflect the server's N rather
        // than the Y kept on the phone.
        SettingShareActivity again = row(settings, 4, SettingShareActivity.class);
        idleUntil(() -> false, 2);
        // A visible button_close is what this screen shows for the off state.
        assertEquals(android.view.View.VISIBLE, again.findViewById(R.id.button_close).getVisibility());
        again.findViewById(R.id.layout_setting_share).performClick();
        again.findViewById(R.id.imageButton_back).performClick();
        assertTrue(idleUntil(again::isFinishing, 20));
        // The server holding Y again proves that the second toggle was sent and not only shown.
        assertTrue(as("old.settings@example.org", "secret1", "memberPreference!query", "parameter[0].name=member.preference.fbTimeline").contains("\"data\":\"Y\""));
    }

    @Test
    public void faqShowsTheServersQuestions() {
        BackendStandIn.register("old.faq@example.org", "secret1");
        // Seeds the server's FAQ with one category holding one question, so the list below should
        // end up with exactly one row.
        BackendStandIn.put("faq", "name", "產品使用問題", "categories", List.of(Map.of("name", "帳號",
                "data", List.of(Map.of("question", "如何登入", "anwser", "輸入帳號與密碼")))));
        MySportActivity main = signIn("old.faq@example.org", "secret1");
        assertTrue(menu(main, R.id.id_layout_settings, 6));
        // Row 7 of the settings list opens the FAQ screen.
        SettingQution_Activity faq = row(tab(main, SettingActivity.class), 7, SettingQution_Activity.class);
        ListView list = faq.findViewById(R.id.listView01);
        // The list is filled only after the server's reply, so the test polls until its count is
        // 1.
        assertTrue(idleUntil(() -> list.getCount() == 1, 20));
        // TextView02 shows the category's name.
        assertEquals("帳號", ((TextView) faq.findViewById(R.id.TextView02)).getText().toString());
        // The row's text is checked only by its prefix, the question.
        assertTrue(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.TextView01)).getText().toString().startsWith("如何登入"));
    }

    @Test
    public void aFriendInviteInTheNotificationsIsAccepted() {
        String me = BackendStandIn.register("old.notify@example.org", "secret1");
        BackendStandIn.register("old.notify.friend@example.org", "secret2");
        // The friend sends an invite to this member's id before sign-in, so the notification list
        // holds it on its first load.
        as("old.notify.friend@example.org", "secret2", "friends!add", "parameter.memberGuid=" + me);
        MySportActivity main = signIn("old.notify@example.org", "secret1");
        // Tab 7 is the notifications tab.
        assertTrue(menu(main, R.id.id_layout_notification, 7));
        NotifyActivity screen = tab(main, NotifyActivity.class);
        ListView list = screen.getListView();
        // The adapter may not be set until the notifications arrive, so the test checks it before
        // the count.
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getCount() == 1, 20));
        android.view.View row = list.getAdapter().getView(0, null, list);
        // The shown name is expected to be the part of the friend's e-mail before the @ sign.
        assertEquals("old.notify.friend", ((TextView) row.findViewById(R.id.textView_name)).getText().toString());
        java.util.ArrayList<android.view.View> accept = new java.util.ArrayList<>();
        // The accept button is found by its text, and FIND_VIEWS_WITH_TEXT matches text that
        // contains the string, ignoring case.
        row.findViewsWithText(accept, screen.getString(R.string.accept), android.view.View.FIND_VIEWS_WITH_TEXT);
        // get(0) takes the first match and throws if no view matched.
        accept.get(0).performClick();
        // Acceptance shows on the server once the member's friends with relationship F include the
        // friend.
        assertTrue(idleUntil(() -> as("old.notify@example.org", "secret1", "friends!query", "parameter.relationship=F").contains("old.notify.friend"), 20));
    }
}
