/*
 * Handles the server reply to a challenge join request: onSuccess parses the ret status, posts a
 * success or failure text to handler as a what=0 message, and notifies the listener on success.
 * handler is never assigned here, so the caller must set it before any callback, because both
 * showMessage and onComplete post to it.
 */
package challenge;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import api.Callback;
import api.HttpClient;

import com.view.ChallengeGroupChooseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinChallengeHandler implements Callback {
    public Context context;
    public ChallengeJoinListener listener;
    public Handler handler;
    /**
     * onComplete sends stateReady (2), while showMessage uses 0, the same value as stateIdle.
     */
    public final int stateReady = 2, stateLoading = 1;
    public final int stateIdle = 0;
    public HttpClient client = null;
    public int index = -1;

    public JoinChallengeHandler(Context con, ChallengeJoinListener joinListener) {
        super();
        client = new HttpClient();
        context = con;
        listener = joinListener;
    }

    public final void parseResult(String result) throws JSONException {
        if (result == null) {
            showMessage("網路不穩,請稍候在試!");
            return;
        }

        JSONObject jobj0 = new JSONObject(result);
        JSONObject jobj = jobj0.getJSONObject("ret");
        String returnCode = jobj.getString("returnCode");
        String description = "報名失敗";
        if (!jobj.isNull("description"))
            description = jobj.getString("description");
        // Unlike the query handler, RET_OK is compared case-sensitively here. The success text
        // depends on whether the static ChallengeGroupChooseActivity.noGroupId is 2.
        if (returnCode.equals("RET_OK")) {
            if (ChallengeGroupChooseActivity.noGroupId != 2)
                showMessage("報名成功!");
            else
                showMessage("參加成功");
            if (listener != null) {
                listener.onJoined();
            }
        } else {
            showMessage(description);
        }
    }

    @Override
    public void onSuccess(String result) {
        try {
            parseResult(result);
        } catch (ArithmeticException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // JSON errors thrown by parseResult, including a missing ret, end here with the fixed
            // failure text.
            e.printStackTrace();
            showMessage("報名失敗");
        }
    }

    @Override
    public void onError(String result) {

    }

    @Override
    public void onComplete() {
        handler.sendEmptyMessage(stateReady);
    }

    public final void showMessage(String msg) {
        Message m = new Message();
        m.what = 0;
        m.obj = msg;
        handler.sendMessage(m);
    }
}
