/*
 * Builds a Foursquare venue search URL from a point, the app's client credentials and today's
 * date. It reads the whole reply over HTTPS and turns each entry of response.venues into an
 * FsqVenue, in reply order. getNearby runs the same search with no keyword. Network, HTTP and JSON
 * errors are not caught here; they are thrown to the caller.
 */
package com.ixvinix.mhealth.FourSquare;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Venue search of the Foursquare API around a point, optionally by keyword; it blocks, so it
 * runs on a worker thread.
 */
public class FoursquareApp {
	private static final String API_URL = "https://api.foursquare.com/v2";

	private final String mClientId;
	private final String mClientSecret;

	public FoursquareApp(Context context, String clientId, String clientSecret) {
		mClientId = clientId;
		mClientSecret = clientSecret;
	}

	public ArrayList<FsqVenue> getNearby(double latitude, double longitude) throws Exception {
		// An empty query adds no query parameter, so all venues near the point are asked for.
		return searchNearby(latitude, longitude, "");
	}

	public ArrayList<FsqVenue> searchNearby(double latitude, double longitude, String query) throws Exception {
		// The v parameter is today's date as yyyyMMdd, and Locale.US keeps its digits ASCII in any
		// locale. A point at 52.5, 13.4 gives ll=52.5,13.4.
		String strUrl = API_URL + "/venues/search?ll=" + latitude + "," + longitude
				+ "&client_id=" + mClientId + "&client_secret=" + mClientSecret
				+ "&v=" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
		// A null or empty query is left out; any other query is URL-encoded as UTF-8.
		if (query != null && query.length() > 0)
			strUrl += "&query=" + URLEncoder.encode(query, "UTF-8");
		HttpURLConnection urlConn = (HttpURLConnection) new URL(strUrl).openConnection();
		// Connecting and reading may each wait up to 30 seconds before they throw.
		urlConn.setConnectTimeout(30000);
		urlConn.setReadTimeout(30000);
		StringBuilder response = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "UTF-8"));
			// The two finally blocks close the reader and then drop the connection, even when
			// reading fails.
			try {
				String line;
				while ((line = reader.readLine()) != null)
					response.append(line);
			} finally {
				reader.close();
			}
		} finally {
			urlConn.disconnect();
		}

		ArrayList<FsqVenue> venueList = new ArrayList<FsqVenue>();
		JSONArray venues = new JSONObject(response.toString()).getJSONObject("response").getJSONArray("venues");
		for (int i = 0; i < venues.length(); i++) {
			JSONObject venue = venues.getJSONObject(i);
			// Each venue must have name, id and location, or a JSONException is thrown; a venue
			// with no categories passes null.
			venueList.add(new FsqVenue(venue.getString("name"), venue.getString("id"),
					venue.getJSONObject("location"), venue.optJSONArray("categories")));
		}
		return venueList;
	}
}
