/*
 * Runs the same background request flow as HttpClient, but with no timeout setting and no encode
 * option, so values are always URL-encoded. get, post and postWithCookie each build a per-call
 * options map, which execute merges over the instance defaults before it starts a worker thread.
 * Results travel as Messages through LegacyResponseHandler, an Android Handler. The callbacks
 * therefore run on the thread that called execute, through its Looper, rather than on the worker.
 */
package api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.network.OkHttpManager;
import app.util2.AppUtils;
import org.json.JSONObject;

public class LegacyHttpClient {

    /**
     * Defaults that sit under each request's options; request keys override them, and charset
     * stays "UTF-8" unless a request replaces it.
     */
    public Map options;
    /**
     * what codes; handleMessage treats successWhat as success and any other code as an error.
     */
    public static int successWhat = 1;
    public static int errorWhat = 2;

    public LegacyHttpClient() {
        options = new HashMap();
        options.put("charset", "UTF-8");
        options.put("url", "");
        options.put("type", "POST");
        options.put("params", null);
        options.put("cookie", null);
        options.put("callback", null);
    }


    /**
     * Puts the response text under the "response" Bundle key, which handleMessage reads.
     */
    public final Message createMessage(int what, String response) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        message.what = what;
        bundle.putString("response", response);
        message.setData(bundle);
        return message;
    }

    public static int getSuccessWhat() {
        return successWhat;
    }


    public static int getErrorWhat() {
        return errorWhat;
    }

    public void get(String url, Map params, Callback callback) {
        Map options = new HashMap();
        options.put("url", url);
        options.put("type", "GET");
        options.put("params", params);
        options.put("callback", callback);
        execute(options);
    }

    public void post(String url, Map params, Callback callback) {
        Map options = new HashMap();
        options.put("url", url);
        options.put("type", "POST");
        options.put("params", params);
        options.put("callback", callback);
        execute(options);
    }

    /**
     * Same as post but also puts the cookie into the options map.
     */
    public void postWithCookie(String url, Map params, String cookie, Callback callback) {
        Map options = new HashMap();
        options.put("url", url);
        options.put("type", "POST");
        options.put("params", params);
        options.put("cookie", cookie);
        options.put("callback", callback);
        execute(options);
    }

    public void execute(Map options) {
        // Defaults first, then the request's own map, so keys the caller sets replace the
        // defaults.
        Map newOpt = new HashMap();
        newOpt.putAll(this.options);
        newOpt.putAll(options);
        Callback callback = (Callback) newOpt.get("callback");
        // The Handler is created here on the calling thread, so that thread needs a Looper, and
        // handleMessage later runs on it.
        final LegacyResponseHandler handler = new LegacyResponseHandler(callback);
        final String charset = (String) newOpt.get("charset");
        final String url = (String) newOpt.get("url");
        final String cookie = (String) newOpt.get("cookie");
        final String type = (String) newOpt.get("type");
        final Map params = (Map) newOpt.get("params");
        new Thread(new Runnable()
        {
            public void run()
            {
                try {
                    String paramString = "";
                    // Joins key=value pairs with "&" in the map's iteration order. Values are cast
                    // to String.
                    if ((params != null) && (params.size() > 0)) {
                        StringBuilder param = new StringBuilder();
                        Iterator i = params.keySet().iterator();
                        while (i.hasNext()) {
                            String key = (String) i.next();
                            if (param.length() > 0) {
                                param.append("&");
                            }
                            // Every value is URL-encoded with the charset, so a param {q: "a&b"}
                            // becomes "q=a%26b".
                            param.append(key.trim()).append("=").append(
                                    URLEncoder.encode((String) params.get(key), charset));
                        }
                        paramString = param.toString();
                    }
                    String response = "";
                    // The network check runs only when the server is healthy. If either check
                    // fails, onError later gets an empty string.
                    if (ApiClient.isServerHealthy() && (AppUtils.checkNetwork(false))) {
                        if (type.equals("GET")) {
                            // "?" is added even when there are no params.
                            URL url1 = new URL(url + "?" + paramString);
                            response = OkHttpManager.executeGet(url1.toString());
                        }
                        else {
                            URL url1 = new URL(url);
                            org.json.JSONObject json;
                            // POST passes the params as a JSONObject to postForm instead of the
                            // encoded string.
                            json = new JSONObject(params);
                            response = OkHttpManager.postForm(url1.toString(), json);
                        }
                    } else {
                        // sendMessage queues the Message for the caller's thread instead of
                        // calling the callback directly.
                        handler.sendMessage(buildMessage(LegacyHttpClient.this, LegacyHttpClient.getErrorWhat(), ""));
                        return;
                    }
                    handler.sendMessage(buildMessage(LegacyHttpClient.this, LegacyHttpClient.getSuccessWhat(), response));
                } catch (Exception e) {
                    // Any Exception ends as an error message carrying e.toString().
                    handler.sendMessage(buildMessage(LegacyHttpClient.this, LegacyHttpClient.getErrorWhat(), e.toString()));
                }
            }
        }).start();
    }

    /**
     * Static bridge the worker uses to reach createMessage on the enclosing client.
     */
    public static Message buildMessage(LegacyHttpClient instance, int what, String response) {
        return instance.createMessage(what, response);
    }

    /**
     * Inner Handler that turns queued Messages into Callback calls.
     */
    public class LegacyResponseHandler extends Handler {

        // Qualified: inside a Handler subclass, Callback would mean Handler.Callback.
        public api.Callback callback;

        public LegacyResponseHandler(api.Callback callback) {
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            // After the base call, the response is read back from the Bundle key that
            // createMessage set.
            super.handleMessage(msg);
            String response = (String) msg.getData().get("response");
            // With no callback the message is ignored. Otherwise one of onSuccess or onError runs,
            // then onComplete.
            if (this.callback == null) {
                return;
            }
            if (msg.what == LegacyHttpClient.getSuccessWhat()) {
                this.callback.onSuccess(response);
            } else {
                this.callback.onError(response);
            }
            this.callback.onComplete();
        }
    }
}
