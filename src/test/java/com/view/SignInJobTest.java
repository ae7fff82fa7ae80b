/*
 * Tests the sign-in paths in Robolectric: from the launcher to the hub (LoginNewActivity), through
 * the sign-in page with a query choice via SignIn.page(), and into the forms. Each test checks
 * which screen the flow ends on, by class name against MainActivity or the hub, and the guid kept
 * in the "EMAIL_PREF" preferences. Some tests rely on what an earlier step stored: SignIn.launch()
 * is used a second time to check that a stored session signs in by itself. The terms test switches
 * the server's terms back off when it ends, so later tests are not asked. idle() here sleeps 100
 * ms, then runs the main looper for 1 s.
 */
package com.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import backend.BackendStandIn;
import com.SignIn;
import com.ixvinix.mhealth.R;
import java.time.Duration;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Signing in from the launcher through the hub and the stand-in's sign-in page, as a user does. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {
    /**
     * Compared with the class names of the intents each flow ends on.
     */
    private static final String MAIN = MainActivity.class.getName();

    @BeforeClass
    public static void startServer() {
        SignIn.server();
    }

    @Test
    public void emailSignInTellsEmptyAndWrongPasswordsAndASecondStartSignsInByItself() throws Exception {
        String guid = BackendStandIn.register("mail@signin.example", "secret1");
        LoginNewActivity hub = hub();
        // The mysports choice leads to the email and password form.
        Intent form = SignIn.page(hub, SignIn.next(), "memberType=mysports");
        // An empty password gives err_password_blank without contacting the server.
        Activity screen = SignIn.type(form, "mail@signin.example", "");
        assertEquals(screen.getString(R.string.err_password_blank), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.editText_pw)).setText("wrong");
        screen.findViewById(R.id.button_login_next).performClick();
        // Polls for up to 600 rounds, about 60 s of real sleep, for the non_exist toast that a
        // wrong password brings.
        for (int i = 0; i < 600 && !screen.getString(R.string.non_exist).equals(ShadowToast.getTextOfLatestToast()); i++) idle();
        assertEquals(screen.getString(R.string.non_exist), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.editText_pw)).setText("secret1");
        screen.findViewById(R.id.button_login_next).performClick();
        assertEquals(MAIN, SignIn.result(hub, form, screen).getComponent().getClassName());
        // The guid kept on the phone equals the one register() returned.
        assertEquals(guid, storedGuid());

        assertEquals(MAIN, SignIn.launch().getComponent().getClassName()); // the stored session
    }

    @Test
    public void aStartAfterAnotherPhoneLoggedOutOpensTheSignInHub() throws Exception {
        BackendStandIn.register("ended@signin.example", "secret6");
        SignIn.toMain("ended@signin.example", "secret6");
        // Logs the member out through a separate login, so the session this phone kept is no
        // longer valid.
        StandInCalls.call("member!logout", StandInCalls.login("ended@signin.example", "secret6")); // the member's other phone logs out
        assertEquals(LoginNewActivity.class.getName(), SignIn.launch().getComponent().getClassName());
    }

    @Test
    public void aMemberRegisteredOnThePageSignsIn() throws Exception {
        LoginNewActivity hub = hub();
        // The page registers the new member itself from the email and password in the query.
        Intent form = SignIn.page(hub, SignIn.next(), "memberType=register&email=new@signin.example&password=secret2");
        assertEquals(MAIN, SignIn.result(hub, form, SignIn.type(form, "new@signin.example", "secret2")).getComponent().getClassName());
    }

    @Test
    public void carrierSignsTheSameMemberInAgain() throws Exception {
        signsInAgain("memberType=TWM&id=0911000222");
    }

    @Test
    public void appleSignsTheSameMemberInAgain() throws Exception {
        signsInAgain("memberType=APPLE&appleId=apple@signin.example");
    }

    /** Signs in with the page's choice, then again from the hub's member button, then by itself at a second start: the same member. */
    private static void signsInAgain(String choice) throws Exception {
        LoginNewActivity hub = hub();
        assertEquals(MAIN, SignIn.page(hub, SignIn.next(), choice).getComponent().getClassName());
        String first = storedGuid();
        hub.findViewById(R.id.button_visitors).performClick();
        assertEquals(MAIN, SignIn.page(hub, SignIn.next(), choice).getComponent().getClassName());
        assertEquals(first, storedGuid());
        assertEquals(MAIN, SignIn.launch().getComponent().getClassName()); // a second start signs in by itself
        assertEquals(first, storedGuid());
    }

    @Test
    public void facebookThatTheSdkCannotReachOpensTheSignInPageAgain() throws Exception {
        LoginNewActivity hub = hub();
        Intent facebook = SignIn.page(hub, SignIn.next(), "memberType=Facebook");
        Activity sdk = Robolectric.buildActivity(LoginFacebookActivity.class, facebook).setup().get();
        // When the login SDK cannot be reached, the result sends the flow back to
        // LoginOAuthActivity and shows a cancel toast.
        assertEquals(LoginOAuthActivity.class.getName(), SignIn.result(hub, facebook, sdk).getComponent().getClassName());
        assertEquals("取消登入Facebook", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnlinkedMemberIsPromptedLinksOnThePageAndMerges() throws Exception {
        BackendStandIn.register("link@signin.example", "secret3");
        // Adds a carrier member marked as unlinked, which makes the server prompt with promptMsg.
        BackendStandIn.put("member", "loginType", "TWM", "loginId", "0911000333", "nickname", "carrier", "state", "A", "failures", 0,
                "linkStatus", "N", "isPrompt", "Y", "linkType", "B", "promptMsg", "請連結帳號");
        LoginNewActivity hub = hub();
        SignIn.page(hub, SignIn.next(), "memberType=TWM&id=0911000333");
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("請連結帳號", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // The neutral button on the prompt leads to the page where the account is linked.
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Intent merge = SignIn.page(hub, SignIn.next(), "email=link@signin.example&password=secret3");
        Activity screen = Robolectric.buildActivity(MergeWebActivity.class, merge).setup().get();
        screen.findViewById(R.id.btnGo).performClick();
        assertEquals(MAIN, SignIn.result(hub, merge, screen).getComponent().getClassName());
    }

    @Test
    public void guestGoesToTheMainScreen() throws Exception {
        LoginNewActivity hub = Robolectric.buildActivity(LoginNewActivity.class, SignIn.launch()).setup().get();
        hub.findViewById(R.id.visitors_txt).performClick();
        assertEquals(MAIN, SignIn.next().getComponent().getClassName());
        // A guest is kept with the guid "0".
        assertEquals("0", storedGuid());
    }

    @Test
    public void forgottenPasswordSendsTheResetMail() throws Exception {
        BackendStandIn.register("forgot@signin.example", "secret5");
        Intent form = SignIn.page(hub(), SignIn.next(), "memberType=mysports");
        Activity screen = Robolectric.buildActivity(LoginMySportsActivity.class, form).setup().get();
        ((EditText) screen.findViewById(R.id.editText_userName)).setText("forgot@signin.example");
        screen.findViewById(R.id.textview_forgetpassword).performClick();
        Activity forgot = Robolectric.buildActivity(ForgetPswActivity.class, SignIn.next()).setup().get();
        forgot.findViewById(R.id.btn_send).performClick();
        // The forgotten-password screen reports reset_password_ok in a dialog.
        assertEquals(forgot.getString(R.string.reset_password_ok), dialogMessage(forgot.getString(R.string.reset_password_ok)));
    }

    @Test
    public void termsAreBundledAndNewTermsAreAskedOnTheFirstMainScreenAfterASignIn() throws Exception {
        LoginNewActivity hub = Robolectric.buildActivity(LoginNewActivity.class, SignIn.launch()).setup().get();
        hub.findViewById(R.id.terms).performClick();
        Activity bundled = Robolectric.buildActivity(TermsOfServiceActivity.class, SignIn.next()).setup().get();
        // The bundled terms are loaded into the WebView as data rather than fetched.
        assertEquals("服務條款\n", shadowOf((WebView) bundled.findViewById(R.id.webview_service)).getLastLoadDataWithBaseURL().data);

        BackendStandIn.register("terms@signin.example", "secret4");
        // Publishes terms version 2 for Android, which the first main screen after sign-in must
        // ask about.
        BackendStandIn.put("terms", "version", "2", "androidEnabled", "Y", "termsMsg", "服務條款已更新", "data", "<p>條款 2</p>");
        try {
            Robolectric.buildActivity(MainActivity.class, SignIn.toMain("terms@signin.example", "secret4")).setup();
            assertEquals("服務條款已更新", dialogMessage("服務條款已更新"));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            Activity terms = Robolectric.buildActivity(TermsOfServiceActivity.class, SignIn.next()).setup().get();
            assertEquals("<p>條款 2</p>", shadowOf((WebView) terms.findViewById(R.id.webview_service)).getLastLoadDataWithBaseURL().data);
        } finally {
            BackendStandIn.put("terms", "version", "2", "androidEnabled", "N"); // the other job tests' members are not asked
        }
    }

    /** From the launcher to the sign-in hub, whose member button opens the stand-in's page. */
    static LoginNewActivity hub() throws InterruptedException {
        // Each call builds a new hub and taps its member button, so the page's intent is the next
        // one SignIn.next() returns.
        LoginNewActivity hub = Robolectric.buildActivity(LoginNewActivity.class, SignIn.launch()).setup().get();
        hub.findViewById(R.id.button_visitors).performClick();
        return hub;
    }

    static String storedGuid() {
        // Returns "" when no guid has been stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("EMAIL_PREF", 0).getString("User guid", "");
    }

    /** The message of the latest dialog, waiting up to 60 s for the expected one. */
    static String dialogMessage(String expected) throws InterruptedException {
        String shown = null;
        // Each round idles about 100 ms in real time, so 600 rounds give the 60 s limit; the
        // result can be null if no AlertDialog ever appears.
        for (int i = 0; i < 600 && !expected.equals(shown); i++, idle())
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog) shown = String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText());
        return shown;
    }

    static void idle() throws InterruptedException {
        // The sleep lets replies from other threads post first, then the looper runs 1 s of
        // simulated time.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
