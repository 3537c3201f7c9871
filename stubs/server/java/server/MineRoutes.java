package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

import static server.Server.find;
import static server.Server.list;
import static server.Server.page;
import static server.Server.profile;
import static server.Server.result;
import static server.Server.str;
import static server.Server.where;

/**
 * Routes of one area of the replacement server: 我的、个人主页、关注、粉丝、访客、收藏.
 * Store (seed-mine.json), records kept oldest first: "mine_follows" {uid follows fid},
 * "mine_friends" {uid, fid} (one record per pair), "mine_friend_requests" {uid asks fid} (the asked
 * user agrees in MessageRoutes), "mine_visits" {visitor looked at uid's page}, "mine_gallery" {id,
 * uid, img, caption}, "mine_apps", "mine_collections". The companies are the one list the search
 * area keeps ("search_companies"); the company page reads each as companyDetail makes it.
 */
class MineRoutes {

    static void register(Map<String, Server.Route> routes) {
        // 关注、粉丝
        routes.put("Api/NewIndex/followCountByUid", r -> count(where(list("mine_follows"), "uid", r.get("uid"))));
        routes.put("Api/NewIndex/fanceCountByUid", r -> count(where(list("mine_follows"), "fid", r.get("uid"))));
        routes.put("UserFollowInfo/getMyFollowUser", r -> people(r, "uid", "fid", "mine_follows"));
        routes.put("UserFollowInfo/getMyFansList", r -> people(r, "fid", "uid", "mine_follows"));
        routes.put("UserFollowInfo/userFolow", MineRoutes::follow);
        // 访客
        routes.put("HoueNewsUserInfo/getMyInfoLookUsersHistory", r -> people(r, "uid", "visitor", "mine_visits"));
        // 好友
        routes.put("HoueApp/applyFriend", MineRoutes::applyFriend);
        routes.put("HoueMy/delUser", MineRoutes::deleteFriend);
        // 头像、照片墙
        routes.put("HoueNewsUserInfo/upHeadImgByUserInfo", MineRoutes::setHeadImg);
        routes.put("HoueNewsUserInfo/userUploadImg", MineRoutes::addPhotos);
        routes.put("HoueNewsUserInfo/delUserImg", MineRoutes::deletePhoto);
        // 我的应用、企业、收藏
        routes.put("HoueApply/getApplyList", r -> result(list("mine_apps")));
        routes.put("Api/QiXinBaoApi/findCompanyCreditNoDetail", MineRoutes::company);
        routes.put("HoueDynamic/getUserCollectCurriculum", MineRoutes::collections);
    }

    /**
     * A user's page as the viewer (uid) sees it: follow and friend state, photo wall and company;
     * looking at someone else's page records a visit on it.
     */
    static JsonObject profilePage(JsonObject user, Server.Req r) {
        JsonObject o = profile(user);
        String viewer = r.get("uid");
        String owner = str(user, "uid");
        o.addProperty("is_follow", pair("mine_follows", viewer, owner) == null ? "0" : "1");
        o.addProperty("is_friend", friend(viewer, owner) != null ? "1"
                : pair("mine_friend_requests", viewer, owner) != null ? "3" : "0");
        JsonArray gallery = new JsonArray();
        for (JsonElement e : where(list("mine_gallery"), "uid", owner)) {
            JsonObject p = new JsonObject();
            p.add("id", e.getAsJsonObject().get("id"));
            p.add("img", e.getAsJsonObject().get("img"));
            gallery.add(p);
        }
        o.add("gallery", gallery);
        JsonObject company = find("search_companies", "name", str(user, "company"));
        if (company != null) {
            o.add("companyDetail", companyDetail(company));
        }
        if (find("users", "uid", viewer) != null && !viewer.equals(owner)) {
            list("mine_visits").remove(pair("mine_visits", owner, viewer));
            JsonObject visit = new JsonObject();
            visit.addProperty("uid", owner);
            visit.addProperty("visitor", viewer);
            visit.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
            list("mine_visits").add(visit);
        }
        return o;
    }

    /** {code: 1, result: "<count>"} */
    private static JsonObject count(JsonArray rows) {
        return result(new JsonPrimitive(String.valueOf(rows.size())));
    }

    /** One page of the users that uid's records (kept oldest first) point at, newest first, with is_attention. */
    private static JsonObject people(Server.Req r, String ownerKey, String otherKey, String records) {
        String uid = r.get("uid");
        if (find("users", "uid", uid) == null) {
            return data(0, "用户不存在", new JsonArray());
        }
        JsonArray mine = where(list(records), ownerKey, uid);
        JsonArray rows = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject other = profile(find("users", "uid", str(mine.get(i).getAsJsonObject(), otherKey)));
            if (other != null) {
                other.addProperty("is_attention", pair("mine_follows", uid, str(other, "uid")) == null ? "0" : "1");
                rows.add(other);
            }
        }
        return data(1, "", page(rows, r));
    }

    /** The same call follows and, when already following, unfollows. */
    private static JsonObject follow(Server.Req r) {
        String uid = r.get("uid");
        String fid = r.get("fid");
        if (find("users", "uid", uid) == null || find("users", "uid", fid) == null) {
            return data(0, "用户不存在", null);
        }
        if (uid.equals(fid)) {
            return data(0, "不能关注自己", null);
        }
        JsonObject old = pair("mine_follows", uid, fid);
        if (old != null) {
            list("mine_follows").remove(old);
            return data(1, "已取消关注", null);
        }
        JsonObject follow = new JsonObject();
        follow.addProperty("uid", uid);
        follow.addProperty("fid", fid);
        follow.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        list("mine_follows").add(follow);
        MessageRoutes.notice(fid, "1", uid, "", "");
        return data(1, "关注成功", null);
    }

    private static JsonObject applyFriend(Server.Req r) {
        String uid = r.get("uid");
        String fid = r.get("fid");
        if (find("users", "uid", uid) == null || find("users", "uid", fid) == null || uid.equals(fid)) {
            return data(0, "用户不存在", null);
        }
        if (friend(uid, fid) != null) {
            return data(0, "你们已经是好友了", null);
        }
        if (pair("mine_friend_requests", uid, fid) == null) {
            JsonObject apply = new JsonObject();
            apply.addProperty("uid", uid);
            apply.addProperty("fid", fid);
            apply.addProperty("nickname", r.get("nickname"));
            list("mine_friend_requests").add(apply);
        }
        return data(1, "申请已发送", null);
    }

    private static JsonObject deleteFriend(Server.Req r) {
        JsonObject friends = friend(r.get("uid"), r.get("fid"));
        if (friends == null) {
            return data(0, "对方不是你的好友", null);
        }
        list("mine_friends").remove(friends);
        return data(1, "删除成功", null);
    }

    private static JsonObject setHeadImg(Server.Req r) {
        JsonObject u = find("users", "uid", r.get("uid"));
        if (u == null || r.get("headimg").isEmpty()) {
            return data(0, u == null ? "用户不存在" : "请上传头像", null);
        }
        u.addProperty("headimg", r.get("headimg"));
        return data(1, "头像已更新", null);
    }

    /** photo[0..n] with one caption; each picture becomes an entry of the user's photo wall. */
    private static JsonObject addPhotos(Server.Req r) {
        String uid = r.get("uid");
        if (find("users", "uid", uid) == null) {
            return data(0, "用户不存在", null);
        }
        JsonArray gallery = list("mine_gallery");
        int added = 0;
        for (int i = 0; r.p.containsKey("photo[" + i + "]"); i++) {
            JsonObject photo = new JsonObject();
            photo.addProperty("id", String.valueOf(nextId(gallery)));
            photo.addProperty("uid", uid);
            photo.addProperty("img", r.get("photo[" + i + "]"));
            photo.addProperty("caption", r.get("caption"));
            gallery.add(photo);
            added++;
        }
        return added == 0 ? data(0, "请选择照片上传", null) : data(1, "上传成功", null);
    }

    private static JsonObject deletePhoto(Server.Req r) {
        for (JsonElement e : list("mine_gallery")) {
            JsonObject photo = e.getAsJsonObject();
            if (str(photo, "id").equals(r.get("id")) && str(photo, "uid").equals(r.get("uid"))) {
                list("mine_gallery").remove(photo);
                return data(1, "", "");
            }
        }
        return data(0, "", "：图片不存在");
    }

    private static JsonObject company(Server.Req r) {
        String keyword = r.get("keyword");
        for (JsonElement e : list("search_companies")) {
            if (!keyword.isEmpty() && str(e.getAsJsonObject(), "name").contains(keyword)) {
                return result(companyDetail(e.getAsJsonObject()));
            }
        }
        JsonObject o = result(null);
        o.addProperty("code", 0);
        o.addProperty("message", "未找到该企业");
        return o;
    }

    /** A company as its page reads it: its legal person is the boss, its capital (万) in words. */
    private static JsonObject companyDetail(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"name", "province", "city", "address", "brie", "scope", "logo"}) {
            o.addProperty(key, str(c, key));
        }
        o.add("domains", c.get("domains"));
        o.addProperty("econKind", str(c, "type"));
        o.addProperty("registCapi", c.get("reg_money").getAsInt() + "万元人民币");
        o.addProperty("operName", SearchRoutes.legal(c));
        JsonObject boss = new JsonObject();
        boss.addProperty("name", SearchRoutes.legal(c));
        boss.addProperty("job_title", "董事长");
        JsonArray employees = new JsonArray();
        employees.add(boss);
        o.add("employees", employees);
        JsonObject contact = new JsonObject();
        contact.addProperty("telephone", str(c, "telephone"));
        o.add("contact", contact);
        return o;
    }

    /** Page "begin" of the activities uid collected; code 0 when there are none at all. */
    private static JsonObject collections(Server.Req r) {
        JsonArray mine = where(list("mine_collections"), "uid", r.get("uid"));
        if (mine.size() == 0) {
            return data(0, "暂无收藏", new JsonArray());
        }
        return data(1, "", page(mine, Server.num(r.get("begin"), 1), 10));
    }

    // ---------------------------------------------------------------- store

    /** The record of list whose uid and second key (fid, visitor) are these two, or null. */
    private static JsonObject pair(String records, String uid, String other) {
        for (JsonElement e : list(records)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "uid").equals(uid) && (str(o, "fid").equals(other) || str(o, "visitor").equals(other))) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject friend(String a, String b) {
        JsonObject f = pair("mine_friends", a, b);
        return f != null ? f : pair("mine_friends", b, a);
    }

    private static int nextId(JsonArray rows) {
        int max = 0;
        for (JsonElement e : rows) {
            max = Math.max(max, Server.num(str(e.getAsJsonObject(), "id"), 0));
        }
        return max + 1;
    }

    /** {code, message, data} */
    private static JsonObject data(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data instanceof JsonElement) {
            o.add("data", (JsonElement) data);
        } else if (data != null) {
            o.addProperty("data", data.toString());
        }
        return o;
    }
}
