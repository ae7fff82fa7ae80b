/*
 * Builds form-encoded requests for a workout web service and turns its JSON replies into app model
 * objects that stay in this client's public fields. Each request method calls reset, appends
 * fields to a StringBuilder through the inherited addParam helpers, and passes the buffer to
 * postRequest or postRequestWithList with an action name. parseResponse then branches on
 * requestType: add and update replies fill resultGuid, a single-workout query refills
 * currentWorkout and may store its tags locally, list queries append to workoutList, and GPX or
 * course queries append to trackPoints. trackPoints and currentWorkout are only filled when they
 * were set before the reply is parsed, so setTrackPoints or setCurrentWorkout must come before the
 * matching query. All requests on one instance share requestType and the result fields, so each
 * new request overwrites what the last one left.
 */
package api;

import android.graphics.Bitmap;

import app.model.ChangedTag;
import app.model.FriendshipWrapper;
import app.model.SportRecord2;
import app.model.TrackPoint;
import app.model.Waypoint;
import app.model.Workout;
import app.model.WorkoutStats;
import common.ResponseCallback;
import app.util2.AppSettings;
import app.util2.AppUtils;
import com.mineren.dao.SportsDatabase;
import com.view.LoginNewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on ApiClient for addParam, addIntParam, addDoubleParam, parseJson, the
 * getString3/getInt/getDouble readers, setLastResult and the post methods; this class only chooses
 * fields and keeps parsed results.
 */
public class WorkoutApiClient extends ApiClient {

    /**
     * Static, so the timestamp of the latest photo passed to uploadPhoto is shared by every
     * instance; it is set before the file-exists check, so it can also name a photo whose upload
     * stopped early.
     */
    public static String lastPhotoName = "";
    /**
     * Starts at -1 and is set by most request methods to a literal equal to one of the constants
     * below; parseResponse and parseWorkout branch on it when the reply comes back.
     */
    public int requestType;
    /**
     * Cleared at the start of every parseResponse call, then holds the reply's returnCode or one
     * of the literal codes RET_SERVER_ERR and RET_NO_NETWORK.
     */
    public StringBuilder responseBuffer;
    /**
     * Filled from the first data item's guid for replies outside the query branches, or from
     * lastResult when an add reply carries no data.
     */
    public String resultGuid;//返回的GUID
    public String pendingText;
    /**
     * A single-workout reply refills this object in place, and only when it is non-null and busy
     * is false.
     */
    public Workout currentWorkout;//当前workout
    /**
     * Null until setTrackPoints is called; GPX and course replies append here and are dropped
     * while it is null.
     */
    public LinkedList trackPoints;//当前轨迹
    public Map cache;
    /**
     * List-query replies append to this list and nothing in this class clears it, so successive
     * pages pile up in one list.
     */
    public LinkedList workoutList;//workout列表
    public Hashtable lookupTable;
    /**
     * parseTags appends to it and saveTags reads it; it is never cleared here, so entries from
     * earlier workouts stay and saveTags filters them by guid.
     */
    public LinkedList tagList; //Tag列表
    /**
     * parseWorkout adds one SportRecord2 for every parsed workout that has a feed object, in list
     * queries as well as single queries.
     */
    public LinkedList feedList; //Feed 列表
    /**
     * While true, parseResponse leaves currentWorkout untouched when a single-workout reply
     * arrives.
     */
    public boolean busy;
    /**
     * Checked before posting in addWorkout, updateWorkout, completeWorkout and markUpdateSuccess
     * and on every pass of the formatPoints loop; no method here sets it back to false.
     */
    public boolean cancelled;
    /**
     * Number of workouts in the last list reply; queryWorkouts sets it to 0 when asked for the
     * first page.
     */
    public int pageCount;
    /**
     * Parsed from systemDatetime of a reply that has a ret object; queryWorkoutsSince resets it to
     * 0 first.
     */
    public long serverTime;

    public final String multipartBoundary = "------------------------------d67b3e07c45e";
    /**
     * Request codes; the request methods assign the same numbers as literals, e.g. queryWorkout
     * sets 4, which parseWorkout compares with requestTypeQueryWorkout to decide whether to read
     * tags.
     */
    public final int requestTypeAdd = 0;
    public final int requestTypeUpdate = 1;
    public final int requestTypeSpare = 2;
    public final int requestTypeDelete = 3;
    public final int requestTypeQueryWorkout = 4;
    public final int requestTypeQueryGpx = 5;
    public final int requestTypeAddTag = 6;
    public final int requestTypeDeleteTag = 7;
    public final int requestTypeQuery = 8;
    public final int requestTypeQueryCourse = 9;
    public final int requestTypeUploadPhoto = 10;
    public final int requestTypeExtra = 11;

    /**
     * The lists and the cache start empty, while trackPoints, currentWorkout and lookupTable start
     * null, so callers must supply the first two before the queries that fill them.
     */
    public WorkoutApiClient() {
        requestType = -1;
        responseBuffer = new StringBuilder();
        resultGuid = "";
        pendingText = "";
        currentWorkout = null;
        trackPoints = null;
        cache = new HashMap();
        workoutList = new LinkedList<>();
        lookupTable = null;
        tagList = new LinkedList();
        feedList = new LinkedList();
        busy = false;
        cancelled = false;
        pageCount = 0;
        serverTime = 0;
    }

    /**
     * 添加一个workout
     *
     * @param workout  新的workout数据
     * @param plist    轨迹点列表
     * @param endpoint 服务接口路径
     * @param code     标识码
     * @param callback 结果回调
     */
    public void addWorkout(Workout workout, LinkedList plist, final String endpoint, int code, final ResponseCallback callback) {
        // Code 0 makes parseResponse fall back to lastResult as the returned guid when the reply
        // has no data. The workout's guid, goalRouteId, lastPauseTime and memberId are
        // dereferenced, so none may be null.
        requestType = 0;
        reset();
        StringBuilder buffer = new StringBuilder();

        setCode(code);

        // Set the last result so we can use it if there is no response returned
        setLastResult(workout.guid);

        if (plist != null && plist.size() > 0) {
            // The first and last points' lapIndex values become the start and end times; with a
            // null or empty list neither is set here.
            setStartTime(((TrackPoint) plist.get(0)).lapIndex);
            setEndTime(((TrackPoint) plist.getLast()).lapIndex);
        }
        addParam("workout.beginDatetime", AppUtils.formatUtcTime(workout.startTime), buffer);
        addIntParam("workout.sportId", workout.sportTypeId, buffer);
        addIntParam("workout.duration", workout.duration, buffer);
        addIntParam("workout.pause", workout.pausedTime, buffer);
        addIntParam("workout.distance", workout.distance, buffer);
        // The casts truncate toward zero, e.g. an ascent of 12.7 is sent as 12.
        addIntParam("workout.ascent", (int) workout.ascent, buffer);
        addIntParam("workout.descent", (int) workout.descent, buffer);
        addIntParam("workout.avgSpeed", workout.avgSpeed, buffer);
        addIntParam("workout.maxSpeed", workout.maxSpeed, buffer);
        addIntParam("workout.avgHRM", workout.avgHrm, buffer);
        addIntParam("workout.maxHRM", workout.maxHrm, buffer);
        addIntParam("workout.avgCad", workout.avgCad, buffer);
        addIntParam("workout.maxCad", workout.maxCad, buffer);
        // Time and heart-rate privacy are sent as F no matter what the workout holds.
        addParam("workout.timePrivacy", "F", buffer);
        addParam("workout.hrmPrivacy", "F", buffer);
        addIntParam("workout.timezone", workout.timezone, buffer);
        addParam("workout.summaryPrivacy", workout.workoutPrivacy, buffer);
        addParam("workout.mapPrivacy", workout.mapPrivacy, buffer);
        addIntParam("workout.calorie", workout.calorie, buffer);
        // The route guid is only sent when the workout has one, so an empty value never reaches
        // the server as a field.
        if (!workout.goalRouteId.equals(""))
            addParam("workout.routeGuid", workout.goalRouteId, buffer);
        addParam("workout.description", workout.description, buffer);
        addIntParam("workout.maxAltitude", workout.maxAltitude, buffer);
        addIntParam("workout.minAltitude", workout.minAltitude, buffer);
        addParam("workout.complete", workout.complete, buffer);
        // endDatetime is sent only when lastPauseTime is non-empty, and as the stored text, unlike
        // beginDatetime, which goes through formatUtcTime.
        if (workout.lastPauseTime.length() > 0)
            addParam("workout.endDatetime", workout.lastPauseTime, buffer);
        addParam("workout.manually", "N", buffer);
        // Set workout guid for server side
        if (!workout.memberId.equals("") &&
                workout.memberId.length() >= 22 - workout.guid.length()) {
            // The server guid is always 22 characters: a shorter local guid is padded with the
            // tail of memberId. Example: a 13-character guid and a 32-character memberId give left
            // = 9, so memberId.substring(23, 32) is appended for 13 + 9 = 22. A guid of 22 or more
            // characters is cut to its first 22.
            if (workout.guid.length() < 22) {
                int start = workout.guid.length();
                int end = workout.memberId.length();
                int left = 22 - start;
                addParam("parameter.workoutGuid",
                        workout.guid + workout.memberId.substring(end - left, end), buffer);
            } else {
                addParam("parameter.workoutGuid", workout.guid.substring(0, 22), buffer);
            }
        } else {
            // Reached when memberId is empty or too short to pad the guid to 22 characters; a
            // generated device id is sent instead.
            addParam("parameter.workoutGuid", AppUtils.generateDeviceId(), buffer);
        }
        // Send track points
        String data = plist != null ? formatPoints(plist, 0, plist.size()) : "";
        // formatPoints returns empty text only for a lone point at latitude and longitude 0, so
        // that case and a null list omit parameter.data, while an empty list still sends [].
        if (data.length() > 0) {
            addParam("parameter.data", data, buffer);
        }
        addParam("workout.mobileType", AppUtils.getDeviceModel(), buffer);
        addParam("workout.appVersion", LoginNewActivity.appVersion, buffer);
        addParam("parameter.location", workout.address, buffer);
        addParam("workout.importType", workout.importType, buffer);
        // 这些运动类型加上步数信息
        if (workout.sportTypeId == 45 || workout.sportTypeId == 46 || workout.sportTypeId == 10 || workout.sportTypeId == 11 || workout.sportTypeId == 13) {
            // Add sends step counts for five sport ids, while updateWorkout sends them only for
            // 10, 11 and 13.
            addParam("workout.stepCount", workout.stepCount, buffer);
        }

        // Cancel immediately if indicated
        if (cancelled) {
            // A cancelled add returns without posting and without calling the callback.
            return;
        }

        postRequest("workouts!add", endpoint, buffer, callback);
    }

    /**
     * 格式化轨迹点
     */
    public final String formatPoints(LinkedList plist, int start, int end) {
        // Returns a JSON-style array of point objects for the inclusive index range start..end.
        StringBuilder buffer = new StringBuilder("[");
        // A range with end not above start yields [] without touching the list.
        if (end <= start) {
            buffer.append("]");
        } else if (plist.size() == 1
                && ((TrackPoint) plist.get(0)).getLatitude() == 0
                && ((TrackPoint) plist.get(0)).getLongitude() == 0) {
            // A list holding one point at (0,0) yields empty text rather than [], which lets
            // addWorkout leave the data field out.
            buffer.delete(0, buffer.length());
        } else {
            // The end index is inclusive, so addWorkout can pass plist.size(). The size check
            // skips any index past the last element. Points with a latitude or longitude of
            // exactly 0 are left out. Every kept point is followed by a comma; the last one is
            // dropped.
            for (int i = start; i <= end; i++) {
                if (plist.size() > i && ((TrackPoint) plist.get(i)).getLatitude() != 0 && ((TrackPoint) plist.get(i)).getLongitude() != 0) {
                    buffer.append(formatPointJson((TrackPoint) plist.get(i)));
                    buffer.append(",");
                }
                // Cancel immediately if indicated
                if (cancelled) {
                    // A cancel stops the loop but keeps the points collected so far and still
                    // closes the array.
                    break;
                }
            }
            // Example: three points with the middle one at latitude 0, start 0 and end 3 give
            // [A,C, and then [A,C]; index 3 is skipped by the size check. If no point was kept the
            // last character is [ and nothing is removed, so the result is [].
            if (buffer.charAt(buffer.length() - 1) == ',') buffer.deleteCharAt(buffer.length() - 1);
            buffer.append("]");
        }
        return buffer.toString();
    }

    /**
     * 删除一个workout
     *
     * @param guid     workout的guid
     * @param endpoint 服务地址
     * @param callback 结果回调
     */
    public void deleteWorkout(String guid, final String endpoint, final ResponseCallback callback) {
        // Code 3 falls into parseResponse's default branch, so a guid in the reply's first data
        // item ends up in resultGuid; the guid also travels in the list given to
        // postRequestWithList.
        requestType = 3;
        List param = new ArrayList();
        param.add(guid);
        reset();
        StringBuilder buffer = new StringBuilder();
        addParam("workout.guid", guid, buffer);
        postRequestWithList("workouts!delete", endpoint, buffer, callback, param);
    }

    /**
     * 获取feed列表
     *
     * @return feed 列表
     */
    public LinkedList getFeedList() {
        // Returns the live list that parseWorkout appends to, not a copy.
        return feedList;
    }

    /**
     * 获取返回的guid
     *
     * @return guid
     */
    public String getGuid() {
        return resultGuid;
    }

    /**
     * Looks up the current user's friendship with the given member in the local database and
     * returns its nickname, or an empty string when there is none; saveTags uses it to fill
     * friendNickname.
     */
    public final String lookupTagName(String tagGuid) {
        FriendshipWrapper friendRel = SportsDatabase.getInstance(getActiveContext()).friendshipDao().findFriendship(LoginNewActivity.resolveUserGuid(), tagGuid);
        if (friendRel != null) {
            return friendRel.nickname;
        }
        return "";
    }

    /**
     * 获取服务器返回的字符串
     *
     * @return string
     */
    public String getResponseText() {
        return responseBuffer.toString();
    }

    /**
     * 0 until a reply with systemDatetime is parsed, or after queryWorkoutsSince resets it.
     */
    public long getServerTime() {
        return serverTime;
    }

    /**
     * 获取workout列表
     *
     * @return workout列表
     */
    public LinkedList getWorkoutList() {
        return workoutList;
    }

    /**
     * 获取当前workout
     */
    public Workout getCurrentWorkout() {
        return currentWorkout;
    }

    /**
     * 解析服务器响应
     *
     * @param line 响应字符串
     */
    public void parseResponse(String line) throws JSONException {
        // The previous return code is cleared first so getResponseText reports only this reply.
        int resultSize = responseBuffer.length();
        responseBuffer.delete(0, resultSize);
        // A null reply and an empty one are told apart: null gives RET_SERVER_ERR, empty text
        // gives RET_NO_NETWORK.
        if (line == null) {
            responseBuffer.append("RET_SERVER_ERR");
            return;
        }
        if (line.equals("")) {
            responseBuffer.append("RET_NO_NETWORK");
            return;
        }
        JSONObject root = parseJson(line);
        // All further parsing sits under a non-null ret, so valid JSON without ret leaves
        // responseBuffer empty and changes no other field.
        if (root != null) {
            if (!root.isNull("ret")) {
                JSONObject ret = getJsonObject(root, "ret");
                if (!ret.isNull("returnCode")) {
                    responseBuffer.append(getString3(ret, "returnCode"));
                }
                if (!root.isNull("systemDatetime")) {
                    serverTime = parseDate(getString3(root, "systemDatetime"));
                }
                if (!root.isNull("data")) {
                    JSONArray data = getJsonArray(root, "data");
                    // An empty data array ends parsing; only an add request takes lastResult as
                    // its guid here.
                    if (data == null || data.length() == 0) {
                        if (requestType == 0) {
                            resultGuid = lastResult;
                        }
                        return;
                    }
                    // The first item is only read by the default branch; the query branches read
                    // the array themselves.
                    JSONObject object = data.getJSONObject(0);
                    if (requestType == 4) {
                        // The reply is parsed into the existing currentWorkout, so fields missing
                        // from the reply keep their earlier values.
                        if (currentWorkout != null && !busy) {
                            currentWorkout = parseWorkout(data.getJSONObject(0), currentWorkout);
                        }
                    } else if (requestType == 5) {
                        if (trackPoints != null) {
                            parseTrackPoints(data);
                        }
                    } else if (requestType == 8) {
                        // Each workout is parsed into a fresh object and appended; pageCount then
                        // equals the size of this page only, e.g. 30 for a full page.
                        if (workoutList != null) {
                            for (int i = 0; i < data.length(); i++) {
                                Workout temp = new Workout();
                                temp = parseWorkout(data.getJSONObject(i), temp);
                                workoutList.add(temp);
                            }
                            pageCount = data.length();
                        }
                    } else if (requestType == 9) {
                        if (trackPoints != null) {
                            parseTrackPoints(data);
                        }
                    } else {
                        // Covers codes 1, 3, 6, 7, 10 and any other value left in requestType;
                        // only a guid in the first item is kept.
                        if (!object.isNull("guid")) {
                            resultGuid = getString3(object, "guid");
                        }
                    }
                } else {
                    // A reply with ret but no data still yields lastResult as the guid of an add.
                    if (requestType == 0) {
                        resultGuid = lastResult;
                    }
                }
            }
        } else {
            responseBuffer.append("RET_SERVER_ERR");
        }
    }

    /**
     * 从Json对象中解析Tag对象
     *
     * @param array Json对象
     */
    public final void parseTags(JSONArray array, String workoutGuid)
            throws JSONException {
        // Tags are appended to tagList, which is not cleared here. Each tag carries the
        // workoutGuid it came with (guid) and is marked as sent ("Y").
        for (int i = 0; i < array.length(); i++) {
            JSONObject content = array.getJSONObject(i);
            ChangedTag newTag = new ChangedTag();
            // guid holds the workout the tag belongs to and memberId the tagged member, which is
            // what saveTags filters and looks up by.
            newTag.guid = workoutGuid;
            if (!content.isNull("guid"))
                newTag.memberId = getString3(content, "guid");
            if (!content.isNull("nickname"))
                newTag.nickname = getString3(content, "nickname");
            if (!content.isNull("icon"))
                newTag.icon = getString3(content, "icon");
            newTag.isTransmitted = "Y";
            tagList.add(newTag);
        }
    }

    /**
     * 从Json对象中解析轨迹点
     *
     * @param array Json对象
     */
    public final void parseTrackPoints(JSONArray array) throws JSONException {
        // Appends one TrackPoint per array item to trackPoints, so the list must be set first;
        // parseResponse checks it for null. A key that is absent or null leaves the TrackPoint's
        // default for that field.
        for (int i = 0; i < array.length(); i++) {
            TrackPoint point = new TrackPoint();
            JSONObject content = array.getJSONObject(i);
            if (!content.isNull("LAT"))
                point.latitude = getDouble(content, "LAT");
            if (!content.isNull("LNG"))
                point.longitude = getDouble(content, "LNG");
            if (!content.isNull("T"))
                point.lapIndex = getInt(content, "T");
            if (!content.isNull("DIS"))
                point.altitude = getInt(content, "DIS");
            if (!content.isNull("HRM"))
                point.power = getInt(content, "HRM");
            if (!content.isNull("ALT"))
                point.cadence = getInt(content, "ALT");
            // Check for pause point indicator
            if (!content.isNull("pausePoint")
                    && getInt(content, "pausePoint") == 1) {
                // Mode 2 marks a pause point; formatPointJson turns this mode back into the
                // pausePoint entry when points are sent.
                point.mode = "2";
            }
            trackPoints.add(point);
        }
    }

    /**
     * 从Json对象中解析workout
     *
     * @param root       Json对象
     * @param newWorkout 返回新的Workout对象
     * @return Workout对象
     */
    public Workout parseWorkout(JSONObject root, Workout newWorkout) {
        // Copies each non-null key onto the given Workout and returns that same object, so a
        // refill of currentWorkout only overwrites what the reply carries. Any exception, checked
        // JSONException included, leaves through sneakyThrow unchanged.
        try {
            if (!root.isNull("beginDatetime"))
                newWorkout.startTime = parseDate(getString3(root,
                        "beginDatetime"));
            if (!root.isNull("sportId"))
                newWorkout.sportTypeId = getInt(root, "sportId");
            // memberId is set to the logged-in user whatever the reply says.
            newWorkout.memberId = LoginNewActivity.resolveUserGuid();
            if (!root.isNull("avgSpeed"))
                newWorkout.avgSpeed = getInt(root, "avgSpeed");
            if (!root.isNull("maxSpeed"))
                newWorkout.maxSpeed = getInt(root, "maxSpeed");
            if (!root.isNull("description"))
                newWorkout.description = getString3(root, "description");
            if (!root.isNull("location"))
                newWorkout.address = getString3(root, "location");
            if (!root.isNull("ascent"))
                newWorkout.ascent = getInt(root, "ascent");
            if (!root.isNull("descent"))
                newWorkout.descent = getInt(root, "descent");
            if (!root.isNull("avgCad"))
                newWorkout.avgCad = getInt(root, "avgCad");
            if (!root.isNull("maxCad"))
                newWorkout.maxCad = getInt(root, "maxCad");
            if (!root.isNull("maxHRM"))
                newWorkout.maxHrm = getInt(root, "maxHRM");
            if (!root.isNull("maxAltitude"))
                newWorkout.maxAltitude = getInt(root, "maxAltitude");
            if (!root.isNull("minAltitude"))
                newWorkout.minAltitude = getInt(root, "minAltitude");
            if (!root.isNull("avgCad"))
                newWorkout.avgCad = getInt(root, "avgCad");
            if (!root.isNull("photoCount"))
                newWorkout.photoCount = getInt(root, "photoCount");
            if (!root.isNull("complete")) {
                newWorkout.complete = getString3(root, "complete");
                // A workout read from the server is already sent.
                newWorkout.isTransmitted = "Y";
            }
            if (!root.isNull("guid"))
                newWorkout.guid = getString3(root, "guid");
            if (!root.isNull("calorie"))
                newWorkout.calorie = getInt(root, "calorie");
            if (!root.isNull("distance"))
                newWorkout.distance = getInt(root, "distance");
            if (!root.isNull("duration"))
                newWorkout.duration = getInt(root, "duration");
            if (!root.isNull("importType"))
                newWorkout.importType = getString3(root, "importType");
            if (!root.isNull("socialPost")) {
                JSONArray socialPost = getJsonArray(root, "socialPost");
                if (socialPost != null) {
                    // Entries are comma-joined onto any existing value: an empty socialPost with
                    // [a, b] becomes a,b, while an existing x becomes x,a,b.
                    for (int i = 0; i < socialPost.length(); i++) {
                        if (newWorkout.socialPost.length() > 0) {
                            newWorkout.socialPost += ",";
                        }
                        newWorkout.socialPost += socialPost.getString(i);
                    }
                }
            }
            if (!root.isNull("swimPoolLength"))
                newWorkout.swimPoolLength = getString3(root, "swimPoolLength");
            if (!root.isNull("swimSPL"))
                newWorkout.swimSPL = getString3(root, "swimSPL");
            if (!root.isNull("swimSWOLF"))
                newWorkout.swimSWOLF = getString3(root, "swimSWOLF");
            if (!root.isNull("swimTotalStroke"))
                newWorkout.swimTotalStroke = getString3(root, "swimTotalStroke");
            if (!root.isNull("summaryPrivacy"))
                newWorkout.workoutPrivacy = getString3(root, "summaryPrivacy");
            if (!root.isNull("mapPrivacy"))
                newWorkout.mapPrivacy = getString3(root, "mapPrivacy");
            if (!root.isNull("avgHRM"))
                newWorkout.avgHrm = getInt(root, "avgHRM");
            if (!root.isNull("pause"))
                newWorkout.pausedTime = getInt(root, "pause");
            if (!root.isNull("tempHigh"))
                newWorkout.maxTemperature = (float) getDouble(root, "tempHigh");
            if (!root.isNull("tempLow"))
                newWorkout.minTemperature = (float) getDouble(root, "tempLow");
            if (!root.isNull("workoutWeatherId"))
                newWorkout.meteorology = String.valueOf(getInt(root, "workoutWeatherId"));
            if (!root.isNull("avgCompleteRate"))
                newWorkout.avgCompleteRate = getInt(root, "avgCompleteRate");

            if (!root.isNull("feed")) {
                JSONObject feedObject = root.getJSONObject("feed");
                if (!feedObject.isNull("feedId"))
                    newWorkout.feedId = getString3(feedObject, "feedId");
                if (!feedObject.isNull("likes"))
                    newWorkout.likeCount = getInt(feedObject, "likes");
                if(!feedObject.isNull("comments")){
                    JSONObject commentsObject = feedObject.getJSONObject("comments");
                    if (!commentsObject.isNull("count"))
                        newWorkout.commentCount = getInt(commentsObject, "count");
                }
                if (!feedObject.isNull("userLike"))
                    newWorkout.isLike = getString3(feedObject, "userLike");

                // Every parsed workout with a feed object adds a new entry to feedList, so
                // repeated queries add duplicates.
                SportRecord2 feedItem = new SportRecord2();
                feedItem = fillFeedItem(feedObject, feedItem, LoginNewActivity.resolveUserGuid());
                feedList.add(feedItem);
            }

            if (!root.isNull("status"))
                newWorkout.status = getString3(root, "status");
            if (!root.isNull("stepCount"))
                newWorkout.stepCount = getString3(root, "stepCount");
            // A reply without updateSuccess marks the workout as Y.
            if (!root.isNull("updateSuccess"))
                newWorkout.updateSuccess = getString3(root, "updateSuccess");
            else
                newWorkout.updateSuccess = "Y";
            // Tags are only read for a single-workout query, and only while tagList exists.
            if (requestType == requestTypeQueryWorkout) {
                if (!root.isNull("tagList")) {
                    if (tagList != null) {
                        JSONArray tags = getJsonArray(root, "tagList");
                        parseTags(tags, newWorkout.guid);
                        // 存储到本地
                        try {
                            // Any exception from saveTags is caught and ignored, so the workout is
                            // still returned when local storage fails.
                            saveTags(newWorkout.guid);
                        } catch (ArithmeticException e) {
                            e.getMessage();
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                }
            }
            return newWorkout;
        } catch (Throwable t) {
            // Declared as a throw so the compiler sees no fall-through; sneakyThrow itself always
            // throws.
            throw sneakyThrow(t);
        }
    }

    /**
     * 解析feed字段
     */
    private SportRecord2 fillFeedItem(JSONObject feedObject, SportRecord2 feedItem, String userGuid) throws JSONException {
        // Copies feed keys into SportRecord2 under a fixed key-to-field mapping, e.g. likes into
        // heartRateAvg, comment count into heartRateMax and userLike into cadence; anything
        // reading feedList must use the same mapping.
        if (!feedObject.isNull("feedId"))
            feedItem.localId = getInt(feedObject, "feedId");
        if (!feedObject.isNull("type"))
            feedItem.title = getString3(feedObject, "type");
        // photoPath receives the current user's guid, not a file path.
        feedItem.photoPath = userGuid;

        // from
        if(!feedObject.isNull("from")){
            JSONObject fromObject = feedObject.getJSONObject("from");
            if(!fromObject.isNull("guid"))
                feedItem.mapPath = getString3(fromObject, "guid").substring(0,22);
            if(!fromObject.isNull("nickname"))
                feedItem.thumbPath = getString3(fromObject, "nickname");
            if(!fromObject.isNull("source"))
                feedItem.shareLink = getString3(fromObject, "source");
        }

        // to
        if(!feedObject.isNull("privacy"))
            feedItem.videoPath = getString3(feedObject, "privacy");
        if(!feedObject.isNull("caption"))
            feedItem.shareText = getString3(feedObject, "caption");
        if(!feedObject.isNull("description"))
            feedItem.coverUrl = getString3(feedObject, "description");
        if(!feedObject.isNull("message"))
            feedItem.deviceName = getString3(feedObject, "message");
        if(!feedObject.isNull("pic"))
            feedItem.startAddress = getString3(feedObject, "pic");
        if(!feedObject.isNull("likes"))
            feedItem.heartRateAvg = getInt(feedObject, "likes");
        if(!feedObject.isNull("comments")){
            JSONObject commentsObject = feedObject.getJSONObject("comments");
            if (!commentsObject.isNull("count"))
                feedItem.heartRateMax = getInt(commentsObject, "count");
        }
        if(!feedObject.isNull("userLike"))
            feedItem.cadence = getString3(feedObject, "userLike");
        if(!feedObject.isNull("publishDatetime"))
            feedItem.pauseTime = parseDate(getString3(feedObject, "publishDatetime"));
        if(!feedObject.isNull("updatedDatetime"))
            feedItem.idleTime = parseDate(getString3(feedObject, "updatedDatetime"));

        // parentObject -> workout
        if(!feedObject.isNull("parentObject")){
            // The parent workout's sportId, duration, distance and guid land in sportMode,
            // calories, speed and extraJson.
            JSONObject workoutObject = feedObject.getJSONObject("parentObject");
            if(!workoutObject.isNull("sportId"))
                feedItem.sportMode = getInt(workoutObject, "sportId");
            if(!workoutObject.isNull("duration"))
                feedItem.calories = getInt(workoutObject, "duration");
            if(!workoutObject.isNull("distance"))
                feedItem.speed = getInt(workoutObject, "distance");
            if(!workoutObject.isNull("guid"))
                feedItem.extraJson = getString3(workoutObject, "guid");
        }
        return feedItem;
    }

    /**
     * 批量上传beacon信息
     */
    public void uploadBeacons(ArrayList beacons, final String endpoint, final ResponseCallback callback) {
        // Sends every WorkoutStats in the list as one JSON array in the single beaconStr field.
        // requestType is not set, so parseResponse handles the reply under whatever code the
        // previous request left.
        reset();
        JSONArray beaconStr = new JSONArray();
        for (int i = 0; i < beacons.size(); i++) {
            // Each element must be a WorkoutStats, otherwise the cast throws ClassCastException.
            WorkoutStats stats = (WorkoutStats) beacons.get(i);
            JSONObject json;
            try {
                json = new JSONObject();
                // The array keeps a reference to the object, so the keys put afterwards still
                // appear when beaconStr is serialised.
                beaconStr.put(json);
                // WorkoutStats getters map onto beacon keys as fixed here, e.g. getStartTime to
                // member_guid and getDistance, formatted, to detect_datetime.
                json.put("member_guid", stats.getStartTime());
                json.put("workout_guid", stats.getName());
                json.put("uuid", stats.getEndTime());
                json.put("major", stats.getLaps());
                json.put("minor", stats.getSteps());
                json.put("rssi", stats.getHeartRate());
                json.put("detect_datetime", AppUtils.formatDateTime(stats.getDistance()));
            } catch (JSONException e) {
                // The checked JSONException is rethrown unchecked, which aborts the whole batch.
                throw new RuntimeException(e);
            }
        }
        StringBuilder buffer = new StringBuilder();
        addParam("beaconStr", beaconStr.toString(), buffer);
        postRequest("beacon!batchAdd", endpoint, buffer, callback);
    }

    /**
     * 读取feed信息
     */
    public void queryFeedInfo(String memberGuids, String feedIdStr, final String endpoint, final ResponseCallback callback) {
        // Like uploadBeacons, leaves requestType unchanged, so the reply is parsed under the
        // previous request's code.
        reset();
        StringBuilder buffer = new StringBuilder();
        addParam("memberGuid", memberGuids, buffer);
        addParam("feedIdStr", feedIdStr, buffer);
        postRequest("newFeed/queryInfoById", endpoint, buffer, callback);
    }

    /**
     * 预置新的轨迹
     *
     * @param points 轨迹点列表
     */
    public void setTrackPoints(LinkedList points) {
        // The list is kept by reference, so GPX and course replies append straight into the
        // caller's list.
        trackPoints = points;
    }

    public LinkedList<TrackPoint> getTrackPoints() {
        // Returns the same list set by setTrackPoints, or null before it is called.
        return trackPoints;
    }

    /**
     * 预置新的当前workout
     *
     * @param current 新的workout
     */
    public void setCurrentWorkout(Workout current) {
        // A later single-workout reply refills this object in place rather than replacing it.
        currentWorkout = current;
    }

    /**
     * 把轨迹点数据格式化为Json字符串
     *
     * @param p 轨迹点
     * @return 格式化字符串
     */
    public final String formatPointJson(TrackPoint p) {
        // Builds one single-quoted object per point; the two templates differ only in the
        // pausePoint entry added for mode 2, and Temp is always 20. Latitude and longitude go
        // through String.valueOf, so 31.2304 prints as 31.2304, while the %f slot prints six
        // decimals, e.g. 12.5 as 12.500000. mode must be non-null, and each %d slot needs an
        // integer-typed value or String.format throws.
        String template;
        String output;
        if (p.mode.equals("2")) {
            template = "{'LAT':%s,'LNG':%s,'SPD':%d,'DIS':%f,'HRM':%d,'CAD':%d,'ALT':%d,'Temp':20,'pausePoint':'1','T':%d}";
            output = String.format(template,
                    String.valueOf(p.getLatitude()),
                    String.valueOf(p.getLongitude()),
                    p.heartRate,
                    p.getAltitude(),
                    p.power,
                    p.calories,
                    p.cadence,
                    p.lapIndex);
        } else {
            template = "{'LAT':%s,'LNG':%s,'SPD':%d,'DIS':%f,'HRM':%d,'CAD':%d,'ALT':%d,'Temp':20,'T':%d}";
            output = String.format(template,
                    String.valueOf(p.getLatitude()),
                    String.valueOf(p.getLongitude()),
                    p.heartRate,
                    p.getAltitude(),
                    p.power,
                    p.calories,
                    p.cadence,
                    p.lapIndex);
        }
        return output;
    }

    /**
     * 更新workout新增的信息（GPS数据等）
     *
     * @param currentWorkout workout对象
     * @param list           轨迹点列表
     * @param start          起始索引
     * @param end            结束索引
     * @param endpoint       服务地址
     * @param code           标识码
     * @param callback       结果回调
     */
    public void updateWorkout(Workout currentWorkout, LinkedList list,
                              int start, int end, final String endpoint, int code,
                              final ResponseCallback callback) {
        // Offline, the callback gets empty text and nothing is posted; this happens before reset,
        // so earlier request state is kept. A null callback is allowed here.
        requestType = 1;
        if (!AppUtils.checkNetwork(false)) {
            if (callback != null) {
                callback.onResponse("");
            }
            return;
        }
        reset();
        StringBuilder buffer = new StringBuilder();

        setCode(code);

        // Set the last result so we can use it if there is no response returned
        setLastResult(currentWorkout.guid);

        // The first and last points' lapIndex values become start and end times for the base
        // class.
        if (list != null && list.size() > 0) {
            setStartTime(((TrackPoint) list.get(0)).lapIndex);
            setEndTime(((TrackPoint) list.getLast()).lapIndex);
        }
        addParam("workout.guid", currentWorkout.guid, buffer);
        addParam("workout.beginDatetime", AppUtils.formatUtcTime(currentWorkout.startTime), buffer);
        if (currentWorkout.sportTypeId == 0) {
            // The substitution writes 11 into the caller's workout itself, not just into the
            // request.
            currentWorkout.sportTypeId = 11;    //如果没有指定sportId，使用默认值11
        }
        addIntParam("workout.sportId", currentWorkout.sportTypeId, buffer);
        addIntParam("workout.duration", currentWorkout.duration, buffer);
        addIntParam("workout.pause", currentWorkout.pausedTime, buffer);
        addIntParam("workout.distance", currentWorkout.distance, buffer);
        addIntParam("workout.ascent", (int) currentWorkout.ascent, buffer);
        addIntParam("workout.descent", (int) currentWorkout.descent, buffer);
        addIntParam("workout.avgSpeed", currentWorkout.avgSpeed, buffer);
        addIntParam("workout.maxSpeed", currentWorkout.maxSpeed, buffer);
        addIntParam("workout.avgHRM", currentWorkout.avgHrm, buffer);
        addIntParam("workout.maxHRM", currentWorkout.maxHrm, buffer);
        addIntParam("workout.avgCad", currentWorkout.avgCad, buffer);
        addIntParam("workout.maxCad", currentWorkout.maxCad, buffer);
        addParam("workout.timePrivacy", "F", buffer);
        addParam("workout.hrmPrivacy", "F", buffer);
        addIntParam("workout.timezone", currentWorkout.timezone, buffer);
        addParam("workout.summaryPrivacy", currentWorkout.workoutPrivacy, buffer);
        addParam("workout.mapPrivacy", currentWorkout.mapPrivacy, buffer);
        addIntParam("workout.calorie", currentWorkout.calorie, buffer);
        addParam("parameter.location", currentWorkout.address, buffer);
        if (!currentWorkout.goalRouteId.equals("")) {
            addParam("workout.routeGuid", currentWorkout.goalRouteId, buffer);
        }
        addParam("workout.description", currentWorkout.description, buffer);
        addIntParam("workout.maxAltitude", currentWorkout.maxAltitude, buffer);
        addIntParam("workout.minAltitude", currentWorkout.minAltitude, buffer);
        if (currentWorkout.lastPauseTime.length() > 0)
            addParam("workout.endDatetime", currentWorkout.lastPauseTime, buffer);
        addParam("workout.complete", currentWorkout.complete, buffer);

        // Send any new points since the last update
        if (end > start) {
            // Only sent when end is above start; the end index is inclusive, so start 10 and end
            // 15 covers up to six points, indices 10 through 15.
            String data = formatPoints(list, start, end);
            addParam("parameter.appendData", data, buffer);
        }
        if (currentWorkout.forcedUpdate) {
            // The forced-update flag is only sent when set, never as N.
            addParam("parameter.forcedUpdateData", "Y", buffer);
        }
        if (currentWorkout.manually.equals("Y")) {
            // manually is only sent when it equals Y.
            addParam("workout.manually", currentWorkout.manually, buffer);
        }
        //这些运动类型增加步数
        if (currentWorkout.sportTypeId == 10 || currentWorkout.sportTypeId == 11 || currentWorkout.sportTypeId == 13) {
            // Step counts go out only for sport ids 10, 11 and 13, including 11 filled in above
            // for a workout with no sport id.
            addParam("workout.stepCount", currentWorkout.stepCount, buffer);
        }

        // Cancel immediately if indicated
        if (cancelled) {
            return;
        }

        postRequest("workouts!update", endpoint, buffer, callback);
    }

    /**
     * 更新workout为完成状态
     *
     * @param currentWorkout workout对象
     * @param endpoint       服务地址
     * @param callback       结果回调
     */
    public void completeWorkout(Workout currentWorkout, final String endpoint, final ResponseCallback callback) {
        // Sends only the guid and complete=Y, leaving all other workout fields out of the request.
        // Unlike updateWorkout no code is set; offline, the callback gets empty text and nothing
        // is posted.
        requestType = 1;
        if (!AppUtils.checkNetwork(false)) {
            if (callback != null) {
                callback.onResponse("");
            }
            return;
        }
        reset();
        StringBuilder buffer = new StringBuilder();

        // Set the last result so we can use it if there is no response returned
        setLastResult(currentWorkout.guid);

        addParam("workout.guid", currentWorkout.guid, buffer);
        addParam("workout.complete", "Y", buffer);

        // Cancel immediately if indicated
        if (cancelled) {
            return;
        }

        postRequest("workouts!update", endpoint, buffer, callback);
    }

    /**
     * 更新workout的上传状态信息
     *
     * @param currentWorkout workout对象
     * @param endpoint       服务地址
     * @param callback       结果回调
     */
    public void markUpdateSuccess(Workout currentWorkout, final String endpoint, final ResponseCallback callback) {
        // Sends only the guid and the upload flag Y under key UpdateSuccess; code 1 means a guid
        // in the reply lands in resultGuid.
        requestType = 1;
        if (!AppUtils.checkNetwork(false)) {
            if (callback != null) {
                callback.onResponse("");
            }
            return;
        }
        reset();
        StringBuilder buffer = new StringBuilder();

        // Set the last result so we can use it if there is no response returned
        setLastResult(currentWorkout.guid);

        addParam("workout.guid", currentWorkout.guid, buffer);
        addParam("workout.UpdateSuccess", "Y", buffer);

        // Cancel immediately if indicated
        if (cancelled) {
            return;
        }

        postRequest("workouts!update", endpoint, buffer, callback);
    }

    /**
     * 上传图片到指定的workout
     *
     * @param p        图片信息
     * @param endpoint 服务地址
     * @param callback 结果回调
     */
    public void uploadPhoto(Waypoint p, final String endpoint, final ResponseCallback callback) {
        //指定当前操作类型
        requestType = 10;

        // The photo is found by its timestamp under the external image directory, e.g. timestamp
        // 1234 gives 1234.jpg there.
        String name = AppSettings.getExternalImageDir() + File.separator + p.timestamp + ".jpg";
        File file = new File(name);
        // A copy scaled within 800 by 800 is saved to the gallery before the file is checked for
        // existence.
        Bitmap bitmap = AppUtils.decodeScaledBitmap(name, 800, 800);
        AppUtils.saveBitmapToGallery(getActiveContext(), bitmap, p.timestamp + ".jpg");

        // Store the path of the file for pushing to server
        setUploadPath(name);
        reset();
        StringBuilder buffer = new StringBuilder();
        List param = new ArrayList();
        param.add(String.valueOf(p.timestamp));

        lastPhotoName = String.valueOf(p.timestamp);

        // The callback is used without a null check, so this method needs a non-null callback; the
        // failure code and timestamp go to onResult.
        if (!file.exists()) {
            callback.onResult("RET_IMAGE_UPLOAD_FAIL", param);
            return;
        }
        // Upload mode is only switched on once the file is known to exist.
        setUseUpload(true);

        addParam("parameter.workoutGuid", p.name, buffer);
        // The photo guid is the timestamp text followed by the waypoint's name, which is also sent
        // as the workout guid.
        addParam("parameter.photoGuid", p.timestamp + p.name, buffer);
        addParam("photo.name", String.valueOf(p.timestamp), buffer);
        // WorkoutPhotoDao reads the lat column into longitude and the lng column into latitude,
        // so the lat column's value is sent as photo.lat.
        addDoubleParam("photo.lat", p.longitude, buffer);
        addDoubleParam("photo.lng", p.latitude, buffer);
        postRequestWithList("workoutPhotos!add", endpoint, buffer, callback, param);
    }

    /**
     * 添加朋友标签
     *
     * @param workoutGuid the workoutGuid
     * @param tagsList    the tagsList
     * @param endpoint    the endPoint
     * @param callback    the callback
     */
    public void addTag(String workoutGuid, String tagsList, final String endpoint,
                       final ResponseCallback callback) {
        // tagsList goes to the server as one memberGuids string; the list handed to
        // postRequestWithList carries the label AddTag.
        requestType = 6;
        List param = new ArrayList();
        param.add("AddTag");
        reset();
        StringBuilder buffer = new StringBuilder();
        addParam("parameter.workoutGuid", workoutGuid, buffer);
        addParam("parameter.memberGuids", tagsList, buffer);

        postRequestWithList("workouts!addTag", endpoint, buffer, callback, param);
    }

    /**
     * 删除朋友标签
     *
     * @param workoutGuid the workoutGuid
     * @param memberGuids the memberGuids
     * @param endpoint    the endpoint
     * @param callback    the callback
     */
    public void deleteTag(String workoutGuid, String memberGuids, String endpoint,
                          final ResponseCallback callback) {
        // Mirrors addTag with the label DeleteTag; code 7 falls into parseResponse's default
        // branch.
        requestType = 7;
        reset();
        StringBuilder buffer = new StringBuilder();
        List param = new ArrayList();
        param.add("DeleteTag");
        addParam("parameter.workoutGuid", workoutGuid, buffer);
        addParam("parameter.memberGuids", memberGuids, buffer);
        postRequestWithList("workouts!deleteTag", endpoint, buffer, callback, param);
    }

    /**
     * 按条件读取workout列表
     */
    public void queryWorkouts(String memberGuids, long createBefore,
                              int sIndex, final String endpoint, final ResponseCallback callback) {
        // Pages back in time: a positive createBefore is sent one second earlier, e.g. 1,000,000
        // ms becomes 999,000 ms before formatting, while zero or less asks for the first page and
        // resets pageCount.
        requestType = 8;
        reset();
        StringBuilder buffer = new StringBuilder();
        addParam("parameter.memberGuid", memberGuids, buffer);
        if (createBefore > 0) {
            addParam("parameter.createBefore",
                    AppUtils.formatUtcTime(createBefore - 1000), buffer);
        } else {
            pageCount = 0;
            addParam("parameter.createBefore", "", buffer);
        }
        addIntParam("parameter.sIndex", sIndex, buffer);
        // Each page asks for at most 30 workouts; parseResponse stores the number returned in
        // pageCount.
        addIntParam("parameter.count", 30, buffer);
        postRequest("workouts!query", endpoint, buffer, callback);
    }

    /**
     * 读取自某个时刻以来的workout列表
     */
    public void queryWorkoutsSince(String memberGuids, long since,
                                   final String endpoint, final ResponseCallback callback) {
        // serverTime is zeroed so a reply without systemDatetime doesn't leave an older value in
        // place.
        requestType = 8;
        reset();
        StringBuilder buffer = new StringBuilder();
        serverTime = 0;
        addParam("parameter.memberGuid", memberGuids, buffer);
        // A since of zero or less omits updateFrom; the first 30 workouts are requested either
        // way.
        if (since > 0) {
            addParam("parameter.updateFrom", AppUtils.formatUtcTime(since), buffer);
        }
        addParam("parameter.sIndex", "0", buffer);
        addParam("parameter.count", "30", buffer);
        postRequest("workouts!query", endpoint, buffer, callback);
    }

    /**
     * 读取课程信息
     */
    public void queryCourse(String workoutGuid, final String endpoint, final ResponseCallback callback) {
        // A course reply is parsed into trackPoints just like a GPX reply, so setTrackPoints must
        // come first.
        requestType = 9;
        List param = new ArrayList();
        param.add(workoutGuid);
        reset();
        StringBuilder buffer = new StringBuilder();
        addParam("parameter.workoutGuid", workoutGuid, buffer);
        postRequestWithList("workouts!queryCourse", endpoint, buffer, callback, param);
    }

    /**
     * 读取指定workout的路线点
     *
     * @param workoutGuid
     * @param endpoint    服务接口
     * @param callback
     */
    public void queryGpx(String workoutGuid, final String endpoint, final ResponseCallback callback) {
        // Points are only kept when setTrackPoints was called before the reply arrives.
        requestType = 5;
        reset();
        List param = new ArrayList();
        param.add(workoutGuid);
        StringBuilder buffer = new StringBuilder();
        addParam("parameter.workoutGuid", workoutGuid, buffer);
        postRequestWithList("workouts!queryGPX", endpoint, buffer, callback, param);
    }

    /**
     * 读取指定workout的详细信息
     *
     * @param workoutGuid workoutGuid
     * @param endpoint    服务接口
     * @param callback    callback
     */
    public void queryWorkout(String workoutGuid, final String endpoint, final ResponseCallback callback) {
        // Needs setCurrentWorkout beforehand; the reply refills that workout and, through code 4,
        // stores its tags locally.
        requestType = 4;
        reset();
        List param = new ArrayList();
        param.add(workoutGuid);
        StringBuilder buffer = new StringBuilder();
        addParam("parameter.workoutGuid", workoutGuid, buffer);
        postRequestWithList("workouts!queryWorkout", endpoint, buffer, callback, param);
    }

    /**
     * Called from parseWorkout after parseTags for a single-workout reply; reads and writes the
     * local database through recordDao.
     */
    public final void saveTags(String guid) {
        // Tags are written only when none are stored yet for this guid, so an existing local set
        // is never merged or replaced. Only the entries in tagList for this guid are inserted,
        // each after its friend's nickname is looked up.
        List<ChangedTag> existedTags = new ArrayList(SportsDatabase.getInstance(getActiveContext()).recordDao().getByGuid(guid));
        if (existedTags.size() == 0) {
            for (int i = 0; i < tagList.size(); i++) {
                ChangedTag taged = (ChangedTag) tagList.get(i);
                // A tag whose guid is null passes this filter and is inserted too.
                if (taged.guid != null && !taged.guid.equals(guid)) {
                    continue;
                }
                taged.friendNickname = lookupTagName(taged.memberId);
                SportsDatabase.getInstance(getActiveContext()).recordDao().insert(taged);
            }
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original throwable leaves as-is while the
        // RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
