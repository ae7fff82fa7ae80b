/*
 * Loads and posts comments on a feed and reports the results to a ResultListener. loadComments and
 * sendComment set requestType, post to the server with this object as the Callback, and show a
 * progress dialog. onSuccess then parses the JSON reply with parseComments, or with
 * parseSingleComment when isSingleFeedMode is set, and appends FeedComment entries to the shared
 * comments list. parseComment and applyField copy each JSON key into a comment. All UI work goes
 * through showMessage, which posts to a handler on the main looper that it creates on first use.
 */
package app.feed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.MySportsApplication;
import com.ixvinix.mhealth.R;

import app.model.SportRecord2;

import api.HttpClient;
import api.Callback;
import api.FeedClient;

import java.util.ArrayList;
import java.util.HashMap;

import app.util2.ServerUrls;
import app.util2.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import listener.ResultListener;
import app.model2.FeedComment;
import app.api.SportTracker;

public class FeedCommentPresenter implements Callback {

    public HttpClient httpClient = null;
    /**
     * The what values tested in showMessage's handler: 0 toast, 1 progress, 2 dismiss.
     */
    public final int MSG_DISMISS = 2;
    public final int MSG_PROGRESS = 1;
    public final int MSG_TOAST = 0;
    /**
     * The field codes parseComment passes to applyField.
     */
    public final int FIELD_NICKNAME = 0;
    public final int FIELD_PICTURE = 1;
    public final int FIELD_PUBLISH_TIME = 2;
    public final int FIELD_MESSAGE = 3;
    /**
     * There is no field code 4, and applyField ignores any code not listed here.
     */
    public final int FIELD_GUID = 5;
    public final int FIELD_FEED_ID = 6;
    public final int FIELD_COMMENT_ID = 7;
    public final int FIELD_REPLY = 8;
    /**
     * These are the values of requestType. The parse paths report 0 to the listener for a query
     * and 1 for an add, and report nothing for any other value, such as the initial -1.
     */
    public final int REQUEST_QUERY = 0;
    public final int REQUEST_ADD = 1;
    public int requestType = -1;//-1-目前沒有要求, 0-查詢, 1-新增
    /**
     * This list is shared by every request. loadComments clears it, every parse path appends to
     * it, and getComments and parseCommentArray return this same instance.
     */
    public ArrayList comments = new ArrayList();
    /**
     * parseSingleComment passes this to the listener as the result code. This class never assigns
     * it, so it stays 0 unless it is set from outside.
     */
    public int kind;

    public Context context = null;
    public ResultListener listener;
    /**
     * showMessage creates this on first use. Until then, onError and onComplete skip the dismiss.
     */
    public Handler handler = null;

    /**
     * Set after any reply whose returnCode is RET_OK, even one without data. Nothing here resets
     * it to false.
     */
    public boolean isFeedCommentLoaded = false;
    /**
     * Read by onSuccess at reply time to choose the parser.
     */
    public boolean isSingleFeedMode = false;

    public FeedCommentPresenter(Context context) {
        if (this.httpClient == null) {
            this.httpClient = new HttpClient();
        }
        this.context = context;
    }

    // 解析留言
    public final void parseComment(JSONObject object, FeedComment comment, ArrayList list) throws JSONException {
        // The sender's fields sit under a nested "from" object. When it is absent or null, the
        // comment keeps its default nickname, picture and guid.
        if (!object.isNull("from")) {
            this.applyField(comment, object.getJSONObject("from"), "nickname", FIELD_NICKNAME);
            this.applyField(comment, object.getJSONObject("from"), "picture", FIELD_PICTURE);
            this.applyField(comment, object.getJSONObject("from"), "guid", FIELD_GUID);
        }
        this.applyField(comment, object, "message", FIELD_MESSAGE);
        this.applyField(comment, object, "publishDatetime", FIELD_PUBLISH_TIME);
        this.applyField(comment, object, "feedId", FIELD_FEED_ID);
        this.applyField(comment, object, "feedCommentId", FIELD_COMMENT_ID);
        this.applyField(comment, object, "reply", FIELD_REPLY);
        // The comment is added even when every key was missing, so each array element yields
        // exactly one entry.
        list.add(comment);
    }

    /**
     * The anonymous handler in showMessage uses this static accessor to reach this presenter's
     * context.
     */
    public static Context getContext(FeedCommentPresenter presenter) {
        return presenter.context;
    }

    public final void applyField(FeedComment comment, JSONObject object, String key, int field) throws JSONException {
        String message;
        // isNull is true both for an absent key and for a JSON null, and in either case the
        // comment is left untouched.
        if(!object.isNull(key)) {
            String text;
            if (field == FIELD_NICKNAME) { // 使用者暱稱
                comment.nickname = object.getString(key);
                return;
            } else if (field == FIELD_PICTURE) { // 使用者照片
                comment.picture = object.getString(key);
                return;
            } else if(field == FIELD_PUBLISH_TIME) {
                text = object.getString(key);
                comment.publishDatetime = text;
                return;
            } else if(field == FIELD_MESSAGE) { // message
                text = object.getString(key);
                // Only encoded parentheses are restored, so "a%28b%29" becomes "a(b)" and any
                // other escape stays as it is.
                text = text.replace("%28", "(");
                message = text.replace("%29", ")");
                comment.message = message;
                return;
            } else if(field == FIELD_GUID) { // 使用者 guid
                comment.userGuid = object.getString(key);
                return;
            } else if(field == FIELD_FEED_ID) { // feed id
                comment.feedId = object.getString(key);
                return;
            } else if(field == FIELD_COMMENT_ID) { // comment id
                comment.feedCommentId = object.getString(key);
                return;
            } else if(field == FIELD_REPLY) { // is reply or not
                comment.reply = object.getString(key);
                return;
            }
            return;
        }
    }

    private void parseComments(String response) throws JSONException {
        JSONObject result;
        int count;
        // An empty reply counts as a network problem. A null reply throws in length(), and
        // onSuccess catches that and shows the fetch-failed toast.
        if(response.length() <= 0) {
            this.showMessage("網路不穩,請稍候在試!", MSG_TOAST);
            return;
        }

        result = new JSONObject(response);
        // A missing "ret" throws JSONException. onSuccess prints it and shows a failure toast.
        if(result.getJSONObject("ret").getString("returnCode").equals("RET_OK")) {
            if(!result.isNull("data")) {
                JSONArray data = new JSONArray(result.getString("data"));
                count = data.length();

                // This appends to comments. loadComments clears the list beforehand but
                // sendComment does not, so entries parsed from an add reply follow whatever the
                // last query left.
                for(int index = 0; index < count; ++index) {
                    FeedComment comment = new FeedComment();
                    this.parseComment(data.getJSONObject(index), comment, this.comments);
                }

                // The listener hears only when data is present. A RET_OK reply with null data sets
                // the loaded flag without any callback.
                if(this.listener != null) {
                    int type = this.requestType;
                    if(type == REQUEST_QUERY) {
                        this.listener.onResult(0, null);
                    } else if(type == REQUEST_ADD) {
                        this.listener.onResult(1, null);
                    }
                }
            }

            this.isFeedCommentLoaded = true;
        } else {
            this.showMessage("抓取失敗!", MSG_TOAST);
        }
    }

    @Override
    public void onError(String error) {
        // The handler exists only once showMessage has run, and both request methods call it right
        // after posting.
        if(this.handler != null) {
            this.handler.sendEmptyMessage(MSG_DISMISS);
        }

    }

    // 解析單列 Feed
    public final void parseSingleComment(String response) throws JSONException {
        JSONObject result;
        if(response.length() <= 0) {
            this.showMessage("網路不穩,請稍候在試!", MSG_TOAST);
            return;
        }

        result = new JSONObject(response);
        if(result.getJSONObject("ret").getString("returnCode").equals("RET_OK")) {
            if(!result.isNull("data")) {
                JSONArray data = new JSONArray(result.getString("data"));
                FeedClient feedClient = new FeedClient();
                // Only the first element is used. An empty array throws here, and onSuccess
                // prints the exception and shows a failure toast.
                JSONObject feed = data.getJSONObject(0);
                if(feed == null) {
                    return;
                }

                SportRecord2 record = new SportRecord2();

                // 解析單列的 Feed
                feedClient.parseFeed(feed, record, "");
                // The listener receives kind as its code and the parsed record's remark as its
                // payload.
                if(this.listener != null) {
                    this.listener.onResult(this.kind, record.remark);
                }
            }

            this.isFeedCommentLoaded = true;
        } else {
            this.showMessage("抓取失敗!", MSG_TOAST);
        }
    }

    public ArrayList getComments() {
        return this.comments;
    }

    public boolean isLoaded() {
        return isFeedCommentLoaded;
    }

    /**
     * Parses an array the caller has already extracted, in the same way as parseComments, and
     * notifies the listener in the same way. It then returns the shared list.
     */
    public ArrayList parseCommentArray(JSONArray array) {
        FeedComment comment;
        try {
            int count = array.length();
            for(int index = 0; index < count; ++index) {
                comment = new FeedComment();
                this.parseComment(array.getJSONObject(index), comment, this.comments);
            }

            if(this.listener != null) {
                count = this.requestType;
                if(count == REQUEST_QUERY) {
                    this.listener.onResult(0, null);
                } else if(count == REQUEST_ADD) {
                    this.listener.onResult(1, null);
                }
            }

            return this.comments;
        }catch (Throwable thrown) {
            // A JSONException escapes unchecked through rethrow, so callers are not forced to
            // catch it.
            throw rethrow(thrown);
        }
    }

    public void loadComments(String feedId, int startIndex, int count) {
        // The network is checked before the list is cleared. With no network, the previous
        // comments stay in place and no request is sent.
        if(!AppUtils.checkNetwork(false)) {
            this.showMessage(this.context.getString(R.string.err_no_network), MSG_TOAST);

            return;
        }

        this.comments.clear();
        this.requestType = REQUEST_QUERY;
        HashMap params = new HashMap();
        params.put("parameter.feedId", feedId);
        // Paging values are sent as strings. For example, loadComments(id, 20, 10) asks for 10
        // comments in ASC order starting at index 20.
        params.put("parameter.sIndex", "" + startIndex);
        params.put("parameter.count", "" + count);
        params.put("parameter.order", "ASC");
        if(this.httpClient != null) {
            this.httpClient.post(ServerUrls.serviceUrl +"/feedComments!query", params, SportTracker.tag, this);
        }

        // The progress dialog is queued after the post is issued, and a MSG_DISMISS from
        // onComplete or onError closes it.
        this.showMessage("取得留言..", MSG_PROGRESS);
    }

    @Override
    public void onComplete() {
        if(this.handler != null) {
            this.handler.sendEmptyMessage(MSG_DISMISS);
        }

    }

    // 解析 Comment
    @Override
    public void onSuccess(String response) {
        try {
            // The flag is read when the reply arrives, so changing it while a request is in flight
            // changes how that reply is parsed.
            if (isSingleFeedMode) {
                this.parseSingleComment(response);
            } else {
                this.parseComments(response);
            }
        } catch(ArithmeticException e) {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
            this.showMessage("抓取失敗!", MSG_TOAST);
        }

    }

    public void sendComment(String feedId, String message) {
        // Marks the request as an add, so a comment list in the reply is reported to the listener
        // with code 1.
        this.requestType = REQUEST_ADD;
        HashMap params = new HashMap();
        params.put("feedComment.feedId", feedId);
        params.put("feedComment.message", message);
        if(this.httpClient != null) {
            this.httpClient.post(ServerUrls.serviceUrl +"/feedComments!add", params, SportTracker.tag, this);
        }
        this.showMessage(this.context.getString(R.string.send_message), MSG_PROGRESS);
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public final void showMessage(String text, int what) {
        if(this.handler == null) {
            // Bound to the main looper, so dialogs and toasts run on the UI thread whichever
            // thread calls showMessage.
            this.handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    if(message.what == MSG_PROGRESS) {
                        // message.obj + "" turns a null text into the string "null".
                        AppUtils.showProgressDialog(FeedCommentPresenter.getContext(FeedCommentPresenter.this), message.obj + "");
                    } else if(message.what == MSG_DISMISS) {
                        AppUtils.dismissProgressDialog();
                    } else if(message.what == MSG_TOAST) {
                        Toast.makeText(MySportsApplication.getAppInstance(), message.obj + "", Toast.LENGTH_SHORT).show();
                    }
                }
            };
        }

        Message message = new Message();
        message.what = what;
        message.obj = text;
        this.handler.sendMessage(message);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so the original throwable is thrown unchanged. At the
        // call site T is inferred as RuntimeException, which is why callers need no throws clause.
        throw (T) thrown;
    }
}
