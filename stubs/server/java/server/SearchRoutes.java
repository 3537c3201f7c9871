package server;

import static server.Server.account;
import static server.Server.find;
import static server.Server.list;
import static server.Server.page;
import static server.Server.profile;
import static server.Server.result;
import static server.Server.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Year;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Routes of one area of the replacement server: 搜索、人脉、邀请.
 * Store: "search_history", "invites", and the seeded companies (which the company pages read too),
 * classes, regions and industries; it reads the follows and friends that MineRoutes keeps
 * ("mine_follows", "mine_friends", "mine_friend_requests"). A person's region and trade are those of
 * the company named in the user.
 */
class SearchRoutes {

    private static int sNextId = 1;

    static void register(Map<String, Server.Route> routes) {
        // 搜索
        routes.put("HoueApp/searchFriend", r -> search(r, r.get("search"), true, true));
        routes.put("HoueApp/searchPerson", r -> search(r, r.get("search"), true, false));
        routes.put("Api/QiXinBaoApi/getCompanyListNew", r -> search(r, r.get("keyword"), false, true));
        routes.put("HoueApp/searchLikeMatchNew", SearchRoutes::suggest);
        routes.put("Api/PeopleBase/historyInfoByUid", r -> result(history(r.get("uid"))));
        routes.put("Api/PeopleBase/delHistoryInfo", SearchRoutes::deleteHistory);
        routes.put("Api/PeopleBase/getAllCompanyInfo", r -> result(page(people(r, "", false, true), r)));
        routes.put("HoueShangji/getCompanyTypeByPid", SearchRoutes::address);
        // 人脉
        routes.put("Api/PeopleBase/index", SearchRoutes::peopleBase);
        routes.put("HoueApp/getAllGroup", SearchRoutes::allClasses);
        routes.put("HoueApp/groupUsersNewLimitNum", SearchRoutes::classMembers);
        routes.put("UserFollowInfo/getUserNotFollowList", r -> data(1, "", people(r, "", true, false)));
        routes.put("UserFollowInfo/getCompanyNotFollowList", r -> data(1, "", companies(r, "")));
        // 邀请
        routes.put("HoueNewsUserInfo/matchingUserMailListToRegister", SearchRoutes::registeredMobiles);
        routes.put("HoueMy/sendMsg", SearchRoutes::invite);
    }

    /** Adds what the viewer uid is to this user: is_follow and is_friend ("1" friends, "3" asked, "0"). */
    private static JsonObject relation(JsonObject user, String uid) {
        user.addProperty("is_follow", pair("mine_follows", uid, str(user, "uid")) != null ? "1" : "0");
        user.addProperty("is_friend", friendState(uid, str(user, "uid")));
        return user;
    }

    // ---------------------------------------------------------------- search

    /**
     * A page of the people and companies whose names or trade match the keyword and the filters;
     * beside people, all the companies come with the first page (company_data).
     */
    private static JsonObject search(Server.Req r, String keyword, boolean persons, boolean firms) {
        String key = keyword.trim();
        if (!key.isEmpty()) {
            remember(r.get("uid"), key);
        }
        boolean first = Server.num(r.get("page"), 1) == 1;
        JsonArray people = persons ? page(people(r, key, false, !firms), r) : new JsonArray();
        JsonArray companies = !firms ? new JsonArray() : !persons ? page(companies(r, key), r)
                : first ? companies(r, key) : new JsonArray();
        boolean none = people.size() == 0 && companies.size() == 0 && first;
        JsonObject o = data(none ? 0 : 1, none ? "没有找到相关结果" : "", persons ? people : companies);
        if (persons && firms) {
            o.add("company_data", companies);
        }
        o.addProperty("is_recommend", 0);
        return o;
    }

    /** Users matching the keyword and filters; notFollowed leaves out the viewer and whom he follows. */
    private static JsonArray people(Server.Req r, String key, boolean notFollowed, boolean bossesOnly) {
        String uid = r.get("uid");
        boolean alumni = "true".equals(r.get("isAlumnus"));
        JsonArray out = new JsonArray();
        for (JsonElement e : list("users")) {
            JsonObject u = e.getAsJsonObject();
            JsonObject c = company(str(u, "company"));
            if (notFollowed && (str(u, "uid").equals(uid) || pair("mine_follows", uid, str(u, "uid")) != null)
                    || bossesOnly && str(u, "company").isEmpty() || alumni && !inAnyClass(str(u, "uid"))
                    || !matches(key, u, c) || !filter(r, c)) {
                continue;
            }
            JsonObject p = relation(profile(u), uid);
            p.addProperty("is_attention", str(p, "is_follow"));
            p.addProperty("is_friends", str(p, "is_friend"));
            p.addProperty("stock_code", c == null ? "" : str(c, "stockcode"));
            out.add(p);
        }
        return out;
    }

    /** Company rows whose name, legal person or trade match: the name as company, the legal person as nickname. */
    private static JsonArray companies(Server.Req r, String key) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("search_companies")) {
            JsonObject c = e.getAsJsonObject();
            if ((contains(str(c, "name"), key) || contains(legal(c), key) || contains(c.get("domains").toString(), key))
                    && filter(r, c)) {
                JsonObject o = c.deepCopy();
                o.addProperty("company", str(c, "name"));
                o.addProperty("nickname", legal(c));
                out.add(o);
            }
        }
        return out;
    }

    private static boolean matches(String key, JsonObject u, JsonObject company) {
        return contains(str(u, "nickname"), key) || contains(str(u, "company"), key) || contains(str(u, "position"), key)
                || company != null && contains(company.get("domains").toString(), key);
    }

    private static boolean contains(String text, String key) {
        return key.isEmpty() || text.toLowerCase().contains(key.toLowerCase());
    }

    /** The industry, region and company conditions of a filtered search; an empty one lets all pass. */
    private static boolean filter(Server.Req r, JsonObject c) {
        String[][] fields = {{"business_parent", "business_parent"}, {"business_Children", "business_id"},
                {"region_id", "region_id"}, {"comType", "type"}};
        for (String[] f : fields) {
            String want = r.get(f[0]);
            if (!want.isEmpty() && !"0".equals(want) && (c == null || !want.equals(str(c, f[1])))) {
                return false;
            }
        }
        String ipo = r.get("ifIpo");
        if (!ipo.isEmpty() && (c == null || "已上市".equals(ipo) == str(c, "stockcode").isEmpty())) {
            return false;
        }
        return (r.get("regMoney").isEmpty() || c != null && within(r.get("regMoney"), c.get("reg_money").getAsDouble()))
                && (r.get("time").isEmpty() || c != null && within(r.get("time"), Year.now().getValue() - c.get("found").getAsInt()));
    }

    /** "100万以下", "100-500万", "5000-1亿", "1亿以上", "1年以内", "1-5年": is the value (万 or years) in it? */
    private static boolean within(String option, double value) {
        Matcher m = Pattern.compile("(\\d+)(亿?)").matcher(option);
        double[] n = new double[2];
        int count = 0;
        while (count < 2 && m.find()) {
            n[count++] = Double.parseDouble(m.group(1)) * (m.group(2).isEmpty() ? 1 : 10000);
        }
        if (option.contains("以下") || option.contains("以内")) {
            return value < n[0];
        }
        if (option.contains("以上")) {
            return value >= n[0];
        }
        return count == 2 && value >= n[0] && value < n[1];
    }

    private static JsonObject company(String name) {
        return name.isEmpty() ? null : find("search_companies", "name", name);
    }

    static String legal(JsonObject c) {
        JsonObject u = find("users", "uid", str(c, "legal"));
        return u == null ? str(c, "legal_name") : str(u, "nickname");
    }

    private static JsonObject suggest(Server.Req r) {
        String key = r.get("search").trim();
        JsonArray people = new JsonArray();
        JsonArray firms = new JsonArray();
        for (JsonElement e : list("users")) {
            if (!key.isEmpty() && contains(str(e.getAsJsonObject(), "nickname"), key)) {
                people.add(item(str(e.getAsJsonObject(), "uid"), str(e.getAsJsonObject(), "nickname")));
            }
        }
        for (JsonElement e : list("search_companies")) {
            if (!key.isEmpty() && contains(str(e.getAsJsonObject(), "name"), key)) {
                firms.add(item(str(e.getAsJsonObject(), "name"), str(e.getAsJsonObject(), "name")));
            }
        }
        JsonObject o = result(people);
        o.add("companyresult", firms);
        return o;
    }

    private static JsonObject item(String id, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("content", content);
        return o;
    }

    /** The same word searched again moves to the top. */
    private static void remember(String uid, String word) {
        JsonArray history = list("search_history");
        for (int i = history.size() - 1; i >= 0; i--) {
            JsonObject h = history.get(i).getAsJsonObject();
            if (str(h, "uid").equals(uid) && str(h, "search_word").equals(word)) {
                history.remove(i);
            }
        }
        JsonObject h = new JsonObject();
        h.addProperty("id", String.valueOf(sNextId++));
        h.addProperty("uid", uid);
        h.addProperty("search_word", word);
        history.add(h);
    }

    /** The user's last ten searches, newest first. */
    private static JsonArray history(String uid) {
        JsonArray out = new JsonArray();
        JsonArray history = list("search_history");
        for (int i = history.size() - 1; i >= 0 && out.size() < 10; i--) {
            if (str(history.get(i).getAsJsonObject(), "uid").equals(uid)) {
                out.add(history.get(i));
            }
        }
        return out;
    }

    /** type 1 = all of the user's history, else the one entry id. */
    private static JsonObject deleteHistory(Server.Req r) {
        boolean all = "1".equals(r.get("type"));
        int removed = 0;
        JsonArray history = list("search_history");
        for (int i = history.size() - 1; i >= 0; i--) {
            JsonObject h = history.get(i).getAsJsonObject();
            if (str(h, "uid").equals(r.get("uid")) && (all || str(h, "id").equals(r.get("id")))) {
                history.remove(i);
                removed++;
            }
        }
        if (removed == 0 && !all) {
            JsonObject o = result(null);
            o.addProperty("code", 0);
            o.addProperty("message", "记录不存在");
            return o;
        }
        return result(new com.google.gson.JsonPrimitive("已删除" + removed + "条"));
    }

    /** Regions and industries, each with its sub-list; publishing (isRelease 1) has no '全部'. */
    private static JsonObject address(Server.Req r) {
        JsonArray business = new JsonArray();
        for (JsonElement e : list("search_industries")) {
            if (!("1".equals(r.get("isRelease")) && "0".equals(str(e.getAsJsonObject(), "business_id")))) {
                business.add(e);
            }
        }
        JsonObject o = data(1, "", null);
        o.addProperty("state", 1);
        o.add("Region", list("search_regions"));
        o.add("Business", business);
        return o;
    }

    // ---------------------------------------------------------------- connections

    private static JsonObject peopleBase(Server.Req r) {
        JsonObject o = new JsonObject();
        o.add("groups", list("search_classes"));
        o.add("veinlist", list("search_veins"));
        o.add("searchhot", list("search_hot"));
        return result(o);
    }

    /** All classes (type 1) and leader classes (type 2), and how many friends the user has. */
    private static JsonObject allClasses(Server.Req r) {
        JsonArray classes = Server.where(list("search_classes"), "type", "1");
        JsonObject o = data(classes.size() > 0 ? 1 : 2, "", classes);
        o.add("leader", Server.where(list("search_classes"), "type", "2"));
        int friends = 0;
        for (JsonElement e : list("users")) {
            friends += "1".equals(friendState(r.get("uid"), str(e.getAsJsonObject(), "uid"))) ? 1 : 0;
        }
        o.addProperty("userFriendCount", String.valueOf(friends));
        return o;
    }

    /** A class's members, a page at a time: a bare array. */
    private static JsonArray classMembers(Server.Req r) {
        JsonObject c = find("search_classes", "id", r.get("gid"));
        JsonArray members = new JsonArray();
        for (JsonElement uid : c == null ? new JsonArray() : c.getAsJsonArray("members")) {
            JsonObject u = find("users", "uid", uid.getAsString());
            if (u != null) {
                members.add(relation(profile(u), r.get("uid")));
            }
        }
        return page(members, r);
    }

    private static boolean inAnyClass(String uid) {
        for (JsonElement c : list("search_classes")) {
            if (c.getAsJsonObject().getAsJsonArray("members").toString().contains("\"" + uid + "\"")) {
                return true;
            }
        }
        return false;
    }

    private static String friendState(String uid, String fid) {
        if (pair("mine_friends", uid, fid) != null || pair("mine_friends", fid, uid) != null) {
            return "1";
        }
        return pair("mine_friend_requests", uid, fid) != null ? "3" : "0";
    }

    private static JsonObject pair(String list, String uid, String fid) {
        for (JsonElement e : list(list)) {
            if (str(e.getAsJsonObject(), "uid").equals(uid) && str(e.getAsJsonObject(), "fid").equals(fid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- invitations

    /** Which of the comma-separated mobiles have an account. */
    private static JsonObject registeredMobiles(Server.Req r) {
        JsonArray out = new JsonArray();
        for (String mobile : r.get("mobile").split(",")) {
            if (!mobile.isEmpty() && account(mobile) != null) {
                out.add(mobile);
            }
        }
        return data(1, "", out);
    }

    /** Sends the invitation SMS (printed to the log) and records it. */
    private static JsonObject invite(Server.Req r) {
        String mobile = r.get("mobile");
        JsonObject inviter = find("users", "uid", r.get("uid"));
        if (inviter == null) {
            return data(0, "请先登录", null);
        }
        if (!mobile.matches("1\\d{10}")) {
            return data(0, "手机号码格式不正确", null);
        }
        if (account(mobile) != null) {
            return data(0, "该手机号已注册", null);
        }
        JsonObject invite = new JsonObject();
        invite.addProperty("uid", r.get("uid"));
        invite.addProperty("mobile", mobile);
        invite.addProperty("friend_name", r.get("friend_name"));
        list("invites").add(invite);
        System.out.println("[server] SMS to " + mobile + ": " + str(inviter, "nickname") + "邀请你加入后E");
        return data(1, "邀请短信已发送", null);
    }

    /** {code, data, message} */
    private static JsonObject data(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        if (data != null) {
            o.add("data", data);
        }
        o.addProperty("message", message);
        return o;
    }
}
