/*
 * Posts a registration query for the signed-in member and converts each "registerStatus" entry
 * into a key and value pair for the callback. load keeps the callback and passes this object as
 * the reply handler, so onSuccess runs with the reply and calls the callback once. Failed requests
 * end in the empty onError and onComplete, which call nothing.
 */
package loader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.view.LoginNewActivity;

import api.Callback;
import api.LegacyHttpClient;
import app.api.SportTracker;
import app.model2.SportsBank;
import app.util2.ServerUrls;
import listener.SelectionCallback;

/**
 * Queries the races the member has registered for and hands them to the callback as data type 0:
 * a list of KeyValue, key the raceId and value the source.
 */
public class SportsUpdateLoader implements Callback {
    /**
     * Replaced on every load. Both load and onSuccess lock the loader, yet a reply to an earlier
     * load still reaches whichever callback was set last.
     */
    public SelectionCallback callback;

    public synchronized void load(LegacyHttpClient client, SelectionCallback callback) {
        this.callback = callback;
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberGuid", LoginNewActivity.resolveUserGuid());
        params.put("type", "RACECONTEST");
        client.postWithCookie(ServerUrls.serviceUrl + "newRace/queryRegister.action", params, SportTracker.tag, this);
    }

    @Override
    public synchronized void onSuccess(String response) {
        ArrayList<SportsBank.KeyValue> registered = new ArrayList<SportsBank.KeyValue>();
        try {
            JSONArray list = ((JSONObject) new JSONTokener(response).nextValue()).optJSONArray("registerStatus");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                SportsBank.KeyValue entry = new SportsBank.KeyValue();
                // A raceId that is absent or JSON null becomes an empty string. For example,
                // {"source":"web"} gives key "" and value "web".
                entry.key = item.isNull("raceId") ? "" : item.getString("raceId");
                entry.value = item.isNull("source") ? "" : item.getString("source");
                registered.add(entry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached even after a parse error, with the entries read before it. The list is empty
        // when "registerStatus" is missing.
        callback.onDataLoaded(0, registered);
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onComplete() {
    }
}
