/*
 * Sends HTTP GET, multipart upload and url-encoded form POST requests through one shared OkHttp
 * client and returns each response body as a string. Header values, the cookie jar, interceptor
 * lists and the client itself live in static fields, so every caller shares them.
 * OkHttpConfigBuilder writes those fields and the timeouts, then applyConfiguration builds a new
 * client from them and swaps it into mClient. Calls made before that use a plain default client.
 * Any exception during a call is reported to Crashlytics and turned into a localized error
 * message, which is returned in place of the body.
 */
package app.network;

import app.config.TimeoutConfig;

import com.ixvinix.mhealth.R;
import com.google.firebase.Firebase;
import com.google.firebase.crashlytics.FirebaseCrashlyticsKt;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.File;
import java.net.ConnectException;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.cert.CertificateException;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import gd.AppContext;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.CacheControl;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class OkHttpManager {

    public static final OkHttpManager INSTANCE;
    public static final String TAG;

    public static final MediaType JSON;
    public static final MediaType XML;
    public static final MediaType FORM_DATA;
    public static final MediaType IMAGE_TYPE;
    public static final MediaType VIDEO_TYPE;

    /**
     * Read at the moment each request runs, so a request made after applyConfiguration picks up
     * the new client, while a call already in flight keeps the old one.
     */
    public static OkHttpClient mClient;
    public static StringBuilder userAgent;
    /**
     * Header sources are kept as StringBuilder references and read with toString() on every POST,
     * so changing the contents of the builder passed to a setter changes later requests without
     * calling the setter again. An empty builder means the header is left off.
     */
    public static StringBuilder authorization;
    public static StringBuilder acceptLanguage;
    public static CookieJar cookieJar;
    /**
     * Copied into the client in list order only when applyConfiguration runs, so interceptors
     * added afterwards take no effect until it runs again.
     */
    public static ArrayList<Interceptor> applicationInterceptors;
    public static ArrayList<Interceptor> networkInterceptors;
    public static ArrayList reservedList;

    static {
        INSTANCE = new OkHttpManager();
        TAG = "OkHttpManager";
        // Starts as a client with OkHttp's own default timeouts and no interceptors, until
        // applyConfiguration replaces it.
        mClient = new OkHttpClient();
        JSON = MediaType.get("application/json; charset=utf-8");
        XML = MediaType.get("text/xml");
        FORM_DATA = MediaType.get("multipart/form-data;");
        IMAGE_TYPE = MediaType.get("image/jpeg");
        VIDEO_TYPE = MediaType.get("video/*");
        userAgent = new StringBuilder();
        authorization = new StringBuilder();
        acceptLanguage = new StringBuilder();
        // By default no cookies are stored or sent, unless a different jar is set before the
        // client is rebuilt.
        cookieJar = CookieJar.NO_COOKIES;
        applicationInterceptors = new ArrayList<>();
        networkInterceptors = new ArrayList<>();
        reservedList = new ArrayList<>();
    }

    public static final CookieJar getCookieJar() {
        return cookieJar;
    }

    public static final ArrayList<Interceptor> getApplicationInterceptors() {
        return applicationInterceptors;
    }

    public static final ArrayList<Interceptor> getNetworkInterceptors() {
        return networkInterceptors;
    }

    public static final void setAcceptLanguage(StringBuilder acceptLanguage) {
        OkHttpManager.acceptLanguage = acceptLanguage;
    }

    public static final void setAuthorization(StringBuilder authorization) {
        OkHttpManager.authorization = authorization;
    }

    public static final void setClient(OkHttpClient client) {
        OkHttpManager.mClient = client;
    }

    public static final void setCookieJar(CookieJar cookieJar) {
        OkHttpManager.cookieJar = cookieJar;
    }

    public static final void setUserAgent(StringBuilder userAgent) {
        OkHttpManager.userAgent = userAgent;
    }

    /**
     * Reports the exception to Crashlytics, prints its stack trace, then picks a localized string
     * by exception type. Callers get this text as if it were a response body and cannot tell the
     * two apart by type. For example, a failed DNS lookup gives the unknown_host_exception text.
     */
    public static String handleException(Exception e) {
        FirebaseCrashlyticsKt.getCrashlytics(Firebase.INSTANCE).recordException(e);
        e.printStackTrace();

        String msg;

        if (e instanceof ConnectException) {
            msg = AppContext.getAppContext().getResources().getString(R.string.connect_exception);
        } else if (e instanceof UnknownHostException) {
            msg = AppContext.getAppContext().getResources().getString(R.string.unknown_host_exception);
        } else if (e instanceof CertificateException) {
            msg = AppContext.getAppContext().getResources().getString(R.string.certificate_exception);
        } else if (e instanceof SSLException) {
            msg = AppContext.getAppContext().getResources().getString(R.string.ssl_exception);
        } else if (e instanceof IllegalStateException) {
            if (Intrinsics.areEqual(e.getMessage(), "multi_request")) {
                msg = AppContext.getAppContext().getResources().getString(R.string.multi_request_exception);
            } else {
                msg = AppContext.getAppContext().getResources().getString(R.string.else_exception);
            }
        } else {
            msg = AppContext.getAppContext().getResources().getString(R.string.else_exception);
        }

        Intrinsics.checkNotNull(msg);
        return msg;
    }

    /**
     * Runs the GET synchronously on the calling thread, so it must not run where blocking is not
     * allowed. Unlike the POST methods, it adds no Authorization, User-Agent or Accept-Language
     * header.
     */
    public static String executeGet(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        String bodyString = null;

        // noCache makes any response cache revalidate with the server rather than serve a stored
        // copy.
        CacheControl cacheControl = new CacheControl.Builder()
            .noCache()
            .build();

        Request request = new Request.Builder()
            .cacheControl(cacheControl)
            .url(url)
            .build();

        try {
            // Routing execute through the Firebase Performance wrapper records timing for the
            // call. body() may be null, and then the method returns null rather than an error
            // message.
            ResponseBody responseBody = FirebasePerfOkHttpClient.execute(mClient.newCall(request)).body();

            if (responseBody != null) {
                bodyString = responseBody.string();
            } else {
                bodyString = null;
            }

            DriverManager.println("syncGet response = " + bodyString);
        } catch (Exception e) {
            bodyString = handleException(e);
        }

        return bodyString;
    }

    /**
     * Builds a form-data body whose first part is the file, under the field name uploadFileParams,
     * followed by one text part per JSON key. The upload runs synchronously. Returns the response
     * text, null when there is no body, or the localized message from handleException on failure.
     */
    public static String postMultipart(String url, JSONObject paramsJsonObject, String uploadFileParams, String dataPath)
            throws JSONException {
        String bodyString = null;

        Request request;

        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(paramsJsonObject, "paramsJsonObject");
        Intrinsics.checkNotNullParameter(uploadFileParams, "uploadFileParams");
        Intrinsics.checkNotNullParameter(dataPath, "dataPath");

        paramsJsonObject.toString();

        RequestBody requestBody;
        File file = new File(dataPath);

        {
            // Files whose type cannot be guessed are sent as image/jpeg
            String contentType = URLConnection.guessContentTypeFromName(file.getName());
            // guessContentTypeFromName works only from the file's extension. For example,
            // "photo.png" yields image/png, while a name with no known extension yields null and
            // falls back to IMAGE_TYPE.
            MediaType parsedType = contentType != null ? MediaType.get(contentType) : null;
            MediaType mediaType = parsedType != null ? parsedType : IMAGE_TYPE;
            requestBody = RequestBody.create(file, mediaType);
        }

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        multipartBuilder.addFormDataPart(uploadFileParams, file.getName(), requestBody);

        Iterator<String> keys = paramsJsonObject.keys();
        Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");

        while (keys.hasNext()) {
            String key = keys.next();
            Object o = paramsJsonObject.get(key);
            Intrinsics.checkNotNull(key);
            // Each value is sent through toString(), so a nested JSONObject or JSONArray is sent
            // as its JSON text and a number as its decimal form.
            multipartBuilder.addFormDataPart(key, o.toString());
        }

        Request.Builder builder = new Request.Builder();

        CacheControl cacheControl = new CacheControl.Builder()
            .noCache()
            .build();

        builder.cacheControl(cacheControl);
        // The tag is the Integer hash of the parameters' JSON text, so two requests with identical
        // parameters carry equal tags. An interceptor or canceller can use this to spot repeats.
        builder.tag(paramsJsonObject.toString().hashCode());
        builder.url(url);

        // A header is added only when its builder is non-empty. This leaves out, for example,
        // Authorization before login sets a token.
        if (!Intrinsics.areEqual("", OkHttpManager.authorization.toString())) {
            String s = OkHttpManager.authorization.toString();
            Intrinsics.checkNotNullExpressionValue(s, "toString(...)");
            builder.addHeader("Authorization", s);
        }

        if (!Intrinsics.areEqual("", OkHttpManager.userAgent.toString())) {
            String s = OkHttpManager.userAgent.toString();
            Intrinsics.checkNotNullExpressionValue(s, "toString(...)");
            builder.addHeader("User-Agent", s);
        }

        if (!Intrinsics.areEqual("", OkHttpManager.acceptLanguage.toString())) {
            String s = OkHttpManager.acceptLanguage.toString();
            Intrinsics.checkNotNullExpressionValue(s, "toString(...)");
            builder.addHeader("Accept-Language", s);
        }

        MultipartBody multipartRequestBody = multipartBuilder.build();
        builder.post(multipartRequestBody);

        request = builder.build();

        try {
            Objects.toString(request.headers());

            ResponseBody responseBody = FirebasePerfOkHttpClient.execute(mClient.newCall(request)).body();

            if (responseBody != null) {
                bodyString = responseBody.string();
            }
        } catch (Exception e) {
            bodyString = handleException(e);
        }

        return bodyString;
    }

    /**
     * Posts the JSON object's entries as an application/x-www-form-urlencoded body. Keys are added
     * on each loop pass, and the request is built and sent on the pass where the iterator runs
     * out. An empty object therefore still sends one POST with an empty form.
     */
    public static String postForm(String url, JSONObject paramsJsonObject) throws JSONException {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(paramsJsonObject, "paramsJsonObject");

        FormBody.Builder formBuilder = new FormBody.Builder();

        paramsJsonObject.toString();

        Iterator<String> keys = paramsJsonObject.keys();
        Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");

        String bodyString = null;

        do {
            if (!keys.hasNext()) {
                Request.Builder builder = new Request.Builder();

                CacheControl cacheControl = new CacheControl.Builder()
                    .noCache()
                    .build();

                builder.cacheControl(cacheControl);
                builder.tag(paramsJsonObject.toString().hashCode());
                builder.url(url);
                // Sets the form content type, with its charset, explicitly as a request header
                // alongside the one the FormBody carries.
                builder.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

                if (!Intrinsics.areEqual("", OkHttpManager.authorization.toString())) {
                    String s = OkHttpManager.authorization.toString();
                    Intrinsics.checkNotNullExpressionValue(s, "toString(...)");
                    builder.addHeader("Authorization", s);
                }

                if (!Intrinsics.areEqual("", OkHttpManager.userAgent.toString())) {
                    String s = OkHttpManager.userAgent.toString();
                    Intrinsics.checkNotNullExpressionValue(s, "toString(...)");
                    builder.addHeader("User-Agent", s);
                }

                if (!Intrinsics.areEqual("", OkHttpManager.acceptLanguage.toString())) {
                    String s = OkHttpManager.acceptLanguage.toString();
                    Intrinsics.checkNotNullExpressionValue(s, "toString(...)");
                    builder.addHeader("Accept-Language", s);
                }

                FormBody requestBody = formBuilder.build();
                builder.post(requestBody);

                Request request = builder.build();

                try {
                    Objects.toString(request.headers());

                    ResponseBody responseBody = FirebasePerfOkHttpClient.execute(mClient.newCall(request)).body();

                    if (responseBody != null) {
                        bodyString = responseBody.string();
                    } else {
                        bodyString = null;
                    }
                } catch (Exception e) {
                    bodyString = handleException(e);
                }
                // Leaves the loop after the single send. Without this break, the loop would call
                // keys.next() on an exhausted iterator and throw.
                break;
            }

            String key = keys.next();
            Object o = paramsJsonObject.get(key);
            Intrinsics.checkNotNull(key);
            formBuilder.add(key, o.toString());

        } while (true);

        return bodyString;
    }

    /**
     * A fluent builder whose setters write straight into OkHttpManager's static fields and
     * TimeoutConfig rather than into builder state. Two builders therefore share and overwrite the
     * same settings, and nothing changes for requests until applyConfiguration is called.
     */
    public static final class OkHttpConfigBuilder {

        public final OkHttpConfigBuilder acceptLanguage(StringBuilder _acceptLanguage) {
            Intrinsics.checkNotNullParameter(_acceptLanguage, "_acceptLanguage");
            INSTANCE.setAcceptLanguage(_acceptLanguage);
            return this;
        }

        public final OkHttpConfigBuilder authorization(StringBuilder _authorization) {
            Intrinsics.checkNotNullParameter(_authorization, "_authorization");
            INSTANCE.setAuthorization(_authorization);
            return this;
        }

        /**
         * The value is taken as seconds when applyConfiguration builds the client. For example, 30
         * gives a 30-second connect timeout.
         */
        public final OkHttpConfigBuilder connectTimeout(long connectTimeout) {
            TimeoutConfig.setConnectTimeout(connectTimeout);
            return this;
        }

        public final OkHttpConfigBuilder cookieJar(CookieJar _cookieJar) {
            Intrinsics.checkNotNullParameter(_cookieJar, "_cookieJar");
            INSTANCE.setCookieJar(_cookieJar);
            return this;
        }

        public final OkHttpConfigBuilder userAgent(StringBuilder _userAgent) {
            Intrinsics.checkNotNullParameter(_userAgent, "_userAgent");
            INSTANCE.setUserAgent(_userAgent);
            return this;
        }

        public final OkHttpConfigBuilder writeTimeout(long writeTimeout) {
            TimeoutConfig.setWriteTimeout(writeTimeout);
            return this;
        }

        public final OkHttpConfigBuilder readTimeout(long readTimeout) {
            TimeoutConfig.setReadTimeout(readTimeout);
            return this;
        }

        /**
         * Reads the timeouts, cookie jar and both interceptor lists as they are at this moment,
         * builds a fresh client from them and replaces mClient. Settings changed later need
         * another call. Application interceptors run once per call, while network interceptors run
         * for each network exchange, including redirects.
         */
        public final void applyConfiguration() {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

            clientBuilder.connectTimeout(TimeoutConfig.getConnectTimeout(), TimeUnit.SECONDS);
            clientBuilder.writeTimeout(TimeoutConfig.getWriteTimeout(), TimeUnit.SECONDS);
            clientBuilder.readTimeout(TimeoutConfig.getReadTimeout(), TimeUnit.SECONDS);
            clientBuilder.cookieJar(getCookieJar());

            // An empty list skips the loop, leaving the client without interceptors of that kind.
            if (getApplicationInterceptors().size() > 0) {
                int n = getApplicationInterceptors().size();
                for (int i = 0; i < n; ++i) {
                    Object o = getApplicationInterceptors().get(i);
                    Intrinsics.checkNotNullExpressionValue(o, "get(...)");
                    Interceptor interceptor = (Interceptor) o;
                    clientBuilder.addInterceptor(interceptor);
                }
            }

            if (getNetworkInterceptors().size() > 0) {
                int n = getNetworkInterceptors().size();
                for (int i = 0; i < n; ++i) {
                    Object o = getNetworkInterceptors().get(i);
                    Intrinsics.checkNotNullExpressionValue(o, "get(...)");
                    Interceptor interceptor = (Interceptor) o;
                    clientBuilder.addNetworkInterceptor(interceptor);
                }
            }

            OkHttpManager.setClient(clientBuilder.build());
        }
    }
}
