/*
 * Exercises the home screen's first page under Robolectric by clicking its banner, headlines,
 * teasers, tiles and links, then checking which screen each click starts and with what extras.
 * Most tests log in first and call firstPage, which stores the opened home activity and its
 * first-page view in the shared fields that click and clickBanner read, so firstPage must run
 * before either helper. started takes one entry from the home shadow's queue of started
 * activities, so every click is checked right after it, in order. After each test, the home
 * screens opened through HomeTabsTest are closed.
 */
package com.zalriza.houe.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalriza.houe.HoueTestCase;
import com.zalriza.houe.R;
import com.zalriza.houe.live.CoursePlayActivity;
import com.zalriza.houe.live.LivePlaySecondActivity;
import com.zalriza.houe.live.LivePlaybackActivity;
import com.zalriza.houe.ui.home.activity.CoursesOrderListActivity;
import com.zalriza.houe.ui.home.activity.HomeFragmentTabActivity;
import com.zalriza.houe.ui.home.activity.HomeSearchActivity;
import com.zalriza.houe.ui.home.fragment.CourseActLiveActivity;
import com.zalriza.houe.ui.home.industryinfo.ChooseInterestIndustryActivity;
import com.zalriza.houe.ui.home.travelstudy.ReportDetailActivity;
import com.zalriza.houe.ui.home.travelstudy.TravelStudyDetailActivity;
import com.zalriza.houe.ui.home.travelstudy.TravelStudyListActivity;
import com.zalriza.houe.ui.home.travelstudy.TravelStudySecondListActivity;
import com.zalriza.houe.ui.login.LoginNativeActivity;
import com.zalriza.houe.ui.web.WebActivity;
import com.zalriza.houe.utils.AccountUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;

/** The first tab (HomeFragmentNew) and the course, activity and live lists it opens. */
public class FirstPageTest extends HoueTestCase {

    @After
    public void closeHomeScreens() {
        // Home screens opened through HomeTabsTest.home() are recorded in that class's static
        // list, so this class closes them through the same call.
        HomeTabsTest.closeAll();
    }

    /**
     * Set by firstPage and read by click and clickBanner; they stay null until firstPage has run,
     * and a second firstPage call replaces both.
     */
    private HomeActivity home;
    private View page;

    /** Home with its first page loaded. */
    private View firstPage() {
        home = HomeTabsTest.home();
        // HomeTabsTest.home() has already waited for the fragment tagged "fragment_one" to exist,
        // but its content arrives later, hence the wait below.
        page = home.getSupportFragmentManager().findFragmentByTag("fragment_one").getView();
        // The page counts as loaded once the course and visit teasers have text and the news
        // container has at least one row; the null check comes first so the casts after it never
        // see a missing view.
        waitFor("first page", () -> page.findViewById(R.id.id_tv_course_right) != null
                && ((TextView) page.findViewById(R.id.id_tv_course_right)).length() > 0
                && ((TextView) page.findViewById(R.id.id_tv_visit_right)).length() > 0
                && ((ViewGroup) page.findViewById(R.id.id_ll_news_container)).getChildCount() > 0);
        return page;
    }

    /**
     * Each call consumes the next started activity, so two checks in a row need two starts; it
     * fails when nothing was started or when a different class was started, and returns the intent
     * for extra checks.
     */
    private static Intent started(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started for " + screen.getSimpleName(), intent != null);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Clicks a view on the stored first page and expects the home activity to start the given
     * screen.
     */
    private Intent click(int id, Class<?> screen) {
        page.findViewById(id).performClick();
        return started(home, screen);
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the adapter holds at least the given number of rows, so a longer list also
     * passes; exact counts are asserted by the callers.
     */
    private static ListView list(Activity a, int id, int rows) {
        ListView list = a.findViewById(id);
        waitFor(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() >= rows);
        return list;
    }

    private void clickBanner(String title) {
        // The banner's first child is taken as its ViewPager.
        ViewPager pager = (ViewPager) ((ViewGroup) page.findViewById(R.id.banner)).getChildAt(0);
        waitFor("banner", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        // Only page views created around the current item are the pager's children, so each index
        // is selected in turn, without animation, and its live children are searched for the
        // title; the first match is clicked and the search ends, otherwise the test fails.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            for (int j = 0; j < pager.getChildCount(); j++) {
                if (title.equals(text(pager.getChildAt(j), R.id.banner_title))) {
                    pager.getChildAt(j).performClick();
                    return;
                }
            }
        }
        fail("no banner page " + title);
    }

    @Test
    public void bannerOpensAnItemOfEachType() {
        logIn("13800000001", "abc123");
        firstPage();
        ViewPager pager = (ViewPager) ((ViewGroup) page.findViewById(R.id.banner)).getChildAt(0);
        // Exactly seven banner items are expected before any of them are clicked.
        waitFor("banner", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 7);
        clickBanner("日本精益管理游学");
        assertEquals("1", started(home, TravelStudyDetailActivity.class).getStringExtra("id"));
        clickBanner("企业战略十二讲");
        assertEquals("1", started(home, CoursePlayActivity.class).getStringExtra("course_id"));
        // Each report title is paired with its expected "type" extra as text; it is parsed to an
        // int for the comparison, and the title is the assertion message.
        String[][] reports = {{"后E年会圆满落幕", "3"}, {"德国游学报告", "1"}, {"校友会纪实", "4"}};
        for (String[] r : reports) {
            clickBanner(r[0]);
            assertEquals(r[0], Integer.parseInt(r[1]), started(home, ReportDetailActivity.class).getIntExtra("type", 0));
        }
        clickBanner("企业家春季论坛");
        assertTrue(started(home, WebActivity.class).getStringExtra("webUrl").contains("uid/1/id/2/type/2/grade/"));
        clickBanner("行业资讯精选");
        assertTrue(started(home, WebActivity.class).getStringExtra("webUrl").endsWith("uid/1/id/3/type/1"));
    }

    @Test
    public void headlinesOpenAReportAndMoreOpensTheList() {
        logIn("13800000001", "abc123");
        firstPage();
        ViewGroup news = page.findViewById(R.id.id_ll_news_container);
        assertEquals(3, news.getChildCount());
        TextView second = news.getChildAt(1).findViewById(R.id.id_tv_news_title);
        assertEquals("德国工业4.0游学报名开启", second.getText().toString());
        Spanned title = (Spanned) second.getText();
        // The headline's link is a ClickableSpan inside its text, so the first span's onClick is
        // invoked directly with the TextView rather than clicking the view.
        title.getSpans(0, title.length(), ClickableSpan.class)[0].onClick(second);
        Intent report = started(home, ReportDetailActivity.class);
        assertEquals("2", report.getStringExtra("id"));
        assertEquals(3, report.getIntExtra("type", 0));
        // The news "more" link opens the second-level list with type 3; the featured-course link
        // below uses type 2 and industry information uses type 4.
        assertEquals(3, click(R.id.id_tv_title_news_right, TravelStudySecondListActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void travelTeasersOpenATripAndMoreOpensTheList() {
        logIn("13800000001", "abc123");
        firstPage();
        assertEquals("德国工业4.0游学", text(page, R.id.id_tv_visit_right));
        assertEquals("日本", text(page, R.id.id_tv_left_country));
        assertEquals("2", click(R.id.id_rl_visit_right, TravelStudyDetailActivity.class).getStringExtra("id"));
        click(R.id.id_tv_title_visit_right, TravelStudyListActivity.class);
    }

    @Test
    public void talkItemsOpenTheirPageAndMoreOpensTheForumList() {
        logIn("13800000001", "abc123");
        firstPage();
        assertEquals("数字化转型的下一步", text(page, R.id.id_tv_talk_left));
        assertEquals("苏州", text(page, R.id.id_tv_right_talk));
        assertTrue(click(R.id.id_rl_talk_left, WebActivity.class).getStringExtra("webUrl")
                .endsWith("/Admin/HoueVision/vision/#!/detail/uid/1/id/1/type/1"));
        page.findViewById(R.id.id_tv_title_talk_right).performClick();
        // The forum "more" link opens the course/activity/live screen rather than a web page; its
        // rows are then checked with NewsTabsTest's helper.
        CourseActLiveActivity forum = next(home, CourseActLiveActivity.class);
        assertEquals("世界科技创新论坛", text(forum, R.id.header_title));
        NewsTabsTest.rows(forum, 10);
    }

    @Test
    public void featuredCoursesOpenTheCourse() {
        logIn("13800000001", "abc123");
        firstPage();
        assertEquals("企业战略十二讲", text(page, R.id.id_tv_course_left));
        assertEquals("2", click(R.id.id_rl_course_right, CoursePlayActivity.class).getStringExtra("course_id"));
        assertEquals(2, click(R.id.id_tv_title_course_right, TravelStudySecondListActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void industryInformationAsksForInterestsFirst() {
        logIn("13800000001", "abc123");
        firstPage();
        click(R.id.id_ll_msg, ChooseInterestIndustryActivity.class);
        // once interests are saved
        AccountUtil.setBoolean(home, "industry", true);
        assertEquals(4, click(R.id.id_ll_msg, TravelStudySecondListActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void myClassScheduleForTheWeek() {
        // The account is raised to user level 2 on the test server only for this login; the
        // finally block restores level 1 even if login fails, so other tests see the usual level.
        server.Server.account("13800000002").addProperty("user_level", "2");
        try {
            logIn("13800000002", "abc456");
        } finally {
            server.Server.account("13800000002").addProperty("user_level", "1");
        }
        firstPage();
        // The class block is shown only after the schedule data arrives, so visibility is awaited
        // rather than asserted.
        waitFor("class block", () -> page.findViewById(R.id.id_ll_course_container).getVisibility() == View.VISIBLE);
        assertEquals("战略规划与执行", text(page, R.id.id_tv_title));
        assertEquals("01月07日(周一),北京总部三楼", text(page, R.id.id_tv_time_add));
        page.findViewById(R.id.id_rl_course_order).performClick();
        CoursesOrderListActivity week = next(home, CoursesOrderListActivity.class);
        assertEquals("您所在的1班，本周课程预告如下：", text(week, R.id.id_tv_tip));
        ListView list = list(week, R.id.visit_list, 4);
        assertEquals("header, two days and a course each", 5, list.getCount());
        // A row is built by calling the adapter's getView with no view to recycle, so its text can
        // be read regardless of what the list has laid out on screen.
        assertEquals("战略规划与执行", text(list.getAdapter().getView(2, null, list), R.id.id_tv_title));
    }

    @Test
    public void scheduleNeedsAClassAndTheClassPermission() {
        logIn("13800000001", "abc123");
        firstPage();
        // This account has no class, so the schedule block stays hidden.
        assertEquals("no class, no block", View.GONE, page.findViewById(R.id.id_ll_course_container).getVisibility());

        // Logging in as the second account and calling firstPage again opens a fresh home activity
        // and replaces the stored home and page fields.
        logIn("13800000002", "abc456");
        firstPage();
        waitFor("class block", () -> page.findViewById(R.id.id_ll_course_container).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.id_rl_course_order).performClick();
        // The block is visible, yet clicking it starts nothing for this account.
        assertNull("not a member: houe_chinaren is closed", shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void tilesOpenHighEndCoursesActivitiesAndVideoLives() {
        logIn("13800000001", "abc123");
        firstPage();
        // Three parallel arrays indexed by type give each tile's expected header, its view id and
        // the minimum number of rows to wait for.
        String[] titles = {"高端课程", "后E活动", "视频直播"};
        int[] tiles = {R.id.hezuo_sj, R.id.my_sc, R.id.my_sj};
        int[] rows = {2, 2, 3};
        for (int type = 0; type < 3; type++) {
            page.findViewById(tiles[type]).performClick();
            HomeFragmentTabActivity screen = next(home, HomeFragmentTabActivity.class);
            assertEquals(titles[type], text(screen, R.id.header_title));
            ListView list = list(screen, R.id.visit_list, rows[type]);
            // Items are clicked by position with no view and id 0; position 1 is the item checked
            // for every type.
            list.performItemClick(null, 1, 0);
            if (type < 2) {
                // For courses and activities the second item opens a web page whose URL holds id 2
                // or id 4 respectively.
                assertTrue(started(screen, WebActivity.class).getStringExtra("webUrl").contains("/id/" + (type == 0 ? 2 : 4) + "/type/2/"));
            } else {
                // In the live list, position 1 opens playback without the course flag, position 0
                // opens the live screen, and position 2 opens playback with the course flag set.
                assertFalse(started(screen, LivePlaybackActivity.class).getBooleanExtra("isCourse", false));
                list.performItemClick(null, 0, 0);
                started(screen, LivePlaySecondActivity.class);
                list.performItemClick(null, 2, 0);
                assertTrue(started(screen, LivePlaybackActivity.class).getBooleanExtra("isCourse", false));
            }
        }
    }

    @Test
    public void pullingACourseListDownReloadsItWithoutStaleRows() {
        logIn("13800000001", "abc123");
        firstPage();
        page.findViewById(R.id.hezuo_sj).performClick();
        HomeFragmentTabActivity courses = next(home, HomeFragmentTabActivity.class);
        ListView list = list(courses, R.id.visit_list, 2);
        ((PullToRefreshLayout) courses.findViewById(R.id.refresh_visit)).autoRefresh();
        // the reload starts 2 s after the pull; its rows are not back yet when this runs
        int[] shown = {-1};
        // A task posted to run exactly 2000 ms later records the row count; idleFor advances the
        // main looper's clock by 2000 ms so it runs, and the row count it saw must be 0.
        new Handler(Looper.getMainLooper()).postDelayed(() -> shown[0] = list.getCount(), 2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("the emptied list shows no rows", 0, shown[0]);
        // Afterwards the same two rows must come back, not four, since the list was emptied before
        // the reload.
        waitFor("rows again", () -> list.getCount() == 2);
    }

    @Test
    public void myCoursesAndMyActivitiesFromTheMineTab() {
        logIn("13800000002", "abc456");
        // This local home shadows the field; the test reaches the mine tab directly and never
        // calls firstPage.
        HomeActivity home = HomeTabsTest.home();
        home.findViewById(R.id.mine_tab_layout).performClick();
        // The mine fragment is added on the first click of its tab, so its tag is awaited before
        // its view is read.
        waitFor("mine", () -> home.getSupportFragmentManager().findFragmentByTag("fragment_five") != null);
        View mine = home.getSupportFragmentManager().findFragmentByTag("fragment_five").getView();

        mine.findViewById(R.id.linear_my_cou).performClick();
        CourseActLiveActivity courses = next(home, CourseActLiveActivity.class);
        assertEquals("我的课程", text(courses, R.id.header_title));
        ListView list = list(courses, R.id.fragment_child_listview, 1);
        assertEquals(1, list.getCount());
        assertEquals("领导力高级研修", text(list.getAdapter().getView(0, null, list), R.id.child_title));
        list.performItemClick(null, 0, 0);
        // Opening the single course passes the isCourseDetail flag to the web screen.
        assertTrue(started(courses, WebActivity.class).getBooleanExtra("isCourseDetail", false));

        mine.findViewById(R.id.linear_xiaoyou).performClick();
        CourseActLiveActivity activities = next(home, CourseActLiveActivity.class);
        assertEquals("我的活动", text(activities, R.id.header_title));
        list = list(activities, R.id.fragment_child_listview, 2);
        assertEquals(2, list.getCount());
        // Here a row is clicked through its own view's click handler rather than through the
        // list's item click.
        list.getAdapter().getView(1, null, list).performClick();
        assertTrue(started(activities, WebActivity.class).getStringExtra("webUrl").contains("uid/2/id/4/type/2/"));
    }

    @Test
    public void withNoCoursesMyCoursesShowsTheEmptyState() {
        logIn("13800000001", "abc123");
        HomeActivity home = HomeTabsTest.home();
        home.findViewById(R.id.mine_tab_layout).performClick();
        waitFor("mine", () -> home.getSupportFragmentManager().findFragmentByTag("fragment_five") != null);
        home.getSupportFragmentManager().findFragmentByTag("fragment_five").getView().findViewById(R.id.linear_my_cou).performClick();
        CourseActLiveActivity courses = next(home, CourseActLiveActivity.class);
        View scroll = courses.findViewById(R.id.id_scrollview);
        // With no courses, the scroll view is hidden and the list has zero rows.
        waitFor("empty state", () -> scroll.getVisibility() == View.GONE);
        assertEquals(0, ((ListView) courses.findViewById(R.id.fragment_child_listview)).getCount());
    }

    @Test
    public void searchFromTheHomePage() {
        logIn("13800000001", "abc123");
        firstPage();
        click(R.id.iv_search_btn, HomeSearchActivity.class);
    }

    @Test
    public void aLoggedOutUserIsAskedToLogInAndBrowsesAsUidZero() {
        // No login in this test, so every check runs as a logged-out user.
        firstPage();
        // Each of these four views starts the login screen instead of its usual target.
        for (int id : new int[]{R.id.iv_search_btn, R.id.hezuo_sj, R.id.my_sc, R.id.my_sj}) {
            click(id, LoginNativeActivity.class);
        }
        // Content still opens for a logged-out user, with uid 0 in the URL where logged-in tests
        // show uid 1.
        assertTrue(click(R.id.id_rl_talk_right, WebActivity.class).getStringExtra("webUrl").contains("/detail/uid/0/id/2/"));
        clickBanner("企业家春季论坛");
        assertTrue(started(home, WebActivity.class).getStringExtra("webUrl").contains("uid/0/id/2/type/2"));
    }
}
