package com.ixvinix.mhealth.FourSquare;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.dto.AsyncHttpClientTwo;
import com.ixvinix.mhealth.dto.AsyncHttpResponseInterface;
import com.solnonia.datamodel.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Looks up places around a point with the Facebook Graph search and passes the parsed venues to
 * the ITF_FbPlace listener. HTTP results come back through the AsyncHttpResponseInterface
 * callbacks.
 */
public class CLS_FbPlaceApi implements AsyncHttpResponseInterface {
    private Context m_Context;
    private Handler m_Handler;

    private ITF_FbPlace m_ITF_GooglePlace;

    // Handler 訊息類型
    private final int Type_CloseDailog = 2;
    private final int Type_ShowDailog = 1;
    private final int Type_ShowToast = 0;

    private final String Url_NearBySearch = "https://graph.facebook.com/v2.5/search";
    private final String Url_RadarBySearch = "https://maps.googleapis.com/maps/api/place/radarsearch/json";
    private AsyncHttpClientTwo m_AsyncHttpClient = null;
    private ArrayList<FsqVenue> m_PlacesList = new ArrayList<FsqVenue>();
    private double m_lat;
    private double m_lng;

    public CLS_FbPlaceApi(Context p_Context, ITF_FbPlace p_ITF_GooglePlace) {
        if (m_AsyncHttpClient == null)
            m_AsyncHttpClient = new AsyncHttpClientTwo();
        m_ITF_GooglePlace = p_ITF_GooglePlace;
        m_Context = p_Context;
    }

    /**
     * Call cls_check_network first, because it creates m_Handler, which the dialog message below
     * and onComplete both use. p_keyword must not be null. An empty keyword searches 500 m, and a
     * non-empty one adds "q" and widens the radius to 1000 m.
     */
    public void cls_getPlace(double p_lat, double p_lng, String p_keyword) {
        cls_check_network("取得資料中");
        // Keep the origin so cls_pasing can measure each venue's distance from it.
        m_lat = p_lat;
        m_lng = p_lng;

        Map<String, String> i_ssParams = new HashMap<String, String>();
        i_ssParams.put("center", p_lat + "," + p_lng);
        i_ssParams.put("distance", "500");
        i_ssParams.put("type", "place");
        if(!p_keyword.equals("")) {
            i_ssParams.put("q", p_keyword);
            i_ssParams.put("distance", "1000");
        }
        i_ssParams.put("access_token", "<FACEBOOK_ACCESS_TOKEN>");

        if (m_AsyncHttpClient != null)
            m_AsyncHttpClient.httpGet(Url_NearBySearch, i_ssParams, MySportActivity.m_strSessionId, this, "false");
        m_Handler.sendEmptyMessage(Type_ShowDailog);
    }

    /**
     * Builds a new main-looper handler on every request, so dialog and toast calls always run on
     * the UI thread. The dialog text is captured from p_String_content. Without a network only a
     * toast is queued, and the request is still sent.
     */
    private void cls_check_network(final String p_String_content) {
        Looper i_Looper = Looper.getMainLooper();
        m_Handler = new Handler(i_Looper) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == Type_ShowDailog) {
                    Util.cls_openProgress(m_Context, p_String_content);
                } else if (msg.what == Type_CloseDailog) {
                    Util.cls_closeProgress();
                } else if (msg.what == Type_ShowToast) {
                    Toast.makeText(m_Context, "" + msg.obj, Toast.LENGTH_SHORT).show();
                }
            }
        };

        if (!Util.cls_haveNet(m_Context, false)) {
            cls_sendMessge(m_Context.getString(R.string.err_no_network));
        }
    }

    /**
     * A null response gives a toast and no callback. A response with "error" gives the listener an
     * empty list. The listener always receives the same m_PlacesList instance, which is cleared on
     * the next response. A venue lacking "street" keeps a null address, and one lacking
     * "location", "latitude" or "longitude" keeps distance 0; it is listed all the same.
     */
    private void cls_pasing(String p_String_response) throws Exception {
        if(p_String_response == null) {
            cls_sendMessge("網路不穩,請稍候在試!");
            return;
        }
        m_PlacesList.clear();

        // try parse the string to a JSON object
        JSONObject i_jsonObject = new JSONObject(p_String_response);

        // Loop through each place returned from Facebook
        if (i_jsonObject.isNull("error")) {
            JSONArray i_JsonArray = i_jsonObject.getJSONArray("data");
            JSONObject i_resultsObject;
            for (int i = 0; i < i_JsonArray.length(); i++) {
                // get the current object in the JSONArray and parse the data...
                i_resultsObject = i_JsonArray.getJSONObject(i);

                float[] i_dist = new float[1];
                FsqVenue i_FsqVenue = new FsqVenue();
                i_FsqVenue.name = i_resultsObject.getString("name");
                JSONObject i_location = i_resultsObject.optJSONObject("location");
                if (i_location != null) {
                    i_FsqVenue.address = i_location.optString("street", null);
                    if (i_location.has("latitude") && i_location.has("longitude")) {
                        Location.distanceBetween(m_lat, m_lng, i_location.getDouble("latitude"), i_location.getDouble("longitude"), i_dist);
                        // Distance is in metres, truncated, so 523.8 m becomes 523.
                        i_FsqVenue.distance = (int) i_dist[0];
                    }
                }
                m_PlacesList.add(i_FsqVenue);
            }
        }
        m_ITF_GooglePlace.itf_GooglePlace(m_PlacesList);
    }

    /**
     * Needs m_Handler, so cls_check_network must have run before this.
     */
    private void cls_sendMessge(String p_string) {
        Message l_Message = new Message();
        l_Message.what = Type_ShowToast;
        l_Message.obj = p_string;
        m_Handler.sendMessage(l_Message);
    }

    /**
     * A reply that can't be parsed gives the listener an empty list, as a failed request does.
     * Closing the dialog is left to onComplete.
     */
    @Override
    public void onSuccess(String response) {
        try {
            cls_pasing(response);
        }catch (Exception e) {
            m_PlacesList.clear();
            m_ITF_GooglePlace.itf_GooglePlace(m_PlacesList);
        }
    }

    @Override
    public void onFailure(String response) {
        m_PlacesList.clear();
        m_ITF_GooglePlace.itf_GooglePlace(m_PlacesList);
    }

    @Override
    public void onComplete() {
        m_Handler.sendEmptyMessage(Type_CloseDailog);
    }
}
