/*
 * Drives the app's settings screens in Robolectric, starting from the Personal tab, and checks
 * each result on the server through its own HTTP calls and, for some choices, in the app's SQLite
 * table MH_TB_SETTING_PARAMS. Each test registers its own member with BackendStandIn and signs in
 * through personal(). It then follows the app from screen to screen by taking the next started
 * intent from SignIn.next() and building it with open(). Replies arrive on other threads, so each
 * tap is followed by idle(), which runs the main looper between real sleeps. Server data outlives
 * a test, so every test uses its own email, and the FAQ test removes its topic when done. The
 * session the app keeps sits in the "EMAIL_PREF" shared preferences, which session() reads.
 */
package com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import backend.BackendStandIn;
import com.SignIn;
import com.ixvinix.mhealth.R;
import com.mineren.dao.SportsDatabase;
import com.model.custom.wheel.Custom_pickT;
import com.sun.net.httpserver.HttpServer;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** From the Personal tab: user info, password, logout and account deletion, partner binding, privacy and About. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SettingsJobTest {
    /**
     * Runs SignIn.server() once, before any test of the class registers a member or makes a call.
     */
    @BeforeClass
    public static void startServer() {
        SignIn.server();
    }

    /**
     * Edits nickname, sex, height, weight and birthday through their dialogs, then checks the
     * saved values twice: through another sign-in's profile, and on a newly opened info screen.
     */
    @Test
    public void userInfoShowsTheMemberAndKeepsItsChanges() throws Exception {
        String guid = BackendStandIn.register("infoer@example.org", "secret1");
        Activity info = open(personal("infoer@example.org", "secret1", R.id.ImageView02));
        TextView name = info.findViewById(R.id.tv_user_name);
        assertEquals("infoer", name.getText().toString());
        // The email row must not show the member's guid.
        assertNotEquals(guid, text(info, R.id.tv_email_show));

        name.performClick(); // nickname
        ((EditText) dialog().findViewById(R.id.editText_nickname)).setText("Runner Bee");
        dialog().findViewById(R.id.button_ok_dailog).performClick();
        idle();
        info.findViewById(R.id.tv_sex_show).performClick();
        dialog().findViewById(R.id.radioButton_female).performClick();
        dialog().findViewById(R.id.button_ok_dailog).performClick();
        idle();
        info.findViewById(R.id.tv_height_show).performClick();
        // wheels() takes ones, tens and hundreds in that order, so "2", "8", "1" gives 182.
        wheels(dialog(), "2", "8", "1"); // 182
        dialog().findViewById(R.id.button_ok_dailog).performClick();
        idle();
        info.findViewById(R.id.tv_weight_show).performClick();
        wheels(dialog(), "4", "6", "0"); // 64
        dialog().findViewById(R.id.button_ok_dailog).performClick();
        idle();
        info.findViewById(R.id.tv_birthday_show).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so 4 is May, which the server keeps without zero
        // padding as "1990-5-17".
        date.updateDate(1990, 4, 17);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        JSONObject me = me("infoer@example.org", "secret1");
        assertEquals("Runner Bee", me.getJSONObject("member").getString("nickname"));
        // The contact email was never set, so its data is empty.
        assertEquals("", me.getJSONObject("contactEmail").getString("data"));
        assertEquals("F", me.getJSONObject("gender").getString("data"));
        assertEquals(182, me.getJSONObject("height").getInt("data"));
        assertEquals(64, me.getJSONObject("weight").getInt("data"));
        assertEquals("1990-5-17", me.getJSONObject("birthday").getString("data"));

        info.finish();
        // A fresh screen reads the values again, so it shows what was kept rather than what was
        // typed.
        Activity again = open(new Intent(info, SettingUserInfoActivity.class));
        assertEquals("Runner Bee", text(again, R.id.tv_user_name));
        assertEquals(again.getString(R.string.tv_female), text(again, R.id.tv_sex_show));
        assertEquals(String.format(again.getString(R.string.info_format_height), 182), text(again, R.id.tv_height_show));
        assertEquals(String.format(again.getString(R.string.info_format_weight), 64), text(again, R.id.tv_weight_show));
        assertEquals("1990-5-17", text(again, R.id.tv_birthday_show));

        again.findViewById(R.id.tv_user_name).performClick(); // a line break typed in the nickname is dropped
        ((EditText) dialog().findViewById(R.id.editText_nickname)).setText("Runner\nBee");
        dialog().findViewById(R.id.button_ok_dailog).performClick();
        idle();
        // The nickname "Runner\nBee" is stored as "RunnerBee".
        assertEquals("RunnerBee", me("infoer@example.org", "secret1").getJSONObject("member").getString("nickname"));
    }

    /**
     * Walks the change-password dialog through its local checks, a wrong old password rejected by
     * the server, and a successful change.
     */
    @Test
    public void passwordFormGivesItsMessagesAndChangesThePassword() throws Exception {
        BackendStandIn.register("changer@example.org", "secret1");
        Activity info = open(personal("changer@example.org", "secret1", R.id.ImageView02));
        View button = info.findViewById(R.id.btn_change_passwd);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Dialog form = dialog();
        String old = info.getString(R.string.old_password);
        // With all three fields empty, the message is err_blank filled in with the old-password
        // label.
        assertEquals(String.format(info.getString(R.string.err_blank), old), password(form, "", "", ""));
        // When the two new passwords differ, the app reports it without asking the server.
        assertEquals(info.getString(R.string.err_new_password_not_same), password(form, "secret1", "secret2", "secret3"));
        password(form, "wrong", "secret2", "secret2");
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast()); // the server's message
        // The button is tapped again so the next attempt fills a freshly shown form from dialog().
        button.performClick();
        password(dialog(), "secret1", "secret2", "secret2");
        // On success the app shows an alert with change_passwd_alert as its message.
        assertEquals(info.getString(R.string.change_passwd_alert), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // A login from outside with the new password must return RET_OK.
        assertEquals("RET_OK", call("member!login", "email=changer%40example.org&password=secret2", null).getJSONObject("ret").getString("returnCode"));
    }

    /**
     * Binds a partner through the web flow and unbinds another, checking that the row's label
     * changes and that the server's bind state follows.
     */
    @Test
    public void partnerBindingAndUnbindingReachTheServer() throws Exception {
        String guid = BackendStandIn.register("binder@example.org", "secret1");
        // Stores a partner record so the sport screen's first partner row comes from it.
        BackendStandIn.put("partner", "partnerCode", "WonderciseTW", "appDescr", "Wondercise", "appLogoUri", "", "unBindable", "X");
        page("memberBind?partnerCode=GARMIN&bindType=Bind&guid=" + guid); // Garmin was bound earlier, on the web portal
        Activity settings = open(personal("binder@example.org", "secret1", R.id.btn_titlebar_set));
        tapRow(settings, R.string.setting_sport);
        Activity sport = open(SignIn.next());

        // Before binding, the row's button reads device_link.
        assertEquals(sport.getString(R.string.device_link), link(sport).getText().toString());
        link(sport).performClick();
        Intent bind = SignIn.next();
        Activity web = open(bind);
        WebView view = web.findViewById(R.id.webView);
        // The WebView's last URL is fetched without following redirects, and the 302 target it
        // returns is passed to the WebViewClient, which must take it over by returning true.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, page(shadowOf(view).getLastLoadedUrl()))); // the browser's part
        // Hands the web screen's result code and intent back to the sport screen, as the system
        // would when the web screen finishes.
        shadowOf(sport).receiveResult(bind, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        // Polls for up to 50 idle() rounds until the label turns into device_open_app.
        for (int i = 0; i < 50 && !sport.getString(R.string.device_open_app).contentEquals(link(sport).getText()); i++) idle();
        assertEquals(sport.getString(R.string.device_open_app), link(sport).getText().toString()); // the partner list is read again
        String tk = tk("binder@example.org", "secret1");
        // The first entry of the server's bind list must now have bindStatus "Y".
        assertEquals("Y", call("newMember/queryBindList.action", "tk=" + tk, null).getJSONArray("data").getJSONObject(0).getString("bindStatus"));

        sport.findViewById(R.id.layout_garmin_switch).performClick(); // connected: asks first
        confirm();
        // After the confirmed unbind, the bind query reports false.
        assertEquals(false, call("newMember/queryGarminBind.action", "tk=" + tk, null).getBoolean("result"));
    }

    /**
     * Sets two privacy rows and checks the server, the local settings table and a reopened screen.
     */
    @Test
    public void privacyChoicesAreKeptAndShownAgain() throws Exception {
        BackendStandIn.register("hider@example.org", "secret1");
        Activity settings = open(personal("hider@example.org", "secret1", R.id.btn_titlebar_set));
        tapRow(settings, R.string.setting_privacy);
        Activity privacy = open(SignIn.next());
        // Rows are picked by list position: 1 is the birthday and 10 is the GPS track.
        choose(privacy, 1, R.id.radioButton_only); // birthday: only me
        choose(privacy, 10, R.id.radioButton_friend); // GPS track: friends

        // "Only me" is kept on the server as "S".
        assertEquals("S", me("hider@example.org", "secret1").getJSONObject("birthday").getString("privacy"));
        String tk = tk("hider@example.org", "secret1");
        // The GPS privacy is read as a member preference, and its name is sent URL-encoded as
        // parameter[0].name.
        assertEquals("F", call("memberPreference!query", "tk=" + tk + "&parameter%5B0%5D.name=member.preference.workoutGPX.privacy", null)
                .getJSONArray("data").getJSONObject(0).getString("data"));
        // The same choice must also sit in the local table under the key workout_GPX.
        try (Cursor c = SportsDatabase.getInstance(privacy).getOpenHelper().getReadableDatabase().query("SELECT value FROM MH_TB_SETTING_PARAMS WHERE key = 'workout_GPX'")) {
            assertTrue(c.moveToFirst());
            assertEquals("F", c.getString(0));
        }

        privacy.finish();
        Activity again = open(new Intent(privacy, SettingPrivacyActivity.class));
        assertEquals(again.getString(R.string.setting_privacy_1), row(again, 1));
        // Checks the literal label as well as the resource, so the screen shows this exact text.
        assertEquals("僅限自己", row(again, 1));
        assertEquals(again.getString(R.string.setting_privacy_2), row(again, 10));
    }

    /**
     * Turns on timeline sharing, leaves the sport screen with Back, and checks that the choice
     * reaches both the server and the local table.
     */
    @Test
    public void facebookTimelineChoiceIsKeptWhenLeavingSportSettings() throws Exception {
        BackendStandIn.register("poster@example.org", "secret1");
        Activity settings = open(personal("poster@example.org", "secret1", R.id.btn_titlebar_set));
        tapRow(settings, R.string.setting_sport);
        // A controller is kept so the test can drive pause, stop and destroy itself after the
        // screen finishes.
        ActivityController<SettingSportActivity> screen = Robolectric.buildActivity(SettingSportActivity.class, SignIn.next()).setup();
        idle();
        screen.get().findViewById(R.id.linearlayout_share_fb).performClick();
        screen.get().onBackPressed();
        // Waits for up to 5 idle() rounds for Back to finish the screen.
        for (int i = 0; i < 5 && !screen.get().isFinishing(); i++) idle();
        screen.pause().stop().destroy(); // as the system does with a finished screen
        idle();
        // The fbTimeline preference must read "Y" on the server.
        assertEquals("Y", call("memberPreference!query", "tk=" + tk("poster@example.org", "secret1") + "&parameter%5B0%5D.name=member.preference.fbTimeline", null)
                .getJSONArray("data").getJSONObject(0).getString("data"));
        // Reads the local value stored under auto_share_on_facebook.
        try (Cursor c = SportsDatabase.getInstance(settings).getOpenHelper().getReadableDatabase().query("SELECT value FROM MH_TB_SETTING_PARAMS WHERE key = 'auto_share_on_facebook'")) {
            assertTrue("the choice is kept on the phone", c.moveToFirst());
            assertEquals("Y", c.getString(0));
        }
    }

    /**
     * Serves the answer's picture from a host that waits 6 s, and requires the answer text to
     * appear within 4.5 s and the picture to appear once it arrives.
     */
    @Test
    public void faqAnswerShowsWhileItsPictureIsStillLoading() throws Exception {
        // These are the bytes the slow host serves; pictured() expects a drawable 1 pixel wide.
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
        // Port 0 lets the system pick a free port, which the answer's img URL reads back through
        // getAddress().getPort().
        HttpServer pictures = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0); // a slow picture host
        pictures.createContext("/", x -> {
            // Every request waits 6 s, longer than the 4.5 s limit checked below, so the text must
            // render before the picture comes.
            try { Thread.sleep(6000); } catch (InterruptedException e) { }
            x.getResponseHeaders().set("Content-Type", "application/octet-stream");
            x.sendResponseHeaders(200, png.length);
            x.getResponseBody().write(png);
            x.close();
        });
        pictures.start();
        // The answer's HTML begins with an img pointing at the slow host and ends in "Light ones";
        // put() returns the stored map, which the finally block clears.
        Map<String, Object> topic = BackendStandIn.put("faq", "name", "器材問題", "categories", List.of(Map.of("name", "鞋子", "data", List.of(Map.of("question", "Which shoes?",
                "anwser", "<img src=\"http://127.0.0.1:" + pictures.getAddress().getPort() + "/shoes.png\">Light ones")))));
        try {
            BackendStandIn.register("shoes@example.org", "secret1");
            Activity settings = open(personal("shoes@example.org", "secret1", R.id.btn_titlebar_set));
            tapRow(settings, R.string.setting_qustion);
            // Timing starts before the FAQ screen opens, so held covers opening it, choosing the
            // topic and laying out the list.
            long start = System.currentTimeMillis();
            Activity faq = open(SignIn.next());
            faq.findViewById(R.id.tv_question_title).performClick();
            ListView topics = ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
            idle(); // the dialog takes its list when it is shown
            topics.performItemClick(null, topics.getAdapter().getCount() - 1, 0); // the topic put last
            ListView list = faq.findViewById(R.id.listview);
            // The list is measured and laid out at 480x800 so that it makes its rows; until then
            // getChildAt(0) has nothing to return.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            long held = System.currentTimeMillis() - start;
            TextView answer = list.getChildAt(0).findViewById(R.id.TextView02);
            // The answer's text must already end with "Light ones" while the picture is still
            // pending.
            assertTrue(answer.getText().toString(), answer.getText().toString().endsWith("Light ones"));
            assertTrue("the screen was held " + held + " ms", held < 4500);
            // Each idle() round sleeps about 600 ms in real time (15 × 40 ms), so 20 rounds give
            // about 12 s, enough for the 6 s delay.
            for (int i = 0; i < 20 && !pictured(answer); i++) idle();
            assertTrue("the picture is shown once it came", pictured(answer));
        } finally {
            topic.clear(); // the topic is taken down again: other jobs read the FAQ's first topic
            // stop(0) shuts the host down without waiting for open exchanges.
            pictures.stop(0);
        }
    }

    /**
     * Logs out from the settings list and checks that the old session no longer works on the
     * server and is gone from the phone.
     */
    @Test
    public void logoutEndsTheServerSessionAndReturnsToSignIn() throws Exception {
        BackendStandIn.register("leaver@example.org", "secret1");
        Activity settings = open(personal("leaver@example.org", "secret1", R.id.btn_titlebar_set));
        // The stored session id is needed later to call the server as the signed-in phone.
        String session = session();
        assertNotEquals("", session);
        tapRow(settings, R.string.sing_out);
        assertEquals(LoginNewActivity.class.getName(), SignIn.next().getComponent().getClassName());
        idle();
        // The old session, sent as a cookie, is now refused with RET_AUTH_EXCEPTION.
        assertEquals("RET_AUTH_EXCEPTION", call("member!me", "", session).getJSONObject("ret").getString("returnCode"));
        // The stored session id has been cleared to empty.
        assertEquals("", session());
    }

    /**
     * Deletes the account from About and checks that the session ends and that a later login
     * returns RET_PREDEL.
     */
    @Test
    public void accountDeletionEndsTheServerSessionAndReturnsToSignIn() throws Exception {
        BackendStandIn.register("deleter@example.org", "secret1");
        Activity settings = open(personal("deleter@example.org", "secret1", R.id.btn_titlebar_set));
        String session = session();
        assertNotEquals("", session);
        tapRow(settings, R.string.setting_about);
        Activity about = open(SignIn.next());
        about.findViewById(R.id.tv_account_deletion).performClick();
        Activity deletion = open(SignIn.next());
        deletion.findViewById(R.id.button_go_delete).performClick();
        // The first confirm accepts the deletion warning.
        confirm();
        confirm(); // the request is sent: the second dialog says so
        assertEquals(LoginNewActivity.class.getName(), SignIn.next().getComponent().getClassName());
        idle();
        assertEquals("RET_AUTH_EXCEPTION", call("member!me", "", session).getJSONObject("ret").getString("returnCode"));
        // Signing in with the old credentials now returns RET_PREDEL.
        assertEquals("RET_PREDEL", call("member!login", "email=deleter%40example.org&password=secret1", null).getJSONObject("ret").getString("returnCode"));
    }

    /**
     * Checks that About shows the package's versionName, and that the update check reports no
     * network when the phone is offline.
     */
    @Test
    public void aboutShowsTheAppsVersion() throws Exception {
        BackendStandIn.register("reader@example.org", "secret1");
        Activity settings = open(personal("reader@example.org", "secret1", R.id.btn_titlebar_set));
        tapRow(settings, R.string.setting_about);
        Activity about = open(SignIn.next());
        // The package's versionName is read first so that the screen's text is compared with it.
        assertEquals("6.2.2a", about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName);
        assertEquals("6.2.2a", text(about, R.id.textView_version));

        ShadowToast.reset();
        shadowOf((ConnectivityManager) about.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null); // the phone is offline
        about.findViewById(R.id.tv_advice).performClick(); // looks for a newer version
        // Waits for up to 5 idle() rounds for any toast to appear.
        for (int i = 0; i < 5 && ShadowToast.getLatestToast() == null; i++) idle();
        assertEquals(about.getString(R.string.err_no_network), ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    /** Signs in, opens the Personal tab and taps one of its buttons; returns the intent of the screen it opens. */
    private static Intent personal(String email, String password, int button) throws Exception {
        // MainActivity is built from the intent SignIn.toMain() returns for these credentials.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignIn.toMain(email, password)).setup().get();
        idle();
        main.findViewById(R.id.navigation_personal).performClick();
        idle();
        // The button is tapped on each PersonFileFragment found in the fragment manager.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof PersonFileFragment) f.getView().findViewById(button).performClick();
        // The tap is expected to start a screen; its intent is returned for open().
        return SignIn.next();
    }

    /**
     * Builds the intent's activity class, found by the component's class name, through create,
     * start and resume; the intent must name its component explicitly.
     */
    private static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return a;
    }

    /**
     * Taps the row whose item equals the label's string; nothing is tapped if no row matches.
     */
    private static void tapRow(Activity settings, int label) throws Exception {
        ListView list = settings.findViewById(R.id.listview);
        for (int i = 0; i < list.getCount(); i++)
            if (settings.getString(label).equals(list.getItemAtPosition(i))) list.performItemClick(list.getChildAt(i), i, i);
        idle();
    }

    /** The button of the sport settings' first partner row. */
    private static TextView link(Activity sport) {
        // The button is the third child of the first row added to ll_dynamic_add_bind.
        return (TextView) ((LinearLayout) ((LinearLayout) sport.findViewById(R.id.ll_dynamic_add_bind)).getChildAt(0)).getChildAt(2);
    }

    /**
     * Sets the three number wheels; the value read is hundreds, tens, ones, so ("4", "6", "0")
     * gives 64.
     */
    private static void wheels(Dialog d, String ones, String tens, String hundreds) {
        ((Custom_pickT) d.findViewById(R.id.custompick2)).setSelected(ones); // as the wheels are turned
        ((Custom_pickT) d.findViewById(R.id.custompick3)).setSelected(tens);
        ((Custom_pickT) d.findViewById(R.id.custompick4)).setSelected(hundreds);
    }

    /**
     * Returns whichever dialog Robolectric saw shown last, so it must be called after the tap that
     * opens the dialog.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Idles first so the dialog is shown, then presses its positive button; the dialog must be an
     * androidx AlertDialog or the cast fails.
     */
    private static void confirm() throws Exception {
        idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Whether the answer shows the 1-pixel picture (not the mark Html puts for a picture it hasn't got). */
    private static boolean pictured(TextView answer) {
        // True only when there is exactly one ImageSpan and its drawable is 1 pixel wide.
        ImageSpan[] spans = ((Spanned) answer.getText()).getSpans(0, answer.length(), ImageSpan.class);
        return spans.length == 1 && spans[0].getDrawable().getIntrinsicWidth() == 1;
    }

    private static String session() {
        // Returns "" when no session is stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("EMAIL_PREF", 0).getString("Session id", "");
    }

    /** Fills the password form and presses OK; returns the toast it gave (or ""). */
    private static String password(Dialog form, String old, String fresh, String again) throws Exception {
        // Clearing earlier toasts keeps an old message from being taken as this attempt's result.
        ShadowToast.reset();
        ((EditText) form.findViewById(R.id.editText_old_message)).setText(old);
        ((EditText) form.findViewById(R.id.editText_new)).setText(fresh);
        ((EditText) form.findViewById(R.id.editText_again_new)).setText(again);
        form.findViewById(R.id.button_ok_dailog).performClick();
        idle();
        // Returns "" when the press gave no toast, for example when it opened a dialog instead.
        return ShadowToast.getLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Taps the privacy row at that position, then the option button in the dialog the tap opened.
     */
    private static void choose(Activity privacy, int row, int option) throws Exception {
        ListView rows = privacy.findViewById(R.id.listview_privacy);
        rows.performItemClick(rows.getChildAt(row), row, row);
        dialog().findViewById(option).performClick();
        idle();
    }

    private static String row(Activity privacy, int row) {
        ListView rows = privacy.findViewById(R.id.listview_privacy);
        // Reads the value column of a privacy row; the row must be laid out for getChildAt to find
        // it.
        return ((TextView) rows.getChildAt(row).findViewById(R.id.textView_setting_value)).getText().toString();
    }

    /** A browser's request for a web portal page; returns where it redirects to. */
    private static String page(String path) throws Exception {
        // The path is resolved against the server's mHealthWebportal/ base, taken from the
        // mhealth.server system property.
        HttpURLConnection c = (HttpURLConnection) new URL(new URL(System.getProperty("mhealth.server") + "mHealthWebportal/"), path).openConnection();
        c.setInstanceFollowRedirects(false);
        // A page that answers with anything but a redirect fails the test here.
        assertEquals(302, c.getResponseCode());
        // The Location header is resolved against the request's URL, so relative redirects come
        // back absolute.
        return new URL(c.getURL(), c.getHeaderField("Location")).toString();
    }

    /**
     * Only the @ of the email is URL-encoded, and the password is sent as it is, so the password
     * must not contain form-special characters.
     */
    static String tk(String email, String password) throws Exception {
        return call("member!login", "email=" + email.replace("@", "%40") + "&password=" + password, null).getJSONArray("data").getJSONObject(0).getString("tk");
    }

    /** The member's profile, as another phone signed in as them reads it (member!login, member!me). */
    static JSONObject me(String email, String password) throws Exception {
        return call("member!me", "tk=" + tk(email, password), null).getJSONObject("data");
    }

    /**
     * Posts the form to mHealthService/<call> (setDoOutput makes it a POST) and parses the reply
     * as JSON; when session is not null it is sent as the JSESSIONID cookie.
     */
    static JSONObject call(String call, String form, String session) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("mhealth.server") + "mHealthService/" + call).openConnection();
        c.setDoOutput(true);
        if (session != null) c.setRequestProperty("Cookie", "JSESSIONID=" + session);
        try (OutputStream o = c.getOutputStream()) { o.write(form.getBytes(StandardCharsets.UTF_8)); }
        // getInputStream throws on an HTTP error status, so a failing call ends the test with an
        // exception.
        try (InputStream in = c.getInputStream()) { return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)); }
    }

    /**
     * Each call gives 15 rounds of 200 ms looper time, 3 s in all, and about 600 ms of real sleep
     * for replies from other threads.
     */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the replies come on other threads
            Thread.sleep(40);
        }
    }
}
