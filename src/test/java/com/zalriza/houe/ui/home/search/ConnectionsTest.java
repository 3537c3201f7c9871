/*
 * Checks the home screen's Community tab against the test server: seeded counts and hot tags, the
 * class grid, the recommended people and company lists, and the message badge. Each test logs in
 * and opens the tab through connections, after which home holds the screen whose started intents
 * are read. Rows are found by the start of their displayed name within whatever list() currently
 * holds. Access depends on the account: the seeded first account opens no network page or class,
 * while an account made by newUser with "2" opens all of them, and their URLs carry its uid.
 */
package com.zalriza.houe.ui.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.nex3z.flowlayout.FlowLayout;
import com.zalriza.houe.R;
import com.zalriza.houe.ui.home.activity.HomeSearchActivity;
import com.zalriza.houe.ui.home.connections.MessageActivity;
import com.zalriza.houe.ui.home.contact.activity.AlumnusActivity;
import com.zalriza.houe.ui.home.contact.activity.GroupChildActivity;
import com.zalriza.houe.ui.home.mine.MyPageActivity;
import com.zalriza.houe.ui.web.WebActivity;
import com.zalriza.houe.ui.web.WebUrl;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The Community tab of the home screen. */
public class ConnectionsTest extends PeopleTestCase {

    /**
     * One overload searches a view subtree, the other an activity's content.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Names of the rows list() holds right now, in list order; also used as the failure text in
     * row.
     */
    private List<String> names() {
        List<String> out = new ArrayList<>();
        for (View row : rows(list())) {
            out.add(name(row));
        }
        return out;
    }

    /**
     * Returns the first row whose name starts with the prefix. Rows show a name joined with a
     * title, so a bare name matches.
     */
    private View row(String name) {
        for (View row : rows(list())) {
            if (name(row).startsWith(name)) {
                return row;
            }
        }
        // With no match, the test fails and the message lists the names actually present.
        throw new AssertionError(name + " not in " + names());
    }

    private static View cell(GridView grid, int i) {
        return grid.getAdapter().getView(i, null, grid);
    }

    private static void tapCell(GridView grid, int i) {
        // Clicks through the GridView so its item listener runs, passing the freshly bound cell as
        // the view and the position as the id.
        grid.performItemClick(cell(grid, i), i, i);
    }

    @Test
    public void overviewShowsCountsHotTagsAndTheClassGrid() {
        View tab = connections("13800000001", "abc123");
        // Only the first count is awaited; the other three are read directly after it.
        waitFor("counts", () -> "(36)".equals(text(tab, R.id.id_tv_school_mate_count)));
        assertEquals("(5)", text(tab, R.id.id_tv_promotion_ass_count));
        assertEquals("(12)", text(tab, R.id.id_tv_industry_ass_count));
        assertEquals("(8)", text(tab, R.id.id_tv_interest_group_count));

        FlowLayout tags = tab.findViewById(R.id.id_fl_container);
        // Three hot tags; the first shows its scan_code mark and the second does not.
        assertEquals(3, tags.getChildCount());
        assertEquals("智能制造", text(tags.getChildAt(0), R.id.id_tv_tag));
        assertEquals(View.VISIBLE, tags.getChildAt(0).findViewById(R.id.scan_code).getVisibility());
        assertEquals(View.GONE, tags.getChildAt(1).findViewById(R.id.scan_code).getVisibility());

        // nine cells: the first eight classes of ten, then 'all classes'
        GridView grid = tab.findViewById(R.id.alummus_grid_view);
        assertEquals(9, grid.getAdapter().getCount());
        assertEquals("1", text(cell(grid, 0), R.id.item_num));
        assertEquals("8", text(cell(grid, 7), R.id.item_num));
        // The last cell, all classes, has an empty number.
        assertEquals("", text(cell(grid, 8), R.id.item_num));
    }

    @Test
    public void networkPagesAndClassesOpenOnlyWithTheirPermission() {
        View tab = connections("13800000001", "abc123");
        waitFor("counts", () -> "(36)".equals(text(tab, R.id.id_tv_school_mate_count)));
        // With the seeded first account, neither the alumni entry nor a class cell starts
        // anything, so the queue is still empty after both clicks.
        tab.findViewById(R.id.id_ll_school_ass).performClick();
        tapCell(tab.findViewById(R.id.alummus_grid_view), 0);
        assertNull(shadowOf(home).getNextStartedActivity());

        // A fresh account made with "2" opens all five entries.
        String uid = newUser("13900000401", "2");
        View member = connections("13900000401", "abc123");
        waitFor("counts", () -> "(36)".equals(text(member, R.id.id_tv_school_mate_count)));
        int[] entries = {R.id.id_ll_school_ass, R.id.id_ll_industry, R.id.id_ll_interest, R.id.id_ll_promotion_ass, R.id.id_iv_boss};
        String[] pages = {WebUrl.THE_ALUMNI_ASSOCIATION, WebUrl.INDUSTRIAL_ALLIANCE, WebUrl.INTEREST_GROUP,
                WebUrl.PROMOTION_ASSOCIATION, WebUrl.BOSS_STORY};
        for (int i = 0; i < entries.length; i++) {
            member.findViewById(entries[i]).performClick();
            Intent page = shadowOf(home).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
            // Each URL is the WebUrl prefix, then the uid, then /type/ and the entry's 1-based
            // position; the boss entry at index 4 gives type 5.
            assertEquals(pages[i] + uid + "/type/" + (i + 1), page.getStringExtra("webUrl"));
        }
    }

    @Test
    public void classGridOpensMembersAndAllClasses() {
        newUser("13900000402", "2");
        View tab = connections("13900000402", "abc123");
        GridView grid = tab.findViewById(R.id.alummus_grid_view);
        // Cell 0 shows its number only once the classes have arrived from the server.
        waitFor("classes", () -> "1".equals(text(cell(grid, 0), R.id.item_num)));

        tapCell(grid, 0);
        GroupChildActivity members = next(home, GroupChildActivity.class);
        assertEquals("后E一班", text(members, R.id.header_title));
        ListView list = members.findViewById(R.id.group_child_list);
        // The member list loads asynchronously, so the expected rows are awaited in order.
        waitForEquals(Arrays.asList("李华丨后E 1班", "王志远丨后E T班"), () -> rows(list));
        tapRow(list, 1);
        // The second member row opens the page of uid 3.
        assertEquals("3", shadowOf(members).getNextStartedActivity().getStringExtra("user_id"));

        // Cell 8, after the eight classes, opens all classes.
        tapCell(grid, 8);
        AlumnusActivity all = next(home, AlumnusActivity.class);
        assertEquals("全部班级", text(all, R.id.header_title));
        GridView classes = all.findViewById(R.id.alummus_grid_view);
        GridView leaders = all.findViewById(R.id.new_header_grid_view);
        // The classes and the leader classes load separately, so both counts are awaited.
        waitFor("all classes", () -> classes.getAdapter().getCount() == 8 && leaders.getAdapter().getCount() == 2);
        assertEquals("我的E友0位", text(all, R.id.haoyou_num));
        tapCell(leaders, 0);
        GroupChildActivity leaderClass = next(all, GroupChildActivity.class);
        assertEquals("领袖一班", text(leaderClass, R.id.header_title));
    }

    @Test
    public void recommendedPeopleAndCompaniesSwitchAndOpen() {
        newUser("13900000403", "1");
        View tab = connections("13900000403", "abc123");
        assertTrue(names().containsAll(Arrays.asList("张明丨总经理", "李华丨董事长", "王志远丨讲师")));
        assertEquals("关 注", text(row("李华"), R.id.id_tv_add_follow));

        // Switching to companies reloads the list; the wait is for one of the companies before the
        // full order is checked.
        tab.findViewById(R.id.linear_qiye).performClick();
        waitFor("companies", () -> names().contains("远航物流股份有限公司"));
        assertEquals(Arrays.asList("明远科技有限公司", "华源贸易有限公司", "志远管理咨询", "远航物流股份有限公司",
                "明德汽车零部件有限公司"), names());
        View company = row("华源贸易有限公司");
        assertEquals("上海   浦东新区", text(company, R.id.friend_zhiwei));
        // Company rows have no follow button.
        assertEquals(View.GONE, company.findViewById(R.id.id_tv_add_follow).getVisibility());
        company.performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(MyPageActivity.class.getName(), page.getComponent().getClassName());
        // A company row opens MyPageActivity in company mode, with the company name as com_name.
        assertTrue(page.getBooleanExtra("isCompany", false));
        assertEquals("华源贸易有限公司", page.getStringExtra("com_name"));

        // Switching back to people shows the person list again.
        tab.findViewById(R.id.linear_geren).performClick();
        assertTrue(names().contains("王志远丨讲师"));
        row("王志远").performClick();
        assertEquals("3", shadowOf(home).getNextStartedActivity().getStringExtra("user_id"));
    }

    @Test
    public void followFromTheListIsKeptAndCanBeUndone() {
        newUser("13900000404", "1");
        connections("13900000404", "abc123");
        // The button reference is kept so the unfollow below clicks the same view.
        TextView follow = row("王志远").findViewById(R.id.id_tv_add_follow);
        follow.performClick();
        waitFor("followed", () -> "已关注".equals(follow.getText().toString()));
        assertEquals("已关注", ShadowToast.getTextOfLatestToast());
        // read back: the next visit recommends only people not yet followed
        openTab();
        // After the follow, the reopened tab leaves the followed person out of its
        // recommendations.
        assertFalse(names().contains("王志远丨讲师"));

        follow.performClick();
        // The label reverts only after the server records the unfollow.
        waitFor("unfollowed", () -> "关 注".equals(follow.getText().toString()));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        openTab();
        // Once unfollowed, the person is recommended again.
        assertTrue(names().contains("王志远丨讲师"));
    }

    @Test
    public void hotTagAndSearchBoxOpenTheSearch() {
        View tab = connections("13800000001", "abc123");
        FlowLayout tags = tab.findViewById(R.id.id_fl_container);
        waitFor("tags", () -> tags.getChildCount() == 3);
        // Tapping a tag opens the search with the tag as its query; the results group people and
        // companies under section rows.
        tags.getChildAt(0).findViewById(R.id.id_tv_tag).performClick();
        HomeSearchActivity search = next(home, HomeSearchActivity.class);
        assertEquals("智能制造", text(search, R.id.search_edit));
        ListView results = search.findViewById(R.id.search_list);
        waitForEquals(Arrays.asList("[个人]", "张明", "[企业]", "明远科技有限公司"), () -> rows(results));

        tab.findViewById(R.id.home_fragment_serch).performClick();
        // The search box sends type 0. Because the default is also 0, a missing extra passes too.
        assertEquals(0, next(home, HomeSearchActivity.class).getIntent().getIntExtra("type", 0));
    }

    @Test
    public void messageIconShowsUnreadAndOpensMessages() {
        // Logs in as the second seeded account.
        View tab = connections("13800000002", "abc456");
        // A private text message from uid 3 is delivered through the IM client, and the tab's
        // badge should then show an unread count.
        RongIMClient.getInstance().receiveMessage(
                Message.obtain("3", Conversation.ConversationType.PRIVATE, TextMessage.obtain("下午见")));
        TextView badge = tab.findViewById(R.id.id_tv_msg_count);
        waitFor("badge", () -> badge.getVisibility() == View.VISIBLE);
        // Only a lower bound, since other unread messages may already exist.
        assertTrue(Integer.parseInt(badge.getText().toString()) >= 1);

        // The message area opens MessageActivity.
        tab.findViewById(R.id.id_ll_msg).performClick();
        assertEquals(MessageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
