/*
 * Tests the report, article and comment screens and the interest-industry chooser, reusing
 * TravelStudyTest's helpers to log in, open the home screen and reach a travel page. shown stands
 * in for the page load: it waits until the screen has loaded a URL, then fires onPageFinished and
 * the successful-load callbacks, because Robolectric's WebView loads nothing itself. comments and
 * footer read the comment list by rendering its rows, with the footer taken as the last entry.
 * Each test ends by closing the home screens through HomeTabsTest.closeAll.
 */
package com.zalriza.houe.ui.home.travelstudy;

import static com.zalriza.houe.ui.home.travelstudy.TravelStudyTest.home;
import static com.zalriza.houe.ui.home.travelstudy.TravelStudyTest.rows;
import static com.zalriza.houe.ui.home.travelstudy.TravelStudyTest.tap;
import static com.zalriza.houe.ui.home.travelstudy.TravelStudyTest.texts;
import static com.zalriza.houe.ui.home.travelstudy.TravelStudyTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalriza.houe.HoueTestCase;
import com.zalriza.houe.R;
import com.zalriza.houe.ui.home.HomeActivity;
import com.zalriza.houe.ui.home.HomeTabsTest;
import com.zalriza.houe.ui.home.industryinfo.ChooseInterestIndustryActivity;
import com.zalriza.houe.ui.login.LoginNativeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.ShareParams;

/** Reading a report, headline or industry article, its comments and share; choosing interest industries. */
public class ReportDetailTest extends HoueTestCase {

    @After
    public void closeHome() {
        HomeTabsTest.closeAll();
    }

    /** Taps a report of travel 1's page (opened from the first tab) and shows it. */
    private static ReportDetailActivity report(TravelStudyDetailActivity travel, String title) {
        // Taps the report by its title in the travel page's grid, then shows the report screen
        // that started.
        tap(travel.findViewById(R.id.haoe_grid_view), title);
        return shown(next(travel, ReportDetailActivity.class));
    }

    /** Plays the web page's part: the page the screen loads once the comments came finishes loading. */
    private static ReportDetailActivity shown(ReportDetailActivity report) {
        WebView web = report.findViewById(R.id.web_view);
        waitFor("page", () -> shadowOf(web).getLastLoadedUrl() != null);
        // Both the client's onPageFinished and Robolectric's success callbacks are fired, so the
        // screen sees the page as loaded whichever it listens on.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        return report;
    }

    private static List<String> comments(ReportDetailActivity report) {
        ListView list = report.findViewById(R.id.shangji_details_list);
        List<String> out = new ArrayList<>();
        // Footer rows are left out of the count, e.g. 11 entries with one footer give 10 comments.
        for (int i = 0; list.getAdapter() != null && i < list.getCount() - list.getFooterViewsCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_comment_content)).getText().toString());
        }
        return out;
    }

    private static TextView footer(ReportDetailActivity report) {
        ListView list = report.findViewById(R.id.shangji_details_list);
        // The footer is read from the last adapter position.
        return list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.chakan_genduo);
    }

    private static String text(ReportDetailActivity report, int id) {
        return ((TextView) report.findViewById(id)).getText().toString();
    }

    @Test
    public void readsAReportWithItsNewestComments() {
        ReportDetailActivity report = report(TravelStudyTest.travelPage(home("13800000001", "abc123")), "丰田工厂参访纪实");
        assertEquals("报道详情", title(report));
        // The page URL carries the report id 1 and the logged-in user's uid 1.
        assertTrue(shadowOf((WebView) report.findViewById(R.id.web_view)).getLastLoadedUrl()
                .endsWith("/Api/AppNest/travelStudentReportInfo?report_id=1&uid=1"));
        // The count reads 12 while only the 10 newest are shown, and the footer offers "查看更多".
        assertEquals("评论数 12", text(report, R.id.comment_count));
        List<String> shown = comments(report);
        assertEquals(10, shown.size());
        assertEquals("感谢组织。", shown.get(0));
        assertEquals("期待下一站。", shown.get(9));
        assertEquals("查看更多", footer(report).getText().toString());
    }

    @Test
    public void seesMoreCommentsAndCommentsOnAReport() {
        TravelStudyDetailActivity travel = TravelStudyTest.travelPage(home("13800000002", "abc456"));
        ReportDetailActivity report = report(travel, "丰田工厂参访纪实");
        // The footer loads the remaining two, making 12, and then reads "暂无更多评论……".
        footer(report).performClick();
        waitFor("more comments", () -> comments(report).size() == 12);
        assertEquals("丰田的看板讲得很透。", comments(report).get(11));
        assertEquals("暂无更多评论……", footer(report).getText().toString());

        ReportDetailActivity other = report(travel, "精益课堂第二天");
        int before = comments(other).size();
        other.findViewById(R.id.comment_my_bt).performClick();
        ((EditText) other.findViewById(R.id.edit_comment)).setText("  看板拉动讲得透彻  ");
        other.findViewById(R.id.comment_send).performClick();
        waitFor("comment", () -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("看板拉动讲得透彻", comments(other).get(0));
        assertEquals("", text(other, R.id.edit_comment));

        // Opening the report again shows the comment and a count one higher, so the post was
        // stored on the server.
        ReportDetailActivity again = report(travel, "精益课堂第二天");
        assertEquals(before + 1, comments(again).size());
        assertEquals("看板拉动讲得透彻", comments(again).get(0));
        assertEquals("评论数 " + (before + 1), text(again, R.id.comment_count));
    }

    @Test
    public void sharesAReport() {
        ReportDetailActivity report = report(TravelStudyTest.travelPage(home("13800000001", "abc123")), "丰田工厂参访纪实");
        // Cleared first so the share check can only pass if this share set the parameters.
        JShareInterface.sLastShareParams = null;
        report.findViewById(R.id.header_right_img).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.frame_two).performClick();
        // The share is waited for rather than checked straight after the tap; its URL, title and
        // text are then those of report 1.
        waitFor("share", () -> JShareInterface.sLastShareParams != null);
        ShareParams shared = JShareInterface.sLastShareParams;
        assertTrue(shared.getUrl(), shared.getUrl().endsWith("/Api/Share/travelStudentReportShare?id=1&uid=1"));
        assertEquals("丰田工厂参访纪实", shared.getTitle());
        assertEquals("走进丰田、电装，七天学习精益生产与现场管理。", shared.getText());
        assertTrue(!sheet.isShowing());
    }

    @Test
    public void choosesInterestIndustriesAndReadsTheirArticles() {
        HomeActivity home = home("13800000002", "abc456");
        home.findViewById(R.id.id_ll_msg).performClick();
        ChooseInterestIndustryActivity choose = next(home, ChooseInterestIndustryActivity.class);
        ViewGroup tags = choose.findViewById(R.id.id_fl_container);
        // The chooser offers six industry tags; the chosen ones are read back joined by "|" in the
        // order tapped.
        waitFor("industries", () -> tags.getChildCount() == 6);
        tap(tags, "制造");
        tap(tags, "教育");
        assertEquals("制造|教育|", texts(choose.findViewById(R.id.id_fl_choosed_container)));
        // Starting saves the choice, finishes the chooser and opens the article list.
        choose.findViewById(R.id.id_bt_start).performClick();
        waitFor("saved", () -> choose.isFinishing());
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        TravelStudySecondListActivity articles = next(choose, TravelStudySecondListActivity.class);
        RecyclerView list = rows(articles, 3);
        assertEquals("资讯列表", title(articles));
        assertEquals(3, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        // The row texts hold each article's title, date and view count; the checks look for known
        // runs of them in the joined text.
        assertTrue(texts(list), texts(list).startsWith("制造业数字化的三个误区|2019-03-01|||75人浏览|校友会纪实|"));
        assertTrue(texts(list), texts(list).contains("|精益生产在中国工厂|2019-03-12|||58人浏览|"));
        tap(list, "校友会纪实");
        ReportDetailActivity article = shown(next(articles, ReportDetailActivity.class));
        assertEquals("资讯详情", title(article));
        assertTrue(shadowOf((WebView) article.findViewById(R.id.web_view)).getLastLoadedUrl()
                .endsWith("/Api/AppNest/businessArticleInfo?art_id=3&uid=2"));

        // The header button reopens the chooser with the two saved tags restored in the chosen
        // area.
        articles.findViewById(R.id.header_right_text).performClick();
        ChooseInterestIndustryActivity again = next(articles, ChooseInterestIndustryActivity.class);
        waitFor("chosen ones", () -> ((ViewGroup) again.findViewById(R.id.id_fl_choosed_container)).getChildCount() == 2);
        assertEquals("制造|教育|", texts(again.findViewById(R.id.id_fl_choosed_container)));
    }

    @Test
    public void industryChoiceNeedsOneAllowsThreeAndCanBeSkipped() {
        logIn("13800000003", "abc789");
        ChooseInterestIndustryActivity choose = Robolectric.buildActivity(ChooseInterestIndustryActivity.class).setup().get();
        ViewGroup tags = choose.findViewById(R.id.id_fl_container);
        ViewGroup chosen = choose.findViewById(R.id.id_fl_choosed_container);
        waitFor("industries", () -> tags.getChildCount() == 6);
        // Starting with no tag chosen is refused with a toast.
        choose.findViewById(R.id.id_bt_start).performClick();
        assertEquals("请选择最适合您的兴趣方向", ShadowToast.getTextOfLatestToast());
        // Four taps where three is the limit: the fourth is refused with a toast and the chosen
        // area keeps the first three.
        for (String name : new String[]{"金融", "医疗", "零售", "制造"}) {
            tap(tags, name);
        }
        assertEquals("最多可选择三个标签", ShadowToast.getTextOfLatestToast());
        assertEquals("金融|医疗|零售|", texts(chosen));
        // Tapping a chosen tag removes it and frees a slot, so the new tag is appended after the
        // remaining ones.
        tap(chosen, "医疗");
        tap(tags, "制造");
        assertEquals("金融|零售|制造|", texts(chosen));

        // The header button skips the choice and still opens the article list, here with five
        // articles.
        choose.findViewById(R.id.header_right_text).performClick();
        TravelStudySecondListActivity articles = next(choose, TravelStudySecondListActivity.class);
        assertEquals(5, ((BaseQuickAdapter<?, ?>) rows(articles, 5).getAdapter()).getData().size());
    }

    @Test
    public void refusesAnEmptyCommentAndAsksALoggedOutReaderToLogIn() {
        // Report 3 is opened with no one logged in, so sending a comment starts the native login
        // instead.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportDetailActivity.class)
                .putExtra("id", "3").putExtra("type", ReportDetailActivity.REPORT_LIST);
        ReportDetailActivity report = shown(Robolectric.buildActivity(ReportDetailActivity.class, intent).setup().get());
        ((EditText) report.findViewById(R.id.edit_comment)).setText("写点什么");
        report.findViewById(R.id.comment_send).performClick();
        assertEquals(LoginNativeActivity.class.getName(),
                shadowOf(report).getNextStartedActivity().getComponent().getClassName());

        logIn("13800000001", "abc123");
        report = shown(Robolectric.buildActivity(ReportDetailActivity.class, intent).setup().get());
        String count = text(report, R.id.comment_count);
        ((EditText) report.findViewById(R.id.edit_comment)).setText("   ");
        report.findViewById(R.id.comment_send).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(count, text(report, R.id.comment_count));
    }

    @Test
    public void aCommentTheServerRefusesIsNotShownAsPosted() {
        logIn("13800000001", "abc123");
        // For report 99 the server refuses comments.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportDetailActivity.class)
                .putExtra("id", "99").putExtra("type", ReportDetailActivity.REPORT_LIST);
        ReportDetailActivity report = shown(Robolectric.buildActivity(ReportDetailActivity.class, intent).setup().get());
        String count = text(report, R.id.comment_count);
        ((EditText) report.findViewById(R.id.edit_comment)).setText("写点什么");
        report.findViewById(R.id.comment_send).performClick();
        // Once the pending answers are in, a refused comment shows "评论失败", keeps the typed text
        // and leaves both the count and the list unchanged.
        waitForAnswers();
        assertEquals("评论失败", ShadowToast.getTextOfLatestToast());
        assertEquals(count, text(report, R.id.comment_count));
        assertEquals("写点什么", text(report, R.id.edit_comment));
        assertEquals(0, comments(report).size());
    }
}
