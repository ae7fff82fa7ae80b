package okhttp;

import api.ApiClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import jg.l_2;
import jg.m_2;
import jg.n_2;
import jg.v_2;
import jg.x_2;
import jg.z_2;

/**
 * HTTP Operation with OKHttp library
 *
 */
public final class OkHttpManager {

    public static final String tag = "OkHttpManager";
    public static final OkHttpManager instance = new OkHttpManager();

    public static z_2 client = new z_2();        // http 통신을 위한 객체
    public final static x_2 JSON = x_2.e.b("application/json; charset=utf-8");
    public final static x_2 XML = x_2.e.b("text/xml");
    public final static String HEALTH_CHECK_MESSAGE = "healthCheck error";
    public final static x_2 JPEGIMAGE = x_2.e.b("image/jpeg");

    public static final x_2 VIDEO = x_2.e.b("video/*");

    public static long connectTimeoutSec = 30;
    public static long readTimeoutSec = 30;
    public static final String POSTMETHOD = "POST";
    public static final String GETMETHOD = "GET";
    public static final String PUTMETHOD = "PUT";

    public static n_2 cookieJar = new n_2() {

        private final HashMap<String, List<m_2>> cookieStore = new HashMap<>();

        // Only URLs whose i() contains "service.example" are handled; cookies from any other URL
        // are ignored.
        @Override
        public void a(v_2 url, List<m_2> cookies) {
            //set-cookie 처리

            if (url.i().contains("service.example")) {
                cookieStore.put(url.i(), cookies);
                String oldSessionId = "";
                String accessToken = "";
                // The saved string is split as session;token. Each half is the fallback if the
                // response lacks that cookie.
                if (ApiClient.m_strSessionId.length() > 0) {
                    String[] parts = ApiClient.m_strSessionId.split(";");
                    if (parts.length != 0) {
                        oldSessionId = parts[0];
                        if(parts.length>1)
                            accessToken = parts[1];
                    }
                }
                // If a name appears twice, the last cookie wins.
                for (m_2 c : cookies) {
                    Objects.toString(c);
                    if ("JSESSIONID".equals(c.e())) {
                        oldSessionId = c.g();
                    }
                    if("accessToken".equals(c.e())){
                        accessToken = c.g();
                    }
                }
                // Only non-empty values are saved, so an empty cookie value leaves the stored one
                // unchanged.
                if (oldSessionId != null && oldSessionId.length() != 0) {
                    ApiClient.m_strSessionId = oldSessionId;
                    ApiClient.saveSessionId();
                }
                if (accessToken != null && accessToken.length() != 0) {
                    ApiClient.m_strAccessToken = accessToken;
                    ApiClient.saveAccessToken();
                }
            }
        }

        @Override
        public List<m_2> b(v_2 url) {
            // 요청마다 저장된 세션 ID와 액세스 토큰을 쿠키로 넣어준다.
            List<m_2> cookies = new ArrayList<>();
            // Both cookies are sent for every URL, not only the host checked when saving, even
            // when the values trim to empty.
            m_2 jID = new m_2.a_2().c(url.i())
                    .d("JSESSIONID")
                    .e(ApiClient.getSessionIdPre().trim())
                    .a();
            m_2 accessToken = new m_2.a_2().c(url.i())
                    .d("accessToken")
                    .e(ApiClient.getAccess().trim())
                    .a();
            cookies.add(jID);
            cookies.add(accessToken);
            return cookies;
        }
    };

    static {
        // Replaces the client made in the field initializer. The timeout values are read once
        // here, so later changes to those fields do not reach this client.
        client  = new z_2.a_2()
                .f(Arrays.asList(l_2.i))
                .e(connectTimeoutSec, TimeUnit.SECONDS)
                .M(readTimeoutSec,TimeUnit.SECONDS)
                .L(readTimeoutSec,TimeUnit.SECONDS)
                .c();  // okhttp Client 선언
    }

    public final n_2 getCookieJar () { return cookieJar;}

}
