/*
 * Fetches route data from the server and parses each kind of reply into the matching public list
 * or object. Query methods record a requestType number before posting, and parseResponse reads
 * that number to pick a parser: 0 or 2 fill routes, 1 fills the single route, 4 fills gpxPoints
 * and 5 fills smartsignPoints. The parsers do not create these containers, so callers supply them
 * first, through setGpxPoints, setSmartsignPoints or by assigning routes and route. Of the lists,
 * only smartsignIcons is created on demand, while routes are parsed for request type 0.
 */
package api;

import app.model.FeedDetail;
import app.model.MapMarkerInfo;
import app.model.PhotoInfo;
import app.model.TrackPoint;
import app.util2.AppSettings;
import app.util2.AppUtils;

import java.io.File;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteDataQuery extends ApiClient {
    public final int MODE_NONE = 0;
    public final int MODE_ROUTE = 1;
    public final int MODE_ROUTES = 2;
    public final int MODE_GPX = 3;
    public final int MODE_SMARTSIGN_ICONS = 4;
    public final int MODE_SMARTSIGN = 5;
    public String resultCode = "";
    /**
     * Starts at -1, which matches no parse branch, so a reply read before any query is set only
     * updates resultCode.
     */
    public int requestType = -1;
    /**
     * Must be non-null for a list reply to request 0 or 2 to be parsed; otherwise the data array
     * is skipped.
     */
    public LinkedList routes = null;
    /**
     * Refilled in place for request 1; if it was never assigned, parseRoute returns null and it
     * stays null.
     */
    public FeedDetail route = null;
    /**
     * Appended to by parseGpxPoints, which does not create it, so setGpxPoints must run before a
     * GPX reply is parsed.
     */
    public LinkedList gpxPoints = null;
    /**
     * Created lazily by parseRoute for request type 0, holding one PhotoInfo per route that has a
     * screenshot.
     */
    public LinkedList smartsignIcons = null;
    /**
     * Appended to by parseSmartsignPoints; set it with setSmartsignPoints before a smartsign reply
     * is parsed.
     */
    public LinkedList smartsignPoints = null;

    public int getRequestType() {
        return requestType;
    }

    /**
     * The type argument is copied onto every parsed FeedDetail. For request types 0, 1 and 2 a
     * failure code or a missing data field leaves the containers untouched; for 4 and 5 a
     * successful reply without data makes getJSONArray throw JSONException.
     */
    public void parseResponse(String response, String type) throws JSONException {
        if (response == null) {
            this.resultCode = "RET_SERVER_ERR";
        } else if (response.equals("")) {
            this.resultCode = "RET_NO_NETWORK";
        } else {
            JSONObject object = parseJson(response);
            if (object == null) {
                this.resultCode = "RET_SERVER_ERR";
                return;
            }
            JSONObject ret = getJsonObject(object, "ret");
            this.resultCode = getString3(ret, "returnCode");
            // The "data" payload is parsed according to the request that was sent.
            if (!(this.requestType == 0 || this.requestType == 2) || !this.resultCode.equals("RET_OK")) {
                JSONArray routesArray;
                // Within this branch a successful reply to request 1 is the only case that reaches
                // single-route parsing; everything else goes to the GPX, smartsign or plain
                // return.
                if (this.requestType != 1 || !this.resultCode.equals("RET_OK")) {
                    if (this.requestType == 4 && this.resultCode.equals("RET_OK")) {
                        parseGpxPoints(object);
                        return;
                    } else if (this.requestType == 5 && this.resultCode.equals("RET_OK")) {
                        parseSmartsignPoints(object);
                        return;
                    } else {
                        return;
                    }
                } else if (!object.isNull("data")) {
                    routesArray = object.optJSONArray("data");
                    if (routesArray != null) {
                        // Only the first array element is read: an array of three routes still
                        // fills just one FeedDetail, and an empty array makes getJSONObject(0)
                        // throw JSONException.
                        this.route = parseRoute(routesArray.getJSONObject(0), this.route, type);
                        return;
                    }
                    return;
                } else {
                    return;
                }
            } else if (!object.isNull("data")) {
                JSONArray routesArray = object.optJSONArray("data");
                // optJSONArray gives null when data is present but not an array, and that reply is
                // then ignored like an empty one.
                if (this.routes != null && routesArray != null) {
                    parseRoutes(routesArray, type);
                    return;
                }
                return;
            } else {
                return;
            }
        }
    }

    public final void parseGpxPoints(JSONObject object) throws JSONException {
        JSONArray data = object.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            // Each element is read as a [latitude, longitude] pair; extra entries are ignored and
            // fewer than two throw JSONException.
            JSONArray point = data.getJSONArray(i);
            TrackPoint p = new TrackPoint();
            p.latitude = point.getDouble(0);
            p.longitude = point.getDouble(1);
            this.gpxPoints.add(p);
        }
    }

    /**
     * Copies each present, non-null field of the JSON route onto f and returns f, so one object
     * can be refilled in place; absent fields keep their previous values. A null f returns null
     * without reading the JSON.
     */
    public FeedDetail parseRoute(JSONObject object, FeedDetail f, String type) throws JSONException {
        if (f == null) {
            return null;
        }
        if (!object.isNull("guid")) {
            f.guid = getString3(object, "guid");
        }
        // kind is set to "1" for every parsed route, whatever the JSON holds.
        f.kind = "1";
        f.type = type;
        if (!object.isNull("from")) {
            JSONObject from = object.getJSONObject("from");
            if (!from.isNull("guid")) {
                f.fromGuid = getString3(from, "guid");
            }
            if (!from.isNull("nickname")) {
                f.fromNickname = getString3(from, "nickname");
            }
        }
        if (!object.isNull("sportId")) {
            f.sportId = getInt(object, "sportId");
        }
        if (!object.isNull("name")) {
            f.name = getString3(object, "name");
        }
        if (!object.isNull("distance")) {
            f.distance = getInt(object, "distance");
        }
        if (!object.isNull("ascent")) {
            f.ascent = getInt(object, "ascent");
        }
        if (!object.isNull("descent")) {
            f.descent = getInt(object, "descent");
        }
        if (!object.isNull("description")) {
            f.description = getString3(object, "description");
        }
        if (!object.isNull("bestScore")) {
            JSONObject bestScore = object.getJSONObject("bestScore");
            if (!bestScore.isNull("duration")) {
                f.duration = getInt(bestScore, "duration");
            }
        }
        if (!object.isNull("screenshot")) {
            JSONObject screenshot = object.getJSONObject("screenshot");
            if (!screenshot.isNull("picture")) {
                f.picture = getString3(screenshot, "picture");
            }
            if (!screenshot.isNull("guid")) {
                f.screenshotGuid = getString3(screenshot, "guid");
            }
            // For request type 0, each route with a screenshot also yields a PhotoInfo, and the
            // route gets the same local cache path through localPath.
            if (this.requestType == 0) {
                if (this.smartsignIcons == null) {
                    this.smartsignIcons = new LinkedList();
                }
                PhotoInfo photo = new PhotoInfo();
                photo.guid = f.guid;
                if (!screenshot.isNull("icon")) {
                    // Backslashes are stripped from the values, so a\/b.png becomes a/b.png.
                    photo.icon = getString3(screenshot, "icon").replace("\\", "");
                }
                if (!screenshot.isNull("picture")) {
                    photo.picture = getString3(screenshot, "picture").replace("\\", "");
                }
                if (!screenshot.isNull("source")) {
                    photo.source = getString3(screenshot, "source").replace("\\", "");
                }
                // Joins the image directory, a separator, the route guid and the extension that
                // getFileExtension takes from the picture value, so two routes with one guid map
                // to the same file.
                photo.localPath = AppSettings.getImageDir() + File.separator + photo.guid + AppUtils.getFileExtension(photo.picture);
                f.localPath = photo.localPath;
                this.smartsignIcons.add(photo);
            }
        }
        if (!object.isNull("feed")) {
            JSONObject feed = object.getJSONObject("feed");
            if (!feed.isNull("feedId")) {
                f.feedId = getInt(feed, "feedId");
            }
            if (!feed.isNull("likes")) {
                f.likes = getInt(feed, "likes");
            }
            if (!feed.isNull("comments")) {
                JSONObject comments = feed.getJSONObject("comments");
                if (!comments.isNull("count")) {
                    f.commentCount = getInt(comments, "count");
                }
            }
            if (!feed.isNull("userLike")) {
                f.userLike = getString3(feed, "userLike");
            }
        }
        if (!object.isNull("userFavorite")) {
            f.userFavorite = getString3(object, "userFavorite");
        }
        if (!object.isNull("createDatetime")) {
            f.createTime = parseDate(getString3(object, "createDatetime"));
        }
        return f;
    }

    /**
     * Each element becomes a fresh FeedDetail appended to routes in array order; routes must
     * already exist, which parseResponse checks before calling.
     */
    public final void parseRoutes(JSONArray array, String type) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            FeedDetail f = new FeedDetail();
            this.routes.add(parseRoute(array.getJSONObject(i), f, type));
        }
    }

    public final void parseSmartsignPoints(JSONObject object) throws JSONException {
        JSONArray data = object.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            JSONArray point = data.getJSONArray(i);
            MapMarkerInfo marker = new MapMarkerInfo();
            // Each element is read as [markerType, longitude, latitude, title]; longitude comes
            // before latitude here, unlike the GPX pairs.
            marker.markerType = point.getInt(0);
            marker.markerLng = point.getDouble(1);
            marker.markerLat = point.getDouble(2);
            marker.markerTitle = point.getString(3);
            this.smartsignPoints.add(marker);
        }
    }

    public void queryGpx(String routeGuid, boolean upload, String tag, String cacheFile) {
        // Request type 4 sends the reply to parseGpxPoints.
        this.requestType = 4;
        reset();
        StringBuilder content = new StringBuilder();
        addParam("parameter.routeGuid", routeGuid, content);
        postAsync("routeData!queryGPX", upload, tag, cacheFile, content);
    }

    public void querySmartsign(String routeGuid, boolean upload, String tag, String cacheFile) {
        // Request type 5 sends the reply to parseSmartsignPoints.
        this.requestType = 5;
        reset();
        StringBuilder content = new StringBuilder();
        addParam("parameter.routeGuid", routeGuid, content);
        postAsync("routeData!querySmartsign", upload, tag, cacheFile, content);
    }

    public void setSmartsignPoints(LinkedList points) {
        // The list reference is stored, so the caller's own list receives the markers appended by
        // later parses.
        this.smartsignPoints = points;
    }

    public void setGpxPoints(LinkedList points) {
        this.gpxPoints = points;
    }
}
