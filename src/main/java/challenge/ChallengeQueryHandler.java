/*
 * Fetches the challenges for a guid from the server and turns each JSON item into a WorkoutRecord
 * handed to a ChallengeQueryListener. queryChallenges builds a main-looper Handler, checks the
 * network and posts the request with this object as its callback. onSuccess then passes the body
 * to parseChallenges, which walks the data array and calls fillChallengeField to copy each JSON
 * value into a record field picked by an int key constant. User-facing text goes through
 * showMessage as a handler message, and queryChallenges is what assigns handler, so it must run
 * before any callback arrives. parseFirstChallenge applies the same mapping to one array element
 * and returns the record instead of delivering it.
 */
package challenge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import api.Callback;
import api.HttpClient;

import app.api.SportTracker;
import app.model.WorkoutRecord;
import app.util2.AppUtils;
import app.util2.ServerUrls;

import com.MySportsApplication;
import com.ixvinix.mhealth.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeQueryHandler implements Callback {

    public Context context;
    /**
     * Created by queryChallenges on the main looper; showMessage and onComplete both post to it,
     * so they rely on queryChallenges having run first.
     */
    public Handler handler;
    /**
     * Callers assign this; it is passed unchanged with every record to onChallengeLoaded.
     */
    public int position;
    /**
     * Selectors for fillChallengeField's switch, each naming the record field that receives a JSON
     * value. Values overlap: unusedKey equals appGroupNameKey (1) and ecodeKey equals nameKey (2),
     * so the switch treats each pair identically, while noneKey (0) matches no case and writes
     * nothing.
     */
    final public int nameKey = 2;
    final public int appGroupNameKey = 1;
    final public int noneKey = 0;
    final public int unusedKey = 1;
    final public int ecodeKey = 2;
    final public int pictureKey = 3;
    final public int sportIdKey = 4;
    final public int challengeDescriptionKey = 5;
    final public int attendCountKey = 6;
    final public int endDatetimeKey = 7;
    final public int memberParticipantKey = 8;
    final public int privacyKey = 9;
    final public int guidKey = 10;
    final public int nicknameKey = 11;
    final public int descriptionKey = 12;
    final public int prizeKey = 13;
    final public int iconKey = 14;
    final public int feedIdKey = 15;
    final public int startDatetimeKey = 16;
    final public int scoreKey = 17;
    final public int likesKey = 18;
    final public int challengeTypeKey = 19;
    final public int refValueKey = 20;
    final public int callbackUrlKey = 21;
    final public int stringNameKey = 22;
    final public int peKey = 23;
    final public int genderKey = 24;
    final public int isGroupKey=25;
    final public int memberParticipantGroupIdKey=26;
    final public int memberParticipantGroupNameKey=27;

    // constructor.
    public ChallengeQueryHandler(Context con, ChallengeQueryListener inputListener) {
        super();
        // The client is created here so queryChallenges can post at once; handler stays null until
        // queryChallenges runs.
        requestClient = new HttpClient();
        listener = inputListener;
        context = con;
    }

    /**
     * Expects a JSON object whose ret object holds returnCode and an optional description, plus a
     * data field holding the array of challenge items. RET_OK delivers one record per item;
     * RET_ACCESS_DENY shows the server's description or the fixed default; any other code, an
     * empty body or a JSON error shows the no-network text. A null body throws at length() before
     * the try and is caught in onSuccess instead.
     */
    private void parseChallenges(String result) {
        if (result.length() <= 0) {
            showMessage(context.getString(R.string.err_no_network));
            return;
        }
        // A new record is created for each item, so every onChallengeLoaded call receives its own
        // instance.
        WorkoutRecord entry = new WorkoutRecord();
        try {
            JSONObject jobj0 = new JSONObject(result);
            // ret must be an object; if it is missing, getJSONObject throws and the catch below
            // shows the no-network text.
            JSONObject jobj = jobj0.getJSONObject("ret");
            String returnCode = jobj.getString("returnCode");
            // Default text, replaced when the server sends a description; it is shown only for
            // RET_ACCESS_DENY.
            String description = "沒有權限";
            if (!jobj.isNull("description"))
                description = jobj.getString("description");
            if (returnCode.equalsIgnoreCase("RET_OK")) {
                // On Android, getString also returns the text of a nested array, so data may
                // arrive as an inline array or as an array encoded in a string; either way it is
                // reparsed here.
                String data = jobj0.getString("data");
                JSONArray jarr = new JSONArray(data);
                int num = jarr.length();
                // An empty array delivers nothing and leaves loaded false.
                for (int i = 0; i < num; i++) {
                    entry = new WorkoutRecord();
                    JSONObject obj = jarr.getJSONObject(i);
                    fillChallengeField(entry, obj, "name", nameKey);

                    // picture
                    if (!obj.isNull("photo")) {
                        JSONObject photo = obj.getJSONObject("photo");
                        // A picture nested under photo is read first, so it wins over the
                        // top-level pic below.
                        fillChallengeField(entry, photo, "picture", pictureKey);
                    }

                    // "pic" is a fallback, read only while no picture is set.
                    if(entry.mapUrl==null)
                        fillChallengeField(entry, obj, "pic", pictureKey);

                    // sports
                    if (!obj.isNull("sports")) {
                        JSONArray sarr = obj.getJSONArray("sports");
                        // Only the first sport is read. An empty sports array makes
                        // getJSONObject(0) throw, which ends the loop with the no-network text,
                        // although items before it have already been delivered.
                        fillChallengeField(entry, sarr.getJSONObject(0), "sportId", sportIdKey);
                    }

                    // challengeType
                    if (!obj.isNull("challengeType")) {
                        fillChallengeField(entry, obj.getJSONObject("challengeType"), "description", challengeDescriptionKey);
                        fillChallengeField(entry, obj.getJSONObject("challengeType"), "type", challengeTypeKey);
                        // sportBest is optional inside challengeType; it is read only when
                        // present, because getJSONObject on a null value would throw.
                        if (!obj.getJSONObject("challengeType").isNull("sportBest"))
                            fillChallengeField(entry, obj.getJSONObject("challengeType").getJSONObject("sportBest"), "stringName", stringNameKey);
                    }

                    // from
                    if (!obj.isNull("from")) {
                        // The nickname and icon of from land in weather and videoUrl, as
                        // fillChallengeField decides.
                        fillChallengeField(entry, obj.getJSONObject("from"), "nickname", nicknameKey);
                        fillChallengeField(entry, obj.getJSONObject("from"), "icon", iconKey);
                    }

                    // feed
                    if (!obj.isNull("feed")) {
                        fillChallengeField(entry, obj.getJSONObject("feed"), "feedId", feedIdKey);
                        fillChallengeField(entry, obj.getJSONObject("feed"), "likes", likesKey);
                    }

                    // selfScore
                    if (!obj.isNull("selfScore")) {
                        // JSON keys are case-sensitive, so Score with a capital S is looked up
                        // exactly as written.
                        fillChallengeField(entry, obj.getJSONObject("selfScore"), "Score", scoreKey);
                    }

                    // socialPostContent
                    if (!obj.isNull("socialPostContent")) {
                        fillChallengeField(entry, obj.getJSONObject("socialPostContent"), "callbackURL", callbackUrlKey);
                    }
                    if (!obj.isNull("gender")) {
                        fillChallengeField(entry, obj, "gender", genderKey);
                    }

                    //refValue
                    fillChallengeField(entry, obj, "refValue", refValueKey);

                    //attendCount
                    fillChallengeField(entry, obj, "attendCount", attendCountKey);

                    //endDatetime
                    fillChallengeField(entry, obj, "endDatetime", endDatetimeKey);

                    //appGroupName
                    fillChallengeField(entry, obj, "appGroupName", appGroupNameKey);

                    //pe
                    fillChallengeField(entry, obj, "pe", peKey);

                    //memberParticipant
                    fillChallengeField(entry, obj, "memberParticipant", memberParticipantKey);

                    //privacy
                    fillChallengeField(entry, obj, "privacy", privacyKey);

                    //guid
                    fillChallengeField(entry, obj, "guid", guidKey);

                    //description
                    fillChallengeField(entry, obj, "description", descriptionKey);

                    //prize
                    fillChallengeField(entry, obj, "prize", prizeKey);

                    //startDatetime
                    fillChallengeField(entry, obj, "startDatetime", startDatetimeKey);

                    //isGroup
                    fillChallengeField(entry, obj, "isGroup", isGroupKey);
                    //memberParticipantGroupId
                    fillChallengeField(entry, obj, "memberParticipantGroupId", memberParticipantGroupIdKey);

                    //memberParticipantGroupName
                    fillChallengeField(entry, obj, "memberParticipantGroupName", memberParticipantGroupNameKey);

                    // position is the same for every item of one response, and each record reaches
                    // the listener as soon as it is filled.
                    listener.onChallengeLoaded(position, entry);
                    // Set after each delivery, so isLoaded reports whether at least one record
                    // reached the listener.
                    loaded = true;
                }

            } else if (returnCode
                    .equalsIgnoreCase("RET_ACCESS_DENY")) {
                showMessage(description);
            } else {
                showMessage(context.getString(R.string.err_no_network));
            }

        } catch (ArithmeticException e) {
            e.printStackTrace();

        } catch (Exception e) {
            // Any JSON error, such as a missing returnCode or a value of the wrong type, ends up
            // here and shows the no-network text.
            showMessage(context.getString(R.string.err_no_network));
        }
    }

    /**
     * Posts a what=0 message carrying the text; the main-looper handler turns it into a short
     * Toast, so this may be called from any thread.
     */
    private void showMessage(String msg) {
        Message m = new Message();
        m.what = 0;
        m.obj = msg;
        handler.sendMessage(m);
    }

    /**
     * Set by the constructor; queryChallenges skips the request when it is null.
     */
    public HttpClient requestClient = null;
    public ChallengeQueryListener listener = null;
    public boolean loaded = false;

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Entry point for a successful HTTP response. Exceptions that escape parseChallenges, such as
     * one from a null body, are only printed, and the user sees no message.
     */
    @Override
    public void onSuccess(String result) {
        try {
            parseChallenges(result);
        } catch (ArithmeticException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing, so a failed request shows no message from this class.
     */
    @Override
    public void onError(String result) {
    }

    /**
     * Sends what=2, which the handler answers by dismissing the progress dialog.
     */
    @Override
    public void onComplete() {
        handler.sendEmptyMessage(2);
    }

    /**
     * Assigns handler, so it must run before any path that messages the user. Binding the handler
     * to the main looper makes the Toasts and the dialog dismissal run on the UI thread, whichever
     * thread posts.
     */
    public void queryChallenges(String guid) {
        Looper mLooper = Looper.getMainLooper();
        handler = new Handler(mLooper) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 0 shows msg.obj as a Toast with the application context, 1 does nothing and 2
                // dismisses the progress dialog; any other code is ignored.
                switch (msg.what) {
                    case 1:
                        break;
                    case 2:
                        AppUtils.dismissProgressDialog();
                        break;
                    case 0:
                        // Concatenating with an empty string turns a null obj into the text null
                        // instead of throwing.
                        Toast.makeText(MySportsApplication.getAppInstance(), msg.obj + "", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
        // With no network the request is never sent, and neither what=1 nor a completion message
        // is posted.
        if (!AppUtils.checkNetwork(false)) {
            showMessage(context.getString(R.string.err_no_network));
            return;
        }
        String input = "challenges!queryChallenge";

        // The URL is serviceUrl, a slash, then challenges!queryChallenge, and the guid travels in
        // the POST body as parameter.guid.
        String url = ServerUrls.serviceUrl + "/" + input;
        Map<String, String> param = new HashMap<String, String>();
        param.put("parameter.guid", guid);
        if (requestClient != null)
            requestClient.post(url, param, SportTracker.tag, this);
        handler.sendEmptyMessage(1);
    }

    /**
     * Copies obj[key] into the record field chosen by keyType and does nothing when the key is
     * absent or JSON null, so fields set earlier keep their values. The switch alone decides the
     * target field, whatever the JSON key is called. Numeric targets use getInt, which throws
     * JSONException on text that is not a number, and a keyType with no case writes nothing.
     */
    public final void fillChallengeField(WorkoutRecord record, JSONObject obj, String key, int keyType) throws JSONException {
        if (!obj.isNull(key))
            switch (keyType) {
                case appGroupNameKey:
                    record.note = obj.getString(key);
                    break;
                case nameKey:
                    record.photoUrl = obj.getString(key);
                    break;
                case pictureKey:
                    record.mapUrl = obj.getString(key);
                    break;
                case sportIdKey:
                    record.sportCode = obj.getInt(key);
                    break;
                case challengeTypeKey:
                    record.elevation = obj.getString(key);
                    break;
                case challengeDescriptionKey:
                    record.thumbnailPath = obj.getString(key);
                    break;
                case refValueKey:
                    record.startDate = obj.getString(key);
                    break;
                case attendCountKey:
                    record.calories = obj.getInt(key);
                    break;

                case endDatetimeKey:
                    record.shareUrl = obj.getString(key);
                    break;
                case memberParticipantKey:
                    // Only y, compared ignoring case, sets deleted; for example n, yes or an empty
                    // string all leave it false.
                    record.deleted = false;
                    if (obj.getString(key).equalsIgnoreCase("y"))
                        record.deleted = true;
                    break;
                case privacyKey:
                    record.privacy = obj.getString(key);
                    break;
                case guidKey:
                    record.location = obj.getString(key);
                    break;
                case genderKey:
                    record.tag = obj.getString(key);
                    break;
                case nicknameKey:
                    record.weather = obj.getString(key);
                    break;
                case descriptionKey:
                    record.trackPath = obj.getString(key);
                    break;
                case prizeKey:
                    record.coachNote = obj.getString(key);
                    break;
                case iconKey:
                    record.videoUrl = obj.getString(key);
                    break;
                case feedIdKey:
                    record.teamName = obj.getString(key);
                    break;
                case startDatetimeKey:
                    record.groupName = obj.getString(key);
                    break;
                case scoreKey:
                    record.routeName = obj.getString(key);
                    break;
                case likesKey:
                    record.tempo = obj.getInt(key);
                    break;

                case callbackUrlKey:
                    record.device = obj.getString(key);
                    break;
                case stringNameKey:
                    record.timezone = obj.getString(key);
                    break;
                case peKey:
                    record.remark = obj.getString(key);
                    break;
                case isGroupKey:
                    record.syncStatus = obj.getString(key);
                    break;
                case memberParticipantGroupIdKey:
                    record.extraInfo = obj.getString(key);
                    break;
                case memberParticipantGroupNameKey:
                    record.source = obj.getString(key);
                    break;

            }
    }

    /**
     * Builds a record from the first element, with the same field mapping as parseChallenges, but
     * without calling the listener or showing messages. If jarr is null or empty, the first read
     * throws, the catch prints it and the new record comes back untouched.
     */
    public WorkoutRecord parseFirstChallenge(JSONArray jarr) {
        int num = 1;
        if (jarr != null)
            num = jarr.length();
        WorkoutRecord entry = new WorkoutRecord();

        try {
            // The loop runs exactly once, whatever the array's length.
            for (int i = 0; i < 1; i++) {
                JSONObject obj = jarr.getJSONObject(i);
                fillChallengeField(entry, obj, "name", nameKey);

                if (!obj.isNull("photo")) {
                    JSONObject photo = obj.getJSONObject("photo");
                    fillChallengeField(entry, photo, "picture", pictureKey);
                }

                if (entry.mapUrl == null)
                    fillChallengeField(entry, obj, "pic", pictureKey);

                if (!obj.isNull("sports")) {
                    JSONArray sarr = obj.getJSONArray("sports");
                    fillChallengeField(entry, sarr.getJSONObject(0), "sportId", sportIdKey);
                }
                if (!obj.isNull("challengeType")) {
                    fillChallengeField(entry, obj.getJSONObject("challengeType"), "description", challengeDescriptionKey);
                    fillChallengeField(entry, obj.getJSONObject("challengeType"), "type", challengeTypeKey);
                    if (!obj.getJSONObject("challengeType").isNull("sportBest"))
                        fillChallengeField(entry, obj.getJSONObject("challengeType").getJSONObject("sportBest"), "stringName", stringNameKey);
                }
                if (!obj.isNull("from")) {
                    fillChallengeField(entry, obj.getJSONObject("from"), "nickname", nicknameKey);
                    fillChallengeField(entry, obj.getJSONObject("from"), "icon", iconKey);
                }
                if (!obj.isNull("feed")) {
                    fillChallengeField(entry, obj.getJSONObject("feed"), "feedId", feedIdKey);
                    fillChallengeField(entry, obj.getJSONObject("feed"), "likes", likesKey);
                }
                if (!obj.isNull("selfScore")) {
                    fillChallengeField(entry, obj.getJSONObject("selfScore"), "Score", scoreKey);
                }
                if (!obj.isNull("socialPostContent")) {
                    fillChallengeField(entry, obj.getJSONObject("socialPostContent"), "callbackURL", callbackUrlKey);
                }
                if (!obj.isNull("gender")) {
                    fillChallengeField(entry, obj, "gender", genderKey);
                }
                fillChallengeField(entry, obj, "refValue", refValueKey);
                fillChallengeField(entry, obj, "attendCount", attendCountKey);
                fillChallengeField(entry, obj, "endDatetime", endDatetimeKey);

                fillChallengeField(entry, obj, "appGroupName", appGroupNameKey);

                fillChallengeField(entry, obj, "pe", peKey);

                fillChallengeField(entry, obj, "memberParticipant", memberParticipantKey);

                fillChallengeField(entry, obj, "privacy", privacyKey);

                fillChallengeField(entry, obj, "guid", guidKey);

                fillChallengeField(entry, obj, "description", descriptionKey);

                fillChallengeField(entry, obj, "prize", prizeKey);

                fillChallengeField(entry, obj, "startDatetime", startDatetimeKey);

                fillChallengeField(entry, obj, "isGroup", isGroupKey);

                fillChallengeField(entry, obj, "memberParticipantGroupId", memberParticipantGroupIdKey);

                //memberParticipantGroupName
                fillChallengeField(entry, obj, "memberParticipantGroupName", memberParticipantGroupNameKey);

            }

        } catch (ArithmeticException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }


}
