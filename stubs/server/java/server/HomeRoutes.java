package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/** Routes of one area of the replacement server: 首页、资讯. */
class HomeRoutes {

    static void register(Map<String, Server.Route> routes) {
        // 资讯：分类与列表（分类 "0" 为热点，10000 为论坛）
        routes.put("HoueArticle/getNewsTypeList", r -> data(Server.list("homeNewsTypes")));
        routes.put("HoueArticle/getNewsListUserTypeId", r -> data(Server.page("0".equals(r.get("type"))
                ? Server.where(Server.list("homeNews"), "hot", "1")
                : Server.where(Server.list("homeNews"), "news_type", r.get("type")), r)));
        // 课程 (type 2) / 活动 (type 1)，全部或我参加的
        routes.put("HoueVision/visionlist", r -> vision(Server.where(Server.list("homeVisions"), "type", r.get("type")), r));
        routes.put("HoueVision/getMyParticipate", r -> vision(joined(r.get("type"), r.get("uid")), r));
        // 直播与课程视频
        routes.put("HoueLiveApi/getAllList", HomeRoutes::allList);
    }

    /** {code, data}: code 1 with a list, as the news screens read it. */
    private static JsonObject data(JsonArray list) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.add("data", list);
        return o;
    }

    /** One page ("p", 10 a page); code and state are 1 with rows, 0 past the last page. */
    private static JsonObject vision(JsonArray all, Server.Req r) {
        JsonArray rows = Server.page(all, Server.num(r.get("p"), 1), 10);
        JsonObject o = data(rows);
        o.addProperty("code", rows.size() > 0 ? 1 : 0);
        o.addProperty("state", rows.size() > 0 ? 1 : 0);
        return o;
    }

    private static JsonArray joined(String type, String uid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Server.where(Server.list("homeVisions"), "type", type)) {
            if (e.getAsJsonObject().getAsJsonArray("members").contains(new JsonPrimitive(uid))) {
                out.add(e);
            }
        }
        return out;
    }

    /** status 1 with a page of info, -1 past the last page, 0 without a user. */
    private static JsonObject allList(Server.Req r) {
        if (r.get("uid").isEmpty()) {
            return Server.status(0, "请先登录", null);
        }
        JsonArray rows = Server.page(Server.list("homeLives"), r);
        return rows.size() > 0 ? Server.status(1, "", rows) : Server.status(-1, "没有更多了", null);
    }
}
