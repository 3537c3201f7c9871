/*
 * Drives the travel-study screens reached from the home tab under Robolectric and checks what each
 * one shows and which screen it opens next. Each test logs in with `home`, which waits for the
 * travel cards. It then taps cards, rows or grid cells and reads the started activity and its
 * intent extras. `texts` flattens the visible TextViews under a view into one '|'-terminated
 * string. Assertions compare against that string, and `tap` searches it to find the row to click.
 * `rows` lays a list out at a fixed size so its children exist, and `travelPage` opens travel 1's
 * detail page with its album grid filled. After every test `closeHome` runs HomeTabsTest's shared
 * teardown.
 */
package com.zalriza.houe.ui.home.travelstudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalriza.houe.HoueTestCase;
import com.zalriza.houe.R;
import com.zalriza.houe.live.CoursePlayActivity;
import com.zalriza.houe.live.model.GetAllListBean;
import com.zalriza.houe.ui.home.HomeActivity;
import com.zalriza.houe.ui.home.HomeTabsTest;
import com.zalriza.houe.ui.home.homeview.PhotoDetailsActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;

/** The travel-study screens reached from the first tab — directions, lists of the five kinds, a travel's page, albums. */
public class TravelStudyTest extends HoueTestCase {

    /**
     * JUnit runs this after every test, whether the test passed or failed.
     */
    @After
    public void closeHome() {
        HomeTabsTest.closeAll();
    }

    /** Logs in and shows the first tab with its travel cards loaded. */
    static HomeActivity home(String phone, String password) {
        logIn(phone, password);
        HomeActivity home = HomeTabsTest.home();
        // Polls until the left card exists and carries a tag under view_tag_id5, which is taken as
        // the sign that its data has arrived; the second findViewById only runs once the first
        // found the view.
        waitFor("travel cards", () -> home.findViewById(R.id.id_rl_visit_left) != null
                && home.findViewById(R.id.id_rl_visit_left).getTag(R.id.view_tag_id5) != null);
        return home;
    }

    /** All texts shown under a view, joined by '|'. */
    static String texts(View v) {
        // A view that is not VISIBLE adds nothing, and neither does its subtree, so text on a GONE
        // view can neither match `tap` nor appear in assertions.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A TextView ends the recursion and contributes its text plus '|'. A group holding
        // TextViews "a" and "b" yields "a|b|", and an empty visible TextView yields just "|".
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup, such as an image, contributes "".
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The list of a list screen, laid out, once it shows at least `count` children (header included). */
    static RecyclerView rows(Activity screen, int count) {
        RecyclerView list = screen.findViewById(R.id.base_list_rv);
        // Measuring and laying out inside the polled condition makes the RecyclerView create child
        // views for adapter data that arrived since the last poll. The 8000-pixel height leaves
        // room for every row the tests expect. `count` includes a header, so rows(headlines, 4)
        // means a header plus three rows.
        waitFor(count + " rows", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 8000);
            return list.getChildCount() >= count;
        });
        return list;
    }

    /** Taps the row or cell under `list` that shows `text`. */
    static void tap(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text + "|")) {
                clickable(row).performClick();
                return;
            }
        }
        // The failure message lists every text under the list so the mismatch can be seen.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /**
     * Searches depth-first, checking the view itself before its children in order, and returns the
     * first view with a click listener, or null if there is none.
     */
    private static View clickable(View v) {
        if (v.hasOnClickListeners()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = clickable(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.header_title)).getText().toString();
    }

    /** The first tab's left travel card: travel 1's page, its grids filled. */
    static TravelStudyDetailActivity travelPage(HomeActivity home) {
        // The left travel card opens travel 1's detail page.
        home.findViewById(R.id.id_rl_visit_left).performClick();
        TravelStudyDetailActivity travel = next(home, TravelStudyDetailActivity.class);
        ViewGroup albums = travel.findViewById(R.id.haoe_grid_view_photo);
        // The sample travel has exactly two albums, so two cells mean the album grid has been
        // filled.
        waitFor("albums", () -> albums.getChildCount() == 2);
        return travel;
    }

    @Test
    public void browsesTheDirectionsAndOpensOnesTravels() {
        HomeActivity home = home("13800000001", "abc123");
        // The visit section's right-hand title opens the list of directions.
        home.findViewById(R.id.id_tv_title_visit_right).performClick();
        TravelStudyListActivity directions = next(home, TravelStudyListActivity.class);
        RecyclerView grid = rows(directions, 3);
        // Each direction cell shows its name, its activity time and its participant count, in that
        // order.
        assertTrue(texts(grid), texts(grid).contains("日本|活动时间：每年4月、10月|120人参加|"));
        assertTrue(texts(grid), texts(grid).contains("德国|") && texts(grid).contains("美国|"));

        tap(grid, "日本");
        TravelStudySecondListActivity travels = next(directions, TravelStudySecondListActivity.class);
        waitFor("title", () -> "日本游学".equals(title(travels)));
        RecyclerView list = rows(travels, 3);
        assertTrue(texts(list), texts(list).contains("日本精益管理游学|320人浏览|2019-04-10|"));
        // Only Japan's travels are listed once the Japan direction is chosen, so no German travel
        // appears.
        assertTrue(texts(list), texts(list).contains("日本匠人精神游学|") && !texts(list).contains("德国"));
        tap(list, "日本匠人精神游学");
        // The second Japanese travel opens the detail page with id "3".
        assertEquals("3", next(travels, TravelStudyDetailActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void listsHeadlinesCoursesAndReportsAndOpensAnItem() {
        HomeActivity home = home("13800000001", "abc123");
        // The news section's right-hand title opens the headline list, whose first item is drawn
        // as the list header.
        home.findViewById(R.id.id_tv_title_news_right).performClick();
        TravelStudySecondListActivity headlines = next(home, TravelStudySecondListActivity.class);
        RecyclerView list = rows(headlines, 4);
        assertEquals("头条列表", title(headlines));
        // the first headline is the header, the others are rows
        assertTrue(texts(list), texts(list).startsWith("120人浏览|2019-01-01|后E年会圆满落幕|"));
        assertTrue(texts(list), texts(list).contains("德国工业4.0游学报名开启|") && texts(list).contains("深圳校友会换届|"));
        tap(list, "企业战略十二讲上线");
        ReportDetailActivity headline = next(headlines, ReportDetailActivity.class);
        assertEquals("头条详情", title(headline));
        WebView page = headline.findViewById(R.id.web_view);
        waitFor("page", () -> shadowOf(page).getLastLoadedUrl() != null);
        // The detail page loads the headline's page URL carrying the tapped item's notic_id (3)
        // and the logged-in uid (1).
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/Api/AppNest/houeTopNoticInfo?notic_id=3&uid=1"));
        // The header's left image opens the first headline, so the extra id is "1".
        list.getChildAt(0).findViewById(R.id.id_iv_talk_1eft).performClick();
        assertEquals("1", next(headlines, ReportDetailActivity.class).getIntent().getStringExtra("id"));

        home.findViewById(R.id.id_tv_title_course_right).performClick();
        TravelStudySecondListActivity courses = next(home, TravelStudySecondListActivity.class);
        list = rows(courses, 3);
        // The "||" comes from a visible TextView with empty text between the course title and its
        // price.
        assertTrue(texts(list), texts(list).contains("企业战略十二讲||免费|"));
        tap(list, "企业战略十二讲");
        Intent play = next(courses, CoursePlayActivity.class).getIntent();
        assertEquals("1", play.getStringExtra("course_id"));
        // the tapped course's own data: no sample stream or owner
        GetAllListBean course = (GetAllListBean) play.getSerializableExtra("livebean");
        assertEquals("企业战略十二讲", course.getTitle());
        assertNull(course.getVideo_url());
        assertNull(course.getUid());

        // A travel page's "more" link under its reports opens the report list for that travel.
        TravelStudyDetailActivity travel = travelPage(home);
        travel.findViewById(R.id.id_tv_news_more).performClick();
        TravelStudySecondListActivity reports = next(travel, TravelStudySecondListActivity.class);
        list = rows(reports, 3);
        assertEquals("报道列表", title(reports));
        // A report row shows title, views, date and homework count.
        assertTrue(texts(list), texts(list).contains("丰田工厂参访纪实|210人浏览|2019-04-12|12份作业|"));
        tap(list, "精益课堂第二天");
        ReportDetailActivity report = next(reports, ReportDetailActivity.class);
        assertEquals("报道详情", title(report));
        assertEquals("3", report.getIntent().getStringExtra("id"));
    }

    @Test
    public void showsATravelsPageWithItsReportsAndAlbums() {
        TravelStudyDetailActivity travel = travelPage(home("13800000001", "abc123"));
        assertEquals("日本精益管理游学", ((TextView) travel.findViewById(R.id.id_tv_title)).getText().toString());
        assertEquals("走进丰田、电装，七天学习精益生产与现场管理。", ((TextView) travel.findViewById(R.id.id_tv_content)).getText().toString());
        ViewGroup albums = travel.findViewById(R.id.haoe_grid_view_photo);
        // Each album cell shows its photo count before its name: 3 photos in 工厂参访 and 1 in 课堂.
        assertEquals("3|工厂参访|1|课堂|", texts(albums));
        ViewGroup reports = travel.findViewById(R.id.haoe_grid_view);
        assertEquals("丰田工厂参访纪实|精益课堂第二天|", texts(reports));
        tap(reports, "丰田工厂参访纪实");
        ReportDetailActivity report = next(travel, ReportDetailActivity.class);
        assertEquals("1", report.getIntent().getStringExtra("id"));
        // The tapped report's title travels in the intent along with its id.
        assertEquals("丰田工厂参访纪实", report.getIntent().getStringExtra("title"));
    }

    @Test
    public void opensAnAlbumAndOneOfItsPhotos() {
        TravelStudyDetailActivity travel = travelPage(home("13800000001", "abc123"));
        tap(travel.findViewById(R.id.haoe_grid_view_photo), "工厂参访");
        PhotoListActivity album = next(travel, PhotoListActivity.class);
        RecyclerView photos = rows(album, 3);
        // The adapter's data size counts photos, not laid-out children, so it checks that exactly
        // three arrived.
        assertEquals(3, ((BaseQuickAdapter<?, ?>) photos.getAdapter()).getData().size());
        // Tapping the second photo opens the viewer at one-based position "2/3", with every photo
        // URL passed as imageAll.
        photos.getChildAt(1).performClick();
        PhotoDetailsActivity photo = next(album, PhotoDetailsActivity.class);
        assertEquals("2/3", ((TextView) photo.findViewById(R.id.text_positon)).getText().toString());
        assertTrue(((ArrayList<?>) photo.getIntent().getSerializableExtra("imageAll")).get(1).toString()
                .endsWith("/assets/Uploads/album/1-2.png"));
    }
}
