package server;

import java.util.Map;

/** Routes of one area of the replacement server: 我的、个人主页、关注、粉丝、访客、收藏 (issue 12). */
class MineRoutes {

    static void register(Map<String, Server.Route> routes) {
    }
}
