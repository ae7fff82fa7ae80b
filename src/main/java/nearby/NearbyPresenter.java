/*
 * Builds a place search URL from a point and an optional keyword, fetches it on one background
 * thread, and posts the names found to the view through a main-looper handler. Searches queue on
 * the single executor and run in order. After release stops that executor, search can no longer be
 * run.
 */
package nearby;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.network.OkHttpManager;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Looks up places around a point with the same Graph search as the older generation's
 * CLS_FbPlaceApi: 500 m without a keyword, 1000 m with one. The view gets the names found, or an
 * empty list when the search fails.
 */
public class NearbyPresenter {
    private final NearbyView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public NearbyPresenter(Context context, NearbyView view) {
        this.view = view;
    }

    /**
     * keyword must not be null, and the empty string means no keyword. For example, "" gives
     * distance 500 and no q parameter, while "cafe" gives 1000 and q=cafe.
     */
    public void search(double latitude, double longitude, String keyword) {
        Uri.Builder url = Uri.parse("https://graph.facebook.com/v2.5/search").buildUpon()
                .appendQueryParameter("center", latitude + "," + longitude)
                .appendQueryParameter("type", "place")
                .appendQueryParameter("distance", keyword.equals("") ? "500" : "1000")
                .appendQueryParameter("access_token", "<FACEBOOK_ACCESS_TOKEN>");
        if (!keyword.equals("")) {
            url.appendQueryParameter("q", keyword);
        }
        executor.execute(() -> {
            ArrayList<NearbyPlace> places = new ArrayList<>();
            try {
                JSONArray data = new JSONObject(OkHttpManager.executeGet(url.build().toString())).getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    NearbyPlace place = new NearbyPlace();
                    place.name = data.getJSONObject(i).getString("name");
                    places.add(place);
                }
            } catch (Exception e) {
                // A failure partway through drops the names already read, so the view gets either
                // the whole reply or an empty list.
                places.clear();
            }
            handler.post(() -> view.onPlacesLoaded(places));
        });
    }

    public void release() {
        executor.shutdownNow();
    }
}
