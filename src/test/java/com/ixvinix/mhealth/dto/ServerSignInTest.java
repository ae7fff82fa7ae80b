package com.ixvinix.mhealth.dto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import backend.BackendStandIn;
import com.ixvinix.mhealth.util.URLLocation;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sign-in on the server stand-in, through the app's own address setting and HTTP client. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerSignInTest {

    @Test
    public void signsInRegisteredMemberOnlyWithItsPassword() throws Exception {
        System.setProperty("mhealth.server", BackendStandIn.start(0));
        BackendStandIn.register("runner@example.org", "secret1");
        URLLocation.cls_prod();

        assertEquals("RET_OK", signIn("runner@example.org", "secret1"));
        assertEquals("RET_PASSWORD_ERROR", signIn("runner@example.org", "wrong"));
        assertEquals("RET_NON_EXIST", signIn("nobody@example.org", "secret1"));
    }

    private static String signIn(String email, String password) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("parameter.email", email);
        params.put("parameter.password", password);
        String[] reply = new String[1];
        new AsyncHttpClient().httpPost(URLLocation.SERVICE_URL + "member!login", params, null, new AsyncHttpResponseInterface() {
            public void onSuccess(String response) { reply[0] = response; }
            public void onFailure(String response) { reply[0] = "{\"ret\":{\"returnCode\":\"" + response + "\"}}"; }
            public void onComplete() { }
        });
        for (int i = 0; i < 200 && reply[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return new JSONObject(reply[0]).getJSONObject("ret").getString("returnCode");
    }
}
