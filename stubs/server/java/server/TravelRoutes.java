/*
 * Maps request paths to handlers for travel-study directions, travels with their reports, albums
 * and photos, followed industries and their articles, in-app and share pages for reports,
 * headlines and articles, and comments on them, reading and changing the shared JsonArray lists
 * that Server.list returns. register has to run after the type 2 comment routes are in the map,
 * because it captures those handlers and passes type 2 comment requests to them while answering
 * every other type itself. Reports gain a commentCount and albums a photo count only on deep
 * copies, so the stored rows keep their fields, whereas webPage raises the stored item's browser
 * count in place for the in-app pages and leaves it alone for share pages. Refusals come back as
 * {code, message}, with code 0 for a missing user, item or bad input and code 2 for an empty
 * comment page.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import static server.Server.find;
import static server.Server.list;
import static server.Server.num;
import static server.Server.page;
import static server.Server.result;
import static server.Server.str;
import static server.Server.where;

/**
 * Routes of one area of the replacement server: 游学、报告、头条、行业资讯. The travel_* lists of
 * seed-travel.json hold the directions, travels (ids as the home page's "travel" cards' travel_id),
 * their reports, albums and photos, the industries a user may follow, the industry articles and the
 * comments on reports (type 1), headlines (type 3, the store's "notices") and articles (type 4).
 */
class TravelRoutes {

    static void register(Map<String, Server.Route> routes) {
        // 游学
        routes.put("Api/NewIndex/travelTypeList", r -> result(page(list("travelTypes"), r)));
        routes.put("Api/NewIndex/travelStudentList", TravelRoutes::travels);
        routes.put("Api/NewIndex/travelStudentInfo", TravelRoutes::travel);
        routes.put("Api/NewIndex/travelStudentReportList",
                r -> result(page(withCommentCounts(where(list("travelReports"), "travel_id", r.get("travel_id"))), r)));
        routes.put("Api/NewIndex/travelStudentAlbumList", TravelRoutes::photos);
        // 行业资讯
        routes.put("Api/NewIndex/businessTypeList", TravelRoutes::industries);
        routes.put("Api/NewIndex/setBusinessTypeByUser", TravelRoutes::chooseIndustries);
        routes.put("Api/NewIndex/businessInfoList", r -> result(page(articlesFor(r.get("uid")), r)));
        // 报道、头条、资讯的网页和分享页
        routes.put("Api/AppNest/travelStudentReportInfo", r -> webPage(item("1", r.get("report_id")), true));
        routes.put("Api/AppNest/houeTopNoticInfo", r -> webPage(item("3", r.get("notic_id")), true));
        routes.put("Api/AppNest/businessArticleInfo", r -> webPage(item("4", r.get("art_id")), true));
        routes.put("Api/Share/travelStudentReportShare", r -> webPage(item("1", r.get("id")), false));
        routes.put("Api/Share/houeTopNoticShare", r -> webPage(item("3", r.get("id")), false));
        routes.put("Api/Share/businessArticleShare", r -> webPage(item("4", r.get("id")), false));
        // 评论：课程 (type 2) 的评论仍由 CourseRoutes 处理，它先注册
        Server.Route courseComments = routes.get("Api/NewIndex/getCommentByTravelOrPutting");
        Server.Route addCourseComment = routes.get("Api/NewIndex/setCommentByTravelOrPutting");
        routes.put("Api/NewIndex/getCommentByTravelOrPutting",
                r -> "2".equals(r.get("type")) ? courseComments.answer(r) : comments(r));
        routes.put("Api/NewIndex/setCommentByTravelOrPutting",
                r -> "2".equals(r.get("type")) ? addCourseComment.answer(r) : addComment(r));
    }

    /** The travels of one direction (type_id) and the direction itself. */
    private static JsonObject travels(Server.Req r) {
        JsonObject type = find("travelTypes", "id", r.get("type_id"));
        if (type == null) {
            return code(0, "游学方向不存在");
        }
        JsonObject o = new JsonObject();
        o.add("travelList", page(where(list("travelStudies"), "type_id", r.get("type_id")), r));
        o.add("typeList", type);
        return result(o);
    }

    /** One travel (typeList), its reports and its albums with their photo counts. */
    private static JsonObject travel(Server.Req r) {
        JsonObject travel = find("travelStudies", "id", r.get("travel_id"));
        if (travel == null) {
            return code(0, "游学不存在");
        }
        JsonArray albums = new JsonArray();
        for (JsonElement e : where(list("travelAlbums"), "travel_id", r.get("travel_id"))) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("count", String.valueOf(where(list("travelPhotos"), "album_id", str(a, "id")).size()));
            albums.add(a);
        }
        JsonObject o = new JsonObject();
        o.add("reportList", withCommentCounts(where(list("travelReports"), "travel_id", r.get("travel_id"))));
        o.add("albumList", albums);
        o.add("typeList", travel);
        return result(o);
    }

    /** A page of the photos of one album (album_type) of the travel. */
    private static JsonObject photos(Server.Req r) {
        JsonObject album = find("travelAlbums", "id", r.get("album_type"));
        if (album == null || !str(album, "travel_id").equals(r.get("travel_id"))) {
            return code(0, "相册不存在");
        }
        return result(page(where(list("travelPhotos"), "album_id", str(album, "id")), r));
    }

    private static JsonArray withCommentCounts(JsonArray reports) {
        JsonArray out = new JsonArray();
        for (JsonElement e : reports) {
            JsonObject report = e.getAsJsonObject().deepCopy();
            report.addProperty("commentCount", commentsOn("1", str(report, "id")).size());
            out.add(report);
        }
        return out;
    }

    /** Every industry, is_choosed 1 where the user follows it. */
    private static JsonObject industries(Server.Req r) {
        Set<String> chosen = chosen(r.get("uid"));
        JsonArray out = new JsonArray();
        for (JsonElement e : list("travelIndustries")) {
            JsonObject industry = e.getAsJsonObject().deepCopy();
            industry.addProperty("is_choosed", chosen.contains(str(industry, "id")) ? 1 : 0);
            out.add(industry);
        }
        return result(page(out, r));
    }

    /** Replaces the industries the user follows with type_id, one to three ids joined by commas. */
    private static JsonObject chooseIndustries(Server.Req r) {
        if (find("users", "uid", r.get("uid")) == null) {
            return code(0, "请先登录");
        }
        Set<String> ids = new LinkedHashSet<>(Arrays.asList(r.get("type_id").split(",")));
        if (r.get("type_id").isEmpty() || ids.size() > 3) {
            return code(0, "请选择一到三个行业");
        }
        for (String id : ids) {
            if (find("travelIndustries", "id", id) == null) {
                return code(0, "行业不存在");
            }
        }
        JsonArray choices = list("travelIndustryChoices");
        choices.remove(find("travelIndustryChoices", "uid", r.get("uid")));
        JsonObject choice = new JsonObject();
        choice.addProperty("uid", r.get("uid"));
        choice.addProperty("type_ids", String.join(",", ids));
        choices.add(choice);
        return code(1, "设置成功");
    }

    private static Set<String> chosen(String uid) {
        JsonObject choice = find("travelIndustryChoices", "uid", uid);
        return choice == null ? Set.of() : Set.of(str(choice, "type_ids").split(","));
    }

    /** The articles of the industries the user follows, or all of them while none is chosen. */
    private static JsonArray articlesFor(String uid) {
        Set<String> chosen = chosen(uid);
        JsonArray out = new JsonArray();
        for (JsonElement e : list("travelArticles")) {
            if (chosen.isEmpty() || chosen.contains(str(e.getAsJsonObject(), "type_id"))) {
                out.add(e);
            }
        }
        return out;
    }

    /** A report (type 1), headline (3) or industry article (4) by id, or null. */
    private static JsonObject item(String type, String id) {
        String store = "1".equals(type) ? "travelReports" : "3".equals(type) ? "notices"
                : "4".equals(type) ? "travelArticles" : null;
        return store == null ? null : find(store, "id", id);
    }

    /** The item's page as the app's web view shows it; reading it counts a visit. */
    private static String webPage(JsonObject item, boolean visit) {
        if (item == null) {
            return "<html><body><p>内容不存在</p></body></html>";
        }
        if (visit) {
            item.addProperty("browser", String.valueOf(num(str(item, "browser"), 0) + 1));
        }
        String image = str(item, "image").isEmpty() ? str(item, "img1") : str(item, "image");
        return "<html><head><meta charset=\"utf-8\"><title>" + html(str(item, "title")) + "</title></head><body>"
                + "<h3>" + html(str(item, "title")) + "</h3><img src=\"" + html(image) + "\" width=\"100%\">"
                + "<p>" + html(str(item, "content")) + "</p></body></html>";
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static JsonArray commentsOn(String type, String nid) {
        return where(where(list("travelComments"), "type", type), "nid", nid);
    }

    /** A page of the comments on one item, newest first: {count, list}; code 2 for an empty page. */
    private static JsonObject comments(Server.Req r) {
        JsonArray all = commentsOn(r.get("type"), r.get("nid"));
        JsonArray newest = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            newest.add(commentView(all.get(i).getAsJsonObject()));
        }
        JsonArray rows = page(newest, r);
        if (rows.size() == 0) {
            return code(2, "暂无评论");
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", newest.size());
        o.add("list", rows);
        return result(o);
    }

    private static JsonObject addComment(Server.Req r) {
        if (find("users", "uid", r.get("uid")) == null) {
            return code(0, "请先登录");
        }
        if (r.get("content").trim().isEmpty()) {
            return code(0, "评论内容不能为空");
        }
        if (item(r.get("type"), r.get("nid")) == null) {
            return code(0, "内容不存在");
        }
        JsonArray comments = list("travelComments");
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(comments.size() + 1));
        c.addProperty("nid", r.get("nid"));
        c.addProperty("type", r.get("type"));
        c.addProperty("uid", r.get("uid"));
        c.addProperty("content", r.get("content").trim());
        c.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        comments.add(c);
        return result(commentView(c));
    }

    /** The comment with its writer's name, picture and card. */
    private static JsonObject commentView(JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonObject u = find("users", "uid", str(c, "uid"));
        for (String key : new String[]{"nickname", "headimg", "position", "company", "stock_code", "class_num", "is_teacher"}) {
            o.addProperty(key, u == null ? "" : str(u, key));
        }
        o.addProperty("reply_num", "0");
        o.add("reply_data", new JsonArray());
        return o;
    }

    /** {code, message} */
    private static JsonObject code(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }
}
