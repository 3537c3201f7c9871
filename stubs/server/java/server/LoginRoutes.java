package server;

import com.google.gson.JsonObject;

import java.util.Map;

/** Routes of one area of the replacement server: 推送; login, SMS and register are in Server. */
class LoginRoutes {

    static void register(Map<String, Server.Route> routes) {
        routes.put("HoueOnePushApi/getLiveJPushInfo", LoginRoutes::liveJPushInfo);
    }

    /** The live a push names, from the live area's list, with its anchor's name and picture. */
    private static JsonObject liveJPushInfo(Server.Req r) {
        JsonObject live = Server.find("lives", "id", r.get("live_id"));
        if (live == null) {
            return Server.status(0, "直播不存在", null);
        }
        JsonObject info = live.deepCopy();
        info.remove("audience");
        JsonObject anchor = Server.find("users", "uid", Server.str(live, "uid"));
        if (anchor != null) {
            info.addProperty("nickname", Server.str(anchor, "nickname"));
            info.addProperty("hostimg", Server.str(anchor, "headimg"));
        }
        return Server.status(1, "", info);
    }
}
