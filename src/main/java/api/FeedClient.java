/*
 * Sends feed, preference and comment requests and turns their JSON replies into SportRecord2 and
 * PhotoInfo objects, reusing SportRecord2 fields for feed data. Each request method first stores a
 * requestType code, and handleResponse later uses that code together with the "returnCode" to
 * choose how to parse the reply. Parsed entries go into the caller-supplied feeds list, photo
 * details go into the shared photos list, and single-feed replies fill currentFeed in place. After
 * a refresh of the feed list, saveFeeds replaces the current user's stored feeds and photos in
 * SportsDatabase.
 */
package api;

import android.text.Html;

import common.ResponseCallback;

import com.mineren.dao.SportsDatabase;
import com.view.LoginNewActivity;

import app.model.PhotoInfo;
import app.model.SportRecord2;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedClient extends ApiClient {
    /**
     * Request type codes that handleResponse compares against requestType.
     */
    public final int typeFeedList = 0;
    public final int typePreference = 1;
    public final int typeFeedUpdate = 2;
    public final int typeFeedByType = 3;
    public final int typeFriends = 4;
    public final int typeCommentList = 5;
    public final int typeAddComment = 6;
    public final int typeFeedById = 7;
    /**
     * Photo details from every parsed feed. parseFeed creates the list on first use, and only a
     * refresh clears it.
     */
    public ArrayList photos = null;
    /**
     * Supplied through setFeeds. The list, update and comment branches of handleResponse do
     * nothing while it is null.
     */
    public LinkedList<SportRecord2> feeds = null;
    /**
     * Set by handleResponse to the server's "returnCode", or to RET_SERVER_ERR or RET_NO_NETWORK.
     */
    public String resultCode = "";
    public int requestType = -1;
    /**
     * Holds the "feedId" of the first item in a by-type or by-id reply.
     */
    public long singleFeedId = 0;
    /**
     * Set to the length of the data array for feed lists and updates, or to "dataCount" for
     * comments.
     */
    public int totalCount = 0;
    /**
     * When true and the list is non-empty, updates are merged at the head, and a list reply only
     * records whether new items exist.
     */
    public boolean incremental;
    public boolean refresh = false;
    /**
     * Publish time of the first item in the latest incremental list reply.
     */
    public long latestPublishTime;
    public boolean hasNewItems = false;
    public SportRecord2 currentFeed = null;

    public void queryFeedsByType(String feedType, String participantGuid, String guid, ResponseCallback callback) {
        // Stored before the request is sent so that handleResponse parses this reply as a by-type
        // result.
        this.requestType = this.typeFeedByType;
        reset();
        StringBuilder parameters = new StringBuilder();
        addParam("parameter.feedType", feedType, parameters);
        addParam("parameter.guid", participantGuid, parameters);
        postRequestWithList("feeds!queryByFeedType", guid, parameters, callback, null);
    }

    public void queryFeedById(long feedId, String guid, ResponseCallback callback) {
        this.requestType = this.typeFeedById;
        reset();
        StringBuilder parameters = new StringBuilder();
        addLongParam("parameter.feedId", feedId, parameters);
        postRequest("feeds!queryById", guid, parameters, callback);
    }

    public void updatePreference(long feedId, String preference, String guid, ResponseCallback callback) {
        this.requestType = this.typePreference;
        reset();
        StringBuilder parameters = new StringBuilder();
        addLongParam("parameter.feedId", feedId, parameters);
        // An unknown preference sends an empty action.
        addParam("parameter.action", toPreferenceAction(preference), parameters);
        postRequest("feeds!updatePreference", guid, parameters, callback);
    }

    public void queryComments(long feedId, int startIndex, int count, long updateTime, String guid, ResponseCallback callback) {
        this.requestType = this.typeCommentList;
        reset();
        StringBuilder parameters = new StringBuilder();
        addLongParam("parameter.feedId", feedId, parameters);
        addIntParam("parameter.sIndex", startIndex, parameters);
        addIntParam("parameter.count", count, parameters);
        // updateFrom is added only for a positive time, so 0 requests comments without that bound.
        if (updateTime > 0)
            addParam("parameter.updateFrom", app.util2.AppUtils.formatUtcTime(updateTime), parameters);
        postRequestWithList("feedComments!query", guid, parameters, callback, null);
    }

    public void addComment(long feedId, String message, String guid, ResponseCallback callback) {
        this.requestType = this.typeAddComment;
        reset();
        StringBuilder parameters = new StringBuilder();
        addLongParam("feedComment.feedId", feedId, parameters);
        addParam("feedComment.message", message, parameters);
        postRequest("feedComments!add", guid, parameters, callback);
    }

    public SportRecord2 getCurrentFeed() {
        return this.currentFeed;
    }

    public String getResultCode() {
        return this.resultCode;
    }

    /**
     * Maps "Y" to LIKE and "N" to DISLIKE; any other value gives "" and a null value throws.
     */
    public final String toPreferenceAction(String value) {
        if (value.equals("Y"))
            return "LIKE";
        if (value.equals("N"))
            return "DISLIKE";
        return "";
    }

    /**
     * Walks the array from the last element to the first, so comments are appended to feeds in
     * reverse order.
     */
    public final void parseComments(JSONArray dataArray) throws JSONException {
        if (dataArray != null) {
            for (int i = dataArray.length() - 1; i >= 0; i--) {
                SportRecord2 entry = new SportRecord2();
                JSONObject object = dataArray.getJSONObject(i);
                if (!object.isNull("from")) {
                    JSONObject from = object.getJSONObject("from");
                    if (!from.isNull("guid"))
                        entry.mapPath = getString3(from, "guid").substring(0, 22);
                    if (!from.isNull("nickname"))
                        entry.thumbPath = getString3(from, "nickname");
                    if (!from.isNull("source"))
                        entry.shareLink = getString3(from, "source");
                }
                if (!object.isNull("message"))
                    entry.deviceName = getString3(object, "message");
                if (!object.isNull("publishDatetime"))
                    entry.pauseTime = parseDate(getString3(object, "publishDatetime"));
                feeds.add(entry);
            }
        }
    }

    /**
     * In incremental mode with a non-empty list, new items are merged at the head; otherwise they
     * are appended and article types are skipped.
     */
    public final void mergeFeeds(JSONArray dataArray, String photoPath) throws JSONException {
        if (incremental && feeds.size() > 0) {
            // Iterating from the end means the array's first item is handled last and ends up
            // nearest the head.
            for (int i = dataArray.length() - 1; i >= 0; i--) {
                SportRecord2 feed = new SportRecord2();
                feed = parseFeed(dataArray.getJSONObject(i), feed, photoPath);
                // A feed newer than the current head is prepended. For example, head 100 and feed
                // 150 puts the feed first.
                if (feed.pauseTime > feeds.getFirst().pauseTime) {
                    feeds.addFirst(feed);
                } else {
                    int j;
                    for (j = 0; j < feeds.size(); j++) {
                        // An older feed replaces the entry with the same feedId in place, keeping
                        // its position.
                        if (feed.localId == feeds.get(j).localId) {
                            feeds.set(j, feed);
                            break;
                        }
                    }
                    // j equals the size only when the search found no match, so an unknown older
                    // feed is still prepended.
                    if (j == feeds.size()) {
                        feeds.addFirst(feed);
                    }
                }
                // Trims from the tail until the list holds no more than 40. For example, 41 entries
                // after an insert become 40, and 40 stay 40.
                while (feeds.size() > 40) {
                    feeds.removeLast();
                }
            }
        } else {
            for (int i = 0; i < dataArray.length(); i++) {
                SportRecord2 feed = new SportRecord2();
                feed = parseFeed(dataArray.getJSONObject(i), feed, photoPath);
                // title holds "type" and is compared without a null check, so each item needs a
                // "type".
                if (feed.title.equalsIgnoreCase("ARTICLE_LIKE"))
                    continue;
                if (feed.title.equalsIgnoreCase("ARTICLE"))
                    continue;
                feeds.add(feed);
            }
        }
    }

    /**
     * Fills only fields whose keys are non-null and leaves the others as they were, so a reused
     * model keeps earlier values.
     */
    public SportRecord2 parseFeed(JSONObject jsonFeed, SportRecord2 feedModel, String baseUrl) throws JSONException {
        if (!jsonFeed.isNull("feedId"))
            feedModel.localId = getInt(jsonFeed, "feedId");
        if (!jsonFeed.isNull("type"))
            feedModel.title = getString3(jsonFeed, "type");
        if (!jsonFeed.isNull("participantType"))
            feedModel.trackFile = getString3(jsonFeed, "participantType");
        if (!jsonFeed.isNull("parentId"))
            feedModel.tagLine = getString3(jsonFeed, "parentId");
        if (!jsonFeed.isNull("sportString"))
            feedModel.routeFile = getString3(jsonFeed, "sportString");
        if (!jsonFeed.isNull("parentGuid"))
            feedModel.note = getString3(jsonFeed, "parentGuid");

        // Set on every call, even when it is empty.
        feedModel.photoPath = baseUrl;
        if (!jsonFeed.isNull("from")) {
            JSONObject from = jsonFeed.getJSONObject("from");
            if (!from.isNull("guid"))
                feedModel.mapPath = getString3(from, "guid").substring(0, 22);
            if (!from.isNull("nickname"))
                feedModel.thumbPath = getString3(from, "nickname");
            if (!from.isNull("source"))
                feedModel.shareLink = getString3(from, "source");
        }
        if (!jsonFeed.isNull("privacy"))
            feedModel.videoPath = getString3(jsonFeed, "privacy");
        if (!jsonFeed.isNull("caption"))
            feedModel.shareText = getString3(jsonFeed, "caption");
        if (!jsonFeed.isNull("description"))
            feedModel.coverUrl = Html.fromHtml(getString3(jsonFeed, "description")).toString();
        if (!jsonFeed.isNull("message"))
            feedModel.deviceName = Html.fromHtml(getString3(jsonFeed, "message")).toString();
        if (!jsonFeed.isNull("pic"))
            feedModel.startAddress = getString3(jsonFeed, "pic");
        if (!jsonFeed.isNull("likes"))
            feedModel.heartRateAvg = getInt(jsonFeed, "likes");
        if (!jsonFeed.isNull("comments")) {
            JSONObject comments = jsonFeed.getJSONObject("comments");
            if (!comments.isNull("count"))
                feedModel.heartRateMax = getInt(comments, "count");
            // remark gets the whole "comments" value as a string, while heartRateMax holds its
            // count.
            feedModel.remark = getString3(jsonFeed, "comments");
        }
        if (!jsonFeed.isNull("userLike"))
            feedModel.cadence = getString3(jsonFeed, "userLike");
        if (!jsonFeed.isNull("publishDatetime"))
            feedModel.pauseTime = parseDate(getString3(jsonFeed, "publishDatetime"));
        if (!jsonFeed.isNull("updatedDatetime"))
            feedModel.idleTime = parseDate(getString3(jsonFeed, "updatedDatetime"));
        if (!jsonFeed.isNull("link"))
            feedModel.extraText = getString3(jsonFeed, "link");

        //parentObject
        if (!jsonFeed.isNull("parentObject")) {
            JSONObject parent = jsonFeed.getJSONObject("parentObject");
            if (!parent.isNull("sportId"))
                feedModel.sportMode = getInt(parent, "sportId");
            if (!parent.isNull("duration"))
                feedModel.calories = getInt(parent, "duration");
            if (!parent.isNull("distance"))
                feedModel.speed = getInt(parent, "distance");
            if (!parent.isNull("guid"))
                feedModel.extraJson = getString3(parent, "guid");
            if (!parent.isNull("location"))
                feedModel.groupId = getString3(parent, "location");
            if (!parent.isNull("beginDatetime")) {
                feedModel.setStartTimeMillis(parseDate(getString3(parent, "beginDatetime")));
                // A begin time that parses to 0 is replaced by the current time.
                if (feedModel.getStartTimeMillis() == 0)
                    feedModel.setStartTimeMillis(System.currentTimeMillis());
            }
            if (!parent.isNull("summary"))
                feedModel.teamName = getString3(parent, "summary");
            if (!parent.isNull("icon"))
                feedModel.coachName = getString3(parent, "icon");
            if (!parent.isNull("picture"))
                feedModel.paceText = getString3(parent, "picture");
            if (!parent.isNull("title"))
                feedModel.userNick = getString3(parent, "title");
            if (!parent.isNull("articleId"))
                feedModel.userAvatar = getString3(parent, "articleId");
            if (!parent.isNull("targetType"))
                feedModel.gender = getString3(parent, "targetType");
            if (!parent.isNull("calorie"))
                feedModel.lapCount = getInt(parent, "calorie");
            if (!parent.isNull("stepCount"))
                feedModel.rating = getInt(parent, "stepCount");
        }
        if (!jsonFeed.isNull("photos")) {
            JSONArray photos = jsonFeed.optJSONArray("photos");
            int photoCount = photos.length();
            // endTimeMillis holds the photo count, not a time.
            feedModel.setEndTimeMillis(photoCount);
            if (this.photos == null)
                this.photos = new ArrayList();
            // Tags and unitLabel are reset, so a re-parsed feed lists only its current photos.
            feedModel.getTags().clear();
            feedModel.unitLabel = "";
            for (int i = 0; i < photoCount; i++) {
                JSONObject photo = photos.getJSONObject(i);
                PhotoInfo photoInfo = new PhotoInfo();
                if (!photo.isNull("guid"))
                    photoInfo.guid = getString3(photo, "guid");
                if (!photo.isNull("icon"))
                    photoInfo.icon = getString3(photo, "icon");
                if (!photo.isNull("picture"))
                    photoInfo.picture = getString3(photo, "picture");
                // Sources are joined with commas into photoSources, which starts empty. For
                // example, "a" and "b" give "a,b".
                if (!photo.isNull("source")) {
                    String source = getString3(photo, "source");
                    feedModel.addTag(source);
                    // Every photo before the last adds a trailing comma, so a last photo without a
                    // source leaves the label ending in a comma.
                    if (i < (photoCount - 1))
                        feedModel.unitLabel += source + ",";
                    else
                        feedModel.unitLabel += source;
                    photoInfo.source = getString3(photo, "source");
                }
                // Each PhotoInfo records the feed id and base path, then joins the shared list,
                // even when every photo field was null.
                photoInfo.feedId = feedModel.localId;
                photoInfo.id = feedModel.photoPath;
                this.photos.add(photoInfo);
            }
        }
        return feedModel;
    }

    /**
     * Appends every item in order with no type filter, unlike mergeFeeds.
     */
    public final void appendFeeds(JSONArray dataArray, String photoPath) throws JSONException {
        for (int i = 0; i < dataArray.length(); i++) {
            SportRecord2 feed = new SportRecord2();
            feed = parseFeed(dataArray.getJSONObject(i), feed, photoPath);
            feeds.add(feed);
        }
    }

    /**
     * Only the result code is set unless the reply is RET_OK and requestType matches a branch.
     */
    public void handleResponse(String jsonBody, String photoPath) throws JSONException {

        // A null body is treated as a server error and an empty body as a missing network.
        if (jsonBody == null) {
            this.resultCode = "RET_SERVER_ERR";
            return;
        }
        if (jsonBody.equals("")) {
            this.resultCode = "RET_NO_NETWORK";
            return;
        }
        // Text that does not parse as JSON is also reported as a server error.
        JSONObject json = parseJson(jsonBody);
        if (json == null) {
            this.resultCode = "RET_SERVER_ERR";
            return;
        }

        // returnCode is read from the nested "ret" object and is set before any branch checks it.
        JSONObject retObj = getJsonObject(json, "ret");
        this.resultCode = getString3(retObj, "returnCode");
        if (this.requestType == this.typeFeedList && this.resultCode.equals("RET_OK")) {
            if (!json.isNull("data")) {
                JSONArray dataArray = json.optJSONArray("data");
                if (this.feeds != null && dataArray != null) {
                    this.hasNewItems = false;
                    // An incremental reply records whether new items exist and the newest publish
                    // time, and leaves the list unchanged unless refresh is set.
                    if (this.incremental) {
                        if (dataArray.length() > 0) {
                            this.hasNewItems = true;
                            JSONObject latestFeed = dataArray.getJSONObject(0);
                            if (!latestFeed.isNull("publishDatetime"))
                                this.latestPublishTime = parseDate(getString3(latestFeed, "publishDatetime"));
                        }
                        this.totalCount = dataArray.length();
                        if (!this.refresh)
                            return;
                    }
                    // A refresh empties feeds and photos first, so the result holds only this
                    // reply; without refresh, items are appended as the next page.
                    if (this.refresh) {
                        this.feeds.clear();
                        if (this.photos != null)
                            this.photos.clear();
                    }
                    appendFeeds(dataArray, photoPath);
                    // Only a refreshed list is written to the database.
                    if (this.refresh) {
                        saveFeeds();
                    }
                }
            }
        } else if (this.requestType == this.typeFeedUpdate && this.resultCode.equals("RET_OK")) {
            // An update reply is merged rather than appended, which follows the incremental mode
            // and the 40-entry limit in mergeFeeds.
            JSONArray dataArray = json.optJSONArray("data");
            if (this.feeds != null && dataArray != null) {
                this.totalCount = dataArray.length();
                mergeFeeds(dataArray, photoPath);
            }
        } else if ((this.requestType == this.typeFeedByType || this.requestType == this.typeFeedById) && this.resultCode.equals("RET_OK")) {
            // Only the first element is used; an empty array means no feed and leaves singleFeedId
            // and the feed as they were. The feed is parsed only if setCurrentFeed was called
            // first, and it is filled in place with an empty photo path.
            JSONArray dataArray = json.optJSONArray("data");
            if (dataArray != null && dataArray.length() > 0) {
                JSONObject data = dataArray.getJSONObject(0);
                if (data != null) {
                    if (!data.isNull("feedId"))
                        this.singleFeedId = getInt(data, "feedId");
                    if (this.currentFeed != null) {
                        this.currentFeed = parseFeed(data, this.currentFeed, "");
                    }
                }
            }
        } else if (this.requestType == this.typeFriends && this.resultCode.equals("RET_OK")) {
            JSONArray dataArray = json.optJSONArray("data");
            // Friend entries go into feeds with no null check on the list.
            parseFriends(dataArray);
        } else if (this.requestType == this.typeCommentList && this.resultCode.equals("RET_OK") && this.feeds != null) {
            // totalCount is the server's total count, not the number of comments in this reply.
            if (!json.isNull("dataCount"))
                this.totalCount = getInt(json, "dataCount");
            JSONArray dataArray = json.optJSONArray("data");
            parseComments(dataArray);
        }
    }

    /**
     * This mirrors the feed-list branch of handleResponse. A null refresh throws when unboxed.
     */
    public void onFeedsLoaded(JSONArray dataArray, String photoPath, Boolean refresh) {
        try {
            if (this.feeds != null && dataArray != null) {
                // The refresh value is stored in the field, so it also affects later
                // handleResponse calls.
                this.refresh = refresh;
                this.hasNewItems = false;
                if (this.incremental) {
                    if (dataArray.length() > 0) {
                        this.hasNewItems = true;
                        JSONObject latestFeed = dataArray.getJSONObject(0);
                        if (!latestFeed.isNull("publishDatetime"))
                            this.latestPublishTime = parseDate(getString3(latestFeed, "publishDatetime"));
                    }
                    this.totalCount = dataArray.length();
                    if (!this.refresh)
                        return;
                }
                if (this.refresh) {
                    this.feeds.clear();
                    if (this.photos != null)
                        this.photos.clear();
                }
                appendFeeds(dataArray, photoPath);
                if (this.refresh) {
                    saveFeeds();
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions from parsing leave this method unchecked.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Unlike parseComments, keeps the full guid and adds entries in array order.
     */
    public final void parseFriends(JSONArray dataArray) throws JSONException {
        if (dataArray != null) {
            for (int i = 0; i < dataArray.length(); i++) {
                SportRecord2 entry = new SportRecord2();
                JSONObject object = dataArray.getJSONObject(i);
                if (!object.isNull("guid"))
                    entry.mapPath = getString3(object, "guid");
                if (!object.isNull("nickname"))
                    entry.thumbPath = getString3(object, "nickname");
                if (!object.isNull("source"))
                    entry.shareLink = getString3(object, "source");
                if (!object.isNull("friendship"))
                    entry.weatherInfo = getString3(object, "friendship");
                feeds.add(entry);
            }
        }
    }

    public void setCurrentFeed(SportRecord2 feed) {
        this.currentFeed = feed;
    }

    public void setFeeds(LinkedList<SportRecord2> feeds) {
        this.feeds = feeds;
    }

    /**
     * Replaces the current user's stored feeds and then their photos. Each step has its own try,
     * so a failed feed save does not stop the photo save, and errors are swallowed.
     */
    public final void saveFeeds() {
        try {
            // Rows for the user are deleted before all feeds are saved, so the stored rows match
            // the list.
            SportsDatabase.getInstance(getActiveContext()).feedDao().deleteByGuid(LoginNewActivity.resolveUserGuid());
            SportsDatabase.getInstance(getActiveContext()).feedDao().saveAll(this.feeds);
        } catch (Exception e) {
            e.getMessage();
        }
        try {
            SportsDatabase.getInstance(getActiveContext()).getDao9().deleteByMember(LoginNewActivity.resolveUserGuid());
            if (this.photos != null) {
                for (int i = 0; i < this.photos.size(); i++) {
                    // Photos are inserted one at a time, in list order.
                    PhotoInfo[] info = {(PhotoInfo) this.photos.get(i)};
                    SportsDatabase.getInstance(getActiveContext()).getDao9().insert(info[0]);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
