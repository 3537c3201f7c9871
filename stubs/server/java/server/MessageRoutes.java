package server;

import java.util.Map;

/** Routes of one area of the replacement server: 消息、聊天、群组 (issue 11). */
class MessageRoutes {

    static void register(Map<String, Server.Route> routes) {
    }
}
