package server;

import java.util.Map;

/** Routes of one area of the replacement server: 网页桥接、分享、扫码 (issue 17). */
class WebRoutes {

    static void register(Map<String, Server.Route> routes) {
    }
}
