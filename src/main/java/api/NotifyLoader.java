package api;

import app.model.FeedItem;
import app.util2.AppUtils;
import com.mineren.dao.SportsDatabase;
import com.view.LoginNewActivity;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.location.SyncResponseHandler;

/**
 * Loads notifications either as a list or as an unread count, depending on requestMode.
 */
public class NotifyLoader extends ApiClient {

    public String resultCode = "";
    /**
     * Stays null until assigned. addNotifies and loadFromDb dereference it, so mergeNotifies must
     * run first.
     */
    public List notifies = null;
    public int requestMode = -1;
    public int unreadMsg;
    public final int modeList = 0;
    public final int modeUnread = 2;

    public final void addNotifies(JSONArray data,  String userId) {
        try {
            for (int k = 0; k < data.length(); ++k) {
                FeedItem notify = new FeedItem();
                JSONObject item = data.getJSONObject(k);

                notify = parseNotify(item,notify,userId);
                // Items whose parentType is ARTICLE_SUB or ARTICLE, ignoring case, are kept out of
                // the in-memory list.
                if(!notify.imageUrl.equalsIgnoreCase("ARTICLE_SUB") && !notify.imageUrl.equalsIgnoreCase("ARTICLE"))
                    this.notifies.add(notify);
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public final void appendTypeParam(StringBuilder sb) {
        addParam("parameter.type" , "WORKOUT_TAG,FRIEND_ACCEPT,WORKOUT_FEED_COMMENT,FRIEND_INVITE,WORKOUT_FEED_LIKE,CHALLENGE_INVITE,OFFICAL_CHALLENGE_INVITE,CHALLENGE_FINISH,MEMBER_PARTICIPANT_FEED,CHALLENGE_FEED_COMMENT,FEED_COMMENT_BEFORE,FEED_COMMENT_REPLY,NONARTICLE", sb);
    }

    /**
     * Fills from the database only when a session exists and the list is empty, so stored rows are
     * never added twice.
     */
    public final void loadFromDb() {
        if (SyncResponseHandler.sharedSession != null) {
            if(this.notifies.size() <= 0) {
                SportsDatabase sportsDatabase = SportsDatabase.getInstance(ApiClient.getActiveContext());
                if (sportsDatabase.trackDao() != null) {
                    this.notifies.addAll(sportsDatabase.trackDao().findByGuid(LoginNewActivity.resolveUserGuid()));
                }
            }
        }
    }

    public String getResultCode() {
        return resultCode;
    }

    public int getUnreadCount() {
        return unreadMsg;
    }

    /**
     * Always switches to unread mode and clears the old count before posting. A since of 0 or less
     * omits updateFrom.
     */
    public void requestNotifies(long since, boolean userTrigger, String target, String userId) {
        this.requestMode = modeUnread;
        this.unreadMsg = 0;
        reset();
        StringBuilder param = new StringBuilder();
        appendTypeParam(param);
        if (since > 0L ) {
            addParam("parameter.updateFrom", AppUtils.formatUtcTime(since), param);
        }
        postAsync("notifies!queryUnreadCount", userTrigger, target, userId, param);
    }

    /**
     * A null result maps to RET_SERVER_ERR, an empty result to RET_NO_NETWORK, and unparseable
     * JSON to RET_SERVER_ERR.
     */
    public void parseResponse(String result,  String userId) throws JSONException {
        if (result == null)
        {
            resultCode = "RET_SERVER_ERR";
            return;
        } else if (result.equals("")) {
            resultCode = "RET_NO_NETWORK";
            return;
        }
        JSONObject data = parseJson(result);
        if (data == null )
        {
            resultCode = "RET_SERVER_ERR";
            return;
        }
        // 讀Return code
        JSONObject ret = getJsonObject(data, "ret");
        resultCode = getString3(ret, "returnCode");
        // In list mode, a null "data" falls back to the database. An empty list replaces the
        // stored rows. Otherwise new items are only appended in memory.
        if (requestMode == modeList && resultCode.equals("RET_OK")) {
            if (data.isNull("data")) {
                loadFromDb();
            } else {
                JSONArray ja = data.optJSONArray("data");
                if (this.notifies != null && ja != null) {

                    int size = this.notifies.size();
                    if (size ==0) {
                        saveNotifies(ja, userId);
                    } else {
                        addNotifies(ja,  userId);
                    }
                }
            }
        } else if(requestMode == modeUnread && resultCode.equals("RET_OK")){
            JSONObject obj = getJsonObject(data, "data");
            if(obj != null) {
                this.unreadMsg = this.getInt(obj, "unreadCount");
            }
        }
    }

    public List<FeedItem> mergeNotifies(JSONArray ja, List<FeedItem> newList) {
        if (this.notifies == null) {
            this.notifies = new ArrayList();
        }
        // newList becomes the list in use, so it must not be null. A null array loads from the
        // database instead.
        this.notifies = newList;
        if (ja != null) {
            int size = this.notifies.size();
            if (size ==0) {
                saveNotifies(ja, LoginNewActivity.resolveUserGuid());
            } else {
                addNotifies(ja, LoginNewActivity.resolveUserGuid());
            }
        } else {
            loadFromDb();
        }
        return this.notifies;
    }

    public final void saveNotifies(JSONArray ja, String userId) {
        try {
            // The user's stored rows are deleted first, so the table holds only the latest page.
            SportsDatabase.getInstance(ApiClient.getActiveContext()).trackDao().deleteByGuid(LoginNewActivity.resolveUserGuid());
            List<FeedItem> notifies = new ArrayList<>();
            SportsDatabase sportsDatabase = SportsDatabase.getInstance(ApiClient.getActiveContext());

            for (int i = 0; i < ja.length(); i++) {
                FeedItem notify = new FeedItem();
                JSONObject item = ja.getJSONObject(i);
                notify = parseNotify(item, notify, userId);
                notifies.add(notify);
            }
            sportsDatabase.trackDao().insertList(notifies);
            List<FeedItem> notifiesList = sportsDatabase.trackDao().findByGuid(LoginNewActivity.resolveUserGuid());
            // 如果在DB內的資料大於40筆 (裝置內預留的空間有限，所以設一定大小)
            // 則刪除最舊的資料
            if (notifiesList.size() > 40) {
                // 將最舊的資料刪除
                sportsDatabase.trackDao().updateUploadTime(LoginNewActivity.resolveUserGuid(), notifiesList.size() - 40);
            }
        } catch (ArithmeticException ae) {
            ae.getMessage();
        } catch (Exception e) {
            e.getMessage();
        } finally {
            loadFromDb();

        }

    }

    /**
     * "!(isNull ^ true)" is true when the key is null, so each field is set only when present.
     * Keys map to differently named fields: type to senderName, parentType to imageUrl, isRead to
     * title.
     */
    public final FeedItem parseNotify(JSONObject item, FeedItem notify,  String userId) throws JSONException {
        JSONObject object;

        if (!(item.isNull("notifyId") ^ true)) {

        } else {
            notify.commentId = this.getInt(item, "notifyId");
        }
        // message always holds the caller's userId.
        notify.message  = userId;
        if (!(item.isNull("type") ^ true)) {

        } else {
            notify.senderName  = getString3(item, "type");
        }
        if (!(item.isNull("message") ^ true)) {

        } else {
            notify.senderAvatar  = getString3(item, "message");
        }
        if (!(item.isNull("pic") ^ true)) {

        } else {
            notify.subtitle  = getString3(item, "pic");
        }

        if (!(item.isNull("title") ^ true)) {

        } else {
            notify.status = getString3(item, "title");
        }
        if (!(item.isNull("isRead") ^ true)) {

        } else {
            notify.title  = getString3(item, "isRead");
        }

        if (!(item.isNull("publishDatetime") ^ true)) {
            // 如果publish time為空的話
        } else {
            notify.parseCreatedTime(getString3(item, "publishDatetime"));
        }
        if (!(item.isNull("parentType") ^ true)) {

        } else {
            notify.imageUrl  = getString3(item, "parentType");
        }

        // For these types, senderId comes from feedId, or from parentId when parentType is RACE.
        // Both are read only when feedId is present.
        if (notify.senderName.equals("FEED_COMMENT") || notify.senderName.equals("FEED_LIKE") || notify.senderName.equals("FEED_COMMENT_BEFORE")) {
            if (!(item.isNull("feedId") ^ true)) {
                // 如果feedId欄位為空的話,則不執行任何動作
            } else {
                String id;
                FeedItem notifyItem = notify;
                if (notify.imageUrl  .equals("RACE")) {
                    id = getString3(item, "parentId");
                } else {
                    id = getString3(item, "feedId");
                }
                notifyItem.senderId  = id;
            }
        } else if (notify.senderName .equals("FEED_COMMENT_REPLY")) {
            if (!(item.isNull("feedId") ^ true)) {
                // 如果feedId欄位為空的話,則不執行任何動作
            } else {
                notify.senderId  = getString3(item, "feedId");
            }

            if (!(item.isNull("parentId") ^ true)) {
                // 如果parentId欄位為空的話,則不執行任何動作
            } else {
                notify.linkUrl = getString3(item, "parentId");
            }
        }  else {
            // For all other types, senderId comes from parentId.
            if (!(item.isNull("parentId") ^ true)) {
                // 如果parentId欄位為空的話,則不執行任何動作
            } else {
                notify.senderId  = getString3(item, "parentId");
            }
        }
        if (!(item.isNull("link") ^ true)) {

        } else {
            notify.type   = getString3(item, "link");
        }
        if (!(item.isNull("from") ^ true)) {

        } else {
            object = item.getJSONObject("from");
            if (!(object.isNull("nickname") ^ true)) {

            } else {
                notify.senderNick  = getString3(object, "nickname");
            }
            if (!(object.isNull("source") ^ true)) {

            } else {
                notify.targetId  = getString3(object, "source");
            }

            if (!(object.isNull("friendship") ^ true)) {

            } else {
                notify.content  = getString3(object, "friendship");
            }
        }
        return notify;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
