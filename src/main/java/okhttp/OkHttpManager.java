/*
 * Holds process-wide OkHttp settings: a shared client limited to modern TLS with timeouts, media
 * type and method constants, and a cookie jar that carries the session ID and access token from
 * server responses to later requests. The jar reads and writes static fields of ApiClient, so
 * saved values outlive any single call. It also keeps an in-memory map holding the last cookie
 * list per host. The static block replaces the client created at field initialization, so later
 * changes to the timeout fields do not reach it.
 */
package okhttp;

import api.ApiClient;
import app.util2.ServerUrls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

/**
 * HTTP Operation with OKHttp library
 *
 */
public final class OkHttpManager {

    public static final String tag = "OkHttpManager";
    public static final OkHttpManager instance = new OkHttpManager();

    public static OkHttpClient client = new OkHttpClient();        // http 통신을 위한 객체
    public final static MediaType JSON = MediaType.get("application/json; charset=utf-8");
    public final static MediaType XML = MediaType.get("text/xml");
    public final static String HEALTH_CHECK_MESSAGE = "healthCheck error";
    public final static MediaType JPEGIMAGE = MediaType.get("image/jpeg");

    public static final MediaType VIDEO = MediaType.get("video/*");

    /**
     * These values are read only once, in the static block when the class loads, and
     * readTimeoutSec also sets the write timeout.
     */
    public static long connectTimeoutSec = 30;
    public static long readTimeoutSec = 30;
    public static final String POSTMETHOD = "POST";
    public static final String GETMETHOD = "GET";
    public static final String PUTMETHOD = "PUT";

    public static CookieJar cookieJar = new CookieJar() {

        private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

        // A host matches when it equals the domain, ends with it after a dot, or appears between
        // "//" and ":" in the mhealth.server property. String.valueOf turns an unset property into
        // the text "null", so contains never sees null.
        private boolean isTrustedHost(HttpUrl url) {
            String host = url.host();
            return host.equals("service.example") || host.endsWith(".service.example")
                    || String.valueOf(System.getProperty("mhealth.server")).contains("//" + host + ":");
        }

        // Only URLs whose host is "service.example" or a subdomain of it, or the host of the server stand-in set by
        // -Dmhealth.server, are handled; cookies from any other URL are ignored.
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            //set-cookie 처리

            if (isTrustedHost(url)) {
                // Any list stored earlier for the same host is replaced, not merged.
                cookieStore.put(url.host(), cookies);
                String oldSessionId = "";
                String accessToken = "";
                // Defaults come from the stored sessionId split on ";", with the part after the
                // first ";" used as the access token.
                if (ApiClient.sessionId.length() > 0) {
                    String[] parts = ApiClient.sessionId.split(";");
                    if (parts.length != 0) {
                        oldSessionId = parts[0];
                        if(parts.length>1)
                            accessToken = parts[1];
                    }
                }
                // When a name repeats in the list, the last cookie with that name wins.
                for (Cookie c : cookies) {
                    Objects.toString(c);
                    if ("JSESSIONID".equals(c.name())) {
                        oldSessionId = c.value();
                    }
                    if("accessToken".equals(c.name())){
                        accessToken = c.value();
                    }
                }
                // Empty values are skipped, so a response without these cookies keeps the earlier
                // values.
                if (oldSessionId != null && oldSessionId.length() != 0) {
                    ApiClient.sessionId = oldSessionId;
                    ApiClient.saveSessionId();
                }
                if (accessToken != null && accessToken.length() != 0) {
                    ApiClient.accessToken = accessToken;
                    ApiClient.saveAccessToken();
                }
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            // 요청마다 저장된 세션 ID와 액세스 토큰을 쿠키로 넣어준다.
            List<Cookie> cookies = new ArrayList<>();
            // Both cookies are sent only to the hosts checked when saving and to the app's own
            // server (ServerUrls.serviceUrl), even when the values trim to empty.
            HttpUrl server = HttpUrl.parse(String.valueOf(ServerUrls.serviceUrl));
            // If ServerUrls.serviceUrl does not parse, parse returns null and only the host check
            // can let cookies through.
            if (!isTrustedHost(url) && (server == null || !server.host().equals(url.host()))) {
                return cookies;
            }
            Cookie jID = new Cookie.Builder().domain(url.host())
                    .name("JSESSIONID")
                    .value(ApiClient.loadSessionId().trim())
                    .build();
            Cookie accessToken = new Cookie.Builder().domain(url.host())
                    .name("accessToken")
                    .value(ApiClient.loadAccessToken().trim())
                    .build();
            cookies.add(jID);
            cookies.add(accessToken);
            return cookies;
        }
    };

    static {
        client  = new OkHttpClient.Builder()
                .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS))
                .connectTimeout(connectTimeoutSec, TimeUnit.SECONDS)
                .writeTimeout(readTimeoutSec,TimeUnit.SECONDS)
                .readTimeout(readTimeoutSec,TimeUnit.SECONDS)
                .build();  // okhttp Client 선언
    }

    public final CookieJar getCookieJar () { return cookieJar;}

}
