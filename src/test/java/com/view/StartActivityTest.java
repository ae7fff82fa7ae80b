/*
 * Starts the backend with argument 0 and publishes its URL in the mhealth.server property, then
 * checks that the app's Application is MySportsApplication and that launching without a stored
 * session leads to LoginNewActivity.
 */
package com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import backend.BackendStandIn;
import com.MySportsApplication;
import com.SignIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app start: the manifest's Application, then the launcher, which goes on to sign-in. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @BeforeClass
    public static void startServer() {
        // Helpers such as StandInCalls read the address from this property, so it is set before
        // any test runs.
        System.setProperty("mhealth.server", BackendStandIn.start(0));
    }

    @Test
    public void withoutStoredSessionStartGoesOnToSignIn() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the Application class named in the manifest, so this verifies the
        // manifest entry.
        assertTrue(app instanceof MySportsApplication);

        Intent next = SignIn.launch(); // waits for the version check's reply
        // With no stored session, the launcher must start the sign-in screen.
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
    }
}
