/*
 * Exercises the group screens under Robolectric: my group list, the friend picker that starts a
 * chat or a new group, the group's data page with its member grid, and its name, notice, add,
 * remove, transfer, clear and exit actions, plus sharing a card or an invitation through the
 * HomeJs bridge. Helpers chain the screens from a web page to the list, a group's chat and its
 * data page, storing the list controller, the chat and the data intent in fields later steps use.
 * After a change, tests pause and resume a controller so its screen reloads, and hand results
 * between built activities with receiveResult.
 */
package com.zalriza.houe.ui.groups;

import static com.zalriza.houe.ui.home.message.MessagesTest.befriend;
import static com.zalriza.houe.ui.home.message.MessagesTest.clickRow;
import static com.zalriza.houe.ui.home.message.MessagesTest.findList;
import static com.zalriza.houe.ui.home.message.MessagesTest.open;
import static com.zalriza.houe.ui.home.message.MessagesTest.openMessages;
import static com.zalriza.houe.ui.home.message.MessagesTest.tab;
import static com.zalriza.houe.ui.home.message.MessagesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalriza.houe.HoueTestCase;
import com.zalriza.houe.R;
import com.zalriza.houe.bean.GroupInfo;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.home.connections.MessageActivity;
import com.zalriza.houe.ui.home.homejs.HomeJs;
import com.zalriza.houe.ui.home.mine.MyPageActivity;
import com.zalriza.houe.ui.home.rongim.CommunityRoomActivity;
import com.zalriza.houe.ui.web.WebActivity;
import com.zalriza.houe.ui.web.WebUrl;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Groups — list, pick friends, create, info, members, name, notice, transfer, exit, share, invite. */
public class GroupsTest extends HoueTestCase {
    /**
     * Controller of the group list built by myGroups; tests call pause().resume() on it to make
     * the list load again after a change.
     */
    private ActivityController<MyGroupsActivity> mGroups;
    /**
     * Chat opened by the last groupChat call; tests read its title after a rename and hand it the
     * data page's result after dissolving.
     */
    private CommunityRoomActivity mRoom;
    /**
     * Intent the chat started for GroupDataActivity, kept so the data page's result can be
     * delivered back to mRoom under that request.
     */
    private Intent mDataIntent;

    @Before
    public void seededFriends() throws Exception {
        // Makes user 2 a friend of users 1 and 3 before every test, so the pickers and add lists
        // have 张明 and 王志远 to show.
        befriend("2", "1");
        befriend("2", "3");
    }

    @Test
    public void myGroupsAreListedAndOneOpensItsChat() {
        MyGroupsActivity groups = myGroups("13800000002", "abc456");
        assertTrue(names(groups).toString(), names(groups).contains("企业家交流群") && names(groups).contains("一期一班"));
        CommunityRoomActivity room = groupChat("企业家交流群");
        assertEquals("企业家交流群", ((TextView) room.findViewById(R.id.header_title)).getText().toString());
        // The chat is reached through intent data whose query carries myGroupIdentity 1 and whose
        // last path segment is group.
        assertEquals("1", room.getIntent().getData().getQueryParameter("myGroupIdentity"));
        assertEquals("group", room.getIntent().getData().getLastPathSegment());
    }

    @Test
    public void pickingOneFriendOpensAPrivateChat() {
        GroupMemberChoiceActivity picker = picker();
        pick(picker, "张明");
        TextView done = picker.findViewById(R.id.moblie_yes);
        assertEquals("完成(1)", done.getText().toString());
        // With a single friend picked, 完成 opens a private chat whose targetId is that friend's id
        // instead of creating a group.
        done.performClick();
        assertTrue(picker.isFinishing());
        assertEquals("1", open(picker, CommunityRoomActivity.class).getIntent().getData().getQueryParameter("targetId"));
    }

    @Test
    public void namingTwoPickedFriendsCreatesTheGroup() {
        GroupMemberChoiceActivity picker = picker();
        pick(picker, "张明");
        pick(picker, "王志远");
        picker.findViewById(R.id.moblie_yes).performClick();
        // Two picked friends lead to GroupEstablishActivity, which on success finishes and opens
        // the new group's chat titled with the entered name.
        GroupEstablishActivity establish = next(picker, GroupEstablishActivity.class);
        ((EditText) establish.findViewById(R.id.group_name)).setText("新项目群");
        establish.findViewById(R.id.header_right_text).performClick();
        waitFor("created", establish::isFinishing);
        CommunityRoomActivity room = open(establish, CommunityRoomActivity.class);
        assertEquals("新项目群", ((TextView) room.findViewById(R.id.header_title)).getText().toString());
        // Pausing and resuming the list makes it fetch the groups again so the new one appears.
        mGroups.pause().resume();
        waitFor("listed", () -> names(mGroups.get()).contains("新项目群"));
    }

    @Test
    public void groupInfoShowsTheMembersAndAllMembersOpenProfiles() {
        GroupDataActivity data = groupData("13800000002", "abc456", "企业家交流群").get();
        AdapterView<?> grid = data.findViewById(R.id.group_grid);
        assertEquals("李华 张明 王志远", text(grid).trim());
        // The grid lists three names yet has five cells, so the cells after the names are not
        // members.
        assertEquals(5, grid.getAdapter().getCount());
        data.findViewById(R.id.look_all_member).performClick();
        GroupAllMemberActivity all = next(data, GroupAllMemberActivity.class);
        AdapterView<?> members = all.findViewById(R.id.group_all_grid);
        waitForEquals("李华 张明 王志远", () -> text(members).trim());
        // Position 2 is the third member, 王志远, whose profile opens with user_id 3.
        members.performItemClick(members.getChildAt(2), 2, 2);
        Intent profile = shadowOf(all).getNextStartedActivity();
        assertEquals(MyPageActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("3", profile.getStringExtra("user_id"));
    }

    @Test
    public void addingAFriendMakesAMember() {
        ActivityController<GroupDataActivity> data = groupData("13800000002", "abc456", "华东校友群");
        AdapterView<?> grid = data.get().findViewById(R.id.group_grid);
        assertEquals("李华 张明", text(grid).trim());
        // 华东校友群 starts with two members, so cell 2, right after them, opens GroupAddActivity.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        GroupAddActivity add = next(data.get(), GroupAddActivity.class);
        AdapterView<?> friends = add.findViewById(R.id.group_add_list);
        waitForEquals("张明 王志远 ", () -> text(friends));
        friends.performItemClick(friends.getChildAt(0), 0, 0);
        friends.performItemClick(friends.getChildAt(1), 1, 1);
        add.findViewById(R.id.header_right_text).performClick();
        waitFor("added", add::isFinishing);
        assertEquals("添加成员完成", ShadowToast.getTextOfLatestToast());
        data.pause().resume();
        // After confirming, the data page is paused and resumed and its grid must end with 王志远 as
        // the third name.
        waitFor("three members", () -> text(grid).trim().equals("李华 张明 王志远"));
    }

    @Test
    public void removingAMemberTakesThemOut() {
        ActivityController<GroupDataActivity> data = groupData("13800000002", "abc456", "读书会");
        AdapterView<?> grid = data.get().findViewById(R.id.group_grid);
        // Cell 4 of 读书会's grid opens GroupDeleteActivity, whose list shows the other members;
        // picking position 1 removes 王志远, leaving 李华 and 张明.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        GroupDeleteActivity delete = next(data.get(), GroupDeleteActivity.class);
        AdapterView<?> members = delete.findViewById(R.id.group_add_list);
        waitForEquals("张明 王志远 ", () -> text(members));
        members.performItemClick(members.getChildAt(1), 1, 1);
        delete.findViewById(R.id.header_right_text).performClick();
        waitFor("removed", delete::isFinishing);
        assertEquals("删除成员完成", ShadowToast.getTextOfLatestToast());
        data.pause().resume();
        waitFor("two members", () -> text(grid).trim().equals("李华 张明"));
    }

    @Test
    public void renamingTheGroupRetitlesTheChatAndTheList() {
        GroupDataActivity data = groupData("13800000002", "abc456", "战略研讨组").get();
        data.findViewById(R.id.group_name).performClick();
        GroupEditNameActivity edit = next(data, GroupEditNameActivity.class);
        ((EditText) edit.findViewById(R.id.group_edit_name)).setText("战略与执行研讨组");
        edit.findViewById(R.id.header_right_text).performClick();
        waitFor("renamed", edit::isFinishing);
        assertEquals("群名称修改成功！", ShadowToast.getTextOfLatestToast());
        // The chat still open in mRoom retitles itself with the new name without being reopened.
        assertEquals("战略与执行研讨组", ((TextView) mRoom.findViewById(R.id.header_title)).getText().toString());
        mGroups.pause().resume();
        waitFor("listed", () -> names(mGroups.get()).contains("战略与执行研讨组"));
    }

    @Test
    public void theNoticeIsSavedAndReadBack() {
        // Either name is accepted because groupChat picks whichever is listed, so the group is
        // found whether or not the rename test ran first.
        GroupDataActivity data = groupData("13800000002", "abc456", "战略研讨组|战略与执行研讨组").get();
        data.findViewById(R.id.group_gonggao).performClick();
        GroupNoticeActivity notice = next(data, GroupNoticeActivity.class);
        ((EditText) notice.findViewById(R.id.group_notice)).setText("周三下午两点开会");
        notice.findViewById(R.id.header_right_text).performClick();
        waitFor("saved", notice::isFinishing);
        assertEquals("公告修改成功！", ShadowToast.getTextOfLatestToast());
        data.findViewById(R.id.group_gonggao).performClick();
        GroupNoticeActivity again = next(data, GroupNoticeActivity.class);
        // The reopened notice screen must load the saved text back into its editor.
        waitFor("read back", () -> "周三下午两点开会".equals(((EditText) again.findViewById(R.id.group_notice)).getText().toString()));
    }

    @Test
    public void transferringOwnershipMakesMeAMember() {
        ActivityController<GroupDataActivity> data = groupData("13800000002", "abc456", "项目合作群");
        data.get().findViewById(R.id.group_zhuanrang).performClick();
        GroupZhuanRangActivity transfer = next(data.get(), GroupZhuanRangActivity.class);
        AdapterView<?> members = transfer.findViewById(R.id.group_zhuan_list);
        waitForEquals("张明 王志远 ", () -> text(members));
        members.performItemClick(members.getChildAt(0), 0, 0);
        // Picking 张明 raises a confirm dialog naming him; after the transfer the reloaded data page
        // shows the member's exit label and hides the transfer row.
        confirm("确定把群主转让给张明吗？");
        waitFor("transferred", transfer::isFinishing);
        data.pause().resume();
        TextView exit = data.get().findViewById(R.id.exit_group);
        waitFor("member now", () -> "删除并退出群聊".equals(exit.getText().toString()));
        assertEquals(View.GONE, data.get().findViewById(R.id.group_zhuanrang).getVisibility());
    }

    @Test
    public void clearingTheHistoryAndDissolvingMyGroup() {
        ActivityController<GroupDataActivity> data = groupData("13800000002", "abc456", "旅行小组");
        // The chat's input and send views are found by the tags rc_edit_text and rc_send inside
        // the conversation view; the sent line shows prefixed with 李华, user 2's name.
        View chat = mRoom.findViewById(R.id.conversation);
        ((EditText) chat.findViewWithTag("rc_edit_text")).setText("出发前在大厅集合");
        chat.findViewWithTag("rc_send").performClick();
        waitFor("sent", () -> text(chat).contains("李华: 出发前在大厅集合"));
        data.get().findViewById(R.id.group_delete_jilu).performClick();
        confirm("确定清空聊天记录吗？");
        waitFor("cleared", () -> "聊天记录已清空！".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("empty chat", () -> !text(chat).contains("出发前"));
        // Here the exit tap needs no confirm dialog; it dissolves the group and finishes the data
        // page.
        data.get().findViewById(R.id.exit_group).performClick();
        waitFor("dissolved", data.get()::isFinishing);
        // The data page's result is handed to mRoom under the intent that started it, since
        // separately built activities do not pass results themselves; the chat must then close.
        shadowOf(mRoom).receiveResult(mDataIntent, Activity.RESULT_OK,
                shadowOf(data.get()).getResultIntent());
        assertTrue(mRoom.isFinishing());
        mGroups.pause().resume();
        // size() > 0 keeps the check from passing on a list that has not loaded yet.
        waitFor("not listed", () -> !names(mGroups.get()).contains("旅行小组") && names(mGroups.get()).size() > 0);
    }

    @Test
    public void myCardIsSharedToAFriendInAChat() {
        WebActivity page = page("13800000002", "abc456");
        // The bridge is called directly with a card path ending in user 2's id; the picker it
        // opens sends the card to the one friend picked.
        new HomeJs(page).ShareMyHomePage("李华的名片", "华源贸易 董事长", ServerConstant.BUSINESS_CARD_PATH + "2", "1");
        GroupMemberChoiceActivity picker = next(page, GroupMemberChoiceActivity.class);
        pick(picker, "王志远");
        picker.findViewById(R.id.moblie_yes).performClick();
        waitFor("shared", picker::isFinishing);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        List<Message> sent = new ArrayList<>();
        // Messages are read from the IM client's private conversation with user 3 through a
        // callback into sent, so the test polls its size.
        RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "3", new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                sent.addAll(messages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        waitFor("card in the chat", () -> sent.size() == 1);
        // The sent card's URL is rebuilt for the receiver as card path + 3/fid/2/type/app, the
        // receiver's id before the sender's.
        assertEquals(ServerConstant.BUSINESS_CARD_PATH + "3/fid/2/type/app", ((RichContentMessage) sent.get(0).getContent()).getUrl());
        // tapping my own card in the chat opens the card's page
        RongIM.getInstance().startPrivateChat(page, "3", "王志远");
        CommunityRoomActivity chat = open(page, CommunityRoomActivity.class);
        ListView lines = findList(chat.findViewById(R.id.conversation));
        // The chat's ListView must show the card as its only row; tapping it opens WebActivity
        // with that same URL.
        waitFor("card shown", () -> lines.getChildCount() == 1);
        lines.performItemClick(lines.getChildAt(0), 0, 0);
        Intent card = shadowOf(chat).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(ServerConstant.BUSINESS_CARD_PATH + "3/fid/2/type/app", card.getStringExtra("webUrl"));
    }

    @Test
    public void invitedFriendIsAskedToComment() {
        WebActivity page = page("13800000001", "abc123");
        // User 1 sends the invitation to 李华; user 2's messages tab 2 must then list it and open
        // the comment page built from path + 2/fid/1/type/app.
        new HomeJs(page).ShareMyHomePage("邀请评价", "", "", "0");
        GroupMemberChoiceActivity picker = next(page, GroupMemberChoiceActivity.class);
        pick(picker, "李华");
        picker.findViewById(R.id.moblie_yes).performClick();
        waitFor("sent", picker::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        MessageActivity messages = openMessages("13800000002", "abc456");
        RecyclerView list = tab(messages, 2).findViewById(R.id.base_list_rv);
        waitFor("invitation", () -> text(list).contains("张明 邀请你去评价TA"));
        clickRow(list, 0);
        Intent web = shadowOf(messages).getNextStartedActivity();
        assertEquals(WebUrl.INTERACTIVE_ADD_MY_COMMENT + "2/fid/1/type/app", web.getStringExtra("webUrl"));
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void pickerFiltersByNameAndSharesToOneFriendOnly() {
        WebActivity page = page("13800000002", "abc456");
        new HomeJs(page).ShareMyHomePage("活动", "", WebUrl.ACTIVIVY_DETAILS + "1", "2");
        GroupMemberChoiceActivity picker = next(page, GroupMemberChoiceActivity.class);
        AdapterView<?> list = picker.findViewById(R.id.moblie_contacts_list);
        waitFor("friends", () -> list.getChildCount() == 2);
        picker.findViewById(R.id.moblie_yes).performClick();
        // With nobody picked the done button leaves the picker open.
        assertFalse(picker.isFinishing());
        ((EditText) picker.findViewById(R.id.moblie_et)).setText("王");
        // Typing 王 filters the list to one row; clearing the text brings both friends back.
        waitFor("filtered", () -> list.getChildCount() == 1);
        assertTrue(text(list).contains("王志远"));
        ((EditText) picker.findViewById(R.id.moblie_et)).setText("");
        pick(picker, "王志远");
        pick(picker, "张明");
        // In this share the picker keeps only one choice, so picking a second friend still counts
        // 完成(1).
        assertEquals("完成(1)", ((TextView) picker.findViewById(R.id.moblie_yes)).getText().toString());
    }

    @Test
    public void namesAndNoticesKeepTheirLimits() {
        GroupDataActivity data = groupData("13800000002", "abc456", "企业家交流群").get();
        data.findViewById(R.id.group_name).performClick();
        GroupEditNameActivity edit = next(data, GroupEditNameActivity.class);
        EditText name = edit.findViewById(R.id.group_edit_name);
        // A name of only spaces is rejected as empty.
        name.setText("   ");
        edit.findViewById(R.id.header_right_text).performClick();
        assertEquals("群名称不能为空！", ShadowToast.getTextOfLatestToast());
        // 企业家交流群上海分群一 has 11 characters, one over the 10 allowed; neither rejection finishes the
        // screen.
        name.setText("企业家交流群上海分群一");
        edit.findViewById(R.id.header_right_text).performClick();
        assertEquals("群名称不能超过10个字！", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        data.findViewById(R.id.group_gonggao).performClick();
        GroupNoticeActivity notice = next(data, GroupNoticeActivity.class);
        waitFor("notice", () -> "每周五晚例会".equals(((EditText) notice.findViewById(R.id.group_notice)).getText().toString()));
        ((EditText) notice.findViewById(R.id.group_notice)).setText(new String(new char[201]).replace('\0', '会'));
        notice.findViewById(R.id.header_right_text).performClick();
        assertEquals("公告内容不能超过200字！", ShadowToast.getTextOfLatestToast());
        Intent picked = new Intent().putExtra("userList", new ArrayList<UserInfo>());
        // GroupEstablishActivity is built directly with an empty userList extra, and confirming
        // without a name is refused.
        GroupEstablishActivity establish = Robolectric.buildActivity(GroupEstablishActivity.class, picked).setup().get();
        establish.findViewById(R.id.header_right_text).performClick();
        assertEquals("请输入群名称", ShadowToast.getTextOfLatestToast());
        assertFalse(establish.isFinishing());
    }

    @Test
    public void aMemberMayNotRenameAClassGroupOrEditItsNoticeButMayLeave() {
        // User 1 is a plain member of 一期一班; its grid has four cells, and the name and notice rows
        // answer with a dialog instead of opening an editor.
        ActivityController<GroupDataActivity> data = groupData("13800000001", "abc123", "一期一班");
        AdapterView<?> grid = data.get().findViewById(R.id.group_grid);
        assertEquals(4, grid.getAdapter().getCount());
        data.get().findViewById(R.id.group_name).performClick();
        assertEquals("班级群只有群主才可以修改群名称！ ", text(dialogView()));
        data.get().findViewById(R.id.group_gonggao).performClick();
        assertEquals("只有群主才可以修改群公告！ ", text(dialogView()));
        assertEquals(View.GONE, data.get().findViewById(R.id.group_zhuanrang).getVisibility());
        // adding with nobody picked: the server's answer is shown
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        GroupAddActivity add = next(data.get(), GroupAddActivity.class);
        waitFor("friends", () -> ((AdapterView<?>) add.findViewById(R.id.group_add_list)).getChildCount() > 0);
        add.findViewById(R.id.header_right_text).performClick();
        waitFor("refused", () -> "请选择要添加的成员".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        // leaving another group as a plain member
        ActivityController<GroupDataActivity> other = groupData("13800000002", "abc456", "北京商会");
        other.get().findViewById(R.id.exit_group).performClick();
        confirm("确定退出本群吗？");
        waitFor("left", other.get()::isFinishing);
        // Leaving returns isExitGroup true in the result, and the reloaded list no longer shows
        // 北京商会.
        assertTrue(shadowOf(other.get()).getResultIntent().getBooleanExtra("isExitGroup", false));
        mGroups.pause().resume();
        waitFor("not listed", () -> !names(mGroups.get()).contains("北京商会") && names(mGroups.get()).size() > 0);
    }

    @Test
    public void anOwnerWithMembersMustTransferBeforeLeaving() {
        GroupDataActivity data = groupData("13800000002", "abc456", "企业家交流群").get();
        // An owner of a group with other members sees 转让并退出群聊, and the exit tap opens the transfer
        // list with the exit extra set instead of leaving at once.
        assertEquals("转让并退出群聊", ((TextView) data.findViewById(R.id.exit_group)).getText().toString());
        data.findViewById(R.id.exit_group).performClick();
        GroupZhuanRangActivity transfer = next(data, GroupZhuanRangActivity.class);
        assertTrue(transfer.getIntent().getBooleanExtra("exit", false));
        AdapterView<?> members = transfer.findViewById(R.id.group_zhuan_list);
        waitForEquals("张明 王志远 ", () -> text(members));
        members.performItemClick(members.getChildAt(0), 0, 0);
        confirm("确定把群主转让给张明吗？");
        waitFor("transferred and left", transfer::isFinishing);
        // The transfer result is delivered by hand to the data page, which must then finish with
        // isExitGroup true.
        shadowOf(data).receiveResult(transfer.getIntent(), Activity.RESULT_OK, shadowOf(transfer).getResultIntent());
        waitFor("closed", data::isFinishing);
        assertTrue(shadowOf(data).getResultIntent().getBooleanExtra("isExitGroup", false));
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in and shows a web page of the app, whose script calls the HomeJs bridge. */
    static WebActivity page(String phone, String password) {
        logIn(phone, password);
        // The page is loaded with the card path as webUrl; tests call HomeJs on it directly
        // instead of through the page's script.
        return Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("webUrl", ServerConstant.BUSINESS_CARD_PATH)).setup().get();
    }

    /** The page's "my groups" link (HomeJs.clickMyGroups) → MyGroupsActivity, with its list loaded. */
    private MyGroupsActivity myGroups(String phone, String password) {
        WebActivity page = page(phone, password);
        new HomeJs(page).clickMyGroups();
        // The bridge only starts an intent, checked to target MyGroupsActivity; the activity is
        // then built from it with the controller kept in mGroups.
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(MyGroupsActivity.class.getName(), intent.getComponent().getClassName());
        mGroups = Robolectric.buildActivity(MyGroupsActivity.class, intent).setup();
        waitFor("groups", () -> names(mGroups.get()).size() > 0);
        return mGroups.get();
    }

    static List<String> names(MyGroupsActivity groups) {
        List<String> names = new ArrayList<>();
        RecyclerView list = groups.findViewById(R.id.group_list);
        // Names come from the adapter's data, not from laid-out rows, so groups not on screen are
        // included; each item is cast to GroupInfo.
        for (Object g : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(((GroupInfo) g).getGroup_name());
        }
        return names;
    }

    /** Taps the group (named name, or any of "a|b") in my groups and opens its chat. */
    private CommunityRoomActivity groupChat(String name) {
        List<String> names = names(mGroups.get());
        int position = -1;
        // Splits the alternatives on | and keeps the highest index, absent names giving -1; e.g.
        // 战略研讨组|战略与执行研讨组 against a list holding only the second at index 3 yields 3, and if none
        // is present the assert below fails.
        for (String n : name.split("\\|")) {
            position = Math.max(position, names.indexOf(n));
        }
        assertTrue(name + " in " + names, position >= 0);
        clickRow(mGroups.get().findViewById(R.id.group_list), position);
        mRoom = open(mGroups.get(), CommunityRoomActivity.class);
        return mRoom;
    }

    /** My groups → the group's chat → its header → the group's data, members loaded. */
    private ActivityController<GroupDataActivity> groupData(String phone, String password, String name) {
        myGroups(phone, password);
        // The chat's header right area starts GroupDataActivity; that intent is kept in
        // mDataIntent and the page is built from it.
        groupChat(name).findViewById(R.id.header_right_layout).performClick();
        mDataIntent = shadowOf(mRoom).getNextStartedActivity();
        assertEquals(GroupDataActivity.class.getName(), mDataIntent.getComponent().getClassName());
        ActivityController<GroupDataActivity> data = Robolectric.buildActivity(GroupDataActivity.class, mDataIntent).setup();
        AdapterView<?> grid = data.get().findViewById(R.id.group_grid);
        // Waits until every adapter cell has a child view, not just the first, so tests can click
        // any grid position.
        waitFor("members", () -> grid.getChildCount() > 0 && grid.getChildCount() == grid.getAdapter().getCount());
        return data;
    }

    /** MyGroups '+' → the friend picker, its friends loaded. */
    private GroupMemberChoiceActivity picker() {
        MyGroupsActivity groups = myGroups("13800000002", "abc456");
        // The header's right image opens the picker, which counts as ready once at least one
        // friend row is laid out.
        groups.findViewById(R.id.header_right_img).performClick();
        GroupMemberChoiceActivity picker = next(groups, GroupMemberChoiceActivity.class);
        AdapterView<?> list = picker.findViewById(R.id.moblie_contacts_list);
        waitFor("friends", () -> list.getChildCount() > 0);
        return picker;
    }

    /** Taps the friend of this nickname in the picker's list. */
    static void pick(GroupMemberChoiceActivity picker, String nickname) {
        AdapterView<?> list = picker.findViewById(R.id.moblie_contacts_list);
        waitFor(nickname, () -> text(list).contains(nickname));
        // Clicks the first row whose text contains the nickname, passing i as both position and
        // id.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(nickname)) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
    }

    /** Checks the text of the confirm dialog shown last and confirms it. */
    static void confirm(String question) {
        // Only the most recent dialog is checked: its R.id.content text must equal the question
        // before release_sj_yes_bt is tapped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.release_sj_yes_bt).performClick();
    }

    static View dialogView() {
        // Returns the message_phone_num view of the last AlertDialog, where the member-permission
        // messages are shown.
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.message_phone_num);
    }
}
