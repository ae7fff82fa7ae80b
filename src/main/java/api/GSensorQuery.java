/*
 * Asks the server whether the g-sensor feature is enabled and stores the answer in app settings.
 * queryGSensorEnabled posts one parameter name to the system-parameter endpoint, and parseResponse
 * turns the reply into resultCode and, on success, writes the flag through AppSettings.
 */
package api;

import app.api.SportTracker;
import app.util2.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class GSensorQuery extends ApiClient {
    public String resultCode;

    public String getResultCode() {
        return this.resultCode;
    }

    public void parseResponse(String response) throws JSONException {
        // A null reply counts as a server error and an empty one as no network, so callers can
        // tell the two apart.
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
            if (this.resultCode.equals("RET_OK") && !object.isNull("data")) {
                JSONObject data = getJsonObject(object, "data");
                // The body acts only when i is 0, so the flag is written at most once and only if
                // data has at least one key.
                for (int i = 0; i < data.length(); i++) {
                    if (i == 0 && !data.isNull("app.gsensor.enable")) {
                        AppSettings.setGsensorEnable(data.getString("app.gsensor.enable"));
                    }
                }
            }
        }
    }

    public void queryGSensorEnabled(boolean upload, String cacheFile) {
        reset();
        StringBuilder content = new StringBuilder();
        addParam("parameterName[0]", "app.gsensor.enable", content);
        postAsync("systemParameters!querySystemParameters", upload, SportTracker.tag, cacheFile, content);
    }
}
