/*
 * Runs HTTP GET and POST requests on a new background thread and reports the outcome to a
 * Callback. Each request method builds a per-call options map, which executeWithTimeout lays over
 * the instance defaults and copies into final locals for the worker. The worker builds a query
 * string, checks server health and the network, and calls OkHttpManager. It then wraps the result
 * in a Message whose what code picks success or error, and ResponseHandler2 turns that Message
 * into callback calls on the same worker thread.
 */
package api;

import android.os.Bundle;
import android.os.Message;

import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.network.OkHttpManager;
import app.util2.AppUtils;
import org.json.JSONObject;

public class HttpClient {

    /**
     * Defaults that sit under every request's options. Keys a request sets replace these; the
     * rest, such as charset, are kept.
     */
    public Map options;
    public int timeout;
    /**
     * what codes carried by each Message. ResponseHandler2 compares msg.what with successWhat to
     * choose onSuccess; any other code leads to onError.
     */
    public static int successWhat = 1;
    public static int errorWhat = 2;

    public HttpClient() {
        options = new HashMap();
        timeout = 30000;
        options.put("charset", "UTF-8");
        options.put("url", "");
        options.put("type", "POST");
        options.put("params", null);
        options.put("cookie", null);
        options.put("callback", null);
    }

    /**
     * Stores the text under the "response" key of the Message's Bundle, which is where dispatch
     * reads it back.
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


    /**
     * encode is passed through to the worker. "false" sends parameter values as they are, while
     * any other value or null URL-encodes them.
     */
    public void get2(String url, Map params, String cookie, Callback callback, String encode) {
        Map options = new HashMap();
        options.put("url", url);
        options.put("type", "GET");
        options.put("params", params);
        options.put("cookie", cookie);
        options.put("callback", callback);
        options.put("encode", encode);
        execute(options);
    }

    public void post(String url, Map params, String cookie, Callback callback) {
        // Passes on the instance timeout, which the constructor sets to 30000.
        postWithTimeout(url, params, cookie, callback, this.timeout);
    }

    public void postWithTimeout(String url, Map params, String cookie, Callback callback, int timeout) {
        Map options = new HashMap();
        options.put("url", url);
        options.put("type", "POST");
        options.put("params", params);
        options.put("cookie", cookie);
        options.put("callback", callback);
        executeWithTimeout(options, timeout);
    }

    public void execute(Map options) {
        executeWithTimeout(options, this.timeout);
    }

    public void executeWithTimeout(Map options, int timeout) {
        // Defaults go in first and the request's map second, so request keys win. For example, a
        // request that sets no "charset" still encodes with "UTF-8".
        Map newOpt = new HashMap();
        newOpt.putAll(this.options);
        newOpt.putAll(options);
        Callback callback = (Callback) newOpt.get("callback");
        final ResponseHandler2 handler = new ResponseHandler2(callback);
        final String charset = (String) newOpt.get("charset");
        final String url = (String) newOpt.get("url");
        final String cookie = (String) newOpt.get("cookie");
        final String type = (String) newOpt.get("type");
        final String encode = (String) newOpt.get("encode");
        final Map params = (Map) newOpt.get("params");
        // The request runs off the calling thread. dispatch is called from this worker, so the
        // callbacks run on it too.
        new Thread(new Runnable() {
            public void run() {
                try {
                    String paramString = "";
                    // Builds key=value pairs joined by "&" in the map's iteration order. With
                    // params {q: "a b"} and UTF-8 this gives "q=a+b". Each value is cast to
                    // String.
                    if ((params != null) && (params.size() > 0)) {
                        StringBuilder param = new StringBuilder();
                        Iterator i = params.keySet().iterator();
                        while (i.hasNext()) {
                            String key = (String) i.next();
                            if (param.length() > 0) {
                                param.append("&");
                            }
                            String v1 = URLEncoder.encode((String) params.get(key), charset);
                            // An "encode" option of "false" sends the raw value.
                            if ((encode != null) && (encode.equals("false"))) {
                                v1 = (String) params.get(key);
                            }
                            param.append(key.trim()).append("=").append(v1);
                        }
                        paramString = param.toString();
                    }

                    String response = "";
                    // checkNetwork is consulted only when the server is reported healthy. If
                    // either check fails, no request is made and onError receives an empty string.
                    if (ApiClient.isServerHealthy() && (AppUtils.checkNetwork(false))) {
                        if (type.equals("GET")) {
                            // The "?" is always appended, so a GET with no params ends in a bare
                            // "?".
                            URL url1 = new URL(url + "?" + paramString);
                            response = OkHttpManager.executeGet(url1.toString());
                        } else {
                            URL url1 = new URL(url);
                            org.json.JSONObject json;
                            // POST sends the params map as a JSONObject to postForm rather than
                            // using the query string.
                            json = new JSONObject(params);
                            response = OkHttpManager.postForm(url1.toString(), json);
                        }
                    } else {
                        handler.dispatch(HttpClient.buildMessage(HttpClient.this, HttpClient.getErrorWhat(), ""));
                        return;
                    }
                    handler.dispatch(HttpClient.buildMessage(HttpClient.this, HttpClient.getSuccessWhat(), response));
                } catch (Exception e) {
                    // Any Exception while building or sending, such as a malformed URL, becomes an
                    // error message carrying e.toString().
                    handler.dispatch(HttpClient.buildMessage(HttpClient.this, HttpClient.getErrorWhat(), e.toString()));
                }
            }
        }).start();
    }

    /**
     * Static bridge the worker uses to call createMessage on the enclosing client.
     */
    public static Message buildMessage(HttpClient instance, int what, String response) {
        return instance.createMessage(what, response);
    }

    /**
     * Inner class bound to the client instance; it holds the callback of a single request.
     */
    public class ResponseHandler2 {

        public Callback callback;

        public ResponseHandler2(Callback callback) {
            this.callback = callback;
        }

        /**
         * With no callback the message is dropped. Otherwise exactly one of onSuccess or onError
         * runs, followed by onComplete.
         */
        public void dispatch(Message msg) {
            String response = (String) msg.getData().get("response");
            if (this.callback == null) {
                return;
            }
            if (msg.what == HttpClient.getSuccessWhat()) {
                this.callback.onSuccess(response);
            } else {
                this.callback.onError(response);
            }
            this.callback.onComplete();
        }
    }

}
