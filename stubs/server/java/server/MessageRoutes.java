package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static server.Server.find;
import static server.Server.list;
import static server.Server.str;

/**
 * Routes of one area of the replacement server: 消息、聊天、群组.
 * Store: friends and friend requests are the lists "mine_friends" {uid, fid} (one record per pair)
 * and "mine_friend_requests" {uid: who asks, fid: who is asked} (seed-mine.json); seed-message.json
 * holds "groups" {id, group_name, group_dis, notice, type, ...},
 * "group_members" {gid, uid, state: 1 owner, 2 admin, 0 member}, "interactions" {to, type, uid, bid,
 * content, add_time}: what others did to a user, recorded by the routes of those actions (notice).
 */
class MessageRoutes {

    static void register(Map<String, Server.Route> routes) {
        // 好友
        routes.put("HoueIndex/getMyOrders", MessageRoutes::friends);
        routes.put("HoueApp/agreeFriend", r -> answerRequest(r, true));
        routes.put("HoueApp/denyApply", r -> answerRequest(r, false));
        // 互动消息
        routes.put("HoueNewsUserInfo/getMyDynamicList", MessageRoutes::interactions);
        routes.put("HoueNewsUserInfo/userInvitationComment", MessageRoutes::inviteComment);
        // 群组
        routes.put("HoueApp/group", MessageRoutes::myGroups);
        routes.put("HoueApp/groupUsers", MessageRoutes::groupUsers);
        routes.put("HoueApp/getGroupListInfo", MessageRoutes::groupListInfo);
        routes.put("HoueApp/getUserInGroupIdentity", MessageRoutes::identity);
        routes.put("HoueApp/getGroupData", MessageRoutes::groupData);
        routes.put("HoueApp/updGroupInfo", MessageRoutes::updateGroup);
        routes.put("HoueApp/transferGroup", MessageRoutes::transfer);
        routes.put("HoueMy/addGroup", MessageRoutes::addGroup);
        routes.put("HoueApp/addGroupUser", MessageRoutes::addMembers);
        routes.put("HoueApp/deleteUser", MessageRoutes::deleteMembers);
        routes.put("HoueApp/userOutGroup", MessageRoutes::leave);
    }

    // ---------------------------------------------------------------- friends

    private static boolean areFriends(String a, String b) {
        for (JsonElement e : list("mine_friends")) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "uid").equals(a) && str(f, "fid").equals(b) || str(f, "uid").equals(b) && str(f, "fid").equals(a)) {
                return true;
            }
        }
        return false;
    }

    /** {state, friendsInfo}: all friends, or page "begin" of 10 when allFriend is "0"; in_group for gid. */
    private static JsonObject friends(Server.Req r) {
        String uid = r.get("uid");
        JsonArray rows = new JsonArray();
        for (JsonElement e : list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (areFriends(uid, str(u, "uid")) && !str(u, "uid").equals(uid)) {
                JsonObject row = person(u);
                if (!r.get("gid").isEmpty()) {
                    row.addProperty("in_group", member(r.get("gid"), str(u, "uid")) == null ? "0" : "1");
                }
                rows.add(row);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("state", find("users", "uid", uid) == null ? 0 : 1);
        o.add("friendsInfo", "0".equals(r.get("allFriend")) ? Server.page(rows, Server.num(r.get("begin"), 1), 10) : rows);
        return o;
    }

    /** The asked user (uid) agrees to or refuses the request of fid; agreeing makes them friends. */
    private static JsonObject answerRequest(Server.Req r, boolean agree) {
        String uid = r.get("uid");
        String fid = r.get("fid");
        JsonObject request = null;
        for (JsonElement e : list("mine_friend_requests")) {
            if (str(e.getAsJsonObject(), "uid").equals(fid) && str(e.getAsJsonObject(), "fid").equals(uid)) {
                request = e.getAsJsonObject();
            }
        }
        if (request == null) {
            return code(0, "好友申请不存在");
        }
        list("mine_friend_requests").remove(request);
        if (agree && !areFriends(uid, fid)) {
            JsonObject f = new JsonObject();
            f.addProperty("uid", uid);
            f.addProperty("fid", fid);
            list("mine_friends").add(f);
        }
        return code(1, agree ? "已添加好友" : "已拒绝");
    }

    // ---------------------------------------------------------------- interactions

    private static JsonObject interactions(Server.Req r) {
        JsonArray rows = new JsonArray();
        JsonArray all = list("interactions");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject in = all.get(i).getAsJsonObject();
            JsonObject from = find("users", "uid", str(in, "uid"));
            if (str(in, "to").equals(r.get("uid")) && from != null) {
                JsonObject row = in.deepCopy();
                row.addProperty("nickname", str(from, "nickname"));
                row.addProperty("headimg", str(from, "headimg"));
                rows.add(row);
            }
        }
        JsonObject o = code(1, "");
        o.add("data", Server.page(rows, r));
        return o;
    }

    /** uid asks each fid[i] to write a comment on uid: each gets an interaction message of type 2. */
    private static JsonObject inviteComment(Server.Req r) {
        int sent = 0;
        for (int i = 0; r.p.containsKey("fid[" + i + "]"); i++) {
            String fid = r.get("fid[" + i + "]");
            if (find("users", "uid", fid) != null && !fid.equals(r.get("uid"))) {
                notice(fid, "2", r.get("uid"), "", "");
                sent++;
            }
        }
        return sent == 0 ? code(0, "请选择好友") : code(1, "发送成功");
    }

    /**
     * Records an interaction message for user "to" about what uid did: 1 followed, 2 invited to
     * comment, 3 commented, 4 replied, 5 liked, 6 published a business opportunity, 7 collected
     * one; bid is the release concerned. Nobody is told of his own doings.
     */
    static void notice(String to, String type, String uid, String bid, String content) {
        if (to.equals(uid) || find("users", "uid", to) == null) {
            return;
        }
        JsonObject in = new JsonObject();
        in.addProperty("to", to);
        in.addProperty("type", type);
        in.addProperty("uid", uid);
        in.addProperty("bid", bid);
        in.addProperty("content", content);
        in.addProperty("add_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        list("interactions").add(in);
    }

    // ---------------------------------------------------------------- groups

    /** {code, data: my groups with my state and member portraits}; code 2 when there are none. */
    private static JsonObject myGroups(Server.Req r) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : list("groups")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject me = member(str(g, "id"), r.get("uid"));
            if (me != null) {
                JsonObject row = g.deepCopy();
                row.addProperty("state", str(me, "state"));
                JsonArray img = new JsonArray();
                for (JsonElement m : members(str(g, "id"))) {
                    JsonObject p = new JsonObject();
                    p.addProperty("headimg", str(m.getAsJsonObject(), "headimg"));
                    img.add(p);
                }
                row.add("img", img);
                rows.add(row);
            }
        }
        JsonObject o = code(rows.size() == 0 ? 2 : 1, "");
        o.add("data", rows);
        return o;
    }

    /** A bare array of the members, the owner first; at most "limit" when given. */
    private static JsonArray groupUsers(Server.Req r) {
        JsonArray all = members(r.get("gid"));
        return r.get("limit").isEmpty() ? all : Server.page(all, 1, Server.num(r.get("limit"), all.size()));
    }

    private static JsonObject groupListInfo(Server.Req r) {
        JsonObject g = find("groups", "id", r.get("gid"));
        if (g == null) {
            return code(0, "群组不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("group_name", str(g, "group_name"));
        JsonArray heads = new JsonArray();
        for (JsonElement m : members(str(g, "id"))) {
            heads.add(str(m.getAsJsonObject(), "headimg"));
        }
        data.add("userInfo", heads);
        JsonObject o = code(1, "");
        o.add("data", data);
        return o;
    }

    private static JsonObject identity(Server.Req r) {
        JsonObject g = find("groups", "id", r.get("gid"));
        JsonObject me = member(r.get("gid"), r.get("uid"));
        if (g == null || me == null) {
            return code(0, "您不在该群中");
        }
        JsonObject data = new JsonObject();
        data.addProperty("state", str(me, "state"));
        data.addProperty("type", str(g, "type"));
        JsonObject o = code(1, "");
        o.add("data", data);
        return o;
    }

    private static JsonObject groupData(Server.Req r) {
        JsonObject g = find("groups", "id", r.get("id"));
        if (g == null || member(r.get("id"), r.get("uid")) == null) {
            return code(0, "您不在该群中");
        }
        JsonObject data = new JsonObject();
        data.addProperty(r.get("field"), str(g, r.get("field")));
        JsonObject o = code(1, "");
        o.add("data", data);
        return o;
    }

    /** Name (1-10 chars; in a class group by the owner only), description or notice (1-200 chars, owner). */
    private static JsonObject updateGroup(Server.Req r) {
        JsonObject g = find("groups", "id", r.get("gid"));
        JsonObject me = member(r.get("gid"), r.get("uid"));
        String field = r.get("field");
        String data = r.get("data").trim();
        if (g == null || me == null) {
            return code(0, "您不在该群中");
        }
        boolean owner = "1".equals(str(me, "state"));
        if ("group_name".equals(field)) {
            if (data.isEmpty() || data.length() > 10) {
                return code(0, "群名称为1到10个字");
            }
            if (!owner && !"0".equals(str(g, "type"))) {
                return code(0, "班级群只有群主才可以修改群名称");
            }
        } else if ("notice".equals(field) || "group_dis".equals(field)) {
            if (data.isEmpty() || data.length() > 200) {
                return code(0, "内容为1到200个字");
            }
            if (!owner) {
                return code(0, "只有群主才可以修改");
            }
        } else {
            return code(0, "不能修改该项");
        }
        g.addProperty(field, data);
        return code(1, "修改成功");
    }

    private static JsonObject transfer(Server.Req r) {
        JsonObject me = member(r.get("gid"), r.get("uid"));
        JsonObject to = member(r.get("gid"), r.get("to_id"));
        if (me == null || !"1".equals(str(me, "state"))) {
            return code(0, "只有群主才可以转让");
        }
        if (to == null || to == me) {
            return code(0, "该用户不在群中");
        }
        me.addProperty("state", "0");
        to.addProperty("state", "1");
        find("groups", "id", r.get("gid")).addProperty("creator_id", r.get("to_id"));
        return code(1, "转让成功");
    }

    /** {code, data: {group_id}}: the creator owns the new group, the listed users are members. */
    private static JsonObject addGroup(Server.Req r) {
        String name = r.get("group_name").trim();
        String creator = r.get("creator_id");
        if (name.isEmpty() || find("users", "uid", creator) == null) {
            return code(0, "请输入群名称");
        }
        int id = 0;
        for (JsonElement e : list("groups")) {
            id = Math.max(id, Server.num(str(e.getAsJsonObject(), "id"), 0));
        }
        String gid = String.valueOf(id + 1);
        JsonObject g = new JsonObject();
        g.addProperty("id", gid);
        g.addProperty("uid", creator);
        g.addProperty("creator_id", creator);
        g.addProperty("group_name", name);
        g.addProperty("group_dis", "");
        g.addProperty("notice", "");
        g.addProperty("class_num", "");
        g.addProperty("type", "0");
        g.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        list("groups").add(g);
        join(gid, creator, "1");
        for (int i = 0; r.p.containsKey("user_id[" + i + "]"); i++) {
            join(gid, r.get("user_id[" + i + "]"), "0");
        }
        JsonObject data = new JsonObject();
        data.addProperty("group_id", gid);
        JsonObject o = code(1, "创建成功");
        o.add("data", data);
        return o;
    }

    /** Any member (id) adds users[i] = {uid, nickname}. */
    private static JsonObject addMembers(Server.Req r) {
        if (member(r.get("gid"), r.get("id")) == null) {
            return code(0, "您不在该群中");
        }
        int added = 0;
        for (String uid : users(r)) {
            if (member(r.get("gid"), uid) == null && find("users", "uid", uid) != null) {
                join(r.get("gid"), uid, "0");
                added++;
            }
        }
        return added == 0 ? code(0, "请选择要添加的成员") : code(1, "添加成功");
    }

    /** The owner or an admin (id) removes users[i]; the owner can't be removed. */
    private static JsonObject deleteMembers(Server.Req r) {
        JsonObject me = member(r.get("gid"), r.get("id"));
        if (me == null || "0".equals(str(me, "state"))) {
            return code(0, "只有群主和管理员才可以删除成员");
        }
        int removed = 0;
        for (String uid : users(r)) {
            JsonObject m = member(r.get("gid"), uid);
            if (m != null && !"1".equals(str(m, "state"))) {
                list("group_members").remove(m);
                removed++;
            }
        }
        return removed == 0 ? code(0, "请选择要删除的成员") : code(1, "删除成功");
    }

    /** A member leaves; the owner leaves only as the last member, and the group is dissolved. */
    private static JsonObject leave(Server.Req r) {
        String gid = r.get("group_id");
        JsonObject me = member(gid, r.get("uid"));
        if (me == null) {
            return code(0, "您不在该群中");
        }
        if ("1".equals(str(me, "state"))) {
            if (members(gid).size() > 1) {
                return code(0, "请先转让群主");
            }
            list("groups").remove(find("groups", "id", gid));
        }
        list("group_members").remove(me);
        return code(1, "已退出");
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject member(String gid, String uid) {
        for (JsonElement e : list("group_members")) {
            JsonObject m = e.getAsJsonObject();
            if (str(m, "gid").equals(gid) && str(m, "uid").equals(uid)) {
                return m;
            }
        }
        return null;
    }

    /** The members as people with their group state, the owner first. */
    private static JsonArray members(String gid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("group_members")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject u = find("users", "uid", str(m, "uid"));
            if (str(m, "gid").equals(gid) && u != null) {
                JsonObject row = person(u);
                row.addProperty("id", str(u, "uid"));
                row.addProperty("state", str(m, "state"));
                if ("1".equals(str(m, "state"))) {
                    JsonArray first = new JsonArray();
                    first.add(row);
                    first.addAll(out);
                    out = first;
                } else {
                    out.add(row);
                }
            }
        }
        return out;
    }

    private static void join(String gid, String uid, String state) {
        if (member(gid, uid) == null && find("users", "uid", uid) != null) {
            JsonObject m = new JsonObject();
            m.addProperty("gid", gid);
            m.addProperty("uid", uid);
            m.addProperty("state", state);
            list("group_members").add(m);
        }
    }

    /** The uids of users[i] = {"uid":..,"nickname":..}. */
    private static List<String> users(Server.Req r) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            if (e.getKey().startsWith("users[")) {
                try {
                    out.add(str(JsonParser.parseString(e.getValue()).getAsJsonObject(), "uid"));
                } catch (RuntimeException ignored) {
                    // not a user record
                }
            }
        }
        return out;
    }

    /** The fields a friend or group member row shows. */
    private static JsonObject person(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"uid", "nickname", "headimg", "sex", "company", "position", "area",
                "name_spell", "autograph", "type"}) {
            o.addProperty(key, str(u, key));
        }
        return o;
    }

    /** {code, message} */
    private static JsonObject code(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }
}
