/*
 * Drives the business-opportunity screens end to end under Robolectric, against the test server's
 * seeded accounts and items. Each test logs in, builds an activity or reaches one by tapping, then
 * waits for the texts and list rows that the server's answers fill. The helpers details and
 * myShangji return a screen only once its first data has arrived, so tests start from loaded
 * state. Several tests check that a change was stored by opening a fresh screen of the same item
 * and reading it again. The error-path tests at the end check the toasts and dialogs shown for a
 * missing login, empty fields and empty lists.
 */
package com.zalriza.houe.ui.home.shangji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jiguang.share.android.api.JShareInterface;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.zalriza.houe.R;
import com.zalriza.houe.ui.home.HomeActivity;
import com.zalriza.houe.ui.home.contact.activity.MyShangjiActivity;
import com.zalriza.houe.ui.home.contact.activity.ReleaseShangjiActivity;
import com.zalriza.houe.ui.home.details.CommentActivity;
import com.zalriza.houe.ui.home.details.CreateRulesActivity;
import com.zalriza.houe.ui.home.details.MyShangjiDetailsActivity;
import com.zalriza.houe.ui.home.details.ShangjiDetailsActivity;
import com.zalriza.houe.ui.home.homeview.NineGridlayout;
import com.zalriza.houe.ui.home.homeview.PhotoDetailsActivity;
import com.zalriza.houe.ui.home.mine.MyPageActivity;
import com.zalriza.houe.ui.login.LoginNativeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Business opportunities (商机) — my list, publish, details, collect, comments, contact, share, close. */
public class ShangJiTest extends ShangJiTestCase {

    /**
     * Builds the details screen with the item id as "tid" and the publisher id as "uid", then
     * returns only once the title view is non-empty, the sign that the item has loaded, so callers
     * can read counts and lists straight away.
     */
    private static ShangjiDetailsActivity details(String tid, String uid) {
        Intent intent = new Intent().putExtra("tid", tid).putExtra("uid", uid);
        ShangjiDetailsActivity d = Robolectric.buildActivity(ShangjiDetailsActivity.class, intent).setup().get();
        waitFor("details of " + tid, () -> !text(d, R.id.sj_details_title).isEmpty());
        return d;
    }

    /**
     * The wait keys on the seeded ongoing item "寻找智能装备代理商" being present rather than on any row
     * count, so callers get a list that the server's answer has really filled.
     */
    private static MyShangjiActivity myShangji() {
        MyShangjiActivity mine = Robolectric.buildActivity(MyShangjiActivity.class).setup().get();
        waitFor("ongoing list", () -> row(mine.findViewById(R.id.my_conduct_sj_list), "寻找智能装备代理商") >= 0);
        return mine;
    }

    @Test
    public void myShangjiFromTheMineTabListsBothTabsDeletesBySwipeAndOpensOne() {
        logInAs("13800000001", "abc123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The my-business entry can only be clicked once the mine tab is shown, hence the wait for
        // linear_my_bussiness to exist before clicking it.
        home.findViewById(R.id.mine_tab_layout).performClick();
        waitFor("mine tab", () -> home.findViewById(R.id.linear_my_bussiness) != null);
        home.findViewById(R.id.linear_my_bussiness).performClick();
        MyShangjiActivity mine = next(home, MyShangjiActivity.class);
        SwipeMenuListView ongoing = mine.findViewById(R.id.my_conduct_sj_list);
        ListView closed = mine.findViewById(R.id.my_close_sj_list);
        // Both tabs must hold their seeded rows before going on; the next line then checks that
        // the closed item is not also listed among the ongoing ones.
        waitFor("both tabs", () -> row(ongoing, "工厂闲置产能对外合作") >= 0 && row(closed, "上海仓库转租") >= 0);
        assertEquals(-1, row(ongoing, "上海仓库转租"));
        mine.findViewById(R.id.linear_guanbi).performClick();

        // The row count is taken before the delete so the wait can check that it drops by exactly
        // one, e.g. 3 rows before means 2 after.
        int rows = ongoing.getCount();
        // Fires the swipe menu's item 0 on the row of the item to delete, which opens a confirm
        // dialog; the dialog's yes button must be tapped before anything is deleted.
        ongoing.performMenuItemClick(row(ongoing, "工厂闲置产能对外合作"), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.release_sj_yes_bt).performClick();
        waitFor("deleted", () -> ongoing.getCount() == rows - 1);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, row(ongoing, "工厂闲置产能对外合作"));

        // Tapping an own item opens the owner's detail screen, not the public
        // ShangjiDetailsActivity.
        tapRow(ongoing, "寻找智能装备代理商");
        MyShangjiDetailsActivity detail = next(mine, MyShangjiDetailsActivity.class);
        waitFor("my detail", () -> "寻找智能装备代理商".equals(text(detail, R.id.sj_details_title)));
        ListView comments = detail.findViewById(R.id.my_shangji_details_list);
        // comment_my_bt must be clicked before each comment to bring up the input, and each loop
        // pass waits for its own text to appear in the detail's list before the next one is sent.
        for (String comment : new String[] {"欢迎来电。", "可提供样机。"}) {
            detail.findViewById(R.id.comment_my_bt).performClick();
            type(detail, R.id.edit_comment, comment);
            detail.findViewById(R.id.comment_send).performClick();
            waitFor("comment " + comment, () -> row(comments, comment) >= 0);
        }
    }

    @Test
    public void publishWithPhotosRegionIndustryAndRulesThenItIsInMyList() throws Exception {
        logInAs("13800000001", "abc123");
        // The account starts without member level, so the release button starts no activity and
        // shows a dialog carrying vip_button instead.
        MyShangjiActivity plain = myShangji();
        plain.findViewById(R.id.release_shangji).performClick();
        // publishing is for members: a plain user meets the gate
        assertNull(shadowOf(plain).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.vip_button));

        // Raising user_level to "2" on the server's account and logging in again lets the same
        // button open the release form.
        server.Server.account("13800000001").addProperty("user_level", "2");
        logInAs("13800000001", "abc123");
        MyShangjiActivity mine = myShangji();
        mine.findViewById(R.id.release_shangji).performClick();
        ReleaseShangjiActivity release = next(mine, ReleaseShangjiActivity.class);
        type(release, R.id.et_title, "招募华南代理");
        type(release, R.id.et_content, "智能仓储设备，华南独家代理。");
        type(release, R.id.release_jiazhi, "三百万");
        // Adds two generated pictures through the album result, which is why the published row
        // shows its image later.
        pickPhotos(release, release.findViewById(R.id.release_gridview), 2);

        release.findViewById(R.id.releas_lienar_address).performClick();
        // The region dialog may appear later than the click, so the wait checks both that a dialog
        // exists and that it holds the first-level list.
        waitFor("regions", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.address_list1) != null);
        // Picking is two levels: a top-level entry in address_list1, then a second-level one in
        // address_list2; the shown text joins them with no separator, e.g. "北京" and "朝阳区" give
        // "北京朝阳区".
        pickInDialog(R.id.address_list1, "北京");
        pickInDialog(R.id.address_list2, "朝阳区");
        assertEquals("北京朝阳区", text(release, R.id.tv_address));
        release.findViewById(R.id.linear_suoshu).performClick();
        pickInDialog(R.id.address_list1, "制造业");
        pickInDialog(R.id.address_list2, "智能制造");
        assertEquals("制造业智能制造", text(release, R.id.tv_suoshu));
        // 北京 is still the chosen region when the dialog opens again: a district is tapped directly
        release.findViewById(R.id.releas_lienar_address).performClick();
        pickInDialog(R.id.address_list2, "海淀区");
        assertEquals("北京海淀区", text(release, R.id.tv_address));

        // Opening the rules page is checked only by its header title; the form itself is still
        // used afterwards through the release reference.
        release.findViewById(R.id.create_rules).performClick();
        CreateRulesActivity rules = next(release, CreateRulesActivity.class);
        waitFor("rules", () -> "商机发布规则".equals(text(rules, R.id.header_title)));
        // iv_yidu marks the rules as read, which publishing requires first, as the error-path test
        // shows.
        release.findViewById(R.id.iv_yidu).performClick();
        release.findViewById(R.id.header_right_layout).performClick();
        // Each check lets 500 ms pass on the main looper because the screen finishes after a
        // delay; without pass, isFinishing would never turn true.
        waitFor("published", () -> {
            pass(500);
            return release.isFinishing();
        });

        // The earlier my-list screen is read again, and the new item's row shows its image view
        // because it was published with photos.
        ListView ongoing = mine.findViewById(R.id.my_conduct_sj_list);
        waitFor("in my list", () -> row(ongoing, "招募华南代理") >= 0);
        assertEquals(View.VISIBLE, rowView(ongoing, "招募华南代理").findViewById(R.id.image).getVisibility());
    }

    @Test
    public void readSomeonesShangjiOpenedByAPage() {
        logInAs("13800000001", "abc123");
        // page fills web[0] with the web activity that holds the bridge, so the activity that the
        // page starts can be found from it.
        Activity[] web = new Activity[1];
        page(web).startShangjiDetails("4", "2");
        ShangjiDetailsActivity d = next(web[0], ShangjiDetailsActivity.class);
        waitFor("details", () -> "进口食品渠道招商".equals(text(d, R.id.sj_details_title)));
        // The name field shows the publisher's name and role joined by "丨".
        assertEquals("李华丨董事长", text(d, R.id.sj_details_name));
        assertEquals("首批订货五十万", text(d, R.id.sj_details_value));
        ListView comments = d.findViewById(R.id.shangji_details_commentlist);
        ListView others = d.findViewById(R.id.shangji_details_list);
        // The comment list must have rows yet not the older comment, which appears only after
        // "查看更多", and the publisher's other-items list must hold both of the other seeded items.
        waitFor("comments and the publisher's other items", () -> row(comments, "请问支持哪些地区？") < 0
                && comments.getAdapter().getCount() > 0 && row(others, "跨境电商合伙人") >= 0 && row(others, "冷链车队合作") >= 0);

        ((NineGridlayout) d.findViewById(R.id.sj_details_ninegrid)).getChildAt(1).performClick();
        PhotoDetailsActivity photos = next(d, PhotoDetailsActivity.class);
        assertEquals("2/2", text(photos, R.id.text_positon));

        // The publisher's avatar starts MyPageActivity carrying the publisher id "2" given to
        // startShangjiDetails as user_id.
        d.findViewById(R.id.release_iv).performClick();
        Intent page = shadowOf(d).getNextStartedActivity();
        assertEquals(MyPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("2", page.getStringExtra("user_id"));

        // An item from the other-items list opens a further details screen with that item's title.
        tapRow(others, "跨境电商合伙人");
        ShangjiDetailsActivity other = next(d, ShangjiDetailsActivity.class);
        waitFor("other item", () -> "跨境电商合伙人".equals(text(other, R.id.sj_details_title)));
    }

    @Test
    public void collectAndUncollect() {
        logInAs("13800000001", "abc123");
        ShangjiDetailsActivity d = details("4", "2");
        // The count is parsed so the test works for any seeded value: e.g. 5 becomes 6 after
        // collecting and goes back to 5 after uncollecting.
        int collected = Integer.parseInt(text(d, R.id.sj_details_collect));
        d.findViewById(R.id.id_ll_shoucang_container).performClick();
        waitFor("collected", () -> text(d, R.id.sj_details_collect).equals(String.valueOf(collected + 1)));
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());

        // A fresh screen of the same item shows the raised count, proving the collect was stored
        // on the server and not only on the tapped screen.
        ShangjiDetailsActivity again = details("4", "2");
        assertEquals(String.valueOf(collected + 1), text(again, R.id.sj_details_collect));
        again.findViewById(R.id.id_ll_shoucang_container).performClick();
        waitFor("uncollected", () -> text(again, R.id.sj_details_collect).equals(String.valueOf(collected)));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentReplyAndReadTheThread() {
        logInAs("13800000001", "abc123");
        ShangjiDetailsActivity d = details("5", "2");
        ListView comments = d.findViewById(R.id.shangji_details_commentlist);
        d.findViewById(R.id.comment_my_bt).performClick();
        type(d, R.id.edit_comment, "请问合伙方式？");
        d.findViewById(R.id.comment_send).performClick();
        waitFor("my comment", () -> row(comments, "请问合伙方式？") >= 0);
        assertEquals("评论发表成功", ShadowToast.getTextOfLatestToast());
        // a second comment reloads the list that the first one filled
        d.findViewById(R.id.comment_my_bt).performClick();
        type(d, R.id.edit_comment, "有区域保护吗？");
        d.findViewById(R.id.comment_send).performClick();
        waitFor("second comment", () -> row(comments, "有区域保护吗？") >= 0 && row(comments, "请问合伙方式？") >= 0);

        // Tapping one's own comment row starts a reply to it, so the typed text is sent as a reply
        // rather than as a new comment.
        int mine = row(comments, "请问合伙方式？");
        comments.performItemClick(comments.getAdapter().getView(mine, null, comments), mine, mine);
        type(d, R.id.edit_comment, "股权加分红。");
        d.findViewById(R.id.comment_send).performClick();
        // A reply shows as a reply-count line under its parent comment, here "共1条回复>".
        waitFor("reply count", () -> row(comments, "共1条回复>") >= 0);

        // item_reply_num opens the thread, whose header shows the parent comment and whose rows
        // show each reply prefixed with "回复", the parent author's name and "：".
        rowView(comments, "共1条回复>").findViewById(R.id.item_reply_num).performClick();
        CommentActivity thread = next(d, CommentActivity.class);
        ListView replies = thread.findViewById(R.id.lishi_comment);
        waitFor("thread", () -> "请问合伙方式？".equals(text(thread, R.id.item_comment_content))
                && row(replies, "回复张明：股权加分红。") >= 0);
        String date = ((TextView) rowView(replies, "回复张明：股权加分红。").findViewById(R.id.item_comment_date))
                .getText().toString();
        // The reply date must read as a four-digit year, two-digit month and day, then hours and
        // minutes, with no seconds.
        assertTrue(date, date.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        // In the thread, comment_linear brings up the input; the second reply must make the count
        // exactly 2.
        thread.findViewById(R.id.comment_linear).performClick();
        type(thread, R.id.edit_comment, "愿意详谈。");
        thread.findViewById(R.id.comment_send).performClick();
        waitFor("second reply", () -> replies.getAdapter().getCount() == 2 && row(replies, "回复张明：愿意详谈。") >= 0);
    }

    @Test
    public void contactThePublisherByFriendRequestAndChat() {
        logInAs("13800000001", "abc123");
        ShangjiDetailsActivity d = details("16", "3");
        // After the friend request the tapped screen shows "已添加", while a freshly loaded screen of
        // the same item shows "已申请", so the two texts differ between the tapped screen and a
        // reload.
        d.findViewById(R.id.release_add).performClick();
        waitFor("request sent", () -> "已添加".equals(text(d, R.id.release_add)));
        assertEquals("申请已发送", ShadowToast.getTextOfLatestToast());
        assertEquals("已申请", text(details("16", "3"), R.id.release_add));

        d.findViewById(R.id.details_liaoliao).performClick();
        // The chat starts by URI: its last path segment is "private" and its targetId query is the
        // publisher id "3".
        Intent chat = shadowOf(d).getNextStartedActivity();
        assertEquals("private", chat.getData().getLastPathSegment());
        assertEquals("3", chat.getData().getQueryParameter("targetId"));
    }

    @Test
    public void shareFromTheDetails() {
        logInAs("13800000001", "abc123");
        ShangjiDetailsActivity d = details("4", "2");
        // The static share parameters are cleared first, so the check below can pass only if this
        // share set them.
        JShareInterface.sLastShareParams = null;
        d.findViewById(R.id.header_right_img).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // frame_two both closes the sheet and shares.
        sheet.findViewById(R.id.frame_two).performClick();
        assertFalse(sheet.isShowing());
        assertTrue(JShareInterface.sLastShareParams != null);
    }

    @Test
    public void closeAndReopenMyShangji() {
        logInAs("13800000001", "abc123");
        MyShangjiActivity mine = myShangji();
        tapRow(mine.findViewById(R.id.my_conduct_sj_list), "寻找智能装备代理商");
        MyShangjiDetailsActivity d = next(mine, MyShangjiDetailsActivity.class);
        // The button names the action it will take: "关闭商机" while the item is open, "开起商机" once it
        // is closed.
        waitFor("open", () -> "关闭商机".equals(text(d, R.id.details_sj_kaiqi)));
        d.findViewById(R.id.details_sj_kaiqi).performClick();
        waitFor("closed", () -> "开起商机".equals(text(d, R.id.details_sj_kaiqi)));

        // A new my-list screen lists the item in the closed tab, which shows the close was stored
        // on the server.
        MyShangjiActivity later = Robolectric.buildActivity(MyShangjiActivity.class).setup().get();
        waitFor("in the closed tab", () -> row(later.findViewById(R.id.my_close_sj_list), "寻找智能装备代理商") >= 0);
        d.findViewById(R.id.details_sj_kaiqi).performClick();
        waitFor("reopened", () -> "关闭商机".equals(text(d, R.id.details_sj_kaiqi)));
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void loggedOutThePageIsAskedToLogInFirst() {
        // Run with no login: the page's startMyShangji asks for one in a dialog instead of opening
        // the list.
        Activity[] web = new Activity[1];
        page(web).startMyShangji();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(shows(ask.getWindow().getDecorView(), "请先登录"));
        // The dialog's yes button starts the native login from the web activity, not from a new
        // screen.
        ask.findViewById(R.id.release_sj_yes_bt).performClick();
        assertEquals(LoginNativeActivity.class.getName(),
                shadowOf(web[0]).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void publishingNeedsTheRulesATitleAndARegionAndLeavingAsksFirst() {
        logInAs("13800000001", "abc123");
        ReleaseShangjiActivity release = Robolectric.buildActivity(ReleaseShangjiActivity.class).setup().get();
        // Publishing checks run in order, rules read, then title, then region, and each tap shows
        // only the first rule not met.
        type(release, R.id.et_content, "内容");
        release.findViewById(R.id.header_right_layout).performClick();
        assertEquals("请阅读并同意创建规则！", ShadowToast.getTextOfLatestToast());
        release.findViewById(R.id.iv_yidu).performClick();
        release.findViewById(R.id.header_right_layout).performClick();
        assertEquals("标题不能为空！", ShadowToast.getTextOfLatestToast());
        type(release, R.id.et_title, "标题");
        release.findViewById(R.id.header_right_layout).performClick();
        assertEquals("请选择地区！", ShadowToast.getTextOfLatestToast());

        // Back with typed input does not finish the form but asks first; only sure_button in that
        // dialog finishes it.
        release.onBackPressed();
        assertFalse(release.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_button).performClick();
        assertTrue(release.isFinishing());
    }

    @Test
    public void noClosedShangjiShowsTheEmptyPage() {
        // This account has no closed items.
        logInAs("13800000002", "abc456");
        MyShangjiActivity mine = Robolectric.buildActivity(MyShangjiActivity.class).setup().get();
        ListView closed = mine.findViewById(R.id.my_close_sj_list);
        // The empty page is not a child of the list: it is found by going two parents up from the
        // closed list.
        View empty = ((View) closed.getParent().getParent()).findViewById(R.id.error_not_data);
        waitFor("empty page", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, closed.getCount());
    }

    @Test
    public void commentsShowThreeThenMoreAndAnEmptyCommentIsNotSent() {
        logInAs("13800000001", "abc123");
        ShangjiDetailsActivity d = details("4", "2");
        ListView comments = d.findViewById(R.id.shangji_details_commentlist);
        // Four adapter entries are three comments plus the footer, which sits at position 3 and
        // holds the "查看更多" control.
        waitFor("first comments", () -> comments.getAdapter().getCount() == 4);
        assertEquals(1, comments.getFooterViewsCount());
        comments.getAdapter().getView(3, null, comments).findViewById(R.id.chakan_genduo).performClick();
        // The older comment appears only after the footer is clicked, and it carries two replies.
        waitFor("older comments", () -> row(comments, "请问支持哪些地区？") >= 0);
        assertTrue(shows(rowView(comments, "请问支持哪些地区？"), "共2条回复>"));

        d.findViewById(R.id.comment_my_bt).performClick();
        // A comment made only of spaces is refused with a toast, so nothing is sent.
        type(d, R.id.edit_comment, "   ");
        d.findViewById(R.id.comment_send).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
    }
}
