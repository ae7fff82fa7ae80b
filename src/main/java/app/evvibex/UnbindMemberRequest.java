/*
 * Asks the server to unbind the logged-in user's member account and reports code 2 on success or
 * -1 on failure to the stored listener. unbindMember stores the listener and posts the guid;
 * onSuccess parses non-empty bodies and onError reports -1 at once. Unlike the other requests in
 * this package, transport errors and most malformed replies do reach the listener.
 */
package app.evvibex;

import com.view.LoginNewActivity;

import java.util.HashMap;
import java.util.Map;

import api.Callback;
import api.LegacyHttpClient;

import app.api.SportTracker;
import app.util2.ServerUrls;

import listener.PersonActionListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UnbindMemberRequest implements Callback {
    public PersonActionListener listener;
    public LegacyHttpClient requester = null;

    public UnbindMemberRequest() {
        this.requester = new LegacyHttpClient();
    }

    @Override // api.Callback
    public void onComplete() {

    }

    @Override // api.Callback
    public void onError(String response) {
        // Relies on unbindMember having stored the listener before any reply.
        this.listener.handleMessage(-1, null, null);
    }

    @Override // api.Callback
    public void onSuccess(String response) {
        try {
            // An empty body sends no message at all.
            if (response.length() > 0) {
                parseUnbindResult(response);
            }
        } catch (ArithmeticException ex) {
            // ArithmeticException is only printed; other exceptions, such as ClassCastException
            // from a non-object reply, send -1.
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            this.listener.handleMessage(-1, null, null);
        }
    }

    public final void parseUnbindResult(String response) {
        JSONTokener tokener = new JSONTokener(response);
        try {
            JSONObject json = (JSONObject) tokener.nextValue();
            // A reply without resultCode sends nothing.
            if (!json.isNull("resultCode")) {
                if (json.getString("resultCode").equalsIgnoreCase("RET_OK")) {
                    this.listener.handleMessage(2, null, null);
                } else {
                    this.listener.handleMessage(-1, null, null);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.listener.handleMessage(-1, null, null);
        }
    }

    public void unbindMember(PersonActionListener listener) {
        this.listener = listener;
        Map hashMap = new HashMap();
        // Always the logged-in user's guid, unlike the bind query, which can take an explicit one.
        hashMap.put("memberGuid", LoginNewActivity.resolveUserGuid());
        hashMap.put("source", "SPORTSBANK");
        LegacyHttpClient requester = this.requester;
        if (requester != null) {
            requester.postWithCookie(ServerUrls.serviceUrl + "newMember/unBindMember.action", hashMap, SportTracker.tag, this);
        }
    }
}
