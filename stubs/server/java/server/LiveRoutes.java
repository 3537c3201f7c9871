package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.Random;

import static server.Server.find;
import static server.Server.list;
import static server.Server.num;
import static server.Server.str;

/**
 * Routes of one area of the replacement server: 直播. One list, lives: check_status
 * 0 = waiting, 1 = approved, 2 = rejected, 4 = expired; code 1 = on air, 2 = not started,
 * 3 = replay. Each live keeps its IM group, its viewers (audience) and its counts; the IM
 * signatures handed out are kept in liveSigs by user.
 */
class LiveRoutes {

    private static final Random RANDOM = new Random();

    static void register(Map<String, Server.Route> routes) {
        // 直播列表：首页给的列表在前，其后是这里已通过审核的直播
        Server.Route home = routes.get("HoueLiveApi/getAllList");
        routes.put("HoueLiveApi/getAllList", r -> allList(r, home));
        // 我的直播：申请的、看过的、回看
        routes.put("HoueLiveApi/getMyLiveList", r -> rows(Server.where(list("lives"), "uid", r.get("uid")), r));
        routes.put("HoueLiveApi/watchLiveList", r -> rows(watched(r.get("uid")), r));
        routes.put("HoueLiveApi/getReplayLive", r -> rows(Server.where(approved(), "code", "3"), r));
        // 申请直播
        routes.put("HoueLiveApi/getLiveRule", r -> Server.result(list("liveRule").get(0)));
        routes.put("HoueLiveApi/addLiveByAndroidOrIos", LiveRoutes::apply);
        // 直播间
        routes.put("HoueLiveIm/createUserSig", LiveRoutes::userSig);
        routes.put("HoueLiveIm/getGroupId", LiveRoutes::enter);
        routes.put("HoueLiveApi/getLiveWatchCount", r -> count(r, "live_num", "result", false));
        routes.put("HoueLiveIm/liveLikeCount", r -> count(r, "like_num", "data", !r.get("uid").isEmpty()));
    }

    /** status 1 with a page of info, -1 past the last page, 0 without a user. */
    private static JsonElement allList(Server.Req r, Server.Route home) throws java.io.IOException {
        if (r.get("uid").isEmpty()) {
            return Server.status(0, "请先登录", null);
        }
        JsonArray all = new JsonArray();
        if (home != null) {
            JsonObject first = (JsonObject) home.answer(pageOne(r));
            if (first.has("info")) {
                all.addAll(first.getAsJsonArray("info"));
            }
        }
        for (JsonElement e : approved()) {
            all.add(row(e.getAsJsonObject(), r.get("uid")));
        }
        JsonArray rows = Server.page(all, r);
        return rows.size() > 0 ? Server.status(1, "", rows) : Server.status(-1, "没有更多了", null);
    }

    private static Server.Req pageOne(Server.Req r) {
        Server.Req one = new Server.Req();
        one.p.putAll(r.p);
        one.p.put("page", "1");
        one.p.put("limit", "100");
        one.base = r.base;
        return one;
    }

    /** {code, result, message}: a page of rows, code 0 with a message when there are none. */
    private static JsonObject rows(JsonArray lives, Server.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Server.page(lives, r)) {
            out.add(row(e.getAsJsonObject(), r.get("uid")));
        }
        if (out.size() == 0) {
            return code(0, num(r.get("page"), 1) > 1 ? "没有更多了" : "暂无直播", null);
        }
        return Server.result(out);
    }

    /** The live as the screens read it: its anchor's name and picture, the user's reservation. */
    static JsonObject row(JsonObject live, String uid) {
        JsonObject o = live.deepCopy();
        o.remove("audience");
        o.remove("group_id");
        JsonObject anchor = find("users", "uid", str(live, "uid"));
        if (anchor != null) {
            o.addProperty("nickname", str(anchor, "nickname"));
            o.addProperty("hostimg", str(anchor, "headimg"));
        }
        // 预约记在 setOrderType 的 course_reservations 里
        JsonArray bookings = list("course_reservations");
        JsonArray ofLive = Server.where(bookings == null ? new JsonArray() : bookings, "live_id", str(live, "id"));
        o.addProperty("order_num", String.valueOf(ofLive.size()));
        o.addProperty("orderStatus", Server.where(ofLive, "uid", uid).size());
        return o;
    }

    private static JsonArray approved() {
        return Server.where(list("lives"), "check_status", "1");
    }

    private static JsonArray watched(String uid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("lives")) {
            if (e.getAsJsonObject().getAsJsonArray("audience").contains(new JsonPrimitive(uid))) {
                out.add(e);
            }
        }
        return out;
    }

    /** The application waits for review; the SMS code must be the one sent to the phone given. */
    private static JsonObject apply(Server.Req r) {
        if (find("users", "uid", r.get("uid")) == null) {
            return code(0, "请先登录", null);
        }
        if (r.get("title").isEmpty() || r.get("live_time").isEmpty() || r.get("past_time").isEmpty()) {
            return code(0, "直播信息不完整", null);
        }
        // the phone is checked by its SMS code, or by the password of the account with that number
        JsonObject owner = Server.account(r.get("mobile"));
        boolean byPassword = !r.get("password").isEmpty() && owner != null && str(owner, "password").equals(r.get("password"));
        if (!byPassword && !r.get("code").equals(Server.lastSmsCode(r.get("mobile")))) {
            return code(0, r.get("password").isEmpty() ? "验证码错误" : "密码错误", null);
        }
        int id = 0;
        for (JsonElement e : list("lives")) {
            id = Math.max(id, num(str(e.getAsJsonObject(), "id"), 0));
        }
        JsonObject live = new JsonObject();
        live.addProperty("id", String.valueOf(id + 1));
        for (String key : new String[]{"uid", "title", "content", "image", "live_time", "past_time", "device", "mobile"}) {
            live.addProperty(key, r.get(key));
        }
        live.addProperty("apply_from", "2");
        live.addProperty("check_status", "0");
        live.addProperty("code", 2);
        live.addProperty("live_num", "0");
        live.addProperty("like_num", "0");
        live.addProperty("live_time_str", r.get("live_time"));
        live.add("audience", new JsonArray());
        list("lives").add(live);
        return code(1, "提交成功，请等待审核", null);
    }

    /** The user's signature for the live IM: a new one for each login. */
    private static JsonObject userSig(Server.Req r) {
        if (find("users", "uid", r.get("uid")) == null) {
            return code(0, "用户不存在", null);
        }
        JsonObject sig = find("liveSigs", "uid", r.get("uid"));
        if (sig == null) {
            sig = new JsonObject();
            sig.addProperty("uid", r.get("uid"));
            list("liveSigs").add(sig);
        }
        sig.addProperty("sig", Long.toHexString(RANDOM.nextLong()));
        return code(1, "", sig.get("sig"));
    }

    /**
     * The live's IM group for a user signed in to the live IM. The anchor opens an approved
     * live (it goes on air); others can join only while it is on air, and count as its viewers.
     */
    private static JsonObject enter(Server.Req r) {
        JsonObject live = find("lives", "id", r.get("live_id"));
        String uid = r.get("uid");
        if (live == null) {
            return code(0, "直播不存在", null);
        }
        if (find("liveSigs", "uid", uid) == null) {
            return code(0, "请先登录直播间", null);
        }
        if (!"1".equals(str(live, "check_status"))) {
            return code(0, "直播未通过审核", null);
        }
        boolean anchor = uid.equals(str(live, "uid"));
        int state = num(str(live, "code"), 0);
        if (anchor && state == 2) {
            live.addProperty("code", 1);
        } else if (state != 1) {
            return code(0, "直播未开始或已结束", null);
        }
        JsonArray audience = live.getAsJsonArray("audience");
        if (!anchor && !audience.contains(new JsonPrimitive(uid))) {
            audience.add(uid);
            live.addProperty("live_num", String.valueOf(num(str(live, "live_num"), 0) + 1));
        }
        if (str(live, "group_id").isEmpty()) {
            live.addProperty("group_id", "live-" + str(live, "id"));
        }
        return code(1, "", live.get("group_id"));
    }

    /** A count of the live under the given key; add = one more (a like) first. */
    private static JsonObject count(Server.Req r, String field, String key, boolean add) {
        JsonObject live = find("lives", "id", r.get("live_id"));
        if (live == null) {
            return code(0, "直播不存在", null);
        }
        if (add) {
            live.addProperty(field, String.valueOf(num(str(live, field), 0) + 1));
        }
        JsonObject o = code(1, "", null);
        o.add(key, live.get(field));
        return o;
    }

    /** {code, data, message} */
    private static JsonObject code(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }
}
