package app.network;

import static org.junit.Assert.assertEquals;

import app.sync.ApiResponse;
import app.util2.ServerUrls;
import backend.BackendStandIn;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sign-in on the server stand-in, through the app's server setting, HTTP client and reply parser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerSignInTest {

    @Test
    public void signsInRegisteredMemberOnlyWithItsPassword() throws Exception {
        System.setProperty("mhealth.server", BackendStandIn.start(0));
        String guid = BackendStandIn.register("runner@example.org", "secret1");
        ServerUrls.instance.applyProductionUrls();

        ApiResponse reply = signIn("runner@example.org", "secret1");
        assertEquals("RET_OK", reply.returnCode);
        assertEquals(guid, reply.getDataArray().getJSONObject(0).getString("guid"));
        assertEquals("RET_PASSWORD_ERROR", signIn("runner@example.org", "wrong").returnCode);
        assertEquals("RET_NON_EXIST", signIn("nobody@example.org", "secret1").returnCode);
    }

    private static ApiResponse signIn(String email, String password) throws Exception {
        JSONObject form = new JSONObject().put("parameter.email", email).put("parameter.password", password).put("parameter.rememberMe", "Y");
        ApiResponse reply = new ApiResponse();
        reply.parseResponse(OkHttpManager.postForm(ServerUrls.serviceUrl + "member!login", form), null);
        return reply;
    }
}
