/*
 * Stand-in for the app's backend ("mHealthService" and its web portal), used by runs and tests
 * here in place of the hosts that the code names. Plain JDK (com.sun.net.httpserver), on
 * 127.0.0.1. It keeps members with passwords and sessions, profiles and preferences, workouts
 * with track points, photos and tags, feeds with comments and likes, friendships and invitations,
 * notifications, challenges with groups and rankings, routes, races, plans and points in memory,
 * and answers each call from what it holds, in the envelope that the calling code reads:
 * {"ret":{"returnCode","returnMsg","description"},"data":...} for the "entity!method" calls and
 * a flat {"resultCode":...} for the "module/method.action" family. Other paths are plain web
 * pages (terms, privacy, help, OAuth sign-in, account binding).
 *
 * Alone:  java stubs/server/java/backend/BackendStandIn.java [port]      (default 18080)
 * The app is pointed at it with -Dmhealth.server=http://127.0.0.1:PORT/
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;

@SuppressWarnings("unchecked")
public final class BackendStandIn {
    static final java.nio.charset.Charset UTF8 = StandardCharsets.UTF_8;
    /** All state: table name -> rows. Guarded by synchronizing on T. */
    static final Map<String, List<Map<String, Object>>> T = new HashMap<>();
    static final Map<String, String> sessions = new HashMap<>(); // JSESSIONID, tk, OAuth code -> member guid
    static final Map<String, byte[]> files = new HashMap<>();    // uploaded photos by guid
    static long seq = 1000;
    static String base = ""; // of the request being answered, for the photo addresses

    public static void main(String[] args) {
        String base = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("server stand-in at " + base + "  (app: -Dmhealth.server=" + base + ")");
    }

    /** Starts a stand-in on 127.0.0.1:port (0 = any free port); returns its base URL. */
    public static String start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", BackendStandIn::exchange);
            server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "server-stand-in");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers a member with e-mail and password (as member!register does); returns its guid. */
    public static String register(String email, String password) {
        synchronized (T) {
            Map<String, Object> m = newMember(email, password, "EMAIL", email);
            return (String) m.get("guid");
        }
    }

    /** Adds a row of the operator's own content (races, cities, banners, challenges, routes, ...). */
    public static Map<String, Object> put(String table, Object... kv) {
        synchronized (T) {
            Map<String, Object> row = m(kv);
            row.putIfAbsent("guid", guid());
            row.putIfAbsent("updateDatetime", System.currentTimeMillis());
            t(table).add(row);
            if (table.equals("challenge")) feed("CHALLENGE", s(row.get("memberGuid")), s(row.get("guid")), "CHALLENGE", s(row.get("name")));
            return row;
        }
    }

    // ---- HTTP ----

    static void exchange(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=UTF-8";
        int status = 200;
        try {
            Map<String, String> f = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), f);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] upload = ct.startsWith("multipart/") ? multipart(body, ct, f) : null;
            if (upload == null) form(new String(body, UTF8), f);
            String path = ex.getRequestURI().getPath();
            int i = path.indexOf("/mHealthService/");
            synchronized (T) {
                String me = session(ex.getRequestHeaders().getFirst("Cookie"), f);
                base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
                if (i >= 0) {
                    String call = path.substring(i + 16).replaceAll("^/+", "");
                    if (call.startsWith("files/")) {
                        out = files.getOrDefault(call.substring(6).replace(".jpg", ""), new byte[0]);
                        type = "image/jpeg";
                        status = out.length == 0 ? 404 : 200;
                    } else out = json(call(call, f, me, upload, ex)).getBytes(UTF8);
                } else {
                    type = "text/html; charset=UTF-8";
                    String page = page(path, f, ex);
                    if (page == null) { status = 302; page = ""; }
                    out = page.getBytes(UTF8);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = json(ret("RET_SERVER_ERR", String.valueOf(e))).getBytes(UTF8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    static void form(String s, Map<String, String> f) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int e = pair.indexOf('=');
            String k = dec(e < 0 ? pair : pair.substring(0, e)), v = e < 0 ? "" : dec(pair.substring(e + 1));
            if (!k.isEmpty()) f.put(k, v);
        }
    }

    static String dec(String s) { return URLDecoder.decode(s, UTF8); }

    /** Reads the text fields of a multipart body into f; returns the bytes of the file part (or empty). */
    static byte[] multipart(byte[] body, String ct, Map<String, String> f) {
        byte[] file = new byte[0];
        String b = "--" + ct.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(b))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), val = part.substring(h + 4).replaceAll("\r\n$", "");
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) file = val.getBytes(StandardCharsets.ISO_8859_1);
            else f.put(name, new String(val.getBytes(StandardCharsets.ISO_8859_1), UTF8));
        }
        return file;
    }

    /** The member of the request: session cookie, access token cookie, or "tk" field. */
    static String session(String cookies, Map<String, String> f) {
        List<String> keys = new ArrayList<>();
        if (cookies != null) for (String c : cookies.split(";")) keys.add(c.contains("=") ? c.substring(c.indexOf('=') + 1).trim() : c.trim());
        keys.add(p(f, "tk"));
        for (String k : keys) if (!k.isEmpty() && sessions.containsKey(k)) return sessions.get(k);
        return null;
    }

    /** The service's sport catalogue: sportId to the name it sends as stringName. */
    static final Map<String, String> SPORT_NAMES = new HashMap<>();
    static {
        String[] names = {"3", "跑步", "7", "自行車代步", "8", "自行車運動", "9", "自行車登山", "10", "步行", "11", "健走", "13", "登山健行",
                "14", "高爾夫球", "15", "有氧運動", "17", "跳舞", "18", "瑜伽", "19", "籃球", "20", "羽球", "21", "游泳", "22", "壁球", "23", "網球",
                "24", "攀岩", "25", "桌球", "26", "射箭", "27", "跳繩", "30", "跑步機", "31", "室內飛輪", "32", "橢圓划步機", "43", "其他", "45", "計步", "46", "Wondercise健身"};
        for (int i = 0; i < names.length; i += 2) SPORT_NAMES.put(names[i], names[i + 1]);
    }

    // ---- store helpers ----

    static List<Map<String, Object>> t(String name) { return T.computeIfAbsent(name, k -> new ArrayList<>()); }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static List<Map<String, Object>> find(String table, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> row : t(table)) if (p.test(row)) r.add(row);
        return r;
    }

    static Map<String, Object> one(String table, String key, Object value) {
        for (Map<String, Object> row : t(table)) if (value != null && value.toString().equals(s(row.get(key)))) return row;
        return null;
    }

    static String s(Object o) { return o == null ? "" : o.toString(); }

    static String guid() {
        String c = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder b = new StringBuilder();
        Random r = new Random();
        for (int i = 0; i < 22; i++) b.append(c.charAt(r.nextInt(c.length())));
        return b.toString();
    }

    /** A form value: the key itself, or under parameter./member./workout./feedComment./photo. */
    static String p(Map<String, String> f, String k) {
        for (String pre : new String[] {"", "parameter.", "member.", "workout.", "feedComment.", "photo."}) {
            String v = f.get(pre + k);
            if (v != null && !v.isEmpty()) return v;
        }
        return "";
    }

    static int n(Map<String, String> f, String k, int def) {
        try { return Integer.parseInt(p(f, k)); } catch (NumberFormatException e) { return def; }
    }

    static Object num(String v) {
        if (!v.matches("-?\\d{1,15}(\\.\\d+)?")) return v;
        return v.contains(".") ? (Object) Double.valueOf(v) : (Object) Long.valueOf(v);
    }

    static String time(Object ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(ms instanceof Number ? ((Number) ms).longValue() : System.currentTimeMillis()));
    }

    static long when(String v) {
        if (v.isEmpty()) return 0;
        if (v.matches("\\d+")) return Long.parseLong(v);
        for (String fmt : new String[] {"yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(fmt);
                f.setTimeZone(TimeZone.getTimeZone("GMT"));
                return f.parse(v).getTime();
            } catch (java.text.ParseException ignored) { }
        }
        return 0;
    }

    static long ms(Object o) { return o instanceof Number ? ((Number) o).longValue() : 0; }

    /** Rows sIndex..sIndex+count of a list (count 0 or absent = all). */
    static List<?> page(List<?> rows, Map<String, String> f) {
        int from = Math.min(n(f, "sIndex", n(f, "sindex", 0)), rows.size()), count = n(f, "count", 0);
        return rows.subList(from, count <= 0 ? rows.size() : Math.min(rows.size(), from + count));
    }

    // ---- envelopes ----

    static Map<String, Object> ret(String code, String msg) {
        return m("ret", m("returnCode", code, "returnMsg", msg, "description", msg), "systemDatetime", time(null));
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> r = ret("RET_OK", "");
        r.put("data", data);
        return r;
    }

    static Map<String, Object> flat(String code, Object... kv) {
        Map<String, Object> r = m(kv);
        r.put("resultCode", code);
        return r;
    }

    // ---- members ----

    static Map<String, Object> newMember(String email, String password, String loginType, String loginId) {
        Map<String, Object> mb = m("guid", guid(), "memberId", String.valueOf(++seq), "email", email, "password", password,
                "nickname", email == null ? loginId : email.replaceAll("@.*", ""), "state", "A", "loginType", loginType,
                "loginId", loginId, "cpw", "N", "failures", 0, "updateDatetime", System.currentTimeMillis(),
                "gender", "M", "birthday", "", "height", 170L, "weight", 75L, "contactEmail", ""); // what the app takes for a member who hasn't set them
        t("member").add(mb);
        for (String[] d : new String[][] {{"restHRM", "72"}, {"stepDistance", "70"}}) // a new member's own rest HRM and step length
            t("preference").add(m("memberGuid", mb.get("guid"), "name", "member.preference." + d[0], "data", d[1]));
        return mb;
    }

    static Map<String, Object> member(String g) { return one("member", "guid", g); }

    /** Where an uploaded photo is served (a member without one gets the address of its own guid, which answers 404). */
    static String photoUrl(String photoGuid) { return base + "mHealthService/files/" + photoGuid + ".jpg"; }

    static Map<String, Object> photo(String photoGuid) {
        return m("guid", photoGuid, "icon", photoUrl(photoGuid), "picture", photoUrl(photoGuid), "source", photoUrl(photoGuid));
    }

    static Map<String, Object> brief(Map<String, Object> mb, String viewer) {
        if (mb == null) return m();
        String photo = (String) mb.getOrDefault("photo", mb.get("guid"));
        return m("guid", mb.get("guid"), "nickname", mb.get("nickname"), "icon", photoUrl(photo), "pic", photoUrl(photo),
                "picture", photoUrl(photo), "source", photoUrl(photo), "screenshot", photo(photo),
                "friendship", friendship(viewer, s(mb.get("guid"))), "updateDatetime", time(mb.get("updateDatetime")));
    }

    /** The profile as member!me / member!queryMember return it. */
    static Map<String, Object> profile(Map<String, Object> mb, String viewer) {
        Map<String, Object> r = brief(mb, viewer);
        r.put("state", mb.get("state"));
        r.put("memberId", mb.get("memberId"));
        r.put("externalAccount", mb.get("password") == null ? mb.get("loginType") : null);
        r.put("member", m("guid", mb.get("guid"), "memberId", mb.get("memberId"), "nickname", mb.get("nickname"),
                "email", mb.get("email"), "cpw", mb.get("cpw"), "friendship", r.get("friendship")));
        for (String k : new String[] {"gender", "birthday", "height", "weight", "contactEmail"})
            if (mb.containsKey(k)) r.put(k, m("data", mb.get(k), "privacy", mb.get(k + "Privacy")));
        r.put("photo", mb.get("photo") != null ? photo((String) mb.get("photo")) : m("guid", "", "icon", "", "picture", "", "source", "")); // none: the app's empty photo
        r.put("storage", m("available", "1000", "usage", String.valueOf(find("photo", x -> mb.get("guid").equals(x.get("memberGuid"))).size())));
        return r;
    }

    /** F friends, I viewer invited, W viewer is invited, E self, N none. */
    static String friendship(String viewer, String other) {
        if (viewer == null) return "N";
        if (viewer.equals(other)) return "E";
        for (Map<String, Object> fr : t("friendship")) {
            boolean out = viewer.equals(fr.get("from")) && other.equals(fr.get("to")), in = other.equals(fr.get("from")) && viewer.equals(fr.get("to"));
            if ((out || in) && "F".equals(fr.get("status"))) return "F";
            if (out) return "W";
            if (in) return "H".equals(fr.get("status")) ? "H" : "I";
        }
        return "N";
    }

    static List<String> friends(String g) {
        List<String> r = new ArrayList<>();
        for (Map<String, Object> fr : t("friendship"))
            if ("F".equals(fr.get("status")) && (g.equals(fr.get("from")) || g.equals(fr.get("to"))))
                r.add(s(g.equals(fr.get("from")) ? fr.get("to") : fr.get("from")));
        return r;
    }

    static void notify(String to, String from, String type, String message, Object parentId, String parentType) {
        if (to == null || to.equals(from)) return;
        Map<String, Object> fm = member(from);
        t("notify").add(m("notifyId", ++seq, "memberGuid", to, "from", from, "type", type, "message", message,
                "title", fm == null ? "" : fm.get("nickname"), "parentId", parentId, "parentType", parentType,
                "publishDatetime", System.currentTimeMillis(), "isRead", "N"));
    }

    static Object login(Map<String, Object> mb, String password, HttpExchange ex, boolean asList) {
        if (mb == null) return ret("RET_NON_EXIST", "unknown member");
        if (mb.get("password") == null && password != null) {
            Map<String, Object> r = ret("PD".equals(mb.get("state")) ? "RET_NOPWD_PREDEL" : "RET_NO_PASSWORD", "no password");
            r.put("data", List.of(m("externalAccount", mb.get("loginType"))));
            return r;
        }
        if (password != null && !password.equals(mb.get("password"))) {
            int failures = ((Number) mb.get("failures")).intValue() + 1;
            mb.put("failures", failures);
            return ret(failures >= 5 ? "RET_PWD_ERR_MAX" : "RET_PASSWORD_ERROR", "wrong password");
        }
        if ("PD".equals(mb.get("state"))) return ret("RET_PREDEL", "account pending deletion");
        mb.put("failures", 0);
        String sid = guid() + guid(), tk = guid() + guid();
        sessions.put(sid, (String) mb.get("guid"));
        sessions.put(tk, (String) mb.get("guid"));
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/");
        ex.getResponseHeaders().add("Set-Cookie", "accessToken=" + tk + "; Path=/");
        Map<String, Object> d = m("guid", mb.get("guid"), "state", mb.get("state"), "tk", tk, "loginType", mb.get("loginType"),
                "loginId", mb.get("loginId"), "pwdType", mb.get("password") == null ? mb.get("loginType") : "mysports", "linkStatus", mb.getOrDefault("linkStatus", "Y"), // "N": held as unlinked
                "isPrompt", mb.get("isPrompt"), "linkType", mb.get("linkType"), "linkId", mb.get("linkId"), "promptMsg", mb.get("promptMsg"),
                "uid", mb.get("loginId"), "storage", profile(mb, null).get("storage"));
        return ok(asList ? List.of(d) : d);
    }

    // ---- workouts and feeds ----

    static final Set<String> WORKOUT_KEYS = new HashSet<>(Arrays.asList("beginDatetime", "endDatetime", "sportId", "duration",
            "pause", "distance", "ascent", "descent", "avgSpeed", "maxSpeed", "avgHRM", "maxHRM", "avgCad", "maxCad", "calorie",
            "stepCalorie", "complete", "mapPrivacy", "summaryPrivacy", "timePrivacy", "hrmPrivacy", "timezone", "routeGuid",
            "description", "maxAltitude", "minAltitude", "manually", "mobileType", "appVersion", "importType", "stepCount",
            "location", "UpdateSuccess"));

    static void setWorkout(Map<String, Object> w, Map<String, String> f) {
        for (String k : WORKOUT_KEYS) {
            String v = p(f, k);
            if (!v.isEmpty()) w.put(k, k.endsWith("Datetime") || k.endsWith("Privacy") || k.equals("description") ? v : num(v));
        }
        String data = f.containsKey("parameter.appendData") ? f.get("parameter.appendData") : f.get("parameter.data");
        if ("Y".equals(p(f, "forcedUpdateData")) && f.containsKey("parameter.appendData")) w.put("points", new ArrayList<>());
        if (data != null && !data.isEmpty()) for (Object pt : (List<?>) new Json(data).value()) { // a point per second (T): one sent again replaces it
            ((List<Object>) w.get("points")).removeIf(x -> ((Map<?, ?>) x).get("T") != null && ((Map<?, ?>) x).get("T").equals(((Map<?, ?>) pt).get("T")));
            ((List<Object>) w.get("points")).add(pt);
        }
        w.put("updateDatetime", System.currentTimeMillis());
    }

    /** A plan as the app reads it: its dates as startDatetime/endDatetime, its days gone of its days, and its progress from the member's workouts of its sport in its days (target 1 calorie, 2 time, 3 distance, 4 count). */
    static Map<String, Object> planJson(Map<String, Object> plan) {
        Map<String, Object> r = new LinkedHashMap<>(plan);
        long day = 86400000L, start = when(s(plan.get("startDate"))), end = when(s(plan.get("endDate"))), total = Math.max(0, (end - start) / day);
        String type = s(plan.get("planTypeId")), key = type.equals("1") ? "calorie" : type.equals("2") ? "duration" : type.equals("3") ? "distance" : null;
        long progress = 0;
        for (Map<String, Object> w : find("workout", x -> plan.get("memberGuid").equals(x.get("memberGuid")) && s(plan.get("sportId")).equals(s(x.get("sportId")))
                && when(s(x.get("beginDatetime"))) >= start && when(s(x.get("beginDatetime"))) < end + day))
            progress += key == null ? 1 : ms(w.get(key));
        r.put("startDatetime", plan.get("startDate"));
        r.put("endDatetime", plan.get("endDate"));
        r.put("totalDay", total);
        r.put("afterSeveralDay", Math.min(total, Math.max(0, (System.currentTimeMillis() - start) / day)));
        r.put("actualProgress", progress);
        return r;
    }

    static Map<String, Object> workoutJson(Map<String, Object> w, String viewer) {
        Map<String, Object> r = new LinkedHashMap<>(w);
        r.remove("points");
        r.put("updatedDatetime", time(w.get("updateDatetime")));
        if (w.containsKey("beginDatetime")) r.put("beginDatetime", time(when(s(w.get("beginDatetime"))))); // as the app parses it (yyyy-MM-dd'T'HH:mm:ss'Z')
        Map<String, Object> feed = one("feed", "parentGuid", w.get("guid"));
        if (feed != null) r.put("feed", feedJson(feed, viewer, false));
        List<Object> tags = new ArrayList<>();
        for (Map<String, Object> tag : find("tag", x -> w.get("guid").equals(x.get("workoutGuid")))) tags.add(brief(member(s(tag.get("memberGuid"))), viewer));
        r.put("tagList", tags);
        List<Map<String, Object>> photos = find("photo", x -> w.get("guid").equals(x.get("workoutGuid")));
        r.put("photoCount", photos.size());
        r.put("photos", photos);
        return r;
    }

    static Map<String, Object> feedJson(Map<String, Object> fd, String viewer, boolean parent) {
        Map<String, Object> r = new LinkedHashMap<>(fd);
        Map<String, Object> from = brief(member(s(fd.get("memberGuid"))), viewer);
        r.put("from", from);
        r.put("nickname", from.get("nickname"));
        r.put("pic", from.get("pic"));
        r.put("friendship", from.get("friendship"));
        r.put("publishDatetime", time(fd.get("publishDatetime")));
        r.put("updatedDatetime", time(fd.get("updateDatetime")));
        List<Map<String, Object>> likes = find("like", x -> fd.get("feedId").equals(x.get("feedId")));
        r.put("likes", likes.size());
        r.put("userLike", likes.stream().anyMatch(x -> x.get("memberGuid").equals(viewer)) ? "Y" : "N");
        r.put("comments", m("count", find("comment", x -> fd.get("feedId").equals(x.get("feedId"))).size()));
        Map<String, Object> w = one("workout", "guid", fd.get("parentGuid"));
        if (w != null) {
            r.put("photos", find("photo", x -> w.get("guid").equals(x.get("workoutGuid"))));
            if (parent) r.put("parentObject", workoutJson(w, viewer));
        }
        return r;
    }

    static Map<String, Object> feed(String type, String owner, String parentGuid, String parentType, String message) {
        long now = System.currentTimeMillis();
        Map<String, Object> fd = m("feedId", ++seq, "type", type, "memberGuid", owner, "parentGuid", parentGuid,
                "parentType", parentType, "message", message, "publishDatetime", now, "updateDatetime", now);
        t("feed").add(fd);
        return fd;
    }

    static List<Object> feeds(Predicate<Map<String, Object>> p, Map<String, String> f, String viewer) {
        String types = p(f, "type");
        long updateFrom = when(p(f, "updateFrom")), createFrom = when(p(f, "createFrom")), createAfter = when(p(f, "createAfter"));
        List<Map<String, Object>> rows = find("feed", x -> p.test(x) && (types.isEmpty() || Arrays.asList(types.split(",")).contains(x.get("type")))
                && ms(x.get("updateDatetime")) >= updateFrom && ms(x.get("publishDatetime")) >= createAfter
                && (createFrom == 0 || ms(x.get("publishDatetime")) <= createFrom));
        rows.sort((a, b) -> Long.compare(ms(b.get("publishDatetime")), ms(a.get("publishDatetime"))));
        List<Object> out = new ArrayList<>();
        for (Object row : page(rows, f)) out.add(feedJson((Map<String, Object>) row, viewer, true));
        return out;
    }

    // ---- challenges ----

    /** A member's score in a challenge: distance of its workouts of the challenge's sports in its time. */
    static double score(Map<String, Object> ch, String memberGuid) {
        double sum = 0;
        List<String> sports = new ArrayList<>(); // the code reads sports as an array of {sportId}
        if (ch.get("sports") instanceof List) for (Object sp : (List<?>) ch.get("sports")) sports.add(s(((Map<?, ?>) sp).get("sportId")));
        long begin = when(s(ch.get("startDatetime"))), end = when(s(ch.get("endDatetime")));
        for (Map<String, Object> w : find("workout", x -> memberGuid.equals(x.get("memberGuid")))) {
            long at = when(s(w.get("beginDatetime")));
            if ((sports.isEmpty() || sports.contains(s(w.get("sportId")))) && at >= begin && (end == 0 || at <= end))
                sum += w.get("distance") instanceof Number ? ((Number) w.get("distance")).doubleValue() : 0;
        }
        return sum;
    }

    static List<Object> ranking(Map<String, Object> ch, Predicate<Map<String, Object>> who, String viewer) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> pt : find("participant", x -> ch.get("guid").equals(x.get("challengeGuid")) && who.test(x))) {
            Map<String, Object> r = brief(member(s(pt.get("memberGuid"))), viewer);
            r.put("from", brief(member(s(pt.get("memberGuid"))), viewer));
            r.put("id", r.get("guid")); // the current generation's ranking reader takes id, name, picture at the top
            r.put("name", r.get("nickname"));
            r.put("groupId", pt.get("groupId"));
            r.put("score", Math.round(score(ch, s(pt.get("memberGuid"))))); // whole metres: both generations read a distance score with parseInt
            r.put("accValue", r.get("score"));
            rows.add(r);
        }
        rows.sort((a, b) -> Long.compare((Long) b.get("score"), (Long) a.get("score")));
        for (int i = 0; i < rows.size(); i++) rows.get(i).put("rank", i + 1);
        return new ArrayList<>(rows);
    }

    static List<Object> groups(Map<String, Object> ch, String viewer) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : find("group", x -> ch.get("guid").equals(x.get("challengeGuid")))) {
            Map<String, Object> r = new LinkedHashMap<>(g);
            long sum = 0;
            int count = 0;
            for (Object o : ranking(ch, x -> s(g.get("groupId")).equals(s(x.get("groupId"))), viewer)) {
                sum += (Long) ((Map<?, ?>) o).get("score");
                count++;
            }
            r.put("id", g.get("groupId"));
            r.put("challengeGroupId", g.get("groupId"));
            r.put("count", count);
            r.put("score", sum);
            r.put("accValue", sum);
            if (g.get("limit") != null) r.put("remainder", Integer.parseInt(s(g.get("limit"))) - count);
            rows.add(r);
        }
        rows.sort((a, b) -> Long.compare((Long) b.get("score"), (Long) a.get("score")));
        for (int i = 0; i < rows.size(); i++) rows.get(i).put("rank", i + 1);
        return new ArrayList<>(rows);
    }

    static Map<String, Object> challengeJson(Map<String, Object> ch, String viewer, boolean withGroups) {
        Map<String, Object> r = new LinkedHashMap<>(ch);
        int joined = find("participant", x -> ch.get("guid").equals(x.get("challengeGuid"))).size();
        r.put("attendCount", joined);
        r.putIfAbsent("description", ""); // the server always sends it; both generations show it as HTML as it comes
        if (ch.get("limit") != null) r.put("remainder", Integer.parseInt(s(ch.get("limit"))) - joined);
        Map<String, Object> mine = viewer == null ? null : find("participant", x -> ch.get("guid").equals(x.get("challengeGuid")) && viewer.equals(x.get("memberGuid"))).stream().findFirst().orElse(null);
        r.put("memberParticipant", mine == null ? "N" : "Y");
        if (mine != null) {
            Map<String, Object> g = find("group", x -> ch.get("guid").equals(x.get("challengeGuid")) && s(x.get("groupId")).equals(s(mine.get("groupId")))).stream().findFirst().orElse(null);
            r.put("memberParticipantGroupId", mine.get("groupId"));
            r.put("memberParticipantGroupName", g == null ? null : g.get("name"));
            r.put("selfScore", score(ch, viewer));
        }
        r.put("isGroup", find("group", x -> ch.get("guid").equals(x.get("challengeGuid"))).isEmpty() ? "N" : "Y");
        r.put("from", brief(member(s(ch.get("memberGuid"))), viewer));
        Map<String, Object> feed = one("feed", "parentGuid", ch.get("guid"));
        if (feed != null) r.put("feed", feedJson(feed, viewer, false));
        if (withGroups) r.put("groups", groups(ch, viewer));
        return r;
    }

    // ---- the calls ----

    static Object call(String call, Map<String, String> f, String me, byte[] upload, HttpExchange ex) {
        boolean action = call.contains("/") || call.startsWith("new"); // the flat family, which names its member
        String mg = !action || p(f, "memberGuid").isEmpty() ? me : p(f, "memberGuid");
        switch (call) {
            // -- open calls --
            case "member!register": {
                if (one("member", "email", p(f, "email")) != null) return ret("RET_DUPLIATE", "e-mail already registered");
                if (p(f, "email").isEmpty() || p(f, "password").isEmpty()) return ret("RET_INVALID_PARAM", "e-mail and password needed");
                return login(newMember(p(f, "email"), p(f, "password"), "EMAIL", p(f, "email")), p(f, "password"), ex, true);
            }
            case "member!login":
                return login(one("member", "email", p(f, "email")), p(f, "password"), ex, true);
            case "memberaccount!checkIsMember": {
                String type = p(f, "type");
                return ok(!find("member", x -> type.equals(x.get("loginType")) && p(f, "id").equals(x.get("loginId"))).isEmpty());
            }
            case "memberaccount!login": {
                String type = p(f, "type"), id = p(f, "id").isEmpty() ? p(f, "token") : p(f, "id"); // Apple's sign-in sends its token, no id
                if (!p(f, "password").isEmpty() || type.equals("EMAIL")) return login(one("member", "email", p(f, "email")), p(f, "password"), ex, false);
                Map<String, Object> mb = find("member", x -> type.equals(x.get("loginType")) && id.equals(x.get("loginId"))).stream().findFirst().orElse(null);
                if (mb == null && sessions.containsKey(p(f, "token"))) mb = member(sessions.get(p(f, "token"))); // a stored sign-in: the tk it was given
                if (mb == null && sessions.containsKey(p(f, "twmAccessCode"))) mb = member(sessions.get(p(f, "twmAccessCode")));
                if (mb == null && id.isEmpty()) return ret("RET_INVALID_PARAM", "id needed");
                if (mb == null) {
                    mb = newMember(p(f, "email").isEmpty() ? null : p(f, "email"), null, type, id);
                    if (!p(f, "name").isEmpty()) mb.put("nickname", p(f, "name"));
                    if (!p(f, "gender").isEmpty()) mb.put("gender", p(f, "gender"));
                    if (!p(f, "birthday").isEmpty()) mb.put("birthday", p(f, "birthday"));
                }
                return login(mb, null, ex, false);
            }
            case "memberaccount!queryAccessCode": {
                String g = sessions.get(p(f, "twmAccessCode"));
                if (g == null) return ret("RET_INVALID_PARAM", "unknown access code");
                Map<String, Object> r = (Map<String, Object>) login(member(g), null, ex, false);
                r.put("mergeAcct", one("merge", "mergeToken", p(f, "twmAccessCode"))); // the link page linked another member: its merge
                return r;
            }
            case "member!resetPassword": case "member!resendVerifyMail":
                return one("member", "email", p(f, "email")) == null ? ret("RET_NON_EXIST", "unknown member") : ok(List.of());
            case "appVersion!query": {
                Map<String, Object> v = one("appVersion", "packageName", p(f, "packageName"));
                Map<String, Object> r = ret("RET_OK", "");
                Map<String, Object> vi = m("versionName", p(f, "appVersion"), "message", "", "versionCode", 0, "minimumVersionCode", 0, "updateUrl", ""); // no version put: nothing newer than the caller's
                if (v != null) vi.putAll(v);
                r.put("versionInfo", vi);
                return r;
            }
            case "system!serverDateTime": return ok(m("serverDateTime", time(null)));
            case "system!queryTerms": { // the latest terms the operator put, and the version the member accepted (member!updateVersion)
                if (t("terms").isEmpty()) return ret("RET_NON_EXIST", "no terms"); // none put: the app keeps its own (res/raw/terms)
                Map<String, Object> r = new LinkedHashMap<>(t("terms").get(t("terms").size() - 1));
                if (me != null && member(me).get("version") != null) r.put("userVersion", member(me).get("version")); // none accepted yet: left out, the app's "" stands
                return ok(r);
            }
            case "newSystem/healthCheck.action": return flat("RET_OK");
            case "newSystem/querySystemParameter.action": case "newSystem/querySystemParameterByKind.action": {
                Map<String, Object> sp = one("systemParameter", call.contains("Kind") ? "kind" : "name", p(f, call.contains("Kind") ? "kind" : "name"));
                return sp == null ? flat("RET_NON_EXIST") : flat("RET_OK", "name", sp.get("name"), "kind", sp.get("kind"), "data", sp.get("data"));
            }
            case "systemParameters!querySystemParameters": {
                List<Object> r = new ArrayList<>();
                for (int i = 0; f.containsKey("parameterName[" + i + "]"); i++) {
                    Map<String, Object> sp = one("systemParameter", "name", f.get("parameterName[" + i + "]"));
                    r.add(m("name", f.get("parameterName[" + i + "]"), "data", sp == null ? null : sp.get("data")));
                }
                return ok(r);
            }
            case "newRace/query.action": return flat("RET_OK", "raceList", find("race", x -> p(f, "raceId").isEmpty()
                    ? ms(x.get("updateDatetime")) >= when(p(f, "updateFrom")) : p(f, "raceId").equals(s(x.get("raceId")))));
            case "newRace/queryUpdateCount.action": return flat("RET_OK", "count", find("race", x -> ms(x.get("updateDatetime")) >= when(p(f, "lastUpdateDatetime"))).size());
            case "newSystem/queryCity.action": return flat("RET_OK", "cities", t("city"));
            case "newSystem/queryCityUpdateCount.action": return flat("RET_OK", "count", find("city", x -> ms(x.get("updateDatetime")) >= when(p(f, "lastUpdateDatetime"))).size());
            case "newSystem/queryBanner.action": return flat("RET_OK", "banners", t("banner"));
            case "faq!query": return ok(t("faq"));
            case "articles!qryArticleCategory": return flat("RET_OK", "articleCategoryList", t("articleCategory")); // the operator's public categories
            case "articles!qryArticleForApp": { // one article, flat, with the likes and comments held for it
                Map<String, Object> a = one("article", "articleId", p(f, "articleId"));
                if (a == null) return flat("RET_NON_EXIST");
                List<Map<String, Object>> likes = find("articlesArticleLike", x -> p(f, "articleId").equals(x.get("articleId"))); // articles!addArticleLike
                Map<String, Object> r = new LinkedHashMap<>(a);
                r.putAll(flat("RET_OK", "likes", likes.size(), "islike", likes.stream().anyMatch(x -> x.get("memberGuid").equals(me)) ? 1 : 0,
                        "comments", find("comment", x -> p(f, "articleId").equals(x.get("articleId"))).size()));
                return r;
            }
            case "articles!qryArticleCommentList": { // public, oldest first
                List<Object> r = new ArrayList<>();
                for (Map<String, Object> c : find("comment", x -> p(f, "articleId").equals(x.get("articleId")))) {
                    Map<String, Object> mb = member(s(c.get("memberGuid"))), row = brief(mb, me);
                    row.putAll(m("feedCommentId", c.get("commentId"), "message", c.get("message"), "createDatetime", time(c.get("createDatetime")),
                            "memberId", mb.get("memberId"), "authorGuid", mb.get("guid")));
                    r.add(row);
                }
                return flat("RET_OK", "articleCommentList", r);
            }
            case "common!log": t("log").add(m("action", p(f, "action"), "description", p(f, "description"))); return ok(List.of());
        }
        if (mg == null) return action ? flat("RET_AUTH_EXCEPTION") : ret("RET_AUTH_EXCEPTION", "no session");
        Map<String, Object> self = member(mg);
        if (self == null) return action ? flat("RET_NON_EXIST") : ret("RET_NON_EXIST", "unknown member");
        switch (call) {
            // -- member --
            case "member!me": return ok(profile(self, mg));
            case "member!logout": sessions.values().removeIf(mg::equals); return ok(List.of());
            case "member!queryMember": case "member!queryMemberInfo": {
                Map<String, Object> mb = member(p(f, "guid").isEmpty() ? p(f, "Guid").isEmpty() ? p(f, "memberGuid") : p(f, "Guid") : p(f, "guid"));
                if (mb == null) return ret("RET_NON_EXIST", "unknown member");
                return ok(profile(mb, mg));
            }
            case "member!query": {
                String q = p(f, "queryString").toLowerCase();
                List<Object> r = new ArrayList<>();
                for (Map<String, Object> mb : find("member", x -> s(x.get("nickname")).toLowerCase().contains(q) || s(x.get("email")).equalsIgnoreCase(q)))
                    r.add(brief(mb, mg));
                return ok(page(r, f));
            }
            case "member!update": case "member!updateMemberInfo": {
                for (String k : new String[] {"nickname", "gender", "birthday", "height", "weight", "contactEmail", "email", "cpw", "albumPhotoGuid"}) {
                    String v = f.containsKey("member." + k + ".data") ? f.get("member." + k + ".data") : f.get("member." + k);
                    if (v != null) self.put(k.equals("albumPhotoGuid") ? "photo" : k.equals("email") ? "contactEmail" : k, k.equals("height") || k.equals("weight") ? num(v) : v);
                    if (f.containsKey("member." + k + ".privacy")) self.put(k + "Privacy", f.get("member." + k + ".privacy"));
                }
                self.put("updateDatetime", System.currentTimeMillis());
                return ok(profile(self, mg));
            }
            case "member!changePassword": {
                if (!s(self.get("password")).equals(p(f, "oldPassword"))) return ret("RET_PASSWORD_ERROR", "wrong password");
                if (p(f, "password").equals(p(f, "oldPassword"))) return ret("RET_PRE_PASSWORD_SAME_ERROR", "same password");
                if (p(f, "password").isEmpty()) return ret("RET_INVALID_PASSWORD", "empty password");
                self.put("password", p(f, "password"));
                self.put("cpw", "N");
                return ok(List.of());
            }
            case "member!clearAlbumPhoto": self.remove("photo"); return ok(List.of());
            case "member!updateVersion": self.put("version", p(f, "version")); return ok(List.of());
            case "member!updateLocation": self.put("location", p(f, "location")); return ok(List.of());
            case "member!applyDelete": self.put("state", "PD"); return ok(List.of());
            case "member!querySportSummary": { // per sport, this period and the one before (type W week, Y year, else month)
                Map<String, Object> mb = member(p(f, "guid").isEmpty() ? mg : p(f, "guid"));
                if (mb == null) return ret("RET_NON_EXIST", "unknown member");
                long len = 86400000L * (p(f, "type").startsWith("W") ? 7 : p(f, "type").startsWith("Y") ? 365 : 30), now = System.currentTimeMillis();
                Map<String, Object> r = m();
                for (String period : new String[] {"this", "last"}) {
                    long to = period.equals("this") ? now : now - len;
                    Map<String, Map<String, Object>> bySport = new TreeMap<>();
                    Map<String, Object> all = m("distance", 0L, "time", 0L, "count", 0L, "calorie", 0L); // all sports together: first, without "sport"
                    for (Map<String, Object> w : find("workout", x -> mb.get("guid").equals(x.get("memberGuid")) && when(s(x.get("beginDatetime"))) > to - len && when(s(x.get("beginDatetime"))) <= to)) {
                        for (Map<String, Object> e : List.of(all, bySport.computeIfAbsent(s(w.get("sportId")), k -> m("sport", m("sportId", num(k)), "distance", 0L, "time", 0L, "count", 0L, "calorie", 0L)))) {
                            for (String[] k : new String[][] {{"distance", "distance"}, {"time", "duration"}, {"calorie", "calorie"}})
                                e.put(k[0], (Long) e.get(k[0]) + (w.get(k[1]) instanceof Number ? ((Number) w.get(k[1])).longValue() : 0));
                            e.put("count", (Long) e.get("count") + 1);
                        }
                    }
                    List<Object> rows = new ArrayList<>(List.of(all));
                    rows.addAll(bySport.values());
                    r.put(period, rows);
                }
                return ok(r);
            }
            case "member!querySportBest": { // per sport: the farthest distance with its time, the longest time with its distance, each from one workout
                Map<String, Object> mb = member(p(f, "guid").isEmpty() ? mg : p(f, "guid"));
                if (mb == null) return ret("RET_NON_EXIST", "unknown member");
                Map<String, Map<String, Object>> bySport = new TreeMap<>();
                for (Map<String, Object> w : find("workout", x -> mb.get("guid").equals(x.get("memberGuid")))) {
                    String sid = s(w.get("sportId"));
                    Map<String, Object> r = bySport.computeIfAbsent(sid, k -> m("sportId", num(k), "stringName", SPORT_NAMES.getOrDefault(k, k), "sportBestItem", new ArrayList<>(List.of(
                            m("sportId", num(k), "description", "最遠距離", "scoreColumn", "D", "score", 0L, "targetColumn", "T", "targetUnit", 0L),
                            m("sportId", num(k), "description", "最長時間", "scoreColumn", "T", "score", 0L, "targetColumn", "D", "targetUnit", 0L)))));
                    long d = w.get("distance") instanceof Number ? ((Number) w.get("distance")).longValue() : 0; // metres ("D")
                    long t = w.get("duration") instanceof Number ? ((Number) w.get("duration")).longValue() : 0; // seconds ("T")
                    for (Map<String, Object> b : (List<Map<String, Object>>) r.get("sportBestItem")) {
                        boolean byDistance = "D".equals(b.get("scoreColumn"));
                        if ((byDistance ? d : t) > (Long) b.get("score")) { b.put("score", byDistance ? d : t); b.put("targetUnit", byDistance ? t : d); }
                    }
                }
                for (Map<String, Object> r : bySport.values()) ((List<Map<String, Object>>) r.get("sportBestItem")).removeIf(b -> (Long) b.get("score") == 0);
                return ok(new ArrayList<>(bySport.values()));
            }
            case "memberPreference!query": {
                List<Object> r = new ArrayList<>();
                for (int i = 0; f.containsKey("parameter[" + i + "].name"); i++) {
                    String name = f.get("parameter[" + i + "].name");
                    Map<String, Object> pref = find("preference", x -> mg.equals(x.get("memberGuid")) && name.equals(x.get("name"))).stream().findFirst().orElse(null);
                    r.add(m("name", name, "data", pref == null ? null : pref.get("data")));
                }
                return ok(r);
            }
            case "memberPreference!update": case "newMember!addMemberPreference": {
                Map<String, String> values = new LinkedHashMap<>();
                for (int i = 0; f.containsKey("memberPreference[" + i + "].name"); i++) values.put(f.get("memberPreference[" + i + "].name"), f.get("memberPreference[" + i + "].data"));
                for (Map.Entry<String, String> e : f.entrySet()) if (e.getKey().startsWith("member.preference.")) values.put(e.getKey(), e.getValue());
                if (f.containsKey("name")) values.put(f.get("name"), f.get("data")); // newMember!addMemberPreference: plain name and data
                List<Object> r = new ArrayList<>(); // the stored values, in the order sent: the older MemberDTO reads data[0] (its "data")
                for (Map.Entry<String, String> e : values.entrySet()) {
                    t("preference").removeIf(x -> mg.equals(x.get("memberGuid")) && e.getKey().equals(x.get("name")));
                    t("preference").add(m("memberGuid", mg, "name", e.getKey(), "data", e.getValue()));
                    r.add(m("data", e.getValue()));
                }
                return action ? flat("RET_OK") : ok(r);
            }
            case "memberaccount!link": {
                Map<String, Object> from = member(p(f, "fromGUID")), to = member(p(f, "toGUID"));
                if (from == null || to == null) return ret("RET_NON_EXIST", "unknown member");
                to.put("linkType", p(f, "linkType"));
                to.put("linkId", p(f, "linkId"));
                return login(to, null, ex, false);
            }
            case "newMember/queryMemberBind.action": case "newMember/queryMemberBindToken.action": {
                Map<String, Object> b = find("bind", x -> mg.equals(x.get("memberGuid")) && s(x.get("partnerCode")).equalsIgnoreCase(p(f, "source").isEmpty() ? "SPORTSBANK" : p(f, "source"))).stream().findFirst().orElse(null);
                if (b == null && call.contains("Token")) return flat("RET_OK", "status", "N", "token", self.computeIfAbsent("bindToken", k -> guid())); // the member's token, which the bind page is opened with
                return b == null ? flat("RET_OK", "status", "N") : flat("RET_OK", "status", "Y", "sourceUserAccountId", b.get("memberGuid"), "sourceToken", b.get("token"), "token", b.get("token"), "sourceUserNickname", self.get("nickname"));
            }
            case "newMember/unBindMember.action": t("bind").removeIf(x -> mg.equals(x.get("memberGuid")) && s(x.get("partnerCode")).equalsIgnoreCase(p(f, "source").isEmpty() ? "GARMIN" : p(f, "source"))); return flat("RET_OK");
            case "newMember/queryBindList.action": {
                List<Object> r = new ArrayList<>();
                for (Map<String, Object> partner : t("partner")) {
                    boolean bound = !find("bind", x -> mg.equals(x.get("memberGuid")) && partner.get("partnerCode").equals(x.get("partnerCode"))).isEmpty();
                    Map<String, Object> row = new LinkedHashMap<>(partner);
                    row.put("bindStatus", bound ? "Y" : "X");
                    r.add(row);
                }
                return flat("RET_OK", "data", r);
            }
            case "newMember/queryGarminBind.action": return flat("RET_OK", "result", !find("bind", x -> mg.equals(x.get("memberGuid")) && "GARMIN".equals(x.get("partnerCode"))).isEmpty());
            case "newMember/queryGarminGuid.action": return flat("RET_OK", "data", mg);
            case "pushNotification!addUserToken": t("pushToken").removeIf(x -> mg.equals(x.get("memberGuid"))); t("pushToken").add(m("memberGuid", mg, "token", p(f, "token"))); return ok(List.of());
            // -- friends --
            case "friends!add": case "friendinvite!send": {
                Map<String, Object> other = call.startsWith("friendinvite") ? one("member", "email", p(f, "email")) : member(p(f, "memberGuid"));
                if (other == null) return call.startsWith("friendinvite") ? ok(List.of()) : ret("RET_NON_EXIST", "unknown member");
                String og = (String) other.get("guid"), rel = friendship(me, og);
                if (rel.equals("E") || rel.equals("F") || rel.equals("W")) return ret("RET_DUPLIATE", "already " + rel);
                if (rel.equals("I") || rel.equals("H")) {
                    for (Map<String, Object> fr : find("friendship", x -> og.equals(x.get("from")) && me.equals(x.get("to")))) fr.put("status", "F");
                    notify(og, me, "FRIEND_ACCEPT", "", me, "MEMBER");
                } else {
                    t("friendship").add(m("from", me, "to", og, "status", "I", "updateDatetime", System.currentTimeMillis()));
                    notify(og, me, "FRIEND_INVITE", "", me, "MEMBER");
                }
                return ok(List.of(brief(other, me)));
            }
            case "friends!delete": case "friendinvite!hide": {
                String og = p(f, "memberGuid").isEmpty() ? p(f, "guid") : p(f, "memberGuid");
                if (call.startsWith("friendinvite")) { // the invite stays, hidden (H)
                    for (Map<String, Object> fr : find("friendship", x -> og.equals(x.get("from")) && me.equals(x.get("to")) && !"F".equals(x.get("status")))) fr.put("status", "H");
                    return ok(List.of());
                }
                t("friendship").removeIf(x -> (me.equals(x.get("from")) && og.equals(x.get("to"))) || (og.equals(x.get("from")) && me.equals(x.get("to"))));
                return ok(List.of());
            }
            case "friends!query": case "friends!candidateByFB": {
                String rel = call.endsWith("FB") ? "N" : p(f, "relationship").isEmpty() ? "F" : p(f, "relationship"), of = p(f, "memberGuid").isEmpty() ? me : p(f, "memberGuid");
                List<Object> r = new ArrayList<>();
                for (Map<String, Object> mb : t("member"))
                    if (Arrays.asList(rel.split(",")).contains(friendship(of, s(mb.get("guid")))) && (!call.endsWith("FB") || "FB".equals(mb.get("loginType")))) r.add(brief(mb, me));
                return ok(page(r, f));
            }
            // -- workouts --
            case "workouts!add": case "workouts!newAdd": {
                String wg = p(f, "workoutGuid").isEmpty() ? guid() : p(f, "workoutGuid");
                if (one("workout", "guid", wg) != null) return ret("RET_DUPLIATE", "workout exists");
                Map<String, Object> w = m("guid", wg, "memberGuid", me, "points", new ArrayList<>(), "createDatetime", System.currentTimeMillis());
                setWorkout(w, f);
                t("workout").add(w);
                if (!p(f, "location").isEmpty()) self.put("location", p(f, "location"));
                feed("WORKOUT", me, wg, "WORKOUT", s(w.get("description")));
                return ok(List.of(m("guid", wg)));
            }
            case "workouts!update": case "workouts!queryWorkout": case "workouts!queryCourse": case "workouts!queryGPX": case "workouts!queryScreenshot": case "workouts!queryStatus": case "workouts!delete": {
                String wg = p(f, "workoutGuid").isEmpty() ? p(f, "guid") : p(f, "workoutGuid");
                Map<String, Object> w = one("workout", "guid", wg);
                if (w == null) return ret("RET_NON_EXIST", "no such workout");
                boolean mine = me.equals(w.get("memberGuid"));
                if (!mine && (call.endsWith("update") || call.endsWith("delete") || "P".equals(w.get("mapPrivacy")) && (call.endsWith("Course") || call.endsWith("GPX"))))
                    return ret(call.endsWith("Course") ? "RET_RPIVATE" : "RET_ACCESS_DENY", "not your workout");
                if (call.endsWith("update")) setWorkout(w, f);
                if (call.endsWith("delete")) {
                    t("workout").remove(w);
                    t("feed").removeIf(x -> wg.equals(x.get("parentGuid")));
                    return ok(List.of(m("guid", wg)));
                }
                if (call.endsWith("Course") || call.endsWith("GPX")) return ok(w.get("points")); // the GPX: the same points, whose LAT/LNG the course's points take by T
                if (call.endsWith("Status")) return ok(List.of(m("guid", wg, "status", w.get("complete"), "updateSuccess", w.get("UpdateSuccess"))));
                if (call.endsWith("Screenshot")) return ok(List.of(m("guid", wg, "screenshot", w.get("screenshot"))));
                return ok(List.of(call.endsWith("update") ? m("guid", wg) : workoutJson(w, me)));
            }
            case "workouts!query": {
                String of = p(f, "memberGuid").isEmpty() ? me : p(f, "memberGuid");
                long updateFrom = when(p(f, "updateFrom")), before = when(p(f, "createBefore"));
                if (!of.equals(me) && !friendship(me, of).equals("F")) return ret("RET_RPIVATE", "not a friend");
                List<Map<String, Object>> rows = find("workout", x -> of.equals(x.get("memberGuid")) && ms(x.get("updateDatetime")) >= updateFrom && (before == 0 || ms(x.get("createDatetime")) < before));
                rows.sort((a, b) -> Long.compare(ms(b.get("createDatetime")), ms(a.get("createDatetime"))));
                List<Object> r = new ArrayList<>();
                for (Object w : page(rows, f)) r.add(workoutJson((Map<String, Object>) w, me));
                return ok(r);
            }
            case "workouts!queryLocation": {
                List<Object> r = new ArrayList<>();
                for (Map<String, Object> mb : find("member", x -> x.get("location") != null && !x.get("guid").equals(me) && (p(f, "location").isEmpty() || p(f, "location").equals(x.get("location"))))) {
                    Map<String, Object> b = brief(mb, me);
                    b.put("location", mb.get("location"));
                    r.add(b);
                }
                return ok(m("locationMembers", page(r, f)));
            }
            case "workouts!addTag": case "workouts!deleteTag": {
                String wg = p(f, "workoutGuid");
                if (one("workout", "guid", wg) == null) return ret("RET_NON_EXIST", "no such workout");
                for (String g : p(f, "memberGuids").split(",")) {
                    if (g.isEmpty()) continue;
                    t("tag").removeIf(x -> wg.equals(x.get("workoutGuid")) && g.equals(x.get("memberGuid")));
                    if (call.endsWith("addTag")) {
                        t("tag").add(m("workoutGuid", wg, "memberGuid", g));
                        notify(g, me, "WORKOUT_TAG", "", wg, "WORKOUT");
                    }
                }
                return ok(List.of(m("guid", wg)));
            }
            case "workoutPhotos!add": case "albumphotos!add": {
                String pg = p(f, "photoGuid").isEmpty() ? guid() : p(f, "photoGuid");
                if (upload != null) files.put(pg, upload);
                Map<String, Object> ph = photo(pg);
                ph.putAll(m("memberGuid", me, "workoutGuid", p(f, "workoutGuid"), "name", p(f, "name"), "text", p(f, "text"), "lat", p(f, "lat"), "lng", p(f, "lng")));
                t("photo").add(ph);
                if (call.startsWith("albumphotos") && "MEMBER".equalsIgnoreCase(p(f, "type")) || call.startsWith("albumphotos") && p(f, "type").isEmpty()) self.put("photo", pg);
                return ok(List.of(ph));
            }
            case "newAlbumphotos!qryAlbumphotoById": return flat("RET_OK", "result", find("photo", x -> s(x.get("guid")).equals(p(f, "albumphotoId"))));
            case "beacon!batchAdd": t("beacon").add(m("memberGuid", mg, "workoutGuid", p(f, "workout_guid"), "beacons", p(f, "beaconStr"))); return flat("RET_OK"); // SyncManager2.commitCallback reads resultCode
            case "socialPost!add": t("socialPost").add(m("memberGuid", me, "guid", p(f, "guid"))); return ok(List.of());
            case "newWorkouts!checkData": return flat("RET_OK", "count", find("workout", x -> me.equals(x.get("memberGuid")) && ms(x.get("updateDatetime")) >= when(p(f, "updateFrom"))).size());
            // -- feeds --
            case "feeds!query": {
                List<String> circle = new ArrayList<>(friends(me));
                circle.add(me);
                return ok(feeds(x -> circle.contains(x.get("memberGuid")), f, me));
            }
            case "feeds!queryByMember": {
                String of = p(f, "memberGuid").isEmpty() ? me : p(f, "memberGuid");
                return ok(feeds(x -> of.equals(x.get("memberGuid")), f, me));
            }
            case "feeds!queryById": case "feeds!queryByFeedType": case "newFeed/queryInfoById": {
                String id = call.endsWith("FeedType") ? null : p(f, "feedId").isEmpty() ? p(f, "feedIdStr") : p(f, "feedId");
                List<Object> r = new ArrayList<>();
                for (Map<String, Object> fd : find("feed", x -> id != null ? Arrays.asList(id.split(",")).contains(s(x.get("feedId")))
                        : p(f, "feedType").equals(x.get("type")) && p(f, "guid").equals(x.get("parentGuid")))) r.add(feedJson(fd, me, true));
                if (call.startsWith("new")) return flat("RET_OK", "result", r);
                return r.isEmpty() ? ret("RET_NON_EXIST", "no such feed") : ok(r);
            }
            case "feeds!updatePreference": {
                Map<String, Object> fd = one("feed", "feedId", p(f, "feedId"));
                if (fd == null) return ret("RET_NON_EXIST", "no such feed");
                t("like").removeIf(x -> fd.get("feedId").equals(x.get("feedId")) && me.equals(x.get("memberGuid")));
                if (p(f, "action").equals("LIKE")) {
                    t("like").add(m("feedId", fd.get("feedId"), "memberGuid", me));
                    notify(s(fd.get("memberGuid")), me, "WORKOUT_FEED_LIKE", "", fd.get("feedId"), "FEED");
                }
                fd.put("updateDatetime", System.currentTimeMillis());
                return ok(List.of(feedJson(fd, me, false)));
            }
            case "feedLikes!query": {
                List<Object> r = new ArrayList<>();
                for (Map<String, Object> l : find("like", x -> s(x.get("feedId")).equals(p(f, "feedId")))) r.add(brief(member(s(l.get("memberGuid"))), me));
                return ok(page(r, f));
            }
            case "articles!addArticleComment": // the article screen sends its text as comment
                if (p(f, "comment").isEmpty()) return flat("RET_INVALID_PARAM");
                t("comment").add(m("commentId", ++seq, "articleId", p(f, "articleId"), "memberGuid", me, "message", p(f, "comment"), "parentCommentId", "",
                        "createDatetime", System.currentTimeMillis()));
                return flat("RET_OK");
            case "articles!addBookmarksArticle": case "articles!delBookmarksArticle": // kept as generic keeps them; read as a flat resultCode
                generic(call, f, mg);
                return flat("RET_OK");
            case "feedComments!add": {
                Map<String, Object> fd = one("feed", "feedId", p(f, "feedId")), rc = fd == null ? one("race", "raceId", p(f, "feedId")) : null; // a race's board: its raceId as feedId
                if (fd == null && rc == null && call.startsWith("feed")) return ret("RET_NON_EXIST", "no such feed");
                if (p(f, "message").isEmpty()) return ret("RET_INVALID_PARAM", "empty comment");
                Map<String, Object> c = m("commentId", ++seq, "feedId", fd != null ? fd.get("feedId") : rc == null ? null : rc.get("raceId"), "articleId", p(f, "articleId"), "memberGuid", me,
                        "message", p(f, "message"), "parentCommentId", p(f, "parentCommentId"), "createDatetime", System.currentTimeMillis());
                t("comment").add(c);
                if (fd != null) {
                    fd.put("updateDatetime", System.currentTimeMillis());
                    notify(s(fd.get("memberGuid")), me, "WORKOUT_FEED_COMMENT", p(f, "message"), fd.get("feedId"), "FEED");
                }
                Map<String, Object> r = new LinkedHashMap<>(c);
                r.put("publishDatetime", time(r.remove("createDatetime")));
                return ok(List.of(r));
            }
            case "articles!qryIndexArticleList": case "articles!qryBookmarksArticleList": { // a category's articles, or the member's bookmarks (articles!addBookmarksArticle)
                List<Map<String, Object>> rows = find("article", x -> call.contains("Bookmarks")
                        ? !find("articlesBookmarksArticle", b -> mg.equals(b.get("memberGuid")) && s(x.get("articleId")).equals(b.get("articleId"))).isEmpty()
                        : s(x.get("topArticleCategoryTagId")).equals(p(f, "topArticleCategoryTagId")));
                int from = Math.min(n(f, "offset", 0), rows.size()), limit = n(f, "limit", 0);
                return flat("RET_OK", "articleList", rows.subList(from, limit <= 0 ? rows.size() : Math.min(rows.size(), from + limit)), "articleCount", rows.size());
            }
            case "feedComments!query": { // newest first unless asked ASC; updateFrom: those after that second
                long updateFrom = when(p(f, "updateFrom"));
                List<Map<String, Object>> rows = find("comment", x -> (s(x.get("feedId")).equals(p(f, "feedId")) || !p(f, "articleId").isEmpty() && s(x.get("articleId")).equals(p(f, "articleId")))
                        && (updateFrom == 0 || ms(x.get("createDatetime")) >= updateFrom + 1000) && s(x.get("parentCommentId")).equals(p(f, "parentCommentId")));
                if (!"ASC".equalsIgnoreCase(p(f, "order"))) Collections.reverse(rows);
                if ("Y".equals(p(f, "showParentComment"))) rows.addAll(0, find("comment", x -> s(x.get("commentId")).equals(p(f, "parentCommentId")))); // a reply thread: its comment first
                List<Object> r = new ArrayList<>();
                for (Object o : page(rows, f)) {
                    Map<String, Object> c = new LinkedHashMap<>((Map<String, Object>) o);
                    c.put("from", brief(member(s(c.get("memberGuid"))), me));
                    c.put("feedCommentId", c.get("commentId")); // the id a reply names; reply: "Y" when it has replies
                    c.put("reply", find("comment", x -> s(x.get("parentCommentId")).equals(s(c.get("commentId")))).isEmpty() ? "N" : "Y");
                    c.put("publishDatetime", time(c.remove("createDatetime"))); // as both generations read it
                    r.add(c);
                }
                return ok(r);
            }
            // -- notifications --
            case "notifies!query": case "notifies!queryUnreadCount": {
                String types = p(f, "type");
                long updateFrom = when(p(f, "updateFrom")), createFrom = when(p(f, "createFrom"));
                List<Map<String, Object>> rows = find("notify", x -> me.equals(x.get("memberGuid")) && (types.isEmpty() || Arrays.asList(types.split(",")).contains(x.get("type")))
                        && ms(x.get("publishDatetime")) >= Math.max(updateFrom, createFrom));
                if (call.endsWith("Count")) return ok(m("unreadCount", rows.stream().filter(x -> "N".equals(x.get("isRead"))).count()));
                Collections.reverse(rows);
                List<Object> r = new ArrayList<>();
                for (Object o : page(rows, f)) {
                    Map<String, Object> nt = new LinkedHashMap<>((Map<String, Object>) o);
                    Map<String, Object> from = brief(member(s(nt.get("from"))), me);
                    nt.put("from", from);
                    nt.put("nickname", from.get("nickname"));
                    nt.put("pic", from.get("pic"));
                    nt.put("friendship", from.get("friendship"));
                    nt.put("publishDatetime", time(nt.get("publishDatetime")));
                    r.add(nt);
                }
                return ok(r);
            }
            case "notifies!setAsRead": case "notifies!update": {
                List<String> ids = Arrays.asList(p(f, "notifyIds").split(","));
                long createFrom = when(p(f, "createFrom"));
                for (Map<String, Object> nt : find("notify", x -> me.equals(x.get("memberGuid"))))
                    if (call.endsWith("setAsRead") ? ms(nt.get("publishDatetime")) < createFrom + 1000 : ids.contains(s(nt.get("notifyId")))) // setAsRead: all up to that second
                        nt.put("isRead", call.endsWith("setAsRead") ? "Y" : p(f, "isRead").isEmpty() ? "Y" : p(f, "isRead"));
                return ok(List.of());
            }
            // -- challenges --
            case "challenges!query": case "challenges!queryForRoute": {
                String finished = p(f, "finished");
                long now = System.currentTimeMillis();
                List<Object> r = new ArrayList<>();
                for (Map<String, Object> ch : find("challenge", x -> (!call.endsWith("Route") || x.get("routeGuid") != null)
                        && (finished.equals("Y") || when(s(x.get("endDatetime"))) == 0 || when(s(x.get("endDatetime"))) >= now)))
                    r.add(challengeJson(ch, me, "Y".equals(p(f, "getGroup"))));
                return ok(page(r, f));
            }
            case "challenges!queryChallenge": {
                Map<String, Object> ch = one("challenge", "guid", p(f, "guid"));
                return ch == null ? ret("RET_NON_EXIST", "no such challenge") : ok(List.of(challengeJson(ch, me, true)));
            }
            case "challengeParticipants!add": case "challengeParticipants!delete": case "challengeParticipants!invite": case "challengeParticipants!queryScore": {
                Map<String, Object> ch = one("challenge", "guid", p(f, "challengeGuid"));
                if (ch == null) return ret("RET_NON_EXIST", "no such challenge");
                String who = p(f, "memberGuid").isEmpty() ? me : p(f, "memberGuid");
                boolean joined = !find("participant", x -> ch.get("guid").equals(x.get("challengeGuid")) && who.equals(x.get("memberGuid"))).isEmpty();
                if (call.endsWith("add")) {
                    if (joined) return ret("RET_DUPLIATE", "already joined");
                    Map<String, Object> c = challengeJson(ch, me, false);
                    if (c.containsKey("remainder") && (Integer) c.get("remainder") <= 0) return ret("RET_ACCESS_DENY", "challenge is full");
                    for (Object g : groups(ch, me)) if (s(((Map<?, ?>) g).get("groupId")).equals(p(f, "groupId")) && ((Map<?, ?>) g).containsKey("remainder") && (Integer) ((Map<?, ?>) g).get("remainder") <= 0) return ret("RET_ACCESS_DENY", "group is full");
                    t("participant").add(m("challengeGuid", ch.get("guid"), "memberGuid", who, "groupId", p(f, "groupId")));
                    feed("MEMBER_PARTICIPANT", who, s(ch.get("guid")), "CHALLENGE", s(ch.get("name")));
                } else if (call.endsWith("delete")) {
                    t("participant").removeIf(x -> ch.get("guid").equals(x.get("challengeGuid")) && who.equals(x.get("memberGuid")));
                } else if (call.endsWith("invite")) {
                    for (String g : p(f, "memberGuids").split(",")) if (member(g) != null) notify(g, me, "CHALLENGE_INVITE", s(ch.get("name")), ch.get("guid"), "CHALLENGE");
                } else {
                    List<String> circle = friends(me);
                    circle.add(me);
                    List<Object> r = ranking(ch, x -> !"Y".equals(p(f, "friendOnly")) || circle.contains(x.get("memberGuid")), me);
                    if (!p(f, "memberGuid").isEmpty()) r.removeIf(x -> !who.equals(((Map<?, ?>) x).get("guid")));
                    return ok(page(r, f));
                }
                return ok(List.of(challengeJson(ch, me, false)));
            }
            case "newChallenge/queryGroup": case "newChallenge/queryRank": case "newChallenge/queryScore": case "newChallenge/queryChallengeAttendance": {
                if (call.endsWith("Attendance")) {
                    List<Object> r = new ArrayList<>();
                    for (String g : p(f, "guidStr").split(",")) {
                        Map<String, Object> ch = one("challenge", "guid", g);
                        if (ch != null) r.add(m(g, challengeJson(ch, mg, false).get("attendCount")));
                    }
                    return flat("RET_OK", "result", r);
                }
                Map<String, Object> ch = one("challenge", "guid", p(f, "guid"));
                if (ch == null) return flat("RET_NON_EXIST");
                String type = p(f, "type");
                List<Object> r = call.endsWith("Group") || type.equals("GROUPS") ? groups(ch, mg)
                        : ranking(ch, x -> (!type.equals("IN_GROUP") || s(x.get("groupId")).equals(p(f, "groupId")))
                            && (!"Y".equals(p(f, "friendOnly")) || mg.equals(x.get("memberGuid")) || friends(mg).contains(x.get("memberGuid"))), mg); // friendOnly: the member and its friends
                if (call.endsWith("Rank")) { // the member's own entry, or its group's
                    Map<String, Object> mine = find("participant", x -> ch.get("guid").equals(x.get("challengeGuid")) && mg.equals(x.get("memberGuid"))).stream().findFirst().orElse(null);
                    Object own = mine == null ? "" : r.stream().filter(x -> type.equals("GROUPS") ? s(((Map<?, ?>) x).get("groupId")).equals(s(mine.get("groupId"))) : mg.equals(((Map<?, ?>) x).get("guid"))).findFirst().orElse("");
                    return flat("RET_OK", "type", type, "result", own);
                }
                if (!p(f, "limit").isEmpty() && r.size() > n(f, "limit", 0)) r = r.subList(0, n(f, "limit", 0));
                return flat("RET_OK", "type", type, "result", r);
            }
            // -- routes --
            case "routes!queryRoute": case "routeData!queryGPX": case "routes!queryRouteById": case "routeData!querySmartsign": case "articles!qryArticleMapInfo": {
                Map<String, Object> rt = one("route", call.endsWith("ById") ? "routeId" : "guid", p(f, call.endsWith("ById") ? "routeId" : "routeGuid"));
                if (rt == null) return ret("RET_NON_EXIST", "no such route");
                if (call.endsWith("GPX")) return ok(rt.getOrDefault("points", List.of()));
                if (call.endsWith("Smartsign")) return ok(rt.getOrDefault("smartsigns", List.of()));
                Map<String, Object> r = new LinkedHashMap<>(rt);
                r.remove("points");
                r.put("userFavorite", find("favorite", x -> me.equals(x.get("memberGuid")) && rt.get("guid").equals(x.get("routeGuid"))).isEmpty() ? "N" : "Y");
                return ok(List.of(r));
            }
            case "routeFavorites!add": case "articles!addFavoriteRoute": case "articles!delFavoriteRoute": {
                Map<String, Object> rt = call.startsWith("routeF") ? one("route", "guid", p(f, "routeGuid")) : one("route", "routeId", p(f, "routeId"));
                if (rt == null) return ret("RET_NON_EXIST", "no such route");
                t("favorite").removeIf(x -> me.equals(x.get("memberGuid")) && rt.get("guid").equals(x.get("routeGuid")));
                if (call.startsWith("articles!add") || call.startsWith("routeF") && !"N".equals(p(f, "favorite")))
                    t("favorite").add(m("memberGuid", me, "routeGuid", rt.get("guid"), "updateDatetime", System.currentTimeMillis()));
                return ok(List.of());
            }
            case "routes!query": {
                String of = p(f, "memberGuid").isEmpty() ? me : p(f, "memberGuid");
                List<Object> r = new ArrayList<>();
                for (Map<String, Object> fav : find("favorite", x -> of.equals(x.get("memberGuid")) && ms(x.get("updateDatetime")) >= when(p(f, "updateFrom"))))
                    r.add(one("route", "guid", fav.get("routeGuid")));
                return ok(r);
            }
            case "routeNeighbor!query": {
                double lat = Double.parseDouble(p(f, "lat").isEmpty() ? "0" : p(f, "lat")), lng = Double.parseDouble(p(f, "lng").isEmpty() ? "0" : p(f, "lng"));
                double within = Double.parseDouble(p(f, "distanceFrom").isEmpty() ? "10000" : p(f, "distanceFrom"));
                return ok(find("route", x -> {
                    double dy = (Double.parseDouble(s(x.getOrDefault("lat", "0"))) - lat) * 111320, dx = (Double.parseDouble(s(x.getOrDefault("lng", "0"))) - lng) * 111320 * Math.cos(Math.toRadians(lat));
                    return Math.sqrt(dx * dx + dy * dy) <= within;
                }));
            }
            // -- races, calendar, points, plans --
            case "newRace/queryRegister.action": return flat("RET_OK", "registerStatus", find("register", x -> mg.equals(x.get("memberGuid"))));
            case "calendar/query.action": return flat("RET_OK", "calendars", find("calendar", x -> mg.equals(x.get("memberGuid"))));
            case "calendar/add.action": case "calendar/delete.action": {
                String id = p(f, "id").isEmpty() ? p(f, "raceId") : p(f, "id");
                Map<String, Object> race = one("race", "raceId", id);
                if (race == null) return flat("RET_NON_EXIST");
                t("calendar").removeIf(x -> mg.equals(x.get("memberGuid")) && id.equals(s(x.get("raceId"))));
                if (call.startsWith("calendar/add")) t("calendar").add(m("memberGuid", mg, "raceId", id, "source", race.getOrDefault("source", p(f, "type"))));
                return flat("RET_OK");
            }
            case "sportPoint/query.action": {
                long now = System.currentTimeMillis(), total = 0, last = 0;
                List<Map<String, Object>> pts = find("point", x -> mg.equals(x.get("memberGuid")) && when(s(x.get("expiryDatetime"))) >= now);
                for (Map<String, Object> pt : pts) { total += Long.parseLong(s(pt.get("pointCount"))); last = Math.max(last, ms(pt.get("updateDatetime"))); }
                return flat("RET_OK", "totalPointCount", total, "points", pts, "lastUpdateDatetime", last == 0 ? "null" : time(last));
            }
            case "archievement/query": { // the operator's achievements, each with whether the member joined it (newMember!addMemberPreference)
                List<Object> r = new ArrayList<>();
                for (Map<String, Object> a : t("archievement")) {
                    Map<String, Object> row = new LinkedHashMap<>(a);
                    row.put("participant", find("preference", x -> mg.equals(x.get("memberGuid")) && ("member.preference.archievement." + a.get("archievementId")).equals(x.get("name")) && "Y".equals(x.get("data"))).isEmpty() ? "N" : "Y");
                    r.add(row);
                }
                return flat("RET_OK", "archievements", r);
            }
            case "newPlan/save.action": case "newPlan/reset.action": {
                t("plan").removeIf(x -> mg.equals(x.get("memberGuid")) && s(x.get("planId")).equals(p(f, "planId")));
                if (call.contains("save")) {
                    Map<String, Object> plan = m("memberGuid", mg, "planId", p(f, "planId").isEmpty() ? String.valueOf(++seq) : p(f, "planId"));
                    for (String k : new String[] {"memberId", "planName", "sportId", "planTypeId", "targetValue", "startDate", "endDate"}) plan.put(k, p(f, k));
                    t("plan").add(plan);
                    return flat("RET_OK", "data", List.of(planJson(plan)));
                }
                return flat("RET_OK");
            }
            case "newStep/queryStepList.action": { // steps of the member's workouts by day: the date's day (D), week (W, from Sunday) or month (M)
                String of = p(f, "memberId").isEmpty() ? mg : p(f, "memberId");
                SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
                Calendar c = Calendar.getInstance();
                try { c.setTime(day.parse(p(f, "date"))); } catch (java.text.ParseException e) { return flat("RET_INVALID_PARAM"); }
                int days = p(f, "type").equals("W") ? 7 : p(f, "type").equals("M") ? c.getActualMaximum(Calendar.DAY_OF_MONTH) : 1;
                c.add(Calendar.DAY_OF_MONTH, p(f, "type").equals("W") ? 1 - c.get(Calendar.DAY_OF_WEEK) : p(f, "type").equals("M") ? 1 - c.get(Calendar.DAY_OF_MONTH) : 0);
                List<Object> r = new ArrayList<>();
                for (int i = 0; i < days; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
                    String d = day.format(c.getTime());
                    Map<String, Object> e = m("stepDate", d, "week", "日一二三四五六".substring(c.get(Calendar.DAY_OF_WEEK) - 1, c.get(Calendar.DAY_OF_WEEK)));
                    for (String k : new String[] {"stepCount", "stepCalorie", "calorie"}) {
                        long sum = 0;
                        for (Map<String, Object> w : find("workout", x -> of.equals(x.get("memberGuid")) && d.equals(day.format(new Date(when(s(x.get("beginDatetime"))))))))
                            sum += w.get(k) instanceof Number ? ((Number) w.get(k)).longValue() : 0;
                        e.put(k, String.valueOf(sum));
                    }
                    r.add(e);
                }
                return flat("RET_OK", "data", r);
            }
            case "newPlan/query.action": return flat("RET_OK", "data", t("planOption")); // the operator's targets by sport: sportId, option [planTypeId, planTypeName]
            case "newPlan/queryHistory.action": {
                List<Object> r = new ArrayList<>();
                for (Map<String, Object> plan : find("plan", x -> mg.equals(x.get("memberGuid")))) r.add(planJson(plan));
                return flat("RET_OK", "data", r);
            }
        }
        return generic(call, f, mg);
    }

    /**
     * The operator's catalogue calls that the code reads as plain lists (articles, ...):
     * "entity!qry/query/search..." lists the rows of the entity's table that match the given
     * fields; "entity!add..." keeps a relation of the member to a row, "entity!del..." drops it.
     */
    static Object generic(String call, Map<String, String> f, String mg) {
        String table = call.replaceAll("[!/].*", ""), verb = call.replaceAll(".*[!/]", "").replace(".action", "");
        boolean action = call.contains("/") || call.startsWith("new");
        if (verb.startsWith("add") || verb.startsWith("del")) {
            String what = verb.replaceAll("^(add|del)", "");
            t(table + what).removeIf(x -> mg.equals(x.get("memberGuid")) && x.values().containsAll(f.values()));
            if (verb.startsWith("add")) { Map<String, Object> row = m("memberGuid", mg); row.putAll(f); t(table + what).add(row); }
            return action ? flat("RET_OK") : ok(List.of());
        }
        if (verb.startsWith("q") || verb.startsWith("search") || verb.startsWith("check")) {
            List<Map<String, Object>> rows = find(table, x -> {
                for (Map.Entry<String, String> e : f.entrySet()) {
                    String k = e.getKey().replaceAll("^\\w+\\.", "");
                    if (x.containsKey(k) && !s(x.get(k)).equals(e.getValue())) return false;
                }
                return true;
            });
            return action ? flat("RET_OK", "result", rows) : ok(page(rows, f));
        }
        return action ? flat("RET_INVALID_PARAM") : ret("RET_INVALID_PARAM", "unknown call " + call);
    }

    // ---- web pages ----

    static String page(String path, Map<String, String> f, HttpExchange ex) {
        String name = path.replaceAll(".*/", "");
        if (name.equals("oauthLogin")) { // the operator's portal: the app's own account (the app then asks e-mail and password), Facebook, Apple, the carrier's sign-in, or a new e-mail member
            String type = f.getOrDefault("memberType", ""), code = guid();
            if (type.isEmpty())
                return html("Sign in", "<form method='post'><button name='memberType' value='mysports'>mySports account</button><button name='memberType' value='Facebook'>Facebook</button></form>"
                        + "<form method='post'>Apple ID <input name='appleId'><button name='memberType' value='APPLE'>Sign in with Apple</button></form>"
                        + "<form method='post'>Carrier account <input name='id'><button name='memberType' value='TWM'>Carrier sign-in</button></form>"
                        + "<form method='post'>E-mail <input name='email'> Password <input name='password' type='password'><button name='memberType' value='register'>Register</button></form>");
            if (type.equals("register")) {
                if (f.getOrDefault("email", "").isEmpty() || f.getOrDefault("password", "").isEmpty()) return html("Register", "<p>E-mail and password needed.</p>");
                if (one("member", "email", f.get("email")) != null) return html("Register", "<p>This e-mail is already registered.</p>");
                newMember(f.get("email"), f.get("password"), "EMAIL", f.get("email"));
                type = "mysports"; // then signs in with the app's own account
            }
            if (type.equals("TWM") || type.equals("APPLE")) { // the carrier's or Apple's account, found or made
                String kind = type, id = f.getOrDefault(kind.equals("TWM") ? "id" : "appleId", "");
                Map<String, Object> mb = find("member", x -> kind.equals(x.get("loginType")) && id.equals(x.get(kind.equals("TWM") ? "loginId" : "email"))).stream().findFirst().orElse(null);
                sessions.put(code, s((mb != null ? mb : kind.equals("TWM") ? newMember(null, null, kind, id) : newMember(id, null, kind, guid())).get("guid")));
            }
            ex.getResponseHeaders().set("Location", path.replace(name, "oauthRedirect") + "?code=" + code + "&state=&memberType=" + type);
            return null;
        }
        if (name.equals("oauthRedirect") && "APPLE".equals(f.get("memberType")) && member(sessions.get(f.get("code"))) != null) { // Apple goes on to the success page with its token
            Map<String, Object> mb = member(sessions.get(f.get("code")));
            ex.getResponseHeaders().set("Location", path.replace(name, "oauthSuccess") + "?token=" + mb.get("loginId") + "&email=" + URLEncoder.encode(s(mb.get("email")), UTF8));
            return null;
        }
        if (name.equals("accountLink")) { // links the signed-in account (its type and uid) with the app's own account that the person signs in with here
            Map<String, Object> owner = one("member", "loginId", f.get("accountId")), other = one("member", "email", f.get("email"));
            if (!f.containsKey("email"))
                return html("Link account", "<form method='post'>E-mail <input name='email'> Password <input name='password' type='password'><button>Link</button></form>");
            if (owner == null || other == null || !f.get("password").equals(other.get("password"))) return html("Link account", "<p>Wrong e-mail or password.</p>");
            String code = guid();
            sessions.put(code, s(owner.get("guid")));
            owner.put("linkStatus", "Y");
            if (other != owner)
                t("merge").add(m("needMerge", "Y", "promptMsg", "<p>Merge the account " + other.get("email") + " into this one?</p>", "buttons", "", "mergeToken", code,
                        "fromGUID", other.get("guid"), "toGUID", owner.get("guid"), "linkType", "EMAIL", "linkId", other.get("email"), "linkMcId", ""));
            ex.getResponseHeaders().set("Location", path.replace(name, "oauthRedirect") + "?code=" + code + "&state=&memberType=" + f.get("type"));
            return null;
        }
        if (name.equals("member_login_m.do")) {
            if (!f.containsKey("email"))
                return html("Sign in", "<form method='post'><input name='email'><input name='password' type='password'><button>Sign in</button></form>");
            Map<String, Object> mb = one("member", "email", f.get("email"));
            if (mb == null || !f.get("password").equals(mb.get("password"))) return html("Sign in", "<p>Wrong e-mail or password.</p>");
            String code = guid();
            sessions.put(code, (String) mb.get("guid"));
            ex.getResponseHeaders().set("Location", path.replace(name, "member_login_result.do") + "?code=" + code + "&state=" + URLEncoder.encode(f.getOrDefault("state", ""), UTF8));
            return null;
        }
        if (name.equals("memberBind") && member(f.get("guid")) != null) {
            t("bind").removeIf(x -> f.get("guid").equals(x.get("memberGuid")) && s(x.get("partnerCode")).equals(f.get("partnerCode")));
            if ("Bind".equals(f.get("bindType"))) t("bind").add(m("memberGuid", f.get("guid"), "partnerCode", f.get("partnerCode"), "token", guid()));
            // the page ends on an address carrying the result, which the app's web screen reads
            ex.getResponseHeaders().set("Location", path.replace(name, "memberBindResult") + "?returnCode=RET_OK&returnMsg=" + URLEncoder.encode(("Bind".equals(f.get("bindType")) ? "Bound to " : "Unbound from ") + f.get("partnerCode") + ".", UTF8));
            return null;
        }
        return html(name.isEmpty() ? "mHealth" : name.replace("forward.action", f.getOrDefault("actionRedirect", "page")), "<p>" + path + "</p>");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    // ---- JSON ----

    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        write(o, b);
        return b.toString();
    }

    static void write(Object o, StringBuilder b) {
        if (o == null) b.append("null");
        else if (o instanceof Number || o instanceof Boolean) b.append(o);
        else if (o instanceof Map) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (e.getKey().equals("password")) continue;
                b.append(sep);
                write(e.getKey().toString(), b);
                b.append(':');
                write(e.getValue(), b);
                sep = ",";
            }
            b.append('}');
        } else if (o instanceof Collection) {
            b.append('[');
            String sep = "";
            for (Object x : (Collection<?>) o) { b.append(sep); write(x, b); sep = ","; }
            b.append(']');
        } else {
            b.append('"');
            for (char c : o.toString().toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }

    /** Reads the track-point JSON that the app sends (objects, arrays, strings, numbers; a trailing comma is allowed). */
    static final class Json {
        final String s;
        int i;
        Json(String s) { this.s = s; }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{' || c == '[') {
                boolean obj = c == '{';
                Map<String, Object> map = new LinkedHashMap<>();
                List<Object> list = new ArrayList<>();
                i++;
                while (true) {
                    skip();
                    if (s.charAt(i) == (obj ? '}' : ']')) { i++; return obj ? map : list; }
                    if (s.charAt(i) == ',') { i++; continue; }
                    if (obj) {
                        String k = (String) value();
                        skip();
                        i++; // ':'
                        map.put(k, value());
                    } else list.add(value());
                }
            }
            if (c == '"' || c == '\'') { // the app sends its track points with single quotes (WorkoutApiClient.formatPointJson)
                StringBuilder b = new StringBuilder();
                for (i++; s.charAt(i) != c; i++) b.append(s.charAt(i) == '\\' ? s.charAt(++i) : s.charAt(i));
                i++;
                return b.toString();
            }
            int start = i;
            while (i < s.length() && ",]} \n\r\t".indexOf(s.charAt(i)) < 0) i++;
            String w = s.substring(start, i);
            return w.equals("null") ? null : w.equals("true") || w.equals("false") ? (Object) Boolean.valueOf(w) : num(w);
        }

        void skip() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
    }
}
