/*
 * Stand-in for the app's backend, which can't be had. A small HTTP server on the JDK's
 * com.sun.net.httpserver, bound to 127.0.0.1. It keeps an in-memory store seeded from
 * stubs/server/seed*.json (users, role table, splash screen, adverts, home-page lists), serves
 * the images the store names (plain generated PNGs) and uploaded files, and answers each route
 * in the envelope its callers read. SMS codes it issues are printed to System.out and can be
 * read with lastSmsCode(phone).
 * Run: java server.Server <port> from the project root; tests call Server.start(0) once per JVM.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Server {

    /** One handler per route; answers a JsonElement, a String or file bytes. */
    interface Route {
        Object answer(Req r) throws IOException;
    }

    /** A request: its fields (query, form, /key/value segments), uploaded files and own base URL. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String base;

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }
    }

    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static final Map<String, String> SMS = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();
    private static JsonObject db;
    private static HttpServer http;

    static {
        // 启动
        ROUTES.put("HoueRole/getRoleInfo", r -> roleInfo());
        ROUTES.put("HoueScreen/getOneScreenNew", r -> status(1, "", db.get("screen")));
        ROUTES.put("HoueLiveApi/getLiveAdv", Server::liveAdv);
        ROUTES.put("HoueUpdateVersion/getVersion", r -> version(r.get("device")));
        ROUTES.put("HoueApp/applyInfo", r -> profile(find("users", "uid", r.get("uid"))));
        // 首页
        ROUTES.put("Api/NewIndex/carouseImageList", r -> result(list("carousels")));
        ROUTES.put("Api/NewIndex/houeTopNoticList", r -> result(page(notices(), r)));
        ROUTES.put("Api/NewIndex/disTravelInfo", r -> travelAndTalk());
        ROUTES.put("Api/NewIndex/masterTeacherIndex", r -> result(page(list("courses"), r)));
        ROUTES.put("Api/NewIndex/curriculumGroupInfo",
                r -> result(page(where(list("schedule"), "class_num", r.get("class_num")), r)));
        // 登录注册
        ROUTES.put("HoueApp/sms", r -> sendSms(r.get("mobile"), false));
        ROUTES.put("HoueLogin/sendSms", r -> sendSms(r.get("mobile"), "2".equals(r.get("type"))));
        ROUTES.put("HoueLogin/login", Server::login);
        ROUTES.put("HoueLogin/register", Server::register);
        ROUTES.put("HoueMy/getUserAllInfo", Server::userAllInfo);
        ROUTES.put("HoueOnePushApi/recordJpushAlias", Server::recordJpushAlias);
        // 上传
        ROUTES.put("HoueActivity/AndroidImg", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("state", 1);
            o.addProperty("img", upload(r));
            return o;
        });
        ROUTES.put("Api/uploadImage", r -> result(new JsonPrimitive(upload(r))));
    }

    static {
        HomeRoutes.register(ROUTES);
        SearchRoutes.register(ROUTES);
        MessageRoutes.register(ROUTES);
        MineRoutes.register(ROUTES);
        ShangJiRoutes.register(ROUTES);
        CourseRoutes.register(ROUTES);
        LiveRoutes.register(ROUTES);
        TravelRoutes.register(ROUTES);
        WebRoutes.register(ROUTES);
        LoginRoutes.register(ROUTES);
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8866);
        System.out.println("[server] listening on http://127.0.0.1:" + port);
    }

    /** Starts the server once (port 0 = any free port) and returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        if (http == null) {
            reset();
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            http.createContext("/", Server::handle);
            http.start();
        }
        return http.getAddress().getPort();
    }

    /** Loads the store afresh from the seed files, as a newly started server has it; issued codes are dropped. */
    public static synchronized void reset() throws IOException {
        JsonObject fresh = new JsonObject();
        // seed.json, then each area's seed-*.json: their top-level lists go into one store
        try (Stream<Path> seeds = Files.list(Paths.get("stubs/server"))) {
            for (Path seed : (Iterable<Path>) seeds.filter(f -> f.getFileName().toString().matches("seed.*\\.json"))
                    .sorted()::iterator) {
                JsonParser.parseString(new String(Files.readAllBytes(seed), UTF_8)).getAsJsonObject()
                        .entrySet().forEach(e -> fresh.add(e.getKey(), e.getValue()));
            }
        }
        paint(fresh);
        db = fresh;
        SMS.clear();
    }

    /** The last SMS code issued to this phone and not yet used, or null. */
    public static String lastSmsCode(String phone) {
        return SMS.get(phone);
    }

    /** The stored account of this phone (live record), or null. */
    public static JsonObject account(String phone) {
        return find("users", "account", phone);
    }

    // ---------------------------------------------------------------- routes

    private static JsonObject roleInfo() {
        JsonObject data = new JsonObject();
        String[] levels = {"noVip", "lowVip", "bestVip"};
        for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("roles").entrySet()) {
            JsonObject role = new JsonObject();
            for (int i = 0; i < levels.length; i++) {
                role.add(levels[i], e.getValue().getAsJsonArray().get(i));
            }
            data.add(e.getKey(), role);
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    /**
     * The store's adverts in turn: each ask of a user (the app asks once a day) gets the next one.
     * A live advert (adv_type 1) names its live (live_id), and the replay screen it opens reads the
     * live's own fields: its anchor, counts and video.
     */
    private static JsonObject liveAdv(Req r) {
        JsonArray adverts = list("adverts");
        if (adverts.size() == 0) {
            return status(0, "暂无广告", null);
        }
        JsonObject asked = db.getAsJsonObject("advertAsks");
        int n = num(str(asked, r.get("uid")), 0);
        asked.addProperty(r.get("uid"), String.valueOf(n + 1));
        JsonObject advert = adverts.get(n % adverts.size()).getAsJsonObject();
        JsonObject live = find("lives", "id", str(advert, "live_id"));
        JsonObject info = advert.deepCopy();
        if ("1".equals(str(advert, "adv_type")) && live != null) {
            info = LiveRoutes.row(live, r.get("uid"));
            info.addProperty("adv_type", "1");
            info.addProperty("image", str(advert, "image"));
        }
        JsonObject o = status(1, "", info);
        o.addProperty("isOpen", str(advert, "open"));
        return o;
    }

    /** The headlines, each dated (date_time) by its add_time, as the headline list and its header show it. */
    private static JsonArray notices() {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("notices")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            n.addProperty("date_time", new SimpleDateFormat("yyyy-MM-dd")
                    .format(new Date(Long.parseLong(str(n, "add_time")) * 1000)));
            out.add(n);
        }
        return out;
    }

    private static JsonObject version(String device) {
        JsonElement v = db.getAsJsonObject("versions").get(device);
        return v == null ? status(0, "暂无版本信息", null) : status(1, "", v);
    }

    private static JsonObject travelAndTalk() {
        JsonObject index = db.getAsJsonObject("index").deepCopy();
        index.getAsJsonObject("travelInfo").add("list", page(list("travel"), 1, 2));
        index.getAsJsonObject("worldDisc").add("list", page(list("talks"), 1, 2));
        return result(index);
    }

    private static JsonObject sendSms(String mobile, boolean mustBeNew) {
        if (!mobile.matches("1\\d{10}")) {
            return status(0, "手机号码格式不正确", null);
        }
        if (mustBeNew && account(mobile) != null) {
            return status(0, "该手机号已注册", null);
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        SMS.put(mobile, code);
        System.out.println("[server] SMS code for " + mobile + ": " + code);
        return status(1, "验证码已发送", null);
    }

    /** type 1 = SMS code, 2 = password; info = "uid,imToken,portrait,nickname,user_level,isTeacher". */
    private static JsonObject login(Req r) {
        String mobile = r.get("account");
        JsonObject u = account(mobile);
        if (u == null) {
            return status(0, "账号不存在", null);
        }
        boolean byCode = "1".equals(r.get("type"));
        if (byCode ? !SMS.remove(mobile, r.get("code")) : !str(u, "password").equals(r.get("password"))) {
            return status(2, byCode ? "验证码错误" : "密码错误", null);
        }
        String token = "im-" + str(u, "uid") + "-" + Long.toHexString(RANDOM.nextLong());
        u.addProperty("im_token", token);
        return status(1, "登录成功", String.join(",", str(u, "uid"), token, r.base + str(u, "headimg"),
                str(u, "nickname"), str(u, "user_level"), str(u, "is_teacher")));
    }

    private static JsonObject register(Req r) {
        String mobile = r.get("mobile");
        if (account(mobile) != null) {
            return status(0, "该手机号已注册", null);
        }
        if (r.get("password").isEmpty() || !r.get("password").equals(r.get("repassword"))) {
            return status(0, "两次输入的密码不一致", null);
        }
        if (!SMS.remove(mobile, r.get("code"))) {
            return status(0, "验证码错误", null);
        }
        JsonArray users = list("users");
        JsonObject u = db.getAsJsonObject("newUser").deepCopy();
        u.addProperty("uid", String.valueOf(users.size() + 1));
        u.addProperty("account", mobile);
        u.addProperty("password", r.get("password"));
        u.addProperty("nickname", "用户" + mobile.substring(7));
        users.add(u);
        return status(1, "注册成功", null);
    }

    private static JsonObject userAllInfo(Req r) {
        JsonObject u = find("users", "uid", r.get("fid").isEmpty() ? r.get("uid") : r.get("fid"));
        JsonObject o = new JsonObject();
        o.addProperty("code", u == null ? 0 : 1);
        o.addProperty("message", u == null ? "用户不存在" : "");
        if (u != null) {
            o.add("userInfo", MineRoutes.profilePage(u, r));
        }
        return o;
    }

    private static JsonObject recordJpushAlias(Req r) {
        JsonObject u = find("users", "uid", r.get("uid"));
        if (u == null) {
            return status(0, "用户不存在", null);
        }
        for (String key : new String[]{"jpush_alias", "registration_id", "device_id", "login_in"}) {
            u.addProperty(key, r.get(key));
        }
        return status(1, "", null);
    }

    /** Stores the first uploaded file and returns its path on this server. */
    private static String upload(Req r) {
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            String name = f.getKey();
            String path = "/assets/Uploads/" + System.nanoTime() + name.substring(Math.max(0, name.lastIndexOf('.')));
            FILES.put(path, f.getValue());
            return path;
        }
        return "";
    }

    // ---------------------------------------------------------------- store and envelopes

    static JsonArray list(String name) {
        return db.getAsJsonArray(name);
    }

    static JsonObject find(String list, String key, String value) {
        for (JsonElement e : list(list)) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonArray where(JsonArray in, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                out.add(e);
            }
        }
        return out;
    }

    static JsonArray page(JsonArray in, Req r) {
        return page(in, num(r.get("page"), 1), num(r.get("limit"), 10));
    }

    static JsonArray page(JsonArray in, int page, int limit) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * limit; i >= 0 && i < in.size() && i < page * limit; i++) {
            out.add(in.get(i));
        }
        return out;
    }

    /** A user as others may see it: no password, no IM token. */
    static JsonObject profile(JsonObject u) {
        if (u == null) {
            return null;
        }
        JsonObject o = u.deepCopy();
        o.remove("password");
        o.remove("im_token");
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** {status, message, info} */
    static JsonObject status(int status, String message, Object info) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        if (info != null) {
            o.add("info", info instanceof JsonElement ? (JsonElement) info : new JsonPrimitive(info.toString()));
        }
        return o;
    }

    /** {code: 1, result, message} */
    static JsonObject result(JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.add("result", result);
        o.addProperty("message", "");
        return o;
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object answer;
        try {
            String path = ex.getRequestURI().getPath();
            Req r = new Req();
            r.base = "http://" + ex.getRequestHeaders().getFirst("Host");
            // "/Admin/HoueLogin/login", "/HoueApp/pushDynamic", "/Api/NewIndex/x/", ".../uid/5/begin/9"
            String[] segs = path.replaceFirst("^/[Aa]dmin(?=/|$)", "").replaceAll("^/|/$", "").split("/", -1);
            int n = segs.length;
            while (n > 0 && !ROUTES.containsKey(String.join("/", Arrays.copyOf(segs, n)))) {
                n--;
            }
            if (FILES.containsKey(path)) {
                answer = FILES.get(path);
            } else if (n == 0) {
                System.out.println("[server] no route: " + ex.getRequestMethod() + " " + path);
                status = 404;
                answer = status(0, "no route: " + path, null);
            } else {
                for (int i = n; i + 1 < segs.length; i += 2) {
                    r.p.put(segs[i], segs[i + 1]);
                }
                read(ex, r);
                answer = ROUTES.get(String.join("/", Arrays.copyOf(segs, n))).answer(r);
                if (answer == null) {
                    answer = "";
                }
            }
            if (answer instanceof JsonElement) {
                answer = absolute((JsonElement) answer, r.base);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = status(0, String.valueOf(e), null);
        }
        boolean file = answer instanceof byte[];
        byte[] body = file ? (byte[]) answer : answer.toString().getBytes(UTF_8);
        String type = file ? URLConnection.guessContentTypeFromName(ex.getRequestURI().getPath()) : null;
        ex.getResponseHeaders().set("Content-Type", file ? (type == null ? "image/png" : type)
                : answer.toString().startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** Query string, then the body: url-encoded form fields or multipart fields and files. */
    private static void read(HttpExchange ex, Req r) throws IOException {
        form(ex.getRequestURI().getRawQuery(), r);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
        if (type.startsWith("multipart/")) {
            String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+).*", "$1");
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String name = head.replaceFirst("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                byte[] data = part.substring(split + 4, part.length() - 2).getBytes(ISO_8859_1);
                if (head.contains("filename=\"")) {
                    r.files.put(head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1"), data);
                } else {
                    r.p.put(name, new String(data, UTF_8));
                }
            }
        } else {
            form(body, r);
        }
    }

    private static void form(String s, Req r) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            r.p.put(URLDecoder.decode(key, UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    /** Copies the answer, turning this server's paths ("/assets/...", "/Admin/...") into full URLs. */
    private static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                o.add(x.getKey(), absolute(x.getValue(), base));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(absolute(x, base));
            }
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()
                && (e.getAsString().startsWith("/assets/") || e.getAsString().startsWith("/Admin/"))) {
            return new JsonPrimitive(base + e.getAsString());
        }
        return e;
    }

    /** Gives every image the seed names a plain solid PNG, its colour taken from its path. */
    private static void paint(JsonElement e) throws IOException {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                paint(x.getValue());
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                paint(x);
            }
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("/assets/") && !FILES.containsKey(e.getAsString())) {
            BufferedImage img = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((e.getAsString().hashCode() & 0xff) / 255f, 0.45f, 0.85f);
            for (int x = 0; x < img.getWidth(); x++) {
                for (int y = 0; y < img.getHeight(); y++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            FILES.put(e.getAsString(), out.toByteArray());
        }
    }
}
