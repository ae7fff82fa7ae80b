/*
 * Fetches one route by guid and hands it to an OnResultListener as a FeedDetail. loadRoute builds
 * the main-looper handler, checks the network, sets mode to 1, posts the query with this object as
 * the Callback, and shows a progress dialog. onSuccess passes the reply to parseRoute, which
 * checks the return code and, in route mode, hands the data array to parseRoutes. parseRouteInto
 * copies the first element's keys into the detail, and parseDate converts its timestamp. loadRoute
 * must run first, because it is the only place handler is assigned.
 */
package app.feed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.MySportsApplication;
import com.ixvinix.mhealth.R;

import app.listener.OnResultListener;
import app.model.FeedDetail;

import api.HttpClient;
import api.Callback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import app.util2.ServerUrls;
import app.util2.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.SportTracker;

public class RouteLoader implements Callback {

    /**
     * These are handler message codes, and code 0, which showError sends, shows a toast.
     */
    public final int MSG_DISMISS = 2;
    public final int MSG_PROGRESS = 1;
    /**
     * The result code given to the listener along with a parsed route.
     */
    public final int RESULT_SUCCESS = 0;
    public final int MODE_ROUTE = 1;
    public HttpClient client = null;
    public OnResultListener listener;
    /**
     * Stays -1 until loadRoute sets it to 1, the value of MODE_ROUTE. parseRoute parses data only
     * when it is 1.
     */
    public int mode = -1;
    public Context context;
    public Handler handler;

    public RouteLoader(Context context) {
        this.client = new HttpClient();
        this.context = context;
    }

    public static Context getContext(RouteLoader loader) {
        return loader.context;
    }

    private void parseRoute(String response) {
        String data;
        JSONArray routes;
        // An empty reply and a returnCode other than RET_OK both show the no-network message. The
        // returnCode comparison ignores case.
        if(response.length() <= 0) {
            this.showError(this.context.getString(R.string.err_no_network));
            return;
        }

        try {
            JSONObject result = new JSONObject(response);
            if(!result.getJSONObject("ret").getString("returnCode").equalsIgnoreCase("RET_OK")) {
                this.showError(this.context.getString(R.string.err_no_network));
                return;
            }

            if(this.mode == 1) {
                data = result.getString("data");
                routes = new JSONArray(data);
                this.parseRoutes(routes);
            }
        } catch (ArithmeticException e) {
            this.showError(this.context.getString(R.string.err_no_network));
        } catch (Exception e) {
            this.showError(this.context.getString(R.string.err_no_network));
        }
    }

    /**
     * These wrappers call org.json directly, which throws JSONException when the key is missing or
     * its value cannot be converted.
     */
    public String getString(JSONObject object, String key) throws JSONException {
        return object.getString(key);
    }

    public int getInt(JSONObject object, String key) throws JSONException {
        return object.getInt(key);
    }

    /**
     * Needs handler to exist, so a call before loadRoute throws NullPointerException.
     */
    private void showError(String text) {
        Message message = new Message();
        message.what = 0;
        message.obj = text;
        this.handler.sendMessage(message);
    }

    @Override
    public void onComplete() {
        this.handler.sendEmptyMessage(MSG_DISMISS);
    }

    /**
     * An error reply produces no toast here.
     */
    @Override
    public void onError(String error) {
    }

    // 解析 route
    @Override
    public void onSuccess(String response) {
        try {
            this.parseRoute(response);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The dialog is dismissed here on every reply, in addition to the dismiss that parseRoutes
        // sends on success.
        this.handler.sendEmptyMessage(MSG_DISMISS);
    }

    public final void parseRouteInto(JSONObject object, FeedDetail detail) throws JSONException {
        if(detail == null) {
            return;
        }

        // Type "3" is set on every detail passed in, before any key is read.
        detail.type = "3";
        // Each key is copied only when it is present and non-null, so a missing key keeps the
        // detail's existing value. Nested objects are checked at each level, as with
        // bestScore.duration or feed.comments.count.
        if(!object.isNull("guid")) {
            detail.guid = this.getString(object, "guid");
        }

        if(!object.isNull("from")) {
            JSONObject from = object.getJSONObject("from");
            if(!from.isNull("guid")) {
                detail.userGuid = this.getString(from, "guid");
            }

            if(!from.isNull("nickname")) {
                detail.nickname = this.getString(from, "nickname");
            }
        }

        if(!object.isNull("sportId")) {
            detail.sportId = this.getInt(object, "sportId");
        }

        if(!object.isNull("name")) {
            detail.name = this.getString(object, "name");
        }

        // getInt throws for a non-numeric value, which stops the copy and leaves the later fields
        // unset.
        if(!object.isNull("distance")) {
            detail.distance = this.getInt(object, "distance");
        }

        if(!object.isNull("ascent")) {
            detail.ascent = this.getInt(object, "ascent");
        }

        if(!object.isNull("descent")) {
            detail.descent = this.getInt(object, "descent");
        }

        if(!object.isNull("description")) {
            detail.description = this.getString(object, "description");
        }

        if(!object.isNull("bestScore")) {
            JSONObject bestScore = object.getJSONObject("bestScore");
            if(!bestScore.isNull("duration")) {
                detail.bestDuration = this.getInt(bestScore, "duration");
            }
        }

        if(!object.isNull("screenshot")) {
            JSONObject screenshot = object.getJSONObject("screenshot");
            if(!screenshot.isNull("picture")) {
                detail.screenshot = this.getString(screenshot, "picture");
            }
        }

        if(!object.isNull("feed")) {
            JSONObject feed = object.getJSONObject("feed");
            if(!feed.isNull("feedId")) {
                detail.feedId = this.getInt(feed, "feedId");
            }

            if(!feed.isNull("likes")) {
                detail.likes = this.getInt(feed, "likes");
            }

            if(!feed.isNull("comments")) {
                JSONObject comments = feed.getJSONObject("comments");
                if(!comments.isNull("count")) {
                    detail.commentCount = this.getInt(comments, "count");
                }
            }
        }

        if(!object.isNull("userFavorite")) {
            detail.userFavorite = this.getString(object, "userFavorite");
        }

        if(!object.isNull("createDatetime")) {
            detail.createTime = this.parseDate(this.getString(object, "createDatetime"));
        }
    }

    public final void parseRoutes(JSONArray routes) {
        FeedDetail detail = new FeedDetail();

        try {
            // Only the first route is used. An empty array or a bad field is caught below and
            // shown as an error toast; the listener is not called.
            this.parseRouteInto(routes.getJSONObject(0), detail);
            // On success the dialog is dismissed before the listener runs. A null listener throws
            // here, and the catch below turns that into an error toast.
            this.handler.sendEmptyMessage(MSG_DISMISS);
            this.listener.onResult(this.RESULT_SUCCESS, detail);
        } catch (ArithmeticException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            this.showError(this.context.getString(R.string.err_no_network));
        }

    }

    /**
     * Reads text in the pattern yyyy-MM-dd'T'HH:mm:ss'Z' as GMT and returns epoch milliseconds.
     * Text that does not match yields 0 instead of an exception. A new format object is built on
     * each call.
     */
    public synchronized long parseDate(String text) {
        long time;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss\'Z\'");
            TimeZone timeZone = TimeZone.getTimeZone("GMT");
            format.setTimeZone(timeZone);
            Date date = format.parse(text);
            time = date.getTime();
        } catch(ParseException e) {
            e.printStackTrace();
            time = 0L;
        }

        return time;
    }

    public void loadRoute(String routeGuid) {
        Looper mainLooper = Looper.getMainLooper();
        // A new handler is made on each call. It shows the progress dialog for MSG_PROGRESS,
        // dismisses it for MSG_DISMISS, and toasts obj for code 0.
        this.handler = new Handler(mainLooper) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                if(message.what == MSG_PROGRESS) {
                    AppUtils.showProgressDialog(RouteLoader.getContext(RouteLoader.this), RouteLoader.getContext(RouteLoader.this).getString(R.string.dialog_message_1));
                } else if(message.what == RouteLoader.this.MSG_DISMISS) {
                    AppUtils.dismissProgressDialog();
                } else if(message.what == 0) {
                    Toast.makeText(MySportsApplication.getAppInstance(), message.obj + "", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // The handler already exists at this point, so the toast works. No request is sent and
        // mode is left unchanged.
        if(!AppUtils.checkNetwork(false)) {
            this.showError("網路連線失敗,無法抓取地圖資訊!");
            return;
        }
        // Set before posting so that the reply is parsed as a route.
        this.mode = 1;
        HashMap params = new HashMap();
        params.put("parameter.routeGuid", routeGuid);
        if(this.client != null) {
            this.client.post(ServerUrls.serviceUrl +"/routes!queryRoute", params, SportTracker.tag, this);
        }

        this.handler.sendEmptyMessage(MSG_PROGRESS);
    }

    public void setListener(OnResultListener listener) {
        this.listener = listener;
    }
}
