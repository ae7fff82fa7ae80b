package com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import app.api.LoginPresenter;
import backend.BackendStandIn;
import com.view.LoginNewActivity;
import com.view.MainActivity;
import com.view.StartActivity;
import host.AndroidKeyStoreStandIn;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The sign-in that the job tests share: from the launcher, through the sign-in screens, to the main screen. */
public final class SignIn {
    private static String server;

    /** Starts the server stand-in once and points the app at it (call from @BeforeClass, before the Application starts). */
    public static void server() {
        if (server == null) server = BackendStandIn.start(0);
        System.setProperty("mhealth.server", server);
        AndroidKeyStoreStandIn.install();
    }

    /** Signs the member in as a user does and returns the intent of the main screen that the app opens. */
    public static Intent toMain(String email, String password) throws InterruptedException {
        LoginNewActivity screen = Robolectric.buildActivity(LoginNewActivity.class, launch()).setup().get();
        LoginNewActivity.loginMode = 0;
        LoginNewActivity.pendingLoginMode = 0;
        LoginPresenter presenter = new LoginPresenter(screen);
        presenter.loginWithCredentials(email, password);
        Thread worker = presenter.loginService.workerThread;
        if (worker != null) worker.join(10000);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Starts the launcher activity and returns the intent of the screen it opens next. */
    public static Intent launch() throws InterruptedException {
        Robolectric.buildActivity(StartActivity.class).setup();
        return next();
    }

    /** Waits (idling the main looper) for the next activity that the app starts; null after 10 s. */
    public static Intent next() throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }
}
