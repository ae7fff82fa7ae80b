package com.ixvinix.mhealth.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import backend.BackendStandIn;
import com.ixvinix.mhealth.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The older generation's own start: its sign-in screen, then, with typed e-mail and password, its menu screen for the member. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the current generation's Application restarts any first screen but com.view.StartActivity
public class OldStartActivityTest {

    @BeforeClass
    public static void server() { OlderSignIn.server(); }

    @Test
    public void typedSignInOpensTheMenuScreenForTheMember() {
        BackendStandIn.register("old.start@example.org", "secret1");
        MySportActivity main = OlderSignIn.signIn("old.start@example.org", "secret1");
        TextView name = main.findViewById(R.id.id_user_text);
        OlderSignIn.idleUntil(() -> name.getText().toString().equals("old.start"), 5);
        if (!name.getText().toString().equals("old.start")) main.findViewById(R.id.imageButton_menu).performClick(); // opening the menu reloads a name that differs
        OlderSignIn.idleUntil(() -> name.getText().toString().equals("old.start"), 5);
        assertEquals("old.start", name.getText().toString()); // the menu names the member that the server knows
    }
}
