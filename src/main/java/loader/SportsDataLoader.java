/*
 * Posts a calendar query for the signed-in member and turns each entry of the reply's "calendars"
 * array into a title and value pair for the callback. load stores the callback and sends the
 * request with this loader as the reply handler, so onSuccess parses the reply and delivers it
 * once. Failed requests end in the empty onError and onComplete, so the callback never hears of
 * them.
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
 * Queries the races in the member's calendar and hands them to the callback as data type 1: a
 * list of TitleValue, title the raceId and value the source.
 */
public class SportsDataLoader implements Callback {
    /**
     * Set by each load. A second load replaces it, so a reply still pending from the first load
     * goes to the newer callback.
     */
    public SelectionCallback callback;

    public synchronized void load(LegacyHttpClient client, SelectionCallback callback) {
        this.callback = callback;
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberGuid", LoginNewActivity.resolveUserGuid());
        params.put("type", "RACECONTEST");
        client.postWithCookie(ServerUrls.serviceUrl + "calendar/query.action", params, SportTracker.tag, this);
    }

    @Override
    public synchronized void onSuccess(String response) {
        ArrayList<SportsBank.TitleValue> calendar = new ArrayList<SportsBank.TitleValue>();
        try {
            // A parse failure, such as a reply that is not a JSON object, is printed, and the rows
            // read before it are still delivered. A missing "calendars" array gives an empty list.
            JSONArray list = ((JSONObject) new JSONTokener(response).nextValue()).optJSONArray("calendars");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                SportsBank.TitleValue entry = new SportsBank.TitleValue();
                entry.title = item.isNull("raceId") ? "" : item.getString("raceId");
                entry.value = item.isNull("source") ? "" : item.getString("source");
                calendar.add(entry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onDataLoaded(1, calendar);
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onComplete() {
    }
}
