package server;

import java.util.Map;

/** Routes of one area of the replacement server: 课程、订单、支付 (issue 14). */
class CourseRoutes {

    static void register(Map<String, Server.Route> routes) {
    }
}
