/*
 * Posts a bind-status lookup for a member and caches the bound flag, account id and nickname from
 * the JSON reply. queryMemberBind records the listener and the code to report, 0 for the logged-in
 * user's guid or 4 for an explicit one, then posts the request; onSuccess parses non-empty bodies
 * and reports bound as a Boolean under that code. onError and onComplete do nothing, so the
 * listener hears nothing when the request fails or the reply has no resultCode.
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

public class MemberBindQuery implements Callback {
    public String accountId;
    public boolean bound;
    public PersonActionListener listener;
    public String nickname;
    public LegacyHttpClient requester;
    /**
     * Code sent with the reply: 0 when the guid came from the logged-in user, 4 for an explicit
     * guid.
     */
    public int requestType;

    public MemberBindQuery() {
        LegacyHttpClient httpClient = new LegacyHttpClient();
        this.requester = null;
        this.bound = false;
        this.nickname = null;
        this.accountId = null;
        this.requestType = 0;
        this.requester = httpClient;
    }

    /**
     * Returns true only for a non-null expected value that matches ignoring case; sb receives the
     * field text even on a mismatch, and a null or absent field leaves sb untouched.
     */
    private boolean readField(JSONObject json, String key, String expected, StringBuilder sb) throws JSONException {
        if (json.isNull(key)) {
            return false;
        }
        // Example: status "y" against expected "Y" gives true; a missing expected value always
        // gives false.
        boolean isMatch = expected != null && json.getString(key).equalsIgnoreCase(expected);
        if (sb != null) {
            sb.delete(0, sb.length());
            sb.append(json.getString(key));
        }
        return isMatch;
    }

    private void parseBindResponse(String response) {
        StringBuilder sb = new StringBuilder();
        JSONObject json;
        JSONTokener tokener = new JSONTokener(response);
        try {
            // A reply whose top-level value is not an object throws ClassCastException, which
            // skips this catch and is printed by onSuccess without notifying anyone.
            json = (JSONObject) tokener.nextValue();
            if (!json.isNull("resultCode")) {
                if (json.getString("resultCode").equalsIgnoreCase("RET_OK")) {
                    this.bound = readField(json, "status", "Y", null);
                    // readField leaves sb unchanged when a field is null. If sourceUserNickname is
                    // null, nickname takes the account id.
                    readField(json, "sourceUserAccountId", null, sb);
                    this.accountId = sb.toString();
                    readField(json, "sourceToken", null, null);
                    readField(json, "sourceUserNickname", null, sb);
                    this.nickname = sb.toString();
                    this.listener.handleMessage(this.requestType, Boolean.valueOf(this.bound));
                } else {
                    // Any non-OK resultCode is reported as bound = false.
                    this.bound = false;
                    // accountId and nickname keep the values of any earlier OK reply, so
                    // getDisplayName can still return them.
                    this.listener.handleMessage(this.requestType, Boolean.valueOf(this.bound));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void queryMemberBind(PersonActionListener listener, String memberGuid) {
        this.listener = listener;
        Map hashMap = new HashMap();
        if (memberGuid == null) {
            this.requestType = 0;
            hashMap.put("memberGuid", LoginNewActivity.resolveUserGuid());
        } else {
            this.requestType = 4;
            hashMap.put("memberGuid", memberGuid);
        }
        hashMap.put("source", "SPORTSBANK");
        LegacyHttpClient requester = this.requester;
        if (requester != null) {
            // With no client the request is never posted and the listener is never called.
            requester.postWithCookie(ServerUrls.serviceUrl + "newMember/queryMemberBind.action", hashMap, SportTracker.tag, this);
        }
    }

    @Override
    public void onSuccess(String response) {
        try {
            // An empty body is dropped without a message; a null one throws inside the try and is
            // only printed.
            if (response.length() > 0) {
                parseBindResponse(response);
            }
        } catch (ArithmeticException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String response) {
    }

    public boolean isBound() {
        return this.bound;
    }

    /**
     * Order of preference: a non-empty nickname, then a non-empty account id, then a fixed
     * placeholder text.
     */
    public String getDisplayName() {
        if (this.nickname != null && this.nickname.length() > 0) {
            return this.nickname;
        }
        if (this.accountId != null && this.accountId.length() > 0) {
            return this.accountId;
        }
        return "\u7d81\u5b9a\u4e2d";
    }

    @Override
    public void onComplete() {

    }
}
