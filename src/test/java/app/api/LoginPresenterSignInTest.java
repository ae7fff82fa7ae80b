package app.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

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
        Robolectric.buildActivity(StartActivity.class).setup();  // the app starts here and goes on to sign-in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent toSignIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LoginNewActivity screen = Robolectric.buildActivity(LoginNewActivity.class, toSignIn).setup().get();
        LoginPresenter presenter = new LoginPresenter(screen);
        LoginNewActivity.loginMode = 0;        // as the login screen sets them for an e-mail sign-in
        LoginNewActivity.pendingLoginMode = 0;

        signIn(presenter, "walker@example.org", "wrong");
        assertEquals(screen.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());

        signIn(presenter, "walker@example.org", "secret1");
        assertEquals(guid, LoginNewActivity.resolveUserGuid());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private static void signIn(LoginPresenter presenter, String email, String password) throws InterruptedException {
        presenter.loginWithCredentials(email, password);
        presenter.loginService.workerThread.join(10000);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
