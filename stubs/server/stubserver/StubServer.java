/*
 * Stands in for the app's backend (the /api/... server behind RetrofitHelper's placeholder host,
 * which cannot be had). Written from what the app sends and parses (gaps/api.md, the network code
 * and its callers). Every endpoint is a POST answered with HTTP 200 and {code, msg, data}; code 200
 * is success, 401 a missing or unknown Authorization token, 400 a refused request (msg says why).
 * The store is in memory and shared by all handlers; reference data (api.md section 10) is seeded
 * at start. The SMS gateway is replaced by smsCode(phone) and a line on stdout. Reviews the app
 * cannot trigger (real name, platform proof, qualification, application, insurance) pass at once.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public final class StubServer {
    /** Pay per unit of work for bookkeeping rows: the app has no price input, so the server sets it. */
    private static final double PRICE = 300;
    private static final long SMS_TTL = 5 * 60_000L;
    private static final String[] USER_KEYS = {"id", "username", "phone", "headimg", "roleId", "resumeStatus",
            "workerPlatformProof", "isRed", "star", "urgentName", "urgentPhone", "urgentRelationship"};

    private final HttpServer http;
    private final Map<String, List<JSONObject>> db = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Long> smsExpiry = new HashMap<>();
    private final Map<String, Api> open = new HashMap<>();
    private final Map<String, Api> auth = new HashMap<>();
    private final Random random = new Random();
    private int seq = 1000;

    private interface Api {
        Object call(Req q) throws Exception;
    }

    private static final class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static Refused no(String msg) {
        return new Refused(400, msg);
    }

    /** One request: its parameters (form fields as text, or the JSON body), its user and the reply msg. */
    private static final class Req {
        JSONObject p = new JSONObject();
        JSONObject user;
        byte[] body;
        String type = "";
        String msg = "操作成功";

        String s(String k) {
            String v = p.getString(k);
            return v == null ? "" : v.trim();
        }

        int i(String k) {
            return p.getIntValue(k);
        }

        String need(String k, String msg) {
            String v = s(k);
            if (v.isEmpty()) throw no(msg);
            return v;
        }

        int uid() {
            return user.getIntValue("id");
        }
    }

    private StubServer(int port) throws IOException {
        // Binds to the loopback address only, so requests from the same machine reach it, for
        // example through RetrofitUrlManager's redirect when the fastin.api.url property holds
        // url(); port 0 lets the system pick a free port.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        routes();
        seed();
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port). */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stub server at " + s.url());
    }

    /** Base URL, e.g. "http://127.0.0.1:8089/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The SMS code last sent to this phone and not yet used or expired, else null. */
    public synchronized String smsCode(String phone) {
        Long until = smsExpiry.get(phone);
        return until == null || until < System.currentTimeMillis() ? null : smsCodes.get(phone);
    }

    /**
     * The live stored records of a kind: user, resume, recruitment, apply, proof, qualification,
     * credential, team, member, record, punch, feedback, evaluate, contact (and the seeded slide,
     * intro, city, worktype, notice, video). Changes to them are seen by the endpoints.
     */
    /** For tests and the start command: the user of that phone (made if new), given that role. */
    public synchronized JSONObject user(String phone, int role) {
        JSONObject u = userByPhone(phone);
        if (u == null) u = newUser(phone, "", role);
        u.put("roleId", role);
        return u;
    }

    public synchronized List<JSONObject> records(String kind) {
        return t(kind);
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] f;
                synchronized (this) {
                    f = files.get(path);
                }
                if (f == null) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                String ct = URLConnection.guessContentTypeFromName(path);
                ex.getResponseHeaders().set("Content-Type", ct == null ? "application/octet-stream"
                        : ct.startsWith("text/") ? ct + ";charset=utf-8" : ct);
                ex.sendResponseHeaders(200, f.length);
                try (OutputStream o = ex.getResponseBody()) {
                    o.write(f);
                }
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                ex.sendResponseHeaders(405, -1);
                return;
            }
            Req q = new Req();
            q.body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            q.type = ct == null ? "" : ct;
            JSONObject env;
            synchronized (this) {
                env = dispatch(path, q, ex.getRequestHeaders().getFirst("Authorization"));
            }
            byte[] out = JSON.toJSONString(env, SerializerFeature.WriteMapNullValue,
                    SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(out);
            }
        } finally {
            ex.close();
        }
    }

    private JSONObject dispatch(String path, Req q, String token) {
        Api api = open.get(path);
        boolean login = api == null;
        if (login) api = auth.get(path);
        if (api == null) return env(404, "接口不存在", null);
        try {
            String text = new String(q.body, StandardCharsets.UTF_8);
            if (q.type.contains("json")) {
                JSONObject o = text.isBlank() ? null : JSON.parseObject(text);
                if (o != null) q.p = o;
            } else if (q.type.contains("x-www-form-urlencoded")) {
                for (String kv : text.split("&")) {
                    if (kv.isEmpty()) continue;
                    int e = kv.indexOf('=');
                    String k = e < 0 ? kv : kv.substring(0, e);
                    q.p.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                            e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
                }
            }
            Integer uid = token == null ? null : tokens.get(token);
            q.user = uid == null ? null : find("user", uid);
            if (login && q.user == null) return env(401, "请先登录", null);
            Object data = api.call(q);
            return env(200, q.msg, data);
        } catch (Refused e) {
            return env(e.code, e.getMessage(), null);
        } catch (JSONException | NumberFormatException | ClassCastException e) {
            return env(400, "参数格式错误", null);
        } catch (Exception e) {
            return env(500, "服务器错误: " + e, null);
        }
    }

    private static JSONObject env(int code, String msg, Object data) {
        return obj("code", code, "msg", msg, "data", data);
    }

    private void open(String path, Api api) {
        open.put(path, api);
    }

    private void auth(String path, Api api) {
        auth.put(path, api);
    }

    // ---------------------------------------------------------------- store helpers

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** Tables are copy-on-write: tests read them while the server thread writes. */
    private List<JSONObject> t(String kind) {
        return db.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>());
    }

    private JSONObject add(String kind, JSONObject o) {
        o.put("id", ++seq);
        t(kind).add(o);
        return o;
    }

    private List<JSONObject> where(String kind, Predicate<JSONObject> f) {
        return t(kind).stream().filter(f).collect(Collectors.toList());
    }

    private JSONObject find(String kind, int id) {
        for (JSONObject o : t(kind)) if (o.getIntValue("id") == id) return o;
        return null;
    }

    private JSONObject need(String kind, int id, String msg) {
        JSONObject o = find(kind, id);
        if (o == null) throw no(msg);
        return o;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> l) {
        l.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue("id")).reversed());
        return l;
    }

    /** Page<T> = {data: [...], total}; currentPage is 1-based. */
    private static JSONObject page(List<JSONObject> l, Req q) {
        int size = q.i("pageSize") > 0 ? q.i("pageSize") : 10;
        int from = Math.min(l.size(), (Math.max(q.i("currentPage"), 1) - 1) * size);
        return obj("data", new ArrayList<>(l.subList(from, Math.min(l.size(), from + size))), "total", l.size());
    }

    /** Image lists arrive as a JSON array, as "u1,u2" or as List.toString() text "[u1, u2]". */
    private static JSONArray urls(Object v) {
        JSONArray a = new JSONArray();
        if (v instanceof List) {
            for (Object o : (List<?>) v) if (o != null && !o.toString().isBlank()) a.add(o.toString().trim());
            return a;
        }
        String s = v == null ? "" : v.toString().trim();
        if (s.startsWith("[") && s.endsWith("]")) s = s.substring(1, s.length() - 1);
        for (String u : s.split(",")) if (!u.isBlank()) a.add(u.trim());
        return a;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static String date(String s) {
        try {
            return LocalDate.parse(s).toString();
        } catch (RuntimeException e) {
            throw no("日期格式错误");
        }
    }

    private static double sum(List<JSONObject> l, String k) {
        return l.stream().mapToDouble(o -> o.getDoubleValue(k)).sum();
    }

    private static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private JSONObject user(int id) {
        return find("user", id);
    }

    private JSONObject userByPhone(String phone) {
        for (JSONObject u : t("user")) if (phone.equals(u.getString("phone"))) return u;
        return null;
    }

    private JSONObject newUser(String phone, String name, int role) {
        return add("user", obj("phone", phone, "username", name, "headimg", "", "roleId", role, "resumeStatus", -1,
                "workerPlatformProof", -1, "isRed", t("notice").isEmpty() ? 0 : 1, "star", 0, "urgentName", "",
                "urgentPhone", "", "urgentRelationship", "", "createTime", now()));
    }

    private static JSONObject userView(JSONObject u) {
        JSONObject v = new JSONObject(true);
        for (String k : USER_KEYS) v.put(k, u.get(k));
        return v;
    }

    private JSONObject member(int uid, int captain, int leave) {
        JSONObject u = user(uid);
        return obj("id", uid, "username", u.getString("username"), "headimg", u.getString("headimg"), "phone",
                u.getString("phone"), "roleId", role(u), "star", u.getIntValue("star"), "isCaptain", captain, "isLeave", leave);
    }

    private String username(int uid) {
        JSONObject u = user(uid);
        return u == null ? "" : u.getString("username");
    }

    private static int role(JSONObject u) {
        return u.getIntValue("roleId");
    }

    /** {group, type} of a second-level work type id, or null. */
    private JSONObject[] workType(int id) {
        return leaf("worktype", id);
    }

    private JSONObject[] leaf(String kind, int id) {
        for (JSONObject top : t(kind))
            for (Object c : top.getJSONArray("child"))
                if (((JSONObject) c).getIntValue("id") == id) return new JSONObject[]{top, (JSONObject) c};
        return null;
    }

    private String workTypeName(int id) {
        JSONObject[] w = workType(id);
        return w == null ? "" : w[1].getString("name");
    }

    private void checkCode(String phone, String code) {
        String c = smsCode(phone);
        if (c == null || !c.equals(code)) throw no("验证码错误或已过期");
        smsCodes.remove(phone);
        smsExpiry.remove(phone);
    }

    // ---------------------------------------------------------------- recruitments and applications

    private JSONObject recruitment(int id) {
        return need("recruitment", id, "招工信息不存在");
    }

    /** Owner, chosen partner and the platform (role 6) manage a recruitment. */
    private static boolean manages(JSONObject u, JSONObject r) {
        int id = u.getIntValue("id");
        return r.getIntValue("userId") == id || r.getIntValue("partnerId") == id || role(u) == 6;
    }

    private JSONObject managed(Req q, int id) {
        JSONObject r = recruitment(id);
        if (!manages(q.user, r)) throw no("无权操作该项目");
        return r;
    }

    /** The recruitment q.id, if the caller works on or manages it. */
    private JSONObject onProject(Req q) {
        JSONObject r = recruitment(q.i("id"));
        if (!worksOn(r, q.uid()) && !manages(q.user, r)) throw no("您不在该项目中");
        return r;
    }

    private JSONObject app(int rid, int uid) {
        for (JSONObject a : t("apply"))
            if (a.getIntValue("recruitmentId") == rid && a.getIntValue("userId") == uid) return a;
        return null;
    }

    private List<JSONObject> approved(int rid) {
        return where("apply", a -> a.getIntValue("recruitmentId") == rid && a.getIntValue("applystate") == 1);
    }

    private boolean worksOn(JSONObject r, int uid) {
        JSONObject a = app(r.getIntValue("id"), uid);
        return a != null && a.getIntValue("applystate") == 1;
    }

    private List<JSONObject> members(JSONObject r) {
        return approved(r.getIntValue("id")).stream().map(a -> member(a.getIntValue("userId"), 0, 0))
                .collect(Collectors.toList());
    }

    /** A recruitment as the viewer sees it (applystate and contract are the viewer's own). */
    private JSONObject proj(JSONObject r, JSONObject viewer) {
        JSONObject v = new JSONObject(new LinkedHashMap<>(r));
        v.put("username", username(r.getIntValue("userId")));
        JSONObject a = viewer == null ? null : app(r.getIntValue("id"), viewer.getIntValue("id"));
        v.put("applystate", a == null ? -1 : a.getIntValue("applystate"));
        v.put("isContract", a == null ? 0 : a.getIntValue("isContract"));
        v.put("contractimg", a == null ? new JSONArray() : a.get("contractimg"));
        v.put("userlist", members(r));
        return v;
    }

    private List<JSONObject> projs(List<JSONObject> l, JSONObject viewer) {
        return newestFirst(l).stream().map(r -> proj(r, viewer)).collect(Collectors.toList());
    }

    /** Recruitments the user works on (approved) or, for roles 4 and up, manages. */
    private List<JSONObject> mine(JSONObject u) {
        int uid = u.getIntValue("id");
        return where("recruitment", r -> role(u) >= 4 ? manages(u, r) : worksOn(r, uid));
    }

    /** isTeam filter of the order and bookkeeping lists: 0 any, 1 individual, 2 team. */
    private static boolean teamKind(int f, JSONObject r) {
        return f == 0 || r.getIntValue("isTeam") == f - 1;
    }

    private void fillRecruitment(JSONObject r, Req q) {
        r.put("name", q.need("name", "请输入项目名称"));
        r.put("details", q.need("details", "请输入项目详情"));
        r.put("contactInformation", q.need("contactInformation", "请输入联系电话"));
        r.put("region", q.need("region", "请选择地区"));
        r.put("position", q.s("position"));
        r.put("latitude", q.p.getDoubleValue("latitude"));
        r.put("longitude", q.p.getDoubleValue("longitude"));
        r.put("isTeam", q.i("isTeam") == 1 ? 1 : 0);
        int type = q.i("type") == 2 ? 2 : 1;
        r.put("type", type);
        r.put("img", urls(q.p.get("imgList")));
        JSONArray wts = new JSONArray();
        int partner = 0;
        String partnerName = "";
        if (type == 2) {
            JSONArray in = q.p.getJSONArray("workTypeList");
            if (in == null || in.isEmpty()) throw no("请选择工种");
            for (Object o : in) {
                JSONObject w = (JSONObject) o;
                JSONObject c = w.getJSONObject("children");
                wts.add(obj("id", w.getIntValue("id"), "name", w.getString("name"), "children",
                        c == null ? null : obj("id", c.getIntValue("id"), "name", c.getString("name"))));
            }
            JSONObject p = user(q.i("partnerId"));
            if (p == null || role(p) != 5) throw no("请选择代理商");
            partner = p.getIntValue("id");
            partnerName = p.getString("username");
        }
        r.put("workTypeList", wts);
        r.put("partnerId", partner);
        r.put("partnerName", partnerName);
    }

    private void updateInsurance(JSONObject r) {
        boolean any = approved(r.getIntValue("id")).stream().anyMatch(a -> a.getIntValue("isInsurance") == 1);
        if (any && r.getString("beginTime").isEmpty()) {
            LocalDate d = LocalDate.now();
            r.put("beginTime", d.toString());
            r.put("guaranteePeriod", 365);
            r.put("termofvalidity", d + " 至 " + d.plusDays(365));
        }
        r.put("policyDays", any ? 365 : 0);
    }

    // ---------------------------------------------------------------- resumes, bookkeeping, feedback

    private JSONObject resumeView(JSONObject res) {
        JSONObject u = user(res.getIntValue("userId"));
        int wt = res.getIntValue("workType");
        JSONObject[] w = workType(wt);
        String wtName = w == null ? "" : w[1].getString("name");
        JSONObject v = new JSONObject(new LinkedHashMap<>(res));
        // fastjson matches names without case: an int "workType" would fill ResumeBean.worktype
        v.remove("workType");
        v.put("username", u.getString("username"));
        v.put("headimg", u.getString("headimg"));
        v.put("phone", res.getString("contactInformation").isEmpty() ? u.getString("phone") : res.getString("contactInformation"));
        String label = res.getString("workName").isEmpty() ? wtName : res.getString("workName");
        v.put("workNames", new JSONArray(List.of(label)));
        JSONArray types = new JSONArray();
        for (JSONObject p : where("proof", p -> p.getIntValue("userId") == u.getIntValue("id") && p.getIntValue("state") == 1))
            types.add(p);
        if (types.isEmpty()) types.add(obj("workTypeId", wt, "name", wtName, "state", 0, "img", res.get("img")));
        v.put("workTypes", types);
        v.put("workTypeName", wtName);
        v.put("worktype", w == null ? null : obj("id", w[0].getIntValue("id"), "name", w[0].getString("name"),
                "child", obj("id", wt, "name", wtName)));
        return v;
    }

    private void fillResume(JSONObject res, Req q) {
        int wt = q.i("workType");
        if (workType(wt) == null) throw no("请选择工种");
        if (leaf("city", q.i("cityId")) == null) throw no("请选择期望地区");
        res.put("workType", wt);
        res.put("workName", q.s("workName"));
        res.put("cityId", q.i("cityId"));
        res.put("expectedArea", q.s("expectedArea"));
        res.put("introduce", q.need("introduce", "请输入个人介绍"));
        res.put("expectedSalary", q.s("expectedSalary"));
        res.put("contactInformation", q.need("contactInformation", "请输入联系电话"));
        res.put("img", urls(q.p.get("imgList")));
    }

    private JSONObject record(JSONObject rec) {
        JSONObject v = new JSONObject(new LinkedHashMap<>(rec));
        JSONObject u = user(rec.getIntValue("userId"));
        v.put("username", u == null ? "" : u.getString("username"));
        v.put("phone", u == null ? "" : u.getString("phone"));
        return v;
    }

    private List<JSONObject> rows(Predicate<JSONObject> f) {
        List<JSONObject> l = where("record", f);
        l.sort(Comparator.comparing((JSONObject o) -> o.getString("date")).reversed()
                .thenComparing(Comparator.comparingInt((JSONObject o) -> o.getIntValue("id")).reversed()));
        return l.stream().map(this::record).collect(Collectors.toList());
    }

    private static boolean inRange(JSONObject rec, Req q) {
        String d = rec.getString("date");
        return (q.s("startDate").isEmpty() || d.compareTo(q.s("startDate")) >= 0)
                && (q.s("endDate").isEmpty() || d.compareTo(q.s("endDate")) <= 0);
    }

    /** Stores a bookkeeping record (kind personal or team) of the user on a project. */
    private void book(Req q, String kind) {
        JSONObject r = recruitment(q.i("id"));
        if (!worksOn(r, q.uid())) throw no("您不在该项目中");
        if (r.getIntValue("isLocking") == 1) throw no("该项目记工已锁定");
        String d = date(q.need("date", "请选择日期"));
        if (d.compareTo(today()) > 0) throw no("不能记未来的工");
        int rid = r.getIntValue("id");
        if ("team".equals(kind)) {
            if (r.getIntValue("isTeam") != 1) throw no("该项目不是团队项目");
            if (!where("record", o -> o.getIntValue("projectId") == rid && "team".equals(o.getString("kind"))
                    && d.equals(o.getString("date"))).isEmpty()) throw no("当日班组已记工");
        } else if (!where("record", o -> o.getIntValue("projectId") == rid && "personal".equals(o.getString("kind"))
                && o.getIntValue("userId") == q.uid() && d.equals(o.getString("date"))).isEmpty()) throw no("当日已记工");
        String wt = workTypeName(app(rid, q.uid()).getIntValue("workType"));
        JSONObject rec = obj("kind", kind, "projectId", rid, "userId", q.uid(), "name", wt, "workName", wt,
                "createTime", now());
        fillRecord(rec, q, d);
        add("record", rec);
        q.msg = "记工成功";
    }

    private static void fillRecord(JSONObject rec, Req q, String d) {
        double n = q.p.getDoubleValue("quantity");
        if (n <= 0) throw no("请输入工作量");
        rec.put("date", d);
        rec.put("quantity", n);
        rec.put("allprice", n * PRICE);
        rec.put("remarks", q.s("remarks"));
        rec.put("img", urls(q.p.get("imgList")));
    }

    /** Punches as day records {date, start, halfway[], end}, newest day first; the first start and last end of a day. */
    private static List<JSONObject> days(List<JSONObject> l) {
        Map<String, JSONObject> days = new LinkedHashMap<>();
        l.sort(Comparator.comparing((JSONObject o) -> o.getString("date")).reversed()
                .thenComparingInt(o -> o.getIntValue("id")));
        for (JSONObject o : l) {
            JSONObject day = days.computeIfAbsent(o.getString("date"), d -> obj("date", d, "start", null, "halfway", null, "end", null));
            int type = o.getIntValue("type");
            if (type == 2) {
                if (day.get("halfway") == null) day.put("halfway", new JSONArray());
                day.getJSONArray("halfway").add(o);
            } else if (type == 3 || day.get("start") == null) day.put(type == 1 ? "start" : "end", o);
        }
        return new ArrayList<>(days.values());
    }

    private JSONObject feedback(JSONObject f) {
        JSONObject v = new JSONObject(new LinkedHashMap<>(f));
        JSONObject r = find("recruitment", f.getIntValue("recruitmentId"));
        v.put("name", r == null ? "" : r.getString("name"));
        v.put("isTeam", r == null ? 0 : r.getIntValue("isTeam"));
        return v;
    }

    private List<JSONObject> feedbacks(Predicate<JSONObject> f) {
        return newestFirst(where("feedback", f)).stream().map(this::feedback).collect(Collectors.toList());
    }

    /** The multipart part named "file": {filename, bytes}, or null. */
    private static Object[] filePart(Req q) {
        int b = q.type.indexOf("boundary=");
        if (b < 0) return null;
        String boundary = q.type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = q.body;
        int at = indexOf(body, sep, 0);
        while (at >= 0) {
            int start = at + sep.length + 2;
            int next = indexOf(body, sep, start);
            if (next < 0) break;
            int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (head > 0 && head < next) {
                String h = new String(body, start, head - start, StandardCharsets.UTF_8);
                if (h.matches("(?is).*content-disposition:[^\r\n]*\\bname=\"file\".*")) {
                    java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(h);
                    return new Object[]{m.find() ? m.group(1) : "file", Arrays.copyOfRange(body, head + 4, next - 2)};
                }
            }
            at = next;
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- endpoints

    private void routes() {
        open("/api/sms/sms", q -> {
            String phone = q.need("phone", "请输入手机号");
            if (!phone.matches("1\\d{10}")) throw no("手机号格式不正确");
            // The code is six random digits, zero-padded (nextInt(1_000_000) giving 4213 becomes
            // "004213"). It is kept per phone for SMS_TTL, five minutes, and a later request for
            // the same phone replaces it. checkCode accepts it once and then deletes it.
            String code = String.format("%06d", random.nextInt(1_000_000));
            smsCodes.put(phone, code);
            smsExpiry.put(phone, System.currentTimeMillis() + SMS_TTL);
            // The code goes to standard output and to smsCode(phone) instead of being texted, so a
            // person or test reads it from there to complete loginByCode, updPhone or updContacts.
            System.out.println("[stub sms] " + phone + " code " + code);
            q.msg = "验证码发送成功";
            return null;
        });
        open("/api/user/loginByCode", q -> {
            String phone = q.need("phone", "请输入手机号");
            checkCode(phone, q.need("authCode", "请输入验证码"));
            JSONObject u = userByPhone(phone);
            if (u == null) u = newUser(phone, "", 1);
            u.put("rid", q.s("rid"));
            // The token is a random UUID without dashes, held only in the in-memory tokens map. It
            // never expires here, and all tokens are lost when the process stops; cancellation
            // removes every token of that user.
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, u.getIntValue("id"));
            q.msg = "登录成功";
            return token;
        });
        auth("/api/user/userInfo", q -> userView(q.user));
        auth("/api/user/cancellation", q -> {
            int uid = q.uid();
            for (JSONObject m : where("member", m -> m.getIntValue("userId") == uid && m.getIntValue("isCaptain") == 1))
                if (t("member").stream().anyMatch(o -> o.getIntValue("teamId") == m.getIntValue("teamId")
                        && o.getIntValue("userId") != uid && o.getIntValue("isLeave") == 0)) throw no("请先转让当家人");
            for (String kind : new String[]{"resume", "proof", "qualification", "apply", "member"})
                t(kind).removeIf(o -> o.getIntValue("userId") == uid);
            t("contact").removeIf(o -> o.getIntValue("fromUserId") == uid || o.getIntValue("toUserId") == uid);
            t("evaluate").removeIf(o -> o.getIntValue("workerUserId") == uid);
            t("user").remove(q.user);
            tokens.values().removeIf(id -> id == uid);
            q.msg = "注销成功";
            return null;
        });
        auth("/api/user/updHeadImg", q -> {
            q.user.put("headimg", q.need("headimg", "请上传头像"));
            return null;
        });
        auth("/api/user/updPhone", q -> {
            if (!q.s("phone").equals(q.user.getString("phone"))) throw no("原手机号不正确");
            if (role(q.user) == 6) throw no("平台账号不能修改手机号");
            String np = q.need("newPhone", "请输入新手机号");
            if (userByPhone(np) != null) throw no("该手机号已被使用");
            checkCode(q.s("phone"), q.s("code"));
            checkCode(np, q.s("newCode"));
            q.user.put("phone", np);
            return null;
        });
        auth("/api/user/updContacts", q -> {
            String phone = q.need("urgentPhone", "请输入紧急联系人电话");
            checkCode(phone, q.s("code"));
            q.user.put("urgentPhone", phone);
            q.user.put("urgentName", q.need("urgentName", "请输入紧急联系人"));
            q.user.put("urgentRelationship", q.s("urgentRelationship"));
            return null;
        });
        auth("/api/user/workerRealName", q -> {
            JSONObject u = q.user;
            u.put("username", q.need("name", "请输入姓名"));
            u.put("idNo", q.need("idNo", "请输入身份证号"));
            u.put("back", q.need("back", "请上传身份证人像面"));
            u.put("just", q.need("just", "请上传身份证国徽面"));
            u.put("hold", q.need("hold", "请上传手持身份证照片"));
            for (String k : new String[]{"urgentName", "urgentPhone", "urgentRelationship"})
                if (!q.s(k).isEmpty()) u.put(k, q.s(k));
            // Real-name details are accepted as sent, with no check of the ID number or photos.
            // resumeStatus becomes 1 and the role is raised to 2 in the same call, so
            // recruitmentApply accepts this user at once.
            u.put("resumeStatus", 1);
            if (role(u) < 2) u.put("roleId", 2);
            q.msg = "实名认证成功";
            return null;
        });
        auth("/api/user/workerPlatformProof", q -> {
            int wt = q.i("workType");
            if (workType(wt) == null) throw no("请选择工种");
            JSONArray img = urls(q.p.get("imgList"));
            if (img.isEmpty()) throw no("请上传证明图片");
            if (q.user.getIntValue("resumeStatus") != 1) throw no("请先实名认证");
            t("proof").removeIf(p -> p.getIntValue("userId") == q.uid() && p.getIntValue("workTypeId") == wt);
            // The proof is stored with state 1 straight away instead of waiting for review. A user
            // with resumeStatus 1 moves to role 3 here, which meets the checks for type 2
            // recruitments in recruitmentApply.
            add("proof", obj("userId", q.uid(), "workTypeId", wt, "name", workTypeName(wt), "state", 1, "img", img,
                    "createTime", now()));
            q.user.put("workerPlatformProof", 1);
            if (role(q.user) < 3) q.user.put("roleId", 3);
            q.msg = "认证提交成功";
            return null;
        });
        auth("/api/user/myPlatformWork", q -> where("proof", p -> p.getIntValue("userId") == q.uid()
                && (q.i("type") != 1 || p.getIntValue("state") == 1)));
        auth("/api/user/delPlatformWork", q -> {
            if (!t("proof").removeIf(p -> p.getIntValue("userId") == q.uid() && p.getIntValue("workTypeId") == q.i("workType")))
                throw no("工种认证不存在");
            return null;
        });
        auth("/api/user/qualificationsApply", q -> {
            int type = q.i("type");
            if (type != 1 && type != 2) throw no("认证类型错误");
            // The qualification is stored with state 1 in the same call. A user below role 6
            // becomes role 4 for type 1 or role 5 for type 2, which lets them post recruitments,
            // and role 5 users appear in partner/list.
            JSONObject a = obj("userId", q.uid(), "type", type, "name", q.need("name", "请输入负责人姓名"),
                    "identity", q.need("identity", "请输入身份证号"), "idBack", q.need("idBack", "请上传身份证人像面"),
                    "idJust", q.need("idJust", "请上传身份证国徽面"),
                    "businessLicense", q.need("businessLicense", "请上传营业执照"),
                    "supplementaryQualification", q.s("supplementaryQualification"), "state", 1, "createTime", now());
            t("qualification").removeIf(o -> o.getIntValue("userId") == q.uid());
            add("qualification", a);
            if (role(q.user) < 6) q.user.put("roleId", type == 2 ? 5 : 4);
            if (q.user.getString("username").isEmpty()) q.user.put("username", a.getString("name"));
            q.msg = "提交成功";
            return null;
        });
        auth("/api/user/qualificationsApply/info", q -> {
            List<JSONObject> l = where("qualification", o -> o.getIntValue("userId") == q.uid());
            return l.isEmpty() ? null : l.get(0);
        });
        auth("/api/user/partner/list", q -> where("user", u -> role(u) == 5).stream()
                .map(u -> obj("id", u.getIntValue("id"), "name", u.getString("username"))).collect(Collectors.toList()));
        auth("/api/user/star/list", q -> newestFirst(where("evaluate", e -> e.getIntValue("workerUserId") == q.uid()))
                .stream().map(e -> {
                    JSONObject by = user(e.getIntValue("byUserId"));
                    if (by == null) by = obj("username", "", "headimg", "");
                    return obj("username", by.getString("username"), "headimg", by.getString("headimg"),
                            "star", e.getIntValue("star"), "comment", e.getString("comment"));
                }).collect(Collectors.toList()));
        auth("/api/user-contact/phone/call", q -> {
            JSONObject res = find("resume", q.i("toUserId"));
            JSONObject to = res != null ? user(res.getIntValue("userId")) : user(q.i("toUserId"));
            if (to == null) throw no("用户不存在");
            add("contact", obj("fromUserId", q.uid(), "toUserId", to.getIntValue("id"), "resumeId",
                    res == null ? 0 : res.getIntValue("id"), "time", q.i("time"), "createTime", now()));
            return null;
        });
        auth("/api/user-contact/record/list", q -> {
            Map<Integer, JSONObject> cards = new LinkedHashMap<>();
            for (JSONObject c : newestFirst(where("contact", c -> c.getIntValue("fromUserId") == q.uid()))) {
                int to = c.getIntValue("toUserId");
                if (cards.containsKey(to)) continue;
                List<JSONObject> rs = newestFirst(where("resume", r -> r.getIntValue("userId") == to));
                JSONObject u = user(to);
                JSONObject card = !rs.isEmpty() ? resumeView(rs.get(0)) : obj("id", to, "username", u.getString("username"),
                        "headimg", u.getString("headimg"), "phone", u.getString("phone"), "workNames", new JSONArray(),
                        "workTypes", new JSONArray());
                card.put("createTime", c.getString("createTime"));
                cards.put(to, card);
            }
            return new ArrayList<>(cards.values());
        });

        auth("/api/file/upload", q -> {
            Object[] part = filePart(q);
            // The multipart body is parsed by filePart, and only the part named "file" is kept. An
            // empty or missing file part is refused with 400.
            if (part == null || ((byte[]) part[1]).length == 0) throw no("请选择文件");
            // The stored name is the next seq value plus the client's file name, with anything
            // outside letters, digits, dot, underscore and dash replaced by an underscore. For
            // example "my photo.jpg" becomes "1005_my_photo.jpg", and the seq prefix keeps equal
            // names apart.
            String name = ++seq + "_" + ((String) part[0]).replaceAll("[^A-Za-z0-9._-]", "_");
            // Uploaded bytes live only in the in-memory files map, and handle serves them to GET
            // at /files/<name>. They are lost when the process stops.
            files.put("/files/" + name, (byte[]) part[1]);
            q.msg = "上传成功";
            return url() + "files/" + name;
        });

        open("/api/slide/findSlide", q -> t("slide"));
        open("/api/briefIntroduction/findBriefIntroduction", q -> t("intro"));
        open("/api/city/findCity", q -> t("city"));
        open("/api/workType/findWorkType", q -> t("worktype"));
        auth("/api/notice/page", q -> {
            q.user.put("isRed", 0);
            return page(newestFirst(new ArrayList<>(t("notice"))), q);
        });
        auth("/api/trainingVideo/findTrainingVideo", q -> t("video"));

        open("/api/generalResume/findGeneralResumeList", q -> {
            String key = q.s("key");
            List<JSONObject> l = where("resume", r -> (q.i("workType") == 0 || r.getIntValue("workType") == q.i("workType"))
                    && (q.i("cityId") == 0 || r.getIntValue("cityId") == q.i("cityId"))).stream()
                    .map(this::resumeView).filter(v -> key.isEmpty() || (v.getString("username") + v.getString("workName")
                            + v.getString("workTypeName") + v.getString("introduce") + v.getString("expectedArea")).contains(key))
                    .collect(Collectors.toList());
            return page(newestFirst(l), q);
        });
        auth("/api/generalResume/findGeneralResumeDetails", q -> resumeView(need("resume", q.i("id"), "简历不存在")));
        auth("/api/generalResume/releaseResume", q -> {
            JSONObject res = obj("userId", q.uid(), "createTime", now());
            fillResume(res, q);
            add("resume", res);
            q.msg = "发布成功";
            return null;
        });
        auth("/api/generalResume/updGeneralResume", q -> {
            JSONObject res = need("resume", q.i("id"), "简历不存在");
            if (res.getIntValue("userId") != q.uid()) throw no("只能修改自己的简历");
            fillResume(res, q);
            q.msg = "修改成功";
            return null;
        });

        auth("/api/recruitment/releaseRecruitment", q -> {
            if (role(q.user) < 4) throw no("请先完成甲方或合伙人认证");
            JSONObject r = obj("userId", q.uid(), "close", 0, "createTime", now(), "projectStatus", 0, "isEvaluate", 0,
                    "isLocking", 0, "beginTime", "", "policyDays", 0, "guaranteePeriod", 0, "termofvalidity", "");
            fillRecruitment(r, q);
            add("recruitment", r);
            q.msg = "发布成功";
            return null;
        });
        auth("/api/recruitment/updateRecruitment", q -> {
            JSONObject r = recruitment(q.i("id"));
            if (r.getIntValue("userId") != q.uid()) throw no("只能修改自己发布的招工");
            if (r.getIntValue("close") != 0) throw no("招工已关闭，不能修改");
            fillRecruitment(r, q);
            q.msg = "修改成功";
            return null;
        });
        open("/api/recruitment/findRecruitmentList", q -> {
            JSONObject u = q.user;
            List<JSONObject> l;
            if (q.p.containsKey("close") || q.p.containsKey("isEvaluate")) {
                if (u == null) throw new Refused(401, "请先登录");
                int close = q.p.containsKey("close") ? q.i("close") : -1;
                int ev = q.p.containsKey("isEvaluate") ? q.i("isEvaluate") : -1;
                l = where("recruitment", r -> manages(u, r) && (close < 0 || r.getIntValue("close") == close)
                        && (q.i("type") == 0 || r.getIntValue("type") == q.i("type"))
                        && (ev < 0 || r.getIntValue("isEvaluate") == ev));
            } else {
                JSONObject[] city = leaf("city", q.i("cityId"));
                String key = q.s("key");
                l = where("recruitment", r -> r.getIntValue("close") == 0
                        && (q.i("cityId") == 0 || city != null && (r.getString("region").contains(city[1].getString("name"))
                        || city[1].getString("name").contains(r.getString("region"))))
                        && (key.isEmpty() || (r.getString("name") + r.getString("details") + r.getString("region")
                        + r.getString("position")).contains(key)));
            }
            return page(projs(l, u), q);
        });
        auth("/api/recruitment/findRecruitmentDetails", q -> {
            JSONObject r = recruitment(q.i("id"));
            return obj("data", proj(r, q.user), "img", r.get("img"), "workTypeList", r.get("workTypeList"));
        });
        auth("/api/recruitment/recruitmentApply", q -> {
            JSONObject r = recruitment(q.i("id"));
            int rid = r.getIntValue("id");
            if (r.getIntValue("close") != 0) throw no("该项目已招满");
            if (r.getIntValue("userId") == q.uid()) throw no("不能报名自己发布的项目");
            if (app(rid, q.uid()) != null) throw no("您已报名该项目");
            if (role(q.user) < 2) throw no("请先实名认证");
            if (r.getIntValue("type") == 2) {
                if (role(q.user) < 3) throw no("请先完成平台认证");
                if (where("proof", p -> p.getIntValue("userId") == q.uid() && p.getIntValue("state") == 1
                        && p.getIntValue("workTypeId") == q.i("workType")).isEmpty()) throw no("请先工种认证");
            }
            // Applications are stored with applystate 1 at once instead of waiting for a manager.
            // From that moment the worker is listed in the project's userlist and passes worksOn,
            // so they can book work and punch the clock.
            add("apply", obj("recruitmentId", rid, "userId", q.uid(), "workType", q.i("workType"), "applystate", 1,
                    "isInsurance", 0, "isContract", 0, "contractimg", new JSONArray(), "createTime", now()));
            q.msg = "报名成功";
            return null;
        });
        auth("/api/recruitment/close", q -> {
            JSONObject r = managed(q, q.i("id"));
            r.put("close", r.getIntValue("close") == 0 ? 1 : 0);
            return null;
        });
        auth("/api/recruitment/endOfProject", q -> {
            JSONObject r = managed(q, q.i("id"));
            if (r.getIntValue("projectStatus") == 2) throw no("该项目已完工");
            if (r.getIntValue("projectStatus") != 1) throw no("项目尚未开工");
            r.put("projectStatus", 2);
            q.msg = "确认成功";
            return null;
        });
        auth("/api/recruitment/myOrderReceiving", q -> {
            int type = q.i("type");
            List<JSONObject> l;
            if (type == 0) {
                l = where("recruitment", r -> app(r.getIntValue("id"), q.uid()) != null);
            } else {
                l = mine(q.user);
                if (type == 3) l.removeIf(r -> r.getIntValue("projectStatus") == 2);
            }
            l.removeIf(r -> !teamKind(q.i("isTeam"), r));
            return page(projs(l, q.user), q);
        });
        auth("/api/recruitment/contractUpload", q -> {
            JSONObject r = recruitment(q.i("id"));
            int uid = q.s("userId").isEmpty() ? q.uid() : q.i("userId");
            if (uid != q.uid() && !manages(q.user, r)) throw no("无权操作该项目");
            JSONObject a = app(r.getIntValue("id"), uid);
            if (a == null || a.getIntValue("applystate") != 1) throw no("未找到该项目的用工记录");
            JSONArray img = urls(q.p.get("imgList"));
            if (img.isEmpty()) throw no("请上传合同图片");
            a.put("contractimg", img);
            a.put("isContract", 1);
            q.msg = "提交成功";
            return null;
        });
        auth("/api/recruitment/contract/info", q -> {
            JSONObject r = managed(q, q.i("id"));
            return approved(r.getIntValue("id")).stream().map(a -> {
                JSONObject m = member(a.getIntValue("userId"), 0, 0);
                m.put("img", a.get("contractimg"));
                return m;
            }).collect(Collectors.toList());
        });
        auth("/api/recruitment/credentials/upload", q -> {
            JSONObject r = managed(q, q.i("id"));
            JSONArray img = urls(q.p.get("imgs"));
            if (img.isEmpty()) throw no("请上传图片");
            add("credential", obj("recruitmentId", r.getIntValue("id"), "userId", q.uid(), "type", q.i("type"),
                    "img", img, "createTime", now()));
            q.msg = "提交成功";
            return null;
        });
        auth("/api/recruitment/insurance/list", q -> {
            List<JSONObject> l = projs(where("recruitment", r -> manages(q.user, r)), q.user);
            for (JSONObject v : l)
                v.put("isContract", approved(v.getIntValue("id")).stream().anyMatch(a -> a.getIntValue("isContract") == 1) ? 1 : 0);
            return page(l, q);
        });
        auth("/api/recruitment/apply/list", q -> {
            int rid = q.i("id");
            if (rid != 0) managed(q, rid);
            String name = q.s("username");
            boolean ins = q.p.containsKey("isInsurance");
            return where("apply", a -> a.getIntValue("applystate") == 1 && (rid != 0 ? a.getIntValue("recruitmentId") == rid
                    : manages(q.user, recruitment(a.getIntValue("recruitmentId"))))
                    && (!ins || a.getIntValue("isInsurance") == q.i("isInsurance"))).stream().map(a -> {
                JSONObject u = user(a.getIntValue("userId"));
                return obj("id", a.getIntValue("id"), "userId", u.getIntValue("id"), "username", u.getString("username"),
                        "idNo", u.getString("idNo"), "headimg", u.getString("headimg"), "phone", u.getString("phone"),
                        "isInsurance", a.getIntValue("isInsurance"), "recruitmentId", a.getIntValue("recruitmentId"));
            }).filter(o -> name.isEmpty() || o.getString("username").contains(name)).collect(Collectors.toList());
        });
        auth("/api/recruitment/insurance/do", q -> {
            JSONArray ids = q.p.getJSONArray("ids");
            int type = q.i("type");
            if (ids == null || ids.isEmpty()) throw no("请选择工人");
            if (type != 1 && type != 2) throw no("操作类型错误");
            List<JSONObject> apps = new ArrayList<>();
            for (Object id : ids) {
                JSONObject a = need("apply", Integer.parseInt(id.toString()), "报名记录不存在");
                managed(q, a.getIntValue("recruitmentId"));
                apps.add(a);
            }
            for (JSONObject a : apps) {
                // Insurance is only a flag on the application. updateInsurance then dates the
                // policy from today for 365 days the first time any approved worker is insured,
                // with nothing issued anywhere else.
                a.put("isInsurance", type == 1 ? 1 : 0);
                updateInsurance(recruitment(a.getIntValue("recruitmentId")));
            }
            return null;
        });

        auth("/api/projectList/findProjectList", q -> {
            int type = q.i("type");
            List<JSONObject> l = mine(q.user);
            if (type >= 1 && type <= 3) l.removeIf(r -> r.getIntValue("projectStatus") != type - 1);
            if (type == 4) l.removeIf(r -> r.getIntValue("policyDays") <= 0);
            return page(projs(l, q.user), q);
        });

        auth("/api/team/myTeam", q -> {
            String key = q.s("key");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject team : newestFirst(new ArrayList<>(t("team")))) {
                int tid = team.getIntValue("id");
                List<JSONObject> ms = where("member", m -> m.getIntValue("teamId") == tid);
                if (ms.stream().noneMatch(m -> m.getIntValue("userId") == q.uid())) continue;
                List<JSONObject> ul = ms.stream().map(m -> member(m.getIntValue("userId"), m.getIntValue("isCaptain"),
                        m.getIntValue("isLeave"))).collect(Collectors.toList());
                if (!key.isEmpty() && !team.getString("name").contains(key)
                        && ul.stream().noneMatch(m -> m.getString("username").contains(key))) continue;
                out.add(obj("id", tid, "name", team.getString("name"), "createTime", team.getString("createTime"),
                        "userlist", ul));
            }
            return out;
        });
        auth("/api/team/searchWorkmates", q -> {
            JSONObject u = userByPhone(q.need("phone", "请输入手机号"));
            return u == null ? null : userView(u);
        });
        auth("/api/team/teamAddWorkmates", q -> {
            JSONObject u = user(q.i("userId"));
            if (u == null) throw no("用户不存在");
            int id = q.i("id");
            if (find("team", id) != null) {
                JSONObject me = teamMember(id, q.uid());
                if (me == null || me.getIntValue("isCaptain") != 1) throw no("只有当家人可以添加工友");
                JSONObject m = teamMember(id, u.getIntValue("id"));
                if (m != null && m.getIntValue("isLeave") == 0) throw no("该工友已在团队中");
                if (m != null) m.put("isLeave", 0);
                else add("member", obj("teamId", id, "userId", u.getIntValue("id"), "isCaptain", 0, "isLeave", 0));
            } else {
                JSONObject r = managed(q, id);
                JSONObject a = app(id, u.getIntValue("id"));
                if (a != null && a.getIntValue("applystate") == 1) throw no("该工友已在名单中");
                if (a != null) a.put("applystate", 1);
                else add("apply", obj("recruitmentId", r.getIntValue("id"), "userId", u.getIntValue("id"), "workType", 0,
                        "applystate", 1, "isInsurance", 0, "isContract", 0, "contractimg", new JSONArray(), "createTime", now()));
            }
            q.msg = "添加成功";
            return null;
        });
        auth("/api/team/transferTeamLeader", q -> {
            JSONObject me = captain(q);
            JSONObject m = teamMember(q.i("id"), q.i("userId"));
            if (m == null || m.getIntValue("isLeave") == 1) throw no("该工友不在团队中");
            me.put("isCaptain", 0);
            m.put("isCaptain", 1);
            find("team", q.i("id")).put("userId", m.getIntValue("userId"));
            q.msg = "转让成功";
            return null;
        });
        auth("/api/team/markDeparture", q -> {
            captain(q);
            JSONObject m = teamMember(q.i("id"), q.i("userId"));
            if (m == null) throw no("该工友不在团队中");
            if (m.getIntValue("isCaptain") == 1) throw no("当家人不能标记离队");
            m.put("isLeave", 1);
            q.msg = "已标记离队";
            return null;
        });

        auth("/api/evaluate/findAgreementUser", q -> {
            JSONObject r = managed(q, q.i("id"));
            return obj("id", r.getIntValue("id"), "name", r.getString("name"), "isTeam", r.getIntValue("isTeam"),
                    "userlist", members(r));
        });
        auth("/api/evaluate/evaluate", q -> {
            JSONObject p = q.p.getJSONObject("project");
            if (p == null) throw no("缺少项目评价");
            JSONObject r = managed(q, p.getIntValue("id"));
            int rid = r.getIntValue("id");
            if (r.getIntValue("isEvaluate") == 1) throw no("该项目已评价");
            int isName = q.i("isName");
            add("evaluate", obj("recruitmentId", rid, "byUserId", q.uid(), "workerUserId", 0, "comment", p.getString("comment"),
                    "star", p.getIntValue("star"), "img", urls(p.get("img")), "isName", isName, "createTime", now()));
            JSONArray ws = q.p.getJSONArray("worker");
            for (Object o : ws == null ? new JSONArray() : ws) {
                JSONObject w = (JSONObject) o;
                int uid = w.getIntValue("id");
                if (!worksOn(r, uid)) throw no("工人不在该项目中");
                add("evaluate", obj("recruitmentId", rid, "byUserId", q.uid(), "workerUserId", uid, "comment",
                        w.getString("comment"), "star", Math.max(0, Math.min(5, w.getIntValue("star"))),
                        "img", urls(w.get("img")), "isName", isName, "createTime", now()));
                user(uid).put("star", (int) Math.round(where("evaluate", e -> e.getIntValue("workerUserId") == uid)
                        .stream().mapToInt(e -> e.getIntValue("star")).average().orElse(0)));
            }
            r.put("isEvaluate", 1);
            q.msg = "评价成功";
            return null;
        });

        auth("/api/evaluate/findEvaluate", q -> {
            int rid = onProject(q).getIntValue("id");
            JSONObject project = null;
            int isName = 0;
            List<JSONObject> worker = new ArrayList<>();
            for (JSONObject e : where("evaluate", e -> e.getIntValue("recruitmentId") == rid)) {
                int about = e.getIntValue("workerUserId");
                JSONObject u = user(about == 0 ? e.getIntValue("byUserId") : about);
                boolean hide = u == null || about == 0 && e.getIntValue("isName") == 1;
                JSONObject v = obj("id", e.getIntValue("id"), "username", hide ? "" : u.getString("username"),
                        "headimg", hide ? "" : u.getString("headimg"), "comment", e.getString("comment"),
                        "star", e.getIntValue("star"), "img", e.get("img"));
                if (about != 0) worker.add(v);
                else {
                    project = v;
                    isName = e.getIntValue("isName");
                }
            }
            return obj("project", project, "worker", worker, "isName", isName);
        });

        auth("/api/bookkeeping/recordWorkList", q -> {
            List<JSONObject> l = where("recruitment", r -> worksOn(r, q.uid()) && teamKind(q.i("isTeam"), r));
            List<JSONObject> out = projs(l, q.user);
            for (JSONObject v : out) {
                int rid = v.getIntValue("id");
                boolean team = v.getIntValue("isTeam") == 1;
                if (!team) v.put("userlist", new JSONArray());
                JSONArray dates = new JSONArray();
                for (int back = 2; back >= 0; back--) {
                    String d = LocalDate.now().minusDays(back).toString();
                    boolean done = t("record").stream().anyMatch(o -> o.getIntValue("projectId") == rid
                            && d.equals(o.getString("date")) && ("personal".equals(o.getString("kind"))
                            ? o.getIntValue("userId") == q.uid() : team));
                    dates.add(obj("date", d, "isRecord", done ? 1 : 0, "reRecord", v.getIntValue("isLocking") == 1 ? 0 : 1));
                }
                v.put("datelist", dates);
            }
            return page(out, q);
        });
        auth("/api/bookkeeping/personal", q -> {
            book(q, "personal");
            return null;
        });
        auth("/api/bookkeeping/team", q -> {
            book(q, "team");
            return null;
        });
        auth("/api/bookkeeping/updPersonal", q -> {
            JSONObject rec = need("record", q.i("id"), "记工记录不存在");
            if (rec.getIntValue("userId") != q.uid()) throw no("只能修改自己的记工");
            if (recruitment(rec.getIntValue("projectId")).getIntValue("isLocking") == 1) throw no("该项目记工已锁定");
            fillRecord(rec, q, q.s("date").isEmpty() ? rec.getString("date") : date(q.s("date")));
            q.msg = "修改成功";
            return null;
        });
        auth("/api/bookkeeping/personalStatistics", q -> {
            int pid = q.i("id");
            List<JSONObject> l = rows(o -> "personal".equals(o.getString("kind")) && o.getIntValue("userId") == q.uid()
                    && (pid == 0 || o.getIntValue("projectId") == pid) && inRange(o, q));
            return obj("data", l, "total", sum(l, "allprice"), "workload", sum(l, "quantity"));
        });
        auth("/api/bookkeeping/teamRecordWork", q -> {
            JSONObject r = recruitment(q.i("id"));
            int rid = r.getIntValue("id");
            String d = date(q.need("date", "请选择日期"));
            boolean can = r.getIntValue("isTeam") == 1 && worksOn(r, q.uid()) && r.getIntValue("isLocking") != 1;
            return obj("isRecordableWork", can ? 1 : 0, "userlist", members(r),
                    "team", rows(o -> o.getIntValue("projectId") == rid && "team".equals(o.getString("kind")) && d.equals(o.getString("date"))),
                    "personal", rows(o -> o.getIntValue("projectId") == rid && "personal".equals(o.getString("kind")) && d.equals(o.getString("date"))));
        });
        auth("/api/bookkeeping/teamStatistics", q -> {
            JSONObject r = recruitment(q.i("id"));
            int rid = r.getIntValue("id");
            if (!worksOn(r, q.uid()) && !manages(q.user, r)) throw no("您不在该项目中");
            List<JSONObject> l = rows(o -> o.getIntValue("projectId") == rid && inRange(o, q)
                    && (q.s("uid").isEmpty() || o.getIntValue("userId") == q.i("uid")));
            Map<String, List<JSONObject>> byDate = new LinkedHashMap<>();
            for (JSONObject o : l) byDate.computeIfAbsent(o.getString("date"), k -> new ArrayList<>()).add(o);
            List<JSONObject> groups = new ArrayList<>();
            byDate.forEach((d, rows) -> groups.add(obj("date", d, "list", rows)));
            return obj("sum", num(sum(l, "quantity")), "size", l.size(), "list", groups);
        });

        auth("/api/projectDebriefing/punchTheClockState", q -> {
            int rid = recruitment(q.i("id")).getIntValue("id");
            List<JSONObject> l = where("punch", o -> o.getIntValue("projectId") == rid && o.getIntValue("userId") == q.uid()
                    && today().equals(o.getString("date")));
            return obj("upper", l.stream().anyMatch(o -> o.getIntValue("type") == 1) ? 1 : 0,
                    "lower", l.stream().anyMatch(o -> o.getIntValue("type") == 3) ? 1 : 0);
        });
        auth("/api/projectDebriefing/punchTheClock", q -> {
            JSONObject r = recruitment(q.i("id"));
            int rid = r.getIntValue("id");
            if (!worksOn(r, q.uid())) throw no("您不在该项目中");
            int type = q.i("type");
            if (type < 1 || type > 3) throw no("打卡类型错误");
            JSONArray img = urls(q.p.get("imgList"));
            if (img.isEmpty()) throw no("请上传现场照片");
            List<JSONObject> l = where("punch", o -> o.getIntValue("projectId") == rid && o.getIntValue("userId") == q.uid()
                    && today().equals(o.getString("date")));
            boolean up = l.stream().anyMatch(o -> o.getIntValue("type") == 1);
            boolean down = l.stream().anyMatch(o -> o.getIntValue("type") == 3);
            if (type == 1 && up) throw no("今日已上班打卡");
            if (type > 1 && !up) throw no("请先上班打卡");
            if (down) throw no("今日已下班打卡");
            add("punch", obj("projectId", rid, "userId", q.uid(), "date", today(), "type", type, "img", img,
                    "latitude", q.p.getDoubleValue("latitude"), "longitude", q.p.getDoubleValue("longitude"),
                    "remarks", q.s("remarks"), "createTime", now()));
            if (type == 1 && r.getIntValue("projectStatus") == 0) r.put("projectStatus", 1);
            q.msg = "打卡成功";
            return null;
        });
        auth("/api/projectDebriefing/allRecord", q -> {
            int rid = recruitment(q.i("id")).getIntValue("id");
            return days(where("punch", o -> o.getIntValue("projectId") == rid && o.getIntValue("userId") == q.uid()));
        });
        auth("/api/projectDebriefing/punchTheClockStateDetails", q -> {
            int rid = onProject(q).getIntValue("id");
            return days(where("punch", o -> o.getIntValue("projectId") == rid));
        });

        auth("/api/feedback/feedback", q -> {
            int rid = q.i("recruitmentId");
            if (rid != 0) recruitment(rid);
            else q.need("phone", "请输入联系电话");
            add("feedback", obj("userId", q.uid(), "recruitmentId", rid, "problem", q.need("problem", "请输入问题描述"),
                    "phone", q.s("phone"), "img", urls(q.p.get("imgList")), "state", 0, "reply", "", "replyImg", new JSONArray(),
                    "createTime", now()));
            q.msg = "提交成功";
            return null;
        });
        auth("/api/feedback/feedback/reply", q -> {
            JSONObject f = need("feedback", q.i("feedbackId"), "反馈不存在");
            JSONObject r = find("recruitment", f.getIntValue("recruitmentId"));
            if (r == null ? role(q.user) != 6 : !manages(q.user, r)) throw no("无权回复该反馈");
            f.put("reply", q.need("reply", "请输入回复内容"));
            f.put("replyImg", urls(q.p.get("imgList")));
            f.put("state", 1);
            q.msg = "回复成功";
            return null;
        });
        auth("/api/feedback/list", q -> feedbacks(f -> {
            JSONObject r = find("recruitment", f.getIntValue("recruitmentId"));
            return (r == null ? role(q.user) == 6 : manages(q.user, r)) && (q.i("state") < 0 || f.getIntValue("state") == q.i("state"));
        }));
        auth("/api/feedback/list/byFeedId", q -> feedback(need("feedback", q.i("id"), "反馈不存在")));
        auth("/api/feedback/list/byRecruitment", q -> {
            int rid = recruitment(q.i("id")).getIntValue("id");
            return feedbacks(f -> f.getIntValue("recruitmentId") == rid);
        });
    }

    private JSONObject teamMember(int teamId, int uid) {
        for (JSONObject m : t("member"))
            if (m.getIntValue("teamId") == teamId && m.getIntValue("userId") == uid) return m;
        return null;
    }

    private JSONObject captain(Req q) {
        need("team", q.i("id"), "团队不存在");
        JSONObject me = teamMember(q.i("id"), q.uid());
        if (me == null || me.getIntValue("isCaptain") != 1) throw no("只有当家人可以操作");
        return me;
    }

    // ---------------------------------------------------------------- reference data

    private static JSONObject node(int id, String name, int pid, JSONObject... child) {
        return obj("id", id, "name", name, "pid", pid, "child", new JSONArray(new ArrayList<>(Arrays.asList(child))));
    }

    private static JSONObject tree(int id, String name, Object... kids) {
        JSONObject[] c = new JSONObject[kids.length / 2];
        for (int i = 0; i < c.length; i++) c[i] = node((Integer) kids[2 * i], (String) kids[2 * i + 1], id);
        return node(id, name, 0, c);
    }

    /**
     * Banner images are plain single-colour 750 by 300 PNGs drawn in memory at start. No artwork
     * is read from disk.
     */
    private static byte[] png(int rgb) {
        BufferedImage im = new BufferedImage(750, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 750, 300);
        g.dispose();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        try {
            ImageIO.write(im, "png", o);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return o.toByteArray();
    }

    private void seed() {
        // Reference data is rebuilt on every start, since the store is in memory. Each start gives
        // the same slides, intros, cities, work types, notices, videos and partner account, but
        // ids from add follow seq and so depend on the order of the calls below.
        files.put("/files/banner1.png", png(0x1E88E5));
        files.put("/files/banner2.png", png(0xFB8C00));
        t("slide").add(obj("img", url() + "files/banner1.png"));
        t("slide").add(obj("img", url() + "files/banner2.png"));
        t("intro").add(obj("name", "天子建工", "content", "专注建筑劳务服务，连接项目方与一线工人。"));
        t("intro").add(obj("name", "安的快", "content", "平台认证工人，实名、保险、记工一站完成。"));
        t("city").add(tree(320000, "江苏省", 320800, "淮安市", 320100, "南京市", 320500, "苏州市"));
        t("city").add(tree(340000, "安徽省", 340100, "合肥市", 341100, "滁州市"));
        t("worktype").add(tree(11, "土建类", 1101, "钢筋工", 1102, "木工", 1103, "瓦工", 1104, "架子工"));
        t("worktype").add(tree(12, "装饰类", 1201, "油漆工", 1202, "水电工", 1203, "瓷砖工"));
        add("notice", obj("title", "平台上线通知", "content", "欢迎使用，实名认证后即可报名项目。", "createTime", "2024-01-02 09:00:00"));
        add("notice", obj("title", "安全施工提醒", "content", "进场请佩戴安全帽，高处作业系好安全带。", "createTime", "2024-02-01 09:00:00"));
        add("video", obj("name", "安全帽的正确佩戴", "src", url() + "files/train1.mp4", "duration", 95,
                "introduce", "进场第一课：安全帽的检查与佩戴。"));
        add("video", obj("name", "脚手架搭设要点", "src", url() + "files/train2.mp4", "duration", 310,
                "introduce", "架子工基本规范与验收。"));
        // A ready partner account (role 5) is seeded, so fillRecruitment's partner check for type
        // 2 projects can pass without first running a qualification. isRed is cleared so this
        // account shows no unread notices.
        newUser("13800000005", "淮安城市合伙人", 5).put("isRed", 0);
        // The disclaimer and privacy pages are short generated HTML documents kept in the files
        // map. handle serves them to GET at these /api paths with a text/html content type and
        // UTF-8 charset.
        files.put("/api/mianze.html", html("免责声明与用户协议",
                "本平台仅提供招工与求职信息撮合服务，用户应对所发布信息的真实性负责。").getBytes(StandardCharsets.UTF_8));
        files.put("/api/yinsi.html", html("隐私条款",
                "我们仅在提供服务所必需的范围内收集手机号、实名信息与位置信息，不会向第三方出售。").getBytes(StandardCharsets.UTF_8));
    }

    private static String html(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text + "</p></body></html>";
    }
}
