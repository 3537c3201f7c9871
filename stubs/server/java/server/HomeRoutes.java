package server;

import java.util.Map;

/** Routes of one area of the replacement server: 首页、资讯 (issue 9). */
class HomeRoutes {

    static void register(Map<String, Server.Route> routes) {
    }
}
