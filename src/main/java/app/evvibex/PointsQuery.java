/*
 * Fetches a member's points and turns the reply into a total and a multi-line detail text.
 * queryPoints records the listener and posts the guid set by setMemberGuid, or the logged-in
 * user's when none was set; onSuccess passes non-empty bodies to parseResponse. On an OK reply it
 * reads the total, appends one line per points entry with its formatted expiry and count, then a
 * last-update line, and reports code 1 with two null args. A non-OK resultCode sets the total to
 * "0" with a fixed message instead.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PointsQuery implements Callback {
    public PersonActionListener listener;
    public String memberGuid;
    /**
     * Reused across replies; parseResponse and reset clear it before anything new is written.
     */
    public StringBuilder pointsDetail;
    public LegacyHttpClient requester;
    /**
     * Null until the first OK reply or reset; "0" after reset or a non-OK reply.
     */
    public String totalPoints;

    public PointsQuery() {
        this.requester = null;
        this.totalPoints = null;
        this.pointsDetail = new StringBuilder();
        this.memberGuid = null;
        // requester was just set to null, so this branch always creates the client.
        if (this.requester == null) {
            this.requester = new LegacyHttpClient();
        }
    }

    public String getTotalPoints() {
        return this.totalPoints;
    }

    public String getPointsDetail() {
        return this.pointsDetail.toString();
    }

    public void setMemberGuid(String memberGuid) {
        this.memberGuid = memberGuid;
    }

    public void reset() {
        this.totalPoints = "0";
        this.pointsDetail.delete(0, this.pointsDetail.length());
    }

    public void queryPoints(PersonActionListener listener) {
        this.listener = listener;
        Map hashMap = new HashMap();
        if (this.memberGuid == null) {
            hashMap.put("memberGuid", LoginNewActivity.resolveUserGuid());
        } else {
            hashMap.put("memberGuid", this.memberGuid);
        }
        hashMap.put("source", "SPORTSBANK");
        LegacyHttpClient requester = this.requester;
        if (requester != null) {
            requester.postWithCookie(ServerUrls.serviceUrl + "sportPoint/query.action", hashMap, SportTracker.tag, this);
        }
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (response.length() > 0) {
                parseResponse(response);
            }
        } catch (ArithmeticException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void parseResponse(String response) {
        // One builder carries each field's text in turn, read right after the call that fills it.
        StringBuilder sb = new StringBuilder();
        JSONTokener tokener = new JSONTokener(response);
        try {
            // Cleared before parsing so a new reply never appends to the old detail; totalPoints
            // is not cleared and keeps its old value when resultCode is missing.
            this.pointsDetail.delete(0, this.pointsDetail.length());
            JSONObject json = (JSONObject) tokener.nextValue();
            if (!json.isNull("resultCode")) {
                if (json.getString("resultCode").equalsIgnoreCase("RET_OK")) {
                    AppUtils.jsonFieldEquals(json, "totalPointCount", null, sb);
                    this.totalPoints = sb.toString();
                    if (!json.isNull("points")) {
                        // points must hold an array: for any other value optJSONArray gives null,
                        // length() throws NullPointerException, and onSuccess prints it without
                        // notifying the listener.
                        JSONArray points = json.optJSONArray("points");
                        int length = points.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject point = points.getJSONObject(i);
                            AppUtils.jsonFieldEquals(point, "expiryDatetime", null, sb);
                            // The formatted expiry is followed directly by the fixed count label,
                            // and each entry ends in a newline, so two entries give two lines.
                            this.pointsDetail.append(AppUtils.formatDateSlash(sb.toString()));
                            AppUtils.jsonFieldEquals(point, "pointCount", null, sb);
                            this.pointsDetail.append("\u5230\u671f\u9ede\u6578:" + sb.toString() + "\u5206\n");
                        }
                    }
                    AppUtils.jsonFieldEquals(json, "lastUpdateDatetime", null, sb);
                    // Only the literal text "null" selects the no-update wording; any other text
                    // is formatted as a date.
                    if (sb.toString().equals("null")) {
                        this.pointsDetail.append("\u6700\u8fd1\u4e00\u6b21\u9ede\u6578\u66f4\u65b0:\u7121");
                    } else {
                        this.pointsDetail.append("\u6700\u8fd1\u4e00\u6b21\u9ede\u6578\u66f4\u65b0:" + AppUtils.formatDateSlash(sb.toString()));
                    }
                    // Returning here keeps the trailing call below from sending a second code 1.
                    this.listener.handleMessage(1, null, null);
                    return;
                } else {
                    this.totalPoints = "0";
                    // The detail was cleared above, so it holds only this message.
                    this.pointsDetail.append("\u76ee\u524d\u7121\u904b\u52d5\u7a4d\u5206\u8cc7\u6599!");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs on every path other than RET_OK reached without a runtime exception, including after
        // a JSONException. The listener must have been set by queryPoints.
        this.listener.handleMessage(1, null, null);
    }

    @Override
    public void onError(String response) {

    }

    @Override
    public void onComplete() {

    }
}
