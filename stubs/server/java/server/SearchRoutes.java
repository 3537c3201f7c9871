package server;

import java.util.Map;

/** Routes of one area of the replacement server: 搜索、人脉、邀请 (issue 10). */
class SearchRoutes {

    static void register(Map<String, Server.Route> routes) {
    }
}
