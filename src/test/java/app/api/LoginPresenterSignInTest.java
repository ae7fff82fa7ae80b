package app.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.util2.PrefsHelper;
import backend.BackendStandIn;
import com.ixvinix.mhealth.R;
import com.view.LoginNewActivity;
import com.view.MainActivity;
import com.view.StartActivity;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** E-mail sign-in on the server stand-in through the login screen's LoginPresenter and its MemberApi. */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterSignInTest {

    @BeforeClass
    public static void startServer() {
        System.setProperty("mhealth.server", BackendStandIn.start(0));
    }

    @Test
    public void wrongPasswordIsToldThenTheRightOneSignsIn() throws Exception {
        String guid = BackendStandIn.register("walker@example.org", "secret1");
        LoginNewActivity screen = signInScreen();
        LoginPresenter presenter = new LoginPresenter(screen);

        signIn(presenter, "walker@example.org", "wrong");
        assertEquals(screen.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());

        signIn(presenter, "walker@example.org", "secret1");
        assertEquals(guid, LoginNewActivity.resolveUserGuid());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unverifiedAndInvalidAccountsAreTold() throws Exception {
        member("new@example.org", "U");
        LoginNewActivity screen = signInScreen();
        signIn(new LoginPresenter(screen), "new@example.org", "secret1");
        assertEquals(screen.getString(R.string.not_verify_mail), ShadowToast.getTextOfLatestToast());

        PrefsHelper.logout(screen);  // signs out; another account signs in
        member("gone@example.org", "D");
        screen = signInScreen();
        signIn(new LoginPresenter(screen), "gone@example.org", "secret1");
        assertEquals(screen.getString(R.string.err_account_invalid), ShadowToast.getTextOfLatestToast());
    }

    /** A member in the given account state on the server. */
    private static void member(String email, String state) {
        BackendStandIn.put("member", "email", email, "password", "secret1", "state", state, "memberId", email,
                "nickname", "x", "loginType", "EMAIL", "loginId", email, "cpw", "N", "failures", 0);
    }

    private static LoginNewActivity signInScreen() {
        Robolectric.buildActivity(StartActivity.class).setup();  // the app starts here and goes on to sign-in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent toSignIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LoginNewActivity screen = Robolectric.buildActivity(LoginNewActivity.class, toSignIn).setup().get();
        LoginNewActivity.loginMode = 0;        // as the login screen sets them for an e-mail sign-in
        LoginNewActivity.pendingLoginMode = 0;
        return screen;
    }

    private static void signIn(LoginPresenter presenter, String email, String password) throws InterruptedException {
        presenter.loginWithCredentials(email, password);
        presenter.loginService.workerThread.join(10000);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
