/*
 * Asks the server for the logged-in member's SPORTSBANK bind token and keeps it in a field.
 * queryInfo stores the listener and posts memberGuid and source with the cookie, passing this
 * object as the callback. onSuccess parses the reply and replaces token only when resultCode is
 * RET_OK. getSportsInfo returns whatever token holds at the moment it is called.
 */
package app.evvibex;

import com.view.LoginNewActivity;

import java.util.HashMap;
import java.util.Map;

import api.Callback;
import api.LegacyHttpClient;

import app.api.SportTracker;
import app.util2.AppUtils;
import app.util2.ServerUrls;

import listener.PersonActionListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Fetches the SPORTS BANK bind token of the logged-in member. Callers read it through
 * getSportsInfo; no message goes back to the listener.
 */
public class WorkoutTagDao implements Callback {
    public PersonActionListener listener;
    public LegacyHttpClient requester = new LegacyHttpClient();
    /** Null until the first RET_OK reply; kept across later failed replies. */
    public String token;

    public String getSportsInfo() {
        return this.token;
    }

    public void queryInfo(PersonActionListener listener) {
        this.listener = listener;
        Map hashMap = new HashMap();
        hashMap.put("memberGuid", LoginNewActivity.resolveUserGuid());
        hashMap.put("source", "SPORTSBANK");
        // SportTracker.tag goes along with the request, and this object is the callback, so the
        // reply arrives in onSuccess or onError.
        requester.postWithCookie(ServerUrls.serviceUrl + "newMember/queryMemberBindToken.action", hashMap, SportTracker.tag, this);
    }

    @Override
    public void onSuccess(String response) {
        // An empty body is dropped before parsing, so token keeps its previous value.
        if (response.length() == 0) {
            return;
        }
        try {
            // nextValue reads the first JSON value of the reply. A malformed body throws
            // JSONException, which is only printed, and token is left as it was.
            JSONObject json = (JSONObject) new JSONTokener(response).nextValue();
            // isNull guards getString, so a missing or null resultCode skips the update. The match
            // ignores case, so "ret_ok" also counts.
            if (!json.isNull("resultCode") && json.getString("resultCode").equalsIgnoreCase("RET_OK")) {
                StringBuilder sb = new StringBuilder();
                AppUtils.jsonFieldEquals(json, "token", null, sb);
                // If AppUtils.jsonFieldEquals appended nothing, token becomes an empty string
                // rather than null.
                this.token = sb.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String response) {
    }

    @Override
    public void onComplete() {
    }
}
