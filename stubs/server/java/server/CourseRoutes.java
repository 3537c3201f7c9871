package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;
import static server.Server.find;
import static server.Server.list;
import static server.Server.page;
import static server.Server.result;
import static server.Server.status;
import static server.Server.str;
import static server.Server.where;

/**
 * Routes of one area of the replacement server: 课程、订单、支付. Courses are the store's
 * "courses"; their introductions, lessons, comments, orders and reservations are the course_* lists
 * of seed-course.json, linked by course id and user id.
 */
class CourseRoutes {

    /** An unpaid order can be paid for 15 minutes after it is made, as the app counts down. */
    private static final long PAY_SECONDS = 15 * 60;
    private static KeyPair signKey;

    static void register(Map<String, Server.Route> routes) {
        // 课程
        routes.put("Api/NewIndex/masterTeacherDetail", CourseRoutes::detail);
        routes.put("Api/NewIndex/masterClassStepList", CourseRoutes::steps);
        routes.put("Api/NewIndex/masterTeachClassList", r -> result(page(courses(r.get("uid")), r)));
        routes.put("Api/NewIndex/getCommentByTravelOrPutting", CourseRoutes::comments);
        routes.put("Api/NewIndex/setCommentByTravelOrPutting", CourseRoutes::addComment);
        routes.put("HoueLiveApi/setOrderType", CourseRoutes::reserve);
        // 订单、支付
        routes.put("HoueApp/addOrder", CourseRoutes::addOrder);
        routes.put("HoueApp/findMyOrders", CourseRoutes::myOrders);
        routes.put("HoueApp/findMyOrdersById", CourseRoutes::order);
        routes.put("HoueApp/getRsasign", CourseRoutes::sign);
    }

    // ---------------------------------------------------------------- courses

    /** The course, its buy state for the user, and its introduction followed by the teacher's. */
    private static JsonObject detail(Server.Req r) {
        JsonObject c = find("courses", "id", r.get("class_id"));
        if (c == null) {
            return code(0, "课程不存在");
        }
        JsonObject d = find("course_details", "id", str(c, "id"));
        JsonArray content = d == null ? new JsonArray() : d.getAsJsonArray("intro").deepCopy();
        JsonObject teacher = d == null ? null : find("users", "uid", str(d, "teacher_uid"));
        if (teacher != null) {
            JsonObject t = new JsonObject();
            t.addProperty("content", "讲师：" + str(teacher, "nickname") + "（" + str(teacher, "position") + "）"
                    + str(teacher, "autograph"));
            t.addProperty("content_image", str(teacher, "headimg"));
            content.add(t);
        }
        JsonObject o = new JsonObject();
        o.addProperty("title", str(c, "title"));
        o.addProperty("image", str(c, "image"));
        o.addProperty("price", str(c, "price"));
        o.addProperty("buy_type", str(c, "buy_type"));
        o.addProperty("has_bought", bought(r.get("uid"), str(c, "id")));
        o.add("content", content);
        return result(o);
    }

    /** A page of the course's lessons: a trial lesson, or any lesson of a free course, is free. */
    private static JsonObject steps(Server.Req r) {
        JsonObject c = find("courses", "id", r.get("class_id"));
        JsonArray out = new JsonArray();
        if (c != null) {
            boolean bought = bought(r.get("uid"), str(c, "id"));
            for (JsonElement e : page(where(list("course_steps"), "class_id", str(c, "id")), r)) {
                JsonObject s = e.getAsJsonObject().deepCopy();
                s.addProperty("is_free", s.get("trial").getAsBoolean() || "1".equals(str(c, "buy_type")));
                s.addProperty("hasBought", bought);
                s.addProperty("xy_sta", bought ? "1" : "0");
                s.addProperty("buy_type", str(c, "buy_type"));
                s.addProperty("status", "1");
                out.add(s);
            }
        }
        if (out.size() == 0) {
            return code(0, "暂无数据");
        }
        return result(out);
    }

    /** Every course, with has_bought for this user. */
    private static JsonArray courses(String uid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("courses")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("has_bought", bought(uid, str(c, "id")));
            out.add(c);
        }
        return out;
    }

    /** Comments on one item (nid) of one kind (type 2: a course), newest first: {count, list}. */
    private static JsonObject comments(Server.Req r) {
        JsonArray all = new JsonArray();
        for (JsonElement e : where(where(list("course_comments"), "nid", r.get("nid")), "type", r.get("type"))) {
            all.add(commentView(e.getAsJsonObject()));
        }
        JsonArray newest = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            newest.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", newest.size());
        o.add("list", page(newest, r));
        return result(o);
    }

    private static JsonObject addComment(Server.Req r) {
        JsonObject u = find("users", "uid", r.get("uid"));
        if (u == null) {
            return code(0, "请先登录");
        }
        if (r.get("content").trim().isEmpty()) {
            return code(0, "评论内容不能为空");
        }
        if ("2".equals(r.get("type")) && find("courses", "id", r.get("nid")) == null) {
            return code(0, "课程不存在");
        }
        JsonArray comments = list("course_comments");
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(comments.size() + 1));
        c.addProperty("nid", r.get("nid"));
        c.addProperty("type", r.get("type"));
        c.addProperty("uid", r.get("uid"));
        c.addProperty("content", r.get("content"));
        c.addProperty("add_time", String.valueOf(now()));
        comments.add(c);
        return result(commentView(c));
    }

    private static JsonObject commentView(JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonObject u = find("users", "uid", str(c, "uid"));
        for (String key : new String[]{"nickname", "headimg", "position", "company", "class_num", "is_teacher"}) {
            o.addProperty(key, u == null ? "" : str(u, key));
        }
        o.addProperty("comment_date", new SimpleDateFormat("yyyy-MM-dd HH:mm")
                .format(new Date(Long.parseLong(str(c, "add_time")) * 1000)));
        o.addProperty("reply_num", "0");
        o.add("reply_data", new JsonArray());
        return o;
    }

    /** type 1 books the live (live_id) for the user, type 2 gives the booking up. */
    private static JsonObject reserve(Server.Req r) {
        if (find("users", "uid", r.get("uid")) == null) {
            return status(0, "请先登录", null);
        }
        JsonArray all = list("course_reservations");
        JsonObject mine = null;
        for (JsonElement e : where(all, "uid", r.get("uid"))) {
            if (str(e.getAsJsonObject(), "live_id").equals(r.get("live_id"))) {
                mine = e.getAsJsonObject();
            }
        }
        if ("1".equals(r.get("type"))) {
            if (mine != null) {
                return status(0, "您已预约", null);
            }
            JsonObject b = new JsonObject();
            b.addProperty("uid", r.get("uid"));
            b.addProperty("live_id", r.get("live_id"));
            all.add(b);
            return status(1, "预约成功", null);
        }
        if (mine == null) {
            return status(0, "您还没有预约", null);
        }
        all.remove(mine);
        return status(1, "取消预约成功", null);
    }

    // ---------------------------------------------------------------- orders

    /** Makes an order of the course for the user: {code, data: order id, orderTime: seconds, message}. */
    private static JsonObject addOrder(Server.Req r) {
        String uid = r.get("uid");
        if (find("users", "uid", uid) == null) {
            return code(0, "请先登录");
        }
        JsonObject c = find("courses", "id", r.get("conId"));
        if (c == null) {
            return code(0, "课程不存在");
        }
        if ("1".equals(str(c, "buy_type"))) {
            return code(0, "免费课程无需购买");
        }
        if (bought(uid, str(c, "id"))) {
            return code(0, "您已购买该课程");
        }
        JsonArray orders = list("course_orders");
        JsonObject order = new JsonObject();
        order.addProperty("xy_order_id", new SimpleDateFormat("yyyyMMdd").format(new Date())
                + String.format("%04d", orders.size() + 1));
        order.addProperty("xy_uid", uid);
        order.addProperty("xy_con_id", str(c, "id"));
        order.addProperty("xy_sta", "0");
        order.addProperty("xy_crt_tim", String.valueOf(now()));
        order.addProperty("xy_pay_tim", "");
        orders.add(order);
        JsonObject o = code(1, "创建订单成功");
        o.addProperty("data", str(order, "xy_order_id"));
        o.addProperty("orderTime", str(order, "xy_crt_tim"));
        return o;
    }

    /** The user's orders in one state (sta 0 to pay, 1 paid, 4 expired), newest first. */
    private static JsonObject myOrders(Server.Req r) {
        if (find("users", "uid", r.get("uid")) == null) {
            return code(0, "请先登录");
        }
        JsonArray mine = where(list("course_orders"), "xy_uid", r.get("uid"));
        JsonArray out = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject order = mine.get(i).getAsJsonObject();
            if (String.valueOf(state(order)).equals(r.get("sta"))) {
                out.add(orderView(order));
            }
        }
        return result(page(out, r));
    }

    /** The user's latest order of the course (conId). */
    private static JsonObject order(Server.Req r) {
        JsonArray mine = where(where(list("course_orders"), "xy_uid", r.get("uid")), "xy_con_id", r.get("conId"));
        if (mine.size() == 0) {
            return code(0, "订单不存在");
        }
        return result(orderView(mine.get(mine.size() - 1).getAsJsonObject()));
    }

    /** Signs the payment's ready-to-sign string with this server's merchant key. */
    private static JsonObject sign(Server.Req r) {
        if (r.get("data").isEmpty()) {
            return code(0, "签名数据为空");
        }
        try {
            synchronized (CourseRoutes.class) {
                if (signKey == null) {
                    KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                    g.initialize(1024);
                    signKey = g.generateKeyPair();
                }
            }
            Signature s = Signature.getInstance("SHA1withRSA");
            s.initSign(signKey.getPrivate());
            s.update(r.get("data").getBytes(UTF_8));
            JsonObject o = code(1, "");
            o.addProperty("data", Base64.getEncoder().encodeToString(s.sign()));
            return o;
        } catch (GeneralSecurityException e) {
            return code(0, e.toString());
        }
    }

    /** 0 can be paid, 1 paid, 4 expired (unpaid past the payment time). */
    private static int state(JsonObject order) {
        if ("1".equals(str(order, "xy_sta"))) {
            return 1;
        }
        return now() - Long.parseLong(str(order, "xy_crt_tim")) > PAY_SECONDS ? 4 : 0;
    }

    private static JsonObject orderView(JsonObject order) {
        JsonObject o = order.deepCopy();
        JsonObject c = find("courses", "id", str(order, "xy_con_id"));
        o.addProperty("xy_bxb_name", c == null ? "" : str(c, "title"));
        o.addProperty("xy_pay_amt", c == null ? "" : str(c, "price"));
        o.addProperty("image", c == null ? "" : str(c, "image"));
        o.addProperty("buy_type", c == null ? "" : str(c, "buy_type"));
        o.addProperty("has_bought", state(order) == 1);
        return o;
    }

    private static boolean bought(String uid, String courseId) {
        for (JsonElement e : where(where(list("course_orders"), "xy_uid", uid), "xy_con_id", courseId)) {
            if (state(e.getAsJsonObject()) == 1) {
                return true;
            }
        }
        return false;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** {code, message} */
    private static JsonObject code(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }
}
