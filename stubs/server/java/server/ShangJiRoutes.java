package server;

import java.util.Map;

/** Routes of one area of the replacement server: 商机、新鲜事 (issue 13). */
class ShangJiRoutes {

    static void register(Map<String, Server.Route> routes) {
    }
}
