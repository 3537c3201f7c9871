package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static server.Server.find;
import static server.Server.list;
import static server.Server.num;
import static server.Server.str;

/**
 * Routes of one area of the replacement server: 商机、新鲜事. Business opportunities
 * (type "1") and dynamics (type "0") are one list, sj_news; comments, collections and likes are
 * kept beside it. Regions and industries are the search area's, friends the mine area's. Lists
 * come newest first. Comments, replies, likes, collections and new business opportunities are
 * told to the users concerned as interaction messages (MessageRoutes.notice).
 */
class ShangJiRoutes {

    static void register(Map<String, Server.Route> routes) {
        // 商机
        routes.put("HoueShangji/getMyShangji", ShangJiRoutes::myShangji);
        routes.put("HoueVision/getActivityRule", r -> codeData(1, "", list("sj_rules").get(0)));
        routes.put("HoueApp/pushDynamic", ShangJiRoutes::publish);
        routes.put("HoueShangji/delNews", ShangJiRoutes::delete);
        routes.put("HoueShangji/getNewsDetail", ShangJiRoutes::detail);
        routes.put("HoueShangji/getUserNewsHistory", ShangJiRoutes::othersOfPublisher);
        routes.put("HoueApp/updNewsStatus", ShangJiRoutes::openOrClose);
        routes.put("HoueDynamic/CollectionNiche", ShangJiRoutes::collect);
        // 评论
        routes.put("HoueShangji/getShangjiCommentList", ShangJiRoutes::comments);
        routes.put("HoueShangji/sendCommentInfo", ShangJiRoutes::sendComment);
        routes.put("HoueShangji/getCommentInfo", ShangJiRoutes::commentInfo);
        routes.put("HoueShangji/getCommentReplyList", ShangJiRoutes::replies);
        // 新鲜事
        routes.put("HoueNewmy/getMyReleaseContent", ShangJiRoutes::releases);
        routes.put("HoueApp/clickPraise", r -> praise(r, true));
        routes.put("HoueApp/disPraise", r -> praise(r, false));
    }

    // ---------------------------------------------------------------- 商机

    /** status 1 = ongoing, 2 = closed; code 3 = nothing (more). */
    private static JsonObject myShangji(Server.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject n : news(r.get("uid"), "1")) {
            if (str(n, "status").equals(r.get("status"))) {
                out.add(item(n, r.get("uid"), r.base));
            }
        }
        out = Server.page(out, num(r.get("page"), 1), 10);
        return out.size() == 0 ? codeData(3, "暂无数据", null) : codeData(1, "", out);
    }

    /** type 1 = business opportunity (title, region and industry needed), 0 = dynamic. */
    private static JsonObject publish(Server.Req r) {
        boolean shangji = "1".equals(r.get("type"));
        if (find("users", "uid", r.get("uid")) == null) {
            return codeData(0, "用户不存在", null);
        }
        if (r.get("content").trim().isEmpty() || shangji && (r.get("arctive_title").trim().isEmpty()
                || name("search_regions", "id", "region_name", r.get("region_id")).isEmpty()
                || name("search_industries", "business_id", "business_name", r.get("business_id")).isEmpty())) {
            return codeData(0, "发布内容不完整", null);
        }
        JsonArray imgs = new JsonArray();
        for (int i = 0; i < r.p.size(); i++) {
            String img = r.get("pyqimg[" + i + "]");
            if (!img.isEmpty() && !"null".equals(img)) {
                imgs.add(img);
            }
        }
        JsonObject n = new JsonObject();
        n.addProperty("tid", nextId("sj_news", "tid"));
        n.addProperty("uid", r.get("uid"));
        n.addProperty("type", shangji ? "1" : "0");
        for (String key : new String[]{"arctive_title", "content", "region_id", "business_id", "news_value"}) {
            n.addProperty(key, r.get(key).trim());
        }
        n.add("imgs", imgs);
        n.addProperty("status", "1");
        n.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        n.addProperty("wacth_count", 0);
        n.addProperty("is_relay", "0");
        list("sj_news").add(n);
        if (shangji) {
            for (JsonElement e : Server.where(list("mine_follows"), "fid", r.get("uid"))) {
                MessageRoutes.notice(str(e.getAsJsonObject(), "uid"), "6", r.get("uid"), str(n, "tid"),
                        str(n, "arctive_title"));
            }
        }
        return codeData(1, "发布成功", n.get("tid"));
    }

    /** Only the publisher may delete; its comments, collections and likes go with it. */
    private static JsonObject delete(Server.Req r) {
        JsonObject n = find("sj_news", "tid", r.get("nid"));
        if (n == null || !str(n, "uid").equals(r.get("uid"))) {
            return codeData(0, "删除失败", null);
        }
        list("sj_news").remove(n);
        for (String key : new String[]{"sj_comments", "sj_collections", "sj_praises"}) {
            removeAll(key, "nid", r.get("nid"));
        }
        return codeData(1, "删除成功", null);
    }

    /** Someone else's view counts as one more view. */
    private static JsonObject detail(Server.Req r) {
        JsonObject n = find("sj_news", "tid", r.get("id"));
        if (n == null) {
            return codeData(2, "暂无数据", null);
        }
        if (!str(n, "uid").equals(r.get("uid"))) {
            n.addProperty("wacth_count", num(str(n, "wacth_count"), 0) + 1);
        }
        JsonObject o = item(n, r.get("uid"), r.base);
        o.addProperty("is_friends", friendState(r.get("uid"), str(n, "uid")));
        return codeData(1, "", o);
    }

    /** The publisher's other open business opportunities, at most limit of them. */
    private static JsonObject othersOfPublisher(Server.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject n : news(r.get("uid"), "1")) {
            if (!str(n, "tid").equals(r.get("id")) && "1".equals(str(n, "status"))) {
                out.add(item(n, r.get("user_id"), r.base));
            }
        }
        return codeData(1, "", Server.page(out, 1, num(r.get("limit"), 3)));
    }

    /** The publisher closes an open one (status 2) or re-opens a closed one (status 1). */
    private static JsonObject openOrClose(Server.Req r) {
        JsonObject n = find("sj_news", "tid", r.get("nid"));
        if (n == null || !str(n, "uid").equals(r.get("uid"))) {
            return codeData(0, "操作失败", null);
        }
        n.addProperty("status", "1".equals(str(n, "status")) ? "2" : "1");
        return codeData(1, "", n.get("status"));
    }

    /** Collects, or un-collects what this user collected before; the publisher hears of a collection. */
    private static JsonObject collect(Server.Req r) {
        JsonObject n = find("sj_news", "tid", r.get("nid"));
        if (n == null || find("users", "uid", r.get("uid")) == null) {
            return codeData(0, "收藏失败", null);
        }
        JsonObject mine = mark("sj_collections", r.get("uid"), r.get("nid"));
        if (mine != null) {
            list("sj_collections").remove(mine);
            return codeData(1, "已取消收藏", null);
        }
        list("sj_collections").add(pair(r.get("uid"), r.get("nid")));
        MessageRoutes.notice(str(n, "uid"), "7", r.get("uid"), r.get("nid"), "");
        return codeData(1, "已收藏", null);
    }

    // ---------------------------------------------------------------- 评论

    /** Top-level comments, newest first, limit after the comment cid; each with its replies. */
    private static JsonObject comments(Server.Req r) {
        JsonArray out = new JsonArray();
        int limit = num(r.get("limit"), 10);
        boolean started = r.get("cid").isEmpty();
        for (JsonObject c : newest(Server.where(list("sj_comments"), "nid", r.get("nid")), "id")) {
            if (!str(c, "reply_id").isEmpty()) {
                continue;
            }
            if (started && out.size() < limit) {
                JsonObject o = comment(c);
                JsonArray replies = Server.where(list("sj_comments"), "reply_id", str(c, "id"));
                JsonArray data = new JsonArray();
                for (JsonElement e : replies) {
                    data.add(comment(e.getAsJsonObject()));
                }
                o.addProperty("reply_num", String.valueOf(replies.size()));
                o.addProperty("reply_data", data.toString());
                out.add(o);
            }
            started |= str(c, "id").equals(r.get("cid"));
        }
        return out.size() == 0 ? codeData(2, "暂无评论", null) : codeData(1, "", out);
    }

    /**
     * A comment (reply_id empty) or a reply to the comment reply_id, addressed to to_uid (else to
     * the comment's author); the publisher hears of a comment, the one addressed of a reply.
     */
    private static JsonObject sendComment(Server.Req r) {
        JsonObject u = find("users", "uid", r.get("uid"));
        JsonObject n = find("sj_news", "tid", r.get("nid"));
        JsonObject parent = find("sj_comments", "id", r.get("reply_id"));
        if (u == null || n == null || r.get("content").trim().isEmpty()
                || !r.get("reply_id").isEmpty() && parent == null) {
            return codeData(0, "评论失败", null);
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId("sj_comments", "id"));
        c.addProperty("nid", r.get("nid"));
        c.addProperty("uid", r.get("uid"));
        c.addProperty("content", r.get("content").trim());
        c.addProperty("reply_id", r.get("reply_id"));
        c.addProperty("to_uid", r.get("to_uid"));
        c.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        list("sj_comments").add(c);
        if (parent == null) {
            MessageRoutes.notice(str(n, "uid"), "3", r.get("uid"), r.get("nid"), str(c, "content"));
        } else {
            String to = r.get("to_uid").isEmpty() ? str(parent, "uid") : r.get("to_uid");
            MessageRoutes.notice(to, "4", r.get("uid"), r.get("nid"), str(c, "content"));
        }
        return codeData(1, "评论成功", comment(c));
    }

    private static JsonObject commentInfo(Server.Req r) {
        JsonObject c = find("sj_comments", "id", r.get("id"));
        return c == null || !str(c, "nid").equals(r.get("nid")) ? codeData(0, "评论不存在", null)
                : codeData(1, "", comment(c));
    }

    /** The replies of one comment, oldest first, ten a page; the list shows add_time as it comes. */
    private static JsonObject replies(Server.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Server.where(list("sj_comments"), "reply_id", r.get("id"))) {
            JsonObject o = comment(e.getAsJsonObject());
            o.addProperty("add_time", date(str(o, "add_time"), "yyyy-MM-dd HH:mm"));
            JsonObject to = find("users", "uid", str(e.getAsJsonObject(), "to_uid"));
            o.addProperty("to_name", to == null ? "" : str(to, "nickname"));
            out.add(o);
        }
        out = Server.page(out, num(r.get("page"), 1), 10);
        return out.size() == 0 ? codeData(2, "暂无回复", null) : codeData(1, "", out);
    }

    // ---------------------------------------------------------------- 新鲜事

    /** A user's releases of every type, five a page after the release begin; code 0 = no more, 2 = none. */
    private static JsonObject releases(Server.Req r) {
        JsonArray out = new JsonArray();
        boolean started = r.get("begin").isEmpty();
        for (JsonObject n : news(r.get("uid"), null)) {
            if (started && out.size() < 5) {
                JsonObject o = item(n, r.get("my_id"), r.base);
                o.addProperty("add_time", date(str(n, "add_time"), "yyyy/MM/dd HH:mm:ss"));
                out.add(o);
            }
            started |= str(n, "tid").equals(r.get("begin"));
        }
        JsonObject o = codeData(out.size() > 0 ? 1 : r.get("begin").isEmpty() ? 2 : 0, "", out);
        o.add("userData", Server.profile(find("users", "uid", r.get("uid"))));
        return o;
    }

    private static JsonObject praise(Server.Req r, boolean like) {
        JsonObject mine = mark("sj_praises", r.get("uid"), r.get("nid"));
        JsonObject o = new JsonObject();
        if (find("sj_news", "tid", r.get("nid")) == null || find("users", "uid", r.get("uid")) == null
                || like == (mine != null)) {
            o.addProperty("state", 0);
            o.addProperty("message", like ? "已点过赞" : "尚未点赞");
            return o;
        }
        if (like) {
            list("sj_praises").add(pair(r.get("uid"), r.get("nid")));
            MessageRoutes.notice(str(find("sj_news", "tid", r.get("nid")), "uid"), "5", r.get("uid"), r.get("nid"), "");
        } else {
            list("sj_praises").remove(mine);
        }
        o.addProperty("state", 1);
        return o;
    }

    // ---------------------------------------------------------------- helpers

    /** One release as the lists and details read it, for the viewer. */
    private static JsonObject item(JsonObject n, String viewer, String base) {
        JsonObject o = new JsonObject();
        String tid = str(n, "tid");
        o.addProperty("tid", tid);
        o.addProperty("id", tid);
        for (String key : new String[]{"uid", "type", "arctive_title", "content", "news_value", "status",
                "wacth_count", "is_relay", "forward_title", "forward_img"}) {
            o.addProperty(key, str(n, key));
        }
        JsonArray imgs = new JsonArray();
        for (JsonElement e : n.getAsJsonArray("imgs")) {
            imgs.add(e.getAsString().startsWith("/") ? base + e.getAsString() : e.getAsString());
        }
        o.addProperty("imgs", imgs.toString());
        o.addProperty("add_time", date(str(n, "add_time"), "yyyy-MM-dd"));
        o.addProperty("region_name", name("search_regions", "id", "region_name", str(n, "region_id")));
        o.addProperty("business_name", name("search_industries", "business_id", "business_name", str(n, "business_id")));
        JsonObject u = find("users", "uid", str(n, "uid"));
        for (String key : new String[]{"nickname", "headimg", "company", "position", "sex", "class_num", "stock_code"}) {
            o.addProperty(key, u == null ? "" : str(u, key));
        }
        JsonArray comments = Server.where(list("sj_comments"), "nid", tid);
        o.addProperty("comment_num", comments.size());
        o.addProperty("is_comment", mark("sj_comments", viewer, tid) != null ? "1" : "0");
        o.addProperty("collect_num", Server.where(list("sj_collections"), "nid", tid).size());
        o.addProperty("is_collect", mark("sj_collections", viewer, tid) != null ? "1" : "0");
        o.addProperty("praises", Server.where(list("sj_praises"), "nid", tid).size());
        o.addProperty("is_click_praise", mark("sj_praises", viewer, tid) != null ? "1" : "0");
        return o;
    }

    /** A comment with its author's card. */
    private static JsonObject comment(JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonObject u = find("users", "uid", str(c, "uid"));
        for (String key : new String[]{"nickname", "headimg", "company", "position", "stock_code", "class_num"}) {
            o.addProperty(key, u == null ? "" : str(u, key));
        }
        o.addProperty("is_teacher", u == null ? "0" : str(u, "is_teacher"));
        o.addProperty("class_name", u == null ? "" : str(u, "class_num"));
        return o;
    }

    /** The user's releases of this type (null = every type), newest first. */
    private static List<JsonObject> news(String uid, String type) {
        JsonArray mine = new JsonArray();
        for (JsonElement e : Server.where(list("sj_news"), "uid", uid)) {
            if (type == null || type.equals(str(e.getAsJsonObject(), "type"))) {
                mine.add(e);
            }
        }
        return newest(mine, "tid");
    }

    private static List<JsonObject> newest(JsonArray in, String idKey) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : in) {
            out.add(e.getAsJsonObject());
        }
        out.sort((a, b) -> num(str(b, idKey), 0) - num(str(a, idKey), 0));
        return out;
    }

    private static String nextId(String listName, String idKey) {
        int max = 0;
        for (JsonElement e : list(listName)) {
            max = Math.max(max, num(str(e.getAsJsonObject(), idKey), 0));
        }
        return String.valueOf(max + 1);
    }

    /** The name of a child region or industry by its id, or "". */
    private static String name(String listName, String idKey, String nameKey, String id) {
        for (JsonElement parent : list(listName)) {
            for (JsonElement child : parent.getAsJsonObject().getAsJsonArray("son")) {
                if (str(child.getAsJsonObject(), idKey).equals(id)) {
                    return str(child.getAsJsonObject(), nameKey);
                }
            }
        }
        return "";
    }

    /** This user's entry about this release in a list of {uid, nid}, or null. */
    private static JsonObject mark(String listName, String uid, String nid) {
        for (JsonElement e : Server.where(list(listName), "nid", nid)) {
            if (str(e.getAsJsonObject(), "uid").equals(uid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** "1" friends, "3" asked (the mine area's friend lists), else "0". */
    private static String friendState(String uid, String fid) {
        if (linked("mine_friends", uid, fid) || linked("mine_friends", fid, uid)) {
            return "1";
        }
        return linked("mine_friend_requests", uid, fid) ? "3" : "0";
    }

    private static boolean linked(String listName, String uid, String fid) {
        for (JsonElement e : Server.where(list(listName), "uid", uid)) {
            if (str(e.getAsJsonObject(), "fid").equals(fid)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject pair(String uid, String nid) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("nid", nid);
        return o;
    }

    private static void removeAll(String listName, String key, String value) {
        for (Iterator<JsonElement> i = list(listName).iterator(); i.hasNext(); ) {
            if (str(i.next().getAsJsonObject(), key).equals(value)) {
                i.remove();
            }
        }
    }

    private static String date(String seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(num(seconds, 0) * 1000L));
    }

    /** {code, data, message} */
    private static JsonObject codeData(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        if (data != null) {
            o.add("data", data);
        }
        o.addProperty("message", message);
        return o;
    }
}
