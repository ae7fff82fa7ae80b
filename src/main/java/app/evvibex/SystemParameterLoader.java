/*
 * Loads three named server parameters in a chain: an app switch, an exchange URL and a bind URL.
 * load resets the cached values and asks for the app switch; each OK reply is matched by its name
 * field, stored, and for the first two triggers the next query, so the chain runs app, then
 * exchange, then bind. The listener gets code 5 only from the app reply; URL replies are stored
 * silently. A failed request ends the chain without notice because onError does nothing.
 */
package app.evvibex;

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

public class SystemParameterLoader implements Callback {
    public final String appKey;
    public final String bindUrlKey;
    public final String exchangeUrlKey;
    public PersonActionListener listener;
    public LegacyHttpClient requester;
    public String exchangeUrl = null;
    public String bindUrl = null;
    /**
     * 1 only when the app parameter's data is "Y" ignoring case; reset to 0 by each load.
     */
    public int appEnabled = 0;

    public SystemParameterLoader() {
        this.exchangeUrlKey = "evvibex.SPORTSBANK.url.exchange";
        this.bindUrlKey = "evvibex.SPORTSBANK.url.bind";
        this.appKey = "evvibex.SPORTSBANK.app";
        this.requester = null;
        this.requester = new LegacyHttpClient();
    }

    public String getExchangeUrl() {
        return this.exchangeUrl;
    }

    public String getBindUrl() {
        return this.bindUrl;
    }

    public int getAppEnabled() {
        return this.appEnabled;
    }

    @Override // api.Callback
    public void onComplete() {

    }

    @Override // api.Callback
    public void onError(String response) {

    }

    @Override // api.Callback
    public void onSuccess(String response) {
        try {
            // No empty-body check: an empty body makes nextValue throw JSONException, caught in
            // parseParameters, and a non-object reply throws ClassCastException, caught here.
            parseParameters(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when expected is non-null and equals the field ignoring case. When sb is
     * given, it receives the field's text even on a mismatch.
     */
    public final boolean readParameter(JSONObject json, String key, String expected, StringBuilder sb) throws JSONException {
        if (json.isNull(key)) {
            return false;
        }
        boolean isMatch = expected != null && json.getString(key).equalsIgnoreCase(expected);
        if (sb != null) {
            sb.delete(0, sb.length());
            sb.append(json.getString(key));
        }
        return isMatch;
    }

    public final void queryParameter(String name) {
        Map hashMap = new HashMap();
        hashMap.put("name", name);
        LegacyHttpClient requester = this.requester;
        if (requester != null) {
            // Every reply returns to the same onSuccess, so parseParameters tells them apart by
            // the name field.
            requester.postWithCookie(ServerUrls.serviceUrl + "newSystem/querySystemParameter.action", hashMap, SportTracker.tag, this);
        }
    }

    public void load(PersonActionListener listener) {
        this.appEnabled = 0;
        this.bindUrl = null;
        this.exchangeUrl = null;
        this.listener = listener;
        queryParameter("evvibex.SPORTSBANK.app");
    }

    public final void parseParameters(String response) {
        StringBuilder sb = new StringBuilder();
        JSONTokener tokener = new JSONTokener(response);
        try {
            JSONObject json = (JSONObject) tokener.nextValue();
            if (!json.isNull("resultCode") && json.getString("resultCode").equalsIgnoreCase("RET_OK")) {
                if (readParameter(json, "name", this.exchangeUrlKey, null)) {
                    readParameter(json, "data", null, sb);
                    if (sb.toString().indexOf("http") >= 0) {
                        this.exchangeUrl = sb.toString();
                    } else {
                        sb.insert(0, "http://");
                        this.exchangeUrl = sb.toString();
                    }
                    queryParameter(this.bindUrlKey);
                } else if (readParameter(json, "name", this.bindUrlKey, null)) {
                    readParameter(json, "data", null, sb);
                    this.bindUrl = sb.toString();
                } else if (readParameter(json, "name", this.appKey, sb)) {
                    readParameter(json, "data", null, sb);
                    if (sb.length() > 0) {
                        if (sb.toString().equalsIgnoreCase("Y")) {
                            this.appEnabled = 1;
                        }
                        // Sent with no args; the manager passes its outer listener here, so this
                        // code reaches it directly.
                        this.listener.handleMessage(5);
                    }
                    // Asked for even when the app data is empty, so the URL chain always follows
                    // an OK app reply.
                    queryParameter(this.exchangeUrlKey);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sb.delete(0, sb.length());
    }
}
