package server;

import java.util.Map;

/** Routes of one area of the replacement server: 游学、报告、头条、行业资讯 (issue 16). */
class TravelRoutes {

    static void register(Map<String, Server.Route> routes) {
    }
}
