// Stand-in for the maker's backend HTTP API (http/api/ApiServer.java), answering from stubs/data/backend on 127.0.0.1:8089.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Every ApiServer path under /api/wifi/ answers in the BaseModel envelope {code, msg, data}.
 * Other areas add their routes in their own stubs/stubserver/XxxRoutes.java with a
 * {@code static void register(HttpServer server)} (own contexts; may use {@link #params},
 * {@link #send}) and one call line in {@link #start()}.
 */
public class BackendServer {

    private static final int PORT = 8089;
    private static final int CODE_OK = 0;
    private static final int CODE_FAIL = 1;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Path DATA = Paths.get("stubs", "data", "backend");

    /** One envelope route: returns the data, or throws Refusal for an error answer. */
    private interface Route {
        Object answer(Map<String, String> p) throws Refusal;
    }

    private static class Refusal extends Exception {
        Refusal(String msg) {
            super(msg);
        }
    }

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static HttpServer server;

    private static JsonObject update, config, member;
    private static JsonArray videos;
    private static int nextVid;
    private static final Map<String, Integer> devices = new HashMap<>();
    private static final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private static int orderSeq;
    private static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) {
        ensureStarted();
        System.out.println("backend stand-in on http://127.0.0.1:" + PORT + "/");
    }

    public static synchronized void ensureStarted() {
        if (server != null) {
            return;
        }
        try {
            start();
        } catch (BindException e) {
            // another process of this project already serves the port
            System.out.println("backend stand-in: port " + PORT + " already in use, using that server");
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    private static void start() throws IOException {
        load();
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        s.createContext("/api/wifi/", BackendServer::dispatch);
        registerWifiRoutes();
        // other areas' routes, one line each: XxxRoutes.register(s);
        NewsRoutes.register(s);
        SpeedRoutes.register(s);
        s.start();
        server = s;
    }

    private static void load() throws IOException {
        if (!Files.isDirectory(DATA)) {
            throw new IOException("no data at " + DATA.toAbsolutePath() + " (run from the project root)");
        }
        update = read("update.json").getAsJsonObject();
        config = read("config.json").getAsJsonObject();
        member = read("member.json").getAsJsonObject();
        videos = read("videos.json").getAsJsonArray();
        nextVid = read("visitor.json").getAsJsonObject().get("first_vid").getAsInt();
    }

    private static JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8));
    }

    /** Adds an envelope route under /api/wifi/ (path without that prefix, e.g. "getVideoList.html"). */
    private static void route(String path, Route route) {
        ROUTES.put(path, route);
    }

    private static void registerWifiRoutes() {
        route("visitorLogin", BackendServer::visitorLogin);
        route("checkAppUpdate.html", BackendServer::checkAppUpdate);
        route("getVideoList.html", BackendServer::videoList);
        route("getPushList.html", BackendServer::pushList);
        for (String name : new String[]{"getSearchUrl.html", "getControlConfig",
                "getButtonList.html", "getShortcutConf.html", "getUrlConf.html"}) {
            route(name, p -> perChannel(name, p));
        }
        route("getMemberPriceCate.html", p -> {
            JsonObject data = new JsonObject();
            data.add("cateList", member.get("cateList"));
            return data;
        });
        route("getMemberInfo.html", BackendServer::memberInfo);
        route("unifiedOrder.html", BackendServer::unifiedOrder);
        route("orderQuery.html", BackendServer::orderQuery);
    }

    private static void dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/api/wifi/".length());
        Route route = ROUTES.get(path);
        if (route == null) {
            send(ex, 404, "application/json", envelope(CODE_FAIL, "no such path: " + path, null));
            return;
        }
        Map<String, String> p = params(ex);
        try {
            Object data;
            synchronized (BackendServer.class) {
                data = route.answer(p);
            }
            answer(ex, CODE_OK, "success", data);
        } catch (Refusal r) {
            answer(ex, CODE_FAIL, r.getMessage(), null);
        } catch (RuntimeException e) {
            send(ex, 500, "application/json", envelope(CODE_FAIL, "server error: " + e, null));
        }
    }

    // ---- helpers for routes ----

    /** Query string and url-encoded form body fields. */
    public static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        parse(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parse(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void answer(HttpExchange ex, int code, String msg, Object data) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", envelope(code, msg, data));
    }

    public static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static String need(Map<String, String> p, String key) throws Refusal {
        String v = p.get(key);
        if (v == null || v.isEmpty()) {
            throw new Refusal(key + "不能为空");
        }
        return v;
    }

    private static int number(Map<String, String> p, String key, int def) throws Refusal {
        String v = p.get(key);
        if (v == null || v.isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Refusal(key + "格式错误");
        }
    }

    // ---- the routes ----

    private static Object visitorLogin(Map<String, String> p) throws Refusal {
        need(p, "channal");
        String device = p.getOrDefault("androidid", "") + "|" + p.getOrDefault("imei", "") + "|"
                + p.getOrDefault("mac", "") + "|" + p.getOrDefault("oaid", "");
        Integer vid = null;
        String sent = p.get("vid");
        if (sent != null && devices.containsValue(parseOrNull(sent))) {
            vid = parseOrNull(sent);
        }
        if (vid == null) {
            vid = devices.get(device);
        }
        if (vid == null) {
            vid = nextVid++;
        }
        devices.put(device, vid);
        JsonObject data = new JsonObject();
        data.addProperty("vid", vid);
        return data;
    }

    private static Integer parseOrNull(String s) {
        try {
            return Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Object checkAppUpdate(Map<String, String> p) throws Refusal {
        String version = need(p, "version");
        if (compareVersion(update.get("vname").getAsString(), version) <= 0) {
            return null;
        }
        JsonObject info = new JsonObject();
        for (String k : new String[]{"vname", "content", "url"}) {
            info.add(k, update.get(k));
        }
        JsonObject data = new JsonObject();
        data.add("forcedUpdatesStatus", update.get("forcedUpdatesStatus"));
        data.add("versionInfo", info);
        return data;
    }

    /** Compares dotted version names part by part as numbers ("1.10" > "1.9"). */
    static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length ? digits(x[i]) : 0, v = i < y.length ? digits(y[i]) : 0;
            if (u != v) {
                return u < v ? -1 : 1;
            }
        }
        return 0;
    }

    private static long digits(String s) {
        String d = s.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Long.parseLong(d);
    }

    private static Object videoList(Map<String, String> p) throws Refusal {
        need(p, "channal");
        int page = Math.max(1, number(p, "page", 1));
        int limit = number(p, "limit", 10);
        int type = number(p, "type", 0);
        if (limit <= 0) {
            throw new Refusal("limit格式错误");
        }
        JsonArray matching = new JsonArray();
        for (JsonElement e : videos) {
            if (type <= 0 || e.getAsJsonObject().get("type").getAsInt() == type) {
                matching.add(e);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(matching.size(), page * limit); i++) {
            list.add(matching.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", matching.size());
        data.add("list", list);
        return data;
    }

    private static Object pushList(Map<String, String> p) throws Refusal {
        need(p, "channal");
        int id = number(p, "vid", -1);
        for (JsonElement e : videos) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                JsonArray list = new JsonArray();
                list.add(e);
                JsonObject data = new JsonObject();
                data.addProperty("count", 1);
                data.add("list", list);
                return data;
            }
        }
        throw new Refusal("视频不存在");
    }

    private static Object perChannel(String name, Map<String, String> p) throws Refusal {
        String channel = need(p, "channal");
        JsonObject byChannel = config.getAsJsonObject(name);
        if (byChannel == null || !byChannel.has(channel)) {
            throw new Refusal("未知渠道: " + channel);
        }
        return byChannel.get(channel);
    }

    private static Object memberInfo(Map<String, String> p) throws Refusal {
        need(p, "channal");
        need(p, "vid");
        JsonObject info = new JsonObject();
        // billing is never paid here: no expiry
        info.addProperty("expire_time", "");
        info.add("exempt_ad_range", member.get("exempt_ad_range"));
        JsonObject data = new JsonObject();
        data.add("memberInfo", info);
        return data;
    }

    private static Object unifiedOrder(Map<String, String> p) throws Refusal {
        need(p, "channal");
        int vid = number(p, "vid", -1);
        int pid = number(p, "pid", -1);
        JsonObject plan = null;
        for (JsonElement e : member.getAsJsonArray("cateList")) {
            if (e.getAsJsonObject().get("id").getAsInt() == pid) {
                plan = e.getAsJsonObject();
            }
        }
        if (vid < 0 || plan == null) {
            throw new Refusal("下单失败：无效的用户或套餐");
        }
        String outTradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++orderSeq);
        JsonObject order = new JsonObject();
        order.addProperty("vid", vid);
        order.addProperty("pid", pid);
        orders.put(outTradeNo, order);

        JsonObject pay = member.getAsJsonObject("pay");
        Map<String, String> signed = new java.util.TreeMap<>();
        signed.put("appid", pay.get("appid").getAsString());
        signed.put("partnerid", pay.get("partnerid").getAsString());
        // WeChat Pay issues the prepayid through its unified order API; here it is random hex
        // after "wx", so WeChat Pay knows no such order.
        signed.put("prepayid", "wx" + hex(14));
        signed.put("package", "Sign=WXPay");
        signed.put("noncestr", hex(16));
        signed.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder text = new StringBuilder();
        JsonObject info = new JsonObject();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            info.addProperty(e.getKey(), e.getValue());
        }
        text.append("key=").append(pay.get("key").getAsString());
        info.addProperty("timestamp", Long.parseLong(signed.get("timestamp")));
        info.addProperty("sign", md5(text.toString()));
        info.addProperty("out_trade_no", outTradeNo);
        JsonObject data = new JsonObject();
        data.add("payInfo", info);
        return data;
    }

    private static Object orderQuery(Map<String, String> p) throws Refusal {
        need(p, "channal");
        JsonObject order = orders.get(need(p, "out_trade_no"));
        if (order == null || !String.valueOf(order.get("vid").getAsInt()).equals(p.get("vid"))) {
            throw new Refusal("订单不存在");
        }
        // billing is never paid here: the order stays unpaid
        throw new Refusal("订单未支付");
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private static String md5(String text) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                s.append(String.format("%02X", x));
            }
            return s.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
