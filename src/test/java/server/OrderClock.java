package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Test code: lets time pass for a user's unpaid orders of a course on the replacement server. */
public class OrderClock {

    /** Leaves `seconds` of the 15 minutes to pay to the user's unpaid orders of the course. */
    public static void leave(String uid, String courseId, long seconds) {
        long made = System.currentTimeMillis() / 1000 - 15 * 60 + seconds;
        for (JsonElement e : Server.where(Server.where(Server.list("course_orders"), "xy_uid", uid), "xy_con_id", courseId)) {
            JsonObject order = e.getAsJsonObject();
            if ("0".equals(Server.str(order, "xy_sta")) && Long.parseLong(Server.str(order, "xy_crt_tim")) > made) {
                order.addProperty("xy_crt_tim", String.valueOf(made));
            }
        }
    }
}
