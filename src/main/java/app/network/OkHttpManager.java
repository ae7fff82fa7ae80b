package app.network;

import app.common.AppContext;
import app.common.ResourceIds;
import app.config.TimeoutConfig;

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

import jg.b0_2;
import jg.c0_2;
import jg.d_2;
import jg.e0_2;
import jg.n_2;
import jg.s_2;
import jg.w_2;
import jg.x_2;
import jg.y_2;
import jg.z_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one process-wide HTTP setup in static fields. The builder below writes these fields
 * directly, but the client itself is only rebuilt by applyConfiguration, so timeout, cookie jar
 * and interceptor changes have no effect until it runs.
 */
public final class OkHttpManager {

    public static final OkHttpManager INSTANCE;
    public static final String TAG;

    public static final x_2 JSON;
    public static final x_2 XML;
    public static final x_2 FORM_DATA;
    public static final x_2 IMAGE_TYPE;
    public static final x_2 VIDEO_TYPE;

    public static z_2 mClient;
    public static StringBuilder userAgent;
    public static StringBuilder authorization;
    public static StringBuilder acceptLanguage;
    public static n_2 cookieJar;
    public static ArrayList<w_2> applicationInterceptors;
    public static ArrayList<w_2> networkInterceptors;
    public static ArrayList reservedList;

    static {
        INSTANCE = new OkHttpManager();
        TAG = "OkHttpManager";
        // This is the client in use until applyConfiguration replaces it.
        mClient = new z_2();
        JSON = x_2.e.b("application/json; charset=utf-8");
        XML = x_2.e.b("text/xml");
        FORM_DATA = x_2.e.b("multipart/form-data;");
        IMAGE_TYPE = x_2.e.b("image/jpeg");
        VIDEO_TYPE = x_2.e.b("video/*");
        userAgent = new StringBuilder();
        authorization = new StringBuilder();
        acceptLanguage = new StringBuilder();
        cookieJar = n_2.b;
        applicationInterceptors = new ArrayList<>();
        networkInterceptors = new ArrayList<>();
        reservedList = new ArrayList<>();
    }

    public static final n_2 getCookieJar() {
        return cookieJar;
    }

    public static final ArrayList<w_2> getApplicationInterceptors() {
        return applicationInterceptors;
    }

    public static final ArrayList<w_2> getNetworkInterceptors() {
        return networkInterceptors;
    }

    public static final void setAcceptLanguage(StringBuilder acceptLanguage) {
        OkHttpManager.acceptLanguage = acceptLanguage;
    }

    public static final void setAuthorization(StringBuilder authorization) {
        OkHttpManager.authorization = authorization;
    }

    public static final void setClient(z_2 client) {
        OkHttpManager.mClient = client;
    }

    public static final void setCookieJar(n_2 cookieJar) {
        OkHttpManager.cookieJar = cookieJar;
    }

    public static final void setUserAgent(StringBuilder userAgent) {
        OkHttpManager.userAgent = userAgent;
    }

    /**
     * Never throws. It turns any failure into a localized message, which callers return in place
     * of a response body. Callers therefore cannot tell error text from server text by type.
     */
    public final String handleException(Exception e) {
        q8.a_2.a(ma.a_2.a).d(e);
        e.printStackTrace();

        String msg;

        if (e instanceof ConnectException) {
            msg = AppContext.Companion.getContext().getResources().getString(ResourceIds.connect_exception);
        } else if (e instanceof UnknownHostException) {
            msg = AppContext.Companion.getContext().getResources().getString(ResourceIds.unknown_host_exception);
        } else if (e instanceof CertificateException) {
            msg = AppContext.Companion.getContext().getResources().getString(ResourceIds.certificate_exception);
        } else if (e instanceof SSLException) {
            msg = AppContext.Companion.getContext().getResources().getString(ResourceIds.ssl_exception);
        } else if (e instanceof IllegalStateException) {
            if (nf.n_2.a(e.getMessage(), "multi_request")) {
                msg = AppContext.Companion.getContext().getResources().getString(ResourceIds.multi_request_exception);
            } else {
                msg = AppContext.Companion.getContext().getResources().getString(ResourceIds.else_exception);
            }
        } else {
            msg = AppContext.Companion.getContext().getResources().getString(ResourceIds.else_exception);
        }

        nf.n_2.c(msg);
        return msg;
    }

    /**
     * Returns the body text, null when there is no body, or the error message from handleException
     * on any exception.
     */
    public final String executeGet(String url) {
        nf.n_2.f(url, "url");
        String bodyString = null;

        d_2 cacheControl = new d_2.a_2()
            .d()
            .a();

        b0_2 request = new b0_2.a_2()
            .c(cacheControl)
            .k(url)
            .b();

        try {
            e0_2 responseBody = FirebasePerfOkHttpClient.execute(mClient.a(request)).c();

            // A missing body gives null rather than an error message.
            if (responseBody != null) {
                bodyString = responseBody.w();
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
     * The file at dataPath is read when the request is sent. Returns the body text, null when
     * there is no body, or the error message from handleException.
     */
    public final String postMultipart(String url, JSONObject paramsJsonObject, String uploadFileParams, String dataPath)
            throws JSONException {
        String bodyString = null;

        b0_2 request;

        nf.n_2.f(url, "url");
        nf.n_2.f(paramsJsonObject, "paramsJsonObject");
        nf.n_2.f(uploadFileParams, "uploadFileParams");
        nf.n_2.f(dataPath, "dataPath");

        paramsJsonObject.toString();

        c0_2 requestBody;
        File file = new File(dataPath);

        {
            // Files whose type cannot be guessed are sent as image/jpeg
            String contentType = URLConnection.guessContentTypeFromName(file.getName());
            // The guess uses only the file name's extension. For example, a name ending in .png
            // gives image/png, while an unknown extension gives null and falls back to IMAGE_TYPE.
            x_2 parsedType = contentType != null ? x_2.e.b(contentType) : null;
            x_2 mediaType = parsedType != null ? parsedType : IMAGE_TYPE;
            requestBody = c0_2.a.a(file, mediaType);
        }

        y_2.a_2 multipartBuilder = new y_2.a_2(null, 1, null);
        multipartBuilder.f(y_2.l);
        // The file part is added before any JSON field, so it is always the first part of the
        // body.
        multipartBuilder.b(uploadFileParams, file.getName(), requestBody);

        Iterator<String> keys = paramsJsonObject.keys();
        nf.n_2.e(keys, "keys(...)");

        // Each value is sent as its toString(). A nested object or array therefore travels as its
        // JSON text, and JSONObject.NULL as the text "null".
        while (keys.hasNext()) {
            String key = keys.next();
            Object o = paramsJsonObject.get(key);
            nf.n_2.c(key);
            multipartBuilder.a(key, o.toString());
        }

        b0_2.a_2 builder = new b0_2.a_2();

        d_2 cacheControl = new d_2.a_2()
            .d()
            .a();

        builder.c(cacheControl);
        builder.j(paramsJsonObject.toString().hashCode());
        builder.k(url);

        // The header is added only when the shared text is non-empty. The StringBuilder is kept by
        // reference and read on every request, so editing it after setAuthorization changes the
        // headers of later requests.
        if (!nf.n_2.a("", OkHttpManager.authorization.toString())) {
            String s = OkHttpManager.authorization.toString();
            nf.n_2.e(s, "toString(...)");
            builder.a("Authorization", s);
        }

        if (!nf.n_2.a("", OkHttpManager.userAgent.toString())) {
            String s = OkHttpManager.userAgent.toString();
            nf.n_2.e(s, "toString(...)");
            builder.a("User-Agent", s);
        }

        if (!nf.n_2.a("", OkHttpManager.acceptLanguage.toString())) {
            String s = OkHttpManager.acceptLanguage.toString();
            nf.n_2.e(s, "toString(...)");
            builder.a("Accept-Language", s);
        }

        y_2 multipartRequestBody = multipartBuilder.e();
        builder.g(multipartRequestBody);

        request = builder.b();

        try {
            Objects.toString(request.e());

            e0_2 responseBody = FirebasePerfOkHttpClient.execute(mClient.a(request)).c();

            if (responseBody != null) {
                bodyString = responseBody.w();
            }
        } catch (Exception e) {
            bodyString = handleException(e);
        }

        return bodyString;
    }

    public final String postForm(String url, JSONObject paramsJsonObject) throws JSONException {
        nf.n_2.f(url, "url");
        nf.n_2.f(paramsJsonObject, "paramsJsonObject");

        s_2.a_2 formBuilder = new s_2.a_2(null, 1, null);

        paramsJsonObject.toString();

        Iterator<String> keys = paramsJsonObject.keys();
        nf.n_2.e(keys, "keys(...)");

        String bodyString = null;

        // Collects every field first, then on the pass where no key remains builds and sends the
        // request once and breaks out. An empty object still sends a request, with an empty form.
        do {
            if (!keys.hasNext()) {
                b0_2.a_2 builder = new b0_2.a_2();

                d_2 cacheControl = new d_2.a_2()
                    .d()
                    .a();

                builder.c(cacheControl);
                builder.j(paramsJsonObject.toString().hashCode());
                builder.k(url);
                // The Content-Type is set here as a header, alongside the form body built below.
                builder.a("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

                if (!nf.n_2.a("", OkHttpManager.authorization.toString())) {
                    String s = OkHttpManager.authorization.toString();
                    nf.n_2.e(s, "toString(...)");
                    builder.a("Authorization", s);
                }

                if (!nf.n_2.a("", OkHttpManager.userAgent.toString())) {
                    String s = OkHttpManager.userAgent.toString();
                    nf.n_2.e(s, "toString(...)");
                    builder.a("User-Agent", s);
                }

                if (!nf.n_2.a("", OkHttpManager.acceptLanguage.toString())) {
                    String s = OkHttpManager.acceptLanguage.toString();
                    nf.n_2.e(s, "toString(...)");
                    builder.a("Accept-Language", s);
                }

                s_2 requestBody = formBuilder.c();
                builder.g(requestBody);

                b0_2 request = builder.b();

                try {
                    Objects.toString(request.e());

                    e0_2 responseBody = FirebasePerfOkHttpClient.execute(mClient.a(request)).c();

                    if (responseBody != null) {
                        bodyString = responseBody.w();
                    } else {
                        bodyString = null;
                    }
                } catch (Exception e) {
                    bodyString = handleException(e);
                }
                break;
            }

            String key = keys.next();
            Object o = paramsJsonObject.get(key);
            nf.n_2.c(key);
            formBuilder.a(key, o.toString());

        } while (true);

        return bodyString;
    }

    /**
     * Each call writes straight through to the shared static state or to TimeoutConfig and returns
     * this for chaining. Nothing reaches the active client until applyConfiguration is called.
     */
    public static final class OkHttpConfigBuilder {

        public final OkHttpConfigBuilder acceptLanguage(StringBuilder _acceptLanguage) {
            nf.n_2.f(_acceptLanguage, "_acceptLanguage");
            INSTANCE.setAcceptLanguage(_acceptLanguage);
            return this;
        }

        public final OkHttpConfigBuilder authorization(StringBuilder _authorization) {
            nf.n_2.f(_authorization, "_authorization");
            INSTANCE.setAuthorization(_authorization);
            return this;
        }

        public final OkHttpConfigBuilder connectTimeout(long connectTimeout) {
            TimeoutConfig.setConnectTimeout(connectTimeout);
            return this;
        }

        public final OkHttpConfigBuilder cookieJar(n_2 _cookieJar) {
            nf.n_2.f(_cookieJar, "_cookieJar");
            INSTANCE.setCookieJar(_cookieJar);
            return this;
        }

        public final OkHttpConfigBuilder userAgent(StringBuilder _userAgent) {
            nf.n_2.f(_userAgent, "_userAgent");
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

        public final void applyConfiguration() {
            z_2.a_2 clientBuilder = new z_2.a_2();

            // All three timeouts are read as seconds; for example, a stored 30 means 30 seconds.
            clientBuilder.e(TimeoutConfig.getConnectTimeout(), TimeUnit.SECONDS);
            clientBuilder.M(TimeoutConfig.getWriteTimeout(), TimeUnit.SECONDS);
            clientBuilder.L(TimeoutConfig.getReadTimeout(), TimeUnit.SECONDS);
            clientBuilder.g(getCookieJar());

            // Interceptors are handed over one by one in list order. Entries added to either list
            // later do not reach the client unless applyConfiguration runs again.
            if (getApplicationInterceptors().size() > 0) {
                int n = getApplicationInterceptors().size();
                for (int i = 0; i < n; ++i) {
                    Object o = getApplicationInterceptors().get(i);
                    nf.n_2.e(o, "get(...)");
                    w_2 interceptor = (w_2) o;
                    clientBuilder.a(interceptor);
                }
            }

            if (getNetworkInterceptors().size() > 0) {
                int n = getNetworkInterceptors().size();
                for (int i = 0; i < n; ++i) {
                    Object o = getNetworkInterceptors().get(i);
                    nf.n_2.e(o, "get(...)");
                    w_2 interceptor = (w_2) o;
                    clientBuilder.b(interceptor);
                }
            }

            // The request methods read mClient when they start. Only calls made after this
            // assignment use the new client.
            OkHttpManager.setClient(clientBuilder.c());
        }
    }
}
