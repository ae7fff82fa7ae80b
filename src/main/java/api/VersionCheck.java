/*
 * Asks the version service for the current app version and the lowest version still allowed.
 * queryVersion posts the package, OS, device type and running version through its own HttpClient
 * with this object as the callback. onSuccess forwards the body and onError forwards an empty
 * string to the inherited callback, and parseResponse then reads it into the public fields.
 * updateUrl keeps its default store link unless a successful reply replaces it.
 */
package api;

import android.content.Context;

import app.api.SportTracker;
import app.util2.ServerUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VersionCheck extends ApiClient implements Callback {
    public int minimumVersionCode = 0;
    public String updateUrl = "https://play.google.com/store/apps/details?id=com.example.fitness";
    public int versionCode = 0;
    public HttpClient client = null;
    public Context context;
    public String resultCode = "";
    public String message = "";
    public String versionName = "";

    @Override
    public void onComplete() {
    }

    public VersionCheck(Context context) {
        this.client = new HttpClient();
        this.context = context;
    }

    public void queryVersion(String packageName, String osType, String version, String mobileType) {
        Map params = new HashMap();
        params.put("parameter.packageName", packageName);
        params.put("parameter.osType", osType);
        params.put("parameter.mobileType", mobileType);
        params.put("parameter.appVersion", version);
        // The constructor always creates a client, so the request is skipped only if the field is
        // set to null later.
        if (this.client != null) {
            this.client.postWithTimeout(ServerUrls.serviceUrl + "/appVersion!query", params, SportTracker.tag, this, 5000);
        }
    }

    public void parseResponse(String response) {
        // An empty string, which onError passes on, is read as no network.
        if (response.equals("")) {
            this.resultCode = "RET_NO_NETWORK";
            return;
        }
        JSONObject object = parseJson(response);
        if (object == null) {
            this.resultCode = "RET_SERVER_ERR";
            return;
        }
        JSONObject ret = getJsonObject(object, "ret");
        this.resultCode = getString3(ret, "returnCode");
        if (this.resultCode.equals("RET_OK")) {
            JSONObject versionInfo = getJsonObject(object, "versionInfo");
            // Fields are read in order and any exception stops the rest, so a non-numeric
            // minimumVersionCode leaves message updated but updateUrl, versionCode and versionName
            // at their old values.
            try {
                this.message = getString3(versionInfo, "message");

                this.minimumVersionCode = Integer.parseInt(getString3(versionInfo, "minimumVersionCode"));

                this.updateUrl = getString3(versionInfo, "updateUrl");

                this.versionCode = Integer.parseInt(getString3(versionInfo, "versionCode"));

                this.versionName = getString3(versionInfo, "versionName");
            } catch (ArithmeticException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSuccess(String response) {
        if (this.callback != null) {
            this.callback.onResponse(response);
        }
    }

    @Override
    public void onError(String response) {
        if (this.callback != null) {
            // The error text is replaced by an empty string so that parseResponse reports
            // RET_NO_NETWORK.
            this.callback.onResponse("");
        }
    }
}
