package com.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import backend.BackendStandIn;
import com.SignIn;
import com.ixvinix.mhealth.R;
import java.time.Duration;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Signing in from the launcher through the hub and the stand-in's sign-in page, as a user does. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {
    @BeforeClass
    public static void startServer() {
        SignIn.server();
    }

    @Test
    public void emailSignInTellsEmptyAndWrongPasswordsAndASecondStartSignsInByItself() throws Exception {
        String guid = BackendStandIn.register("mail@signin.example", "secret1");
        LoginNewActivity hub = hub();
        Intent form = SignIn.page(hub, SignIn.next(), "memberType=mysports");
        Activity screen = SignIn.type(form, "mail@signin.example", "");
        assertEquals(screen.getString(R.string.err_password_blank), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.editText_pw)).setText("wrong");
        screen.findViewById(R.id.button_login_next).performClick();
        for (int i = 0; i < 50 && !screen.getString(R.string.non_exist).equals(ShadowToast.getTextOfLatestToast()); i++) idle();
        assertEquals(screen.getString(R.string.non_exist), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.editText_pw)).setText("secret1");
        screen.findViewById(R.id.button_login_next).performClick();
        assertEquals(MainActivity.class.getName(), SignIn.result(hub, form, screen).getComponent().getClassName());
        assertEquals(guid, LoginNewActivity.resolveUserGuid());

        assertEquals(MainActivity.class.getName(), SignIn.launch().getComponent().getClassName()); // the stored session
    }

    /** From the launcher to the sign-in hub, whose member button opens the stand-in's page. */
    static LoginNewActivity hub() throws InterruptedException {
        LoginNewActivity hub = Robolectric.buildActivity(LoginNewActivity.class, SignIn.launch()).setup().get();
        hub.findViewById(R.id.button_visitors).performClick();
        return hub;
    }

    static void idle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
