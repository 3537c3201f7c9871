package server;

import java.util.Map;

/** Routes of one area of the replacement server: 直播 (issue 15). */
class LiveRoutes {

    static void register(Map<String, Server.Route> routes) {
    }
}
