/*
 * Robolectric tests for the messaging screens: recent conversations, the friends list, friend
 * requests, interaction messages, chat and the plus menu. The other side of each exchange is
 * played in two ways. post sends form requests straight to the test server, as another device
 * would, and receive injects an incoming message into the RongIMClient instance as though it had
 * arrived over IM. openMessages logs in and walks from HomeActivity to MessageActivity; tab and
 * openRequests go further into its pages, and open builds the screen a captured intent leads to so
 * later steps can act on it. Before each test the friendships between users 2 and 1 and between 2
 * and 3 are set up again, and a test that adds a friendship removes it at its end.
 */
package com.zalriza.houe.ui.home.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalriza.houe.HoueTestCase;
import com.zalriza.houe.R;
import com.zalriza.houe.ui.groups.GroupMemberChoiceActivity;
import com.zalriza.houe.ui.home.HomeActivity;
import com.zalriza.houe.ui.home.activity.HomeSearchActivity;
import com.zalriza.houe.ui.home.connections.MessageActivity;
import com.zalriza.houe.ui.home.details.ShangjiDetailsActivity;
import com.zalriza.houe.ui.home.mine.MyPageActivity;
import com.zalriza.houe.ui.home.rongim.CommunityRoomActivity;
import com.zalriza.houe.ui.home.rongim.CommunityRoomSeePictrueActivity;
import com.zalriza.houe.ui.home.rongim.SubConversationListActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Messages, friends, friend requests, interaction messages and chat. */
public class MessagesTest extends HoueTestCase {

    @Before
    public void seededFriends() throws Exception {
        // Runs before every test, so both seeded friendships exist whatever an earlier test did to
        // the server's store.
        befriend("2", "1");
        befriend("2", "3");
    }

    @Test
    public void recentConversationsAreListedLatestFirstAndOpen() {
        MessageActivity messages = openMessages("13800000001", "abc123");
        receive("2", Conversation.ConversationType.PRIVATE, TextMessage.obtain("明天见"));
        receive("3", Conversation.ConversationType.PRIVATE, TextMessage.obtain("收到"));
        receive("1", Conversation.ConversationType.GROUP, TextMessage.obtain("例会改到周六"));
        ListView list = findList(messages.findViewById(R.id.id_article_recommend_viewpager));
        // text joins every shown text followed by a blank, so each row reads as name, last message
        // and an unread count of 1; the group, received last, comes first.
        waitForEquals("企业家交流群 例会改到周六 1 王志远 收到 1 李华 明天见 1 ", () -> text(list));
        // Position 2 is the third row, the private chat with user 2 that was received first.
        list.performItemClick(list.getChildAt(2), 2, 2);
        CommunityRoomActivity room = open(messages, CommunityRoomActivity.class);
        assertEquals("2", room.getIntent().getData().getQueryParameter("targetId"));
        assertTrue(text(room.findViewById(R.id.conversation)).contains("李华: 明天见"));
    }

    @Test
    public void myFriendsAreListedAndOneOpensAChat() {
        MessageActivity messages = openMessages("13800000002", "abc456");
        RecyclerView friends = tab(messages, 1).findViewById(R.id.base_list_rv);
        // The adapter is set only after the friends load, so the lambda yields null until then
        // instead of failing.
        waitForEquals("[张明, 王志远]", () -> friends.getAdapter() == null ? null : nicknames(friends));
        // Position 0 is the list header, so position 2 is the second friend, user 3.
        clickRow(friends, 2);
        CommunityRoomActivity room = open(messages, CommunityRoomActivity.class);
        assertEquals("王志远", ((TextView) room.findViewById(R.id.header_title)).getText().toString());
        assertEquals("3", room.getIntent().getData().getQueryParameter("targetId"));
    }

    @Test
    public void aFriendRequestIsRefusedThenAcceptedAndTheRequesterIsTold() throws Exception {
        // Removes any friendship and pending application between users 1 and 3, so the request
        // below starts from a clean state.
        post("HoueMy/delUser", "uid=1&fid=3");
        post("HoueApp/denyApply", "uid=1&fid=3");
        MessageActivity messages = openMessages("13800000001", "abc123");
        request("3", "1");
        SubConversationListActivity requests = openRequests(messages);
        ListView list = findList(requests.findViewById(R.id.sub_conversation));
        waitFor("request of 王志远", () -> list.getChildCount() == 1 && text(list.getChildAt(0)).contains("王志远"));
        // Opening the request list marks the system conversation read, so its unread count is 0.
        assertEquals(0, RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.SYSTEM));
        list.getChildAt(0).findViewById(R.id.refuse_button).performClick();
        waitFor("refused", () -> text(list.getChildAt(0)).contains("已拒绝"));
        // Once refused, the row hides its agree and refuse buttons and shows the refused state.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.before_operate).getVisibility());
        request("3", "1");
        // A new request from the same user reuses the row and shows the buttons again.
        waitFor("asked again", () -> list.getChildAt(0).findViewById(R.id.before_operate).getVisibility() == View.VISIBLE);
        list.getChildAt(0).findViewById(R.id.agree_button).performClick();
        // Agreeing finishes the request screen and starts a chat with the requester.
        waitFor("accepted", requests::isFinishing);
        assertEquals("加好友成功", ShadowToast.getTextOfLatestToast());
        CommunityRoomActivity room = open(requests, CommunityRoomActivity.class);
        assertEquals("3", room.getIntent().getData().getQueryParameter("targetId"));
        waitFor("told 王志远", () -> text(room.findViewById(R.id.conversation)).contains("张明: 你们已经是好友了，开始聊天吧"));
        // Messages are opened again so that the friends tab reloads and shows the new friend.
        RecyclerView friends = tab(openMessages("13800000001", "abc123"), 1).findViewById(R.id.base_list_rv);
        waitFor("new friend", () -> friends.getAdapter() != null && nicknames(friends).equals("[李华, 王志远]"));
        post("HoueMy/delUser", "uid=1&fid=3"); // the store as seeded, for the other tests
    }

    @Test
    public void agreeingToARequestTheServerNeverGotFails() {
        MessageActivity messages = openMessages("13800000001", "abc123");
        // Only the IM notification arrives and no application is posted to the server, so agreeing
        // fails on the server's side.
        receive("2", Conversation.ConversationType.SYSTEM, ContactNotificationMessage.obtain("Request", "请求添加你为好友"));
        SubConversationListActivity requests = openRequests(messages);
        ListView list = findList(requests.findViewById(R.id.sub_conversation));
        waitFor("request of 李华", () -> list.getChildCount() == 1 && text(list.getChildAt(0)).contains("李华"));
        list.getChildAt(0).findViewById(R.id.agree_button).performClick();
        waitFor("failed", () -> "加好友失败".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the request screen stays open.
        assertTrue(!requests.isFinishing());
    }

    @Test
    public void whatOthersDoReachesMyInteractionMessagesAndOpensItsPage() throws Exception {
        // 王志远 and 张明 act, from their devices, on 李华 and on her business opportunities (5, 6)
        post("UserFollowInfo/userFolow", "uid=3&fid=2");
        post("HoueShangji/sendCommentInfo", "uid=1&nid=5&content=ok&to_uid=&reply_id=");
        post("HoueShangji/sendCommentInfo", "uid=3&nid=4&content=ok&to_uid=2&reply_id=1");
        post("HoueApp/clickPraise", "uid=3&nid=6");
        post("HoueDynamic/CollectionNiche", "uid=1&nid=5");
        post("HoueApp/pushDynamic", "uid=1&type=1&arctive_title=OEM&content=ok&region_id=11&business_id=11");
        MessageActivity messages = openMessages("13800000002", "abc456");
        RecyclerView list = tab(messages, 2).findViewById(R.id.base_list_rv);
        // Waits on the adapter's data size, which counts only the six interactions and no header.
        waitFor("interactions", () -> list.getAdapter() != null
                && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 6);
        String[] newestFirst = {"张明 发布了一条商机", "张明 收藏了你的商机", "王志远 赞了你", "王志远 回复了你",
                "张明 评论了你", "王志远 关注了你"};
        for (int i = 0; i < newestFirst.length; i++) {
            // The row's own text is the failure message, so a mismatch shows what the row actually
            // read.
            assertTrue(text(rowAt(list, i)), text(rowAt(list, i)).contains(newestFirst[i]));
        }
        // Row 3 is the reply, whose content field shows the text posted with it.
        assertEquals("ok", ((TextView) rowAt(list, 3).findViewById(R.id.content)).getText().toString());
        // Row 5 is the oldest, the follow by user 3, which opens that user's profile.
        clickRow(list, 5);
        Intent profile = shadowOf(messages).getNextStartedActivity();
        assertEquals(MyPageActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("3", profile.getStringExtra("user_id"));
        // Row 4 is the comment on item 5, which opens that item's details.
        clickRow(list, 4);
        Intent detail = shadowOf(messages).getNextStartedActivity();
        assertEquals(ShangjiDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("tid"));
    }

    @Test
    public void chatSendsATextAndOpensThePersonAndPictures() {
        MessageActivity messages = openMessages("13800000001", "abc123");
        RecyclerView friends = tab(messages, 1).findViewById(R.id.base_list_rv);
        // At least three items are the header plus the two friends of user 1.
        waitFor("friends", () -> friends.getAdapter() != null && friends.getAdapter().getItemCount() >= 3);
        // Position 1, after the header, is the first friend, user 2, whose profile the header
        // button opens below.
        clickRow(friends, 1);
        CommunityRoomActivity room = open(messages, CommunityRoomActivity.class);
        View chat = room.findViewById(R.id.conversation);
        ((EditText) chat.findViewWithTag("rc_edit_text")).setText("下午三点开会");
        chat.findViewWithTag("rc_send").performClick();
        waitFor("sent", () -> text(chat).contains("张明: 下午三点开会"));
        receive("2", Conversation.ConversationType.PRIVATE, ImageMessage.obtain(Uri.parse("http://127.0.0.1/assets/Uploads/chat/1.png")));
        ListView lines = findList(chat);
        // Two lines: the sent text and the received picture.
        waitFor("picture", () -> lines.getChildCount() == 2);
        lines.performItemClick(lines.getChildAt(1), 1, 1);
        CommunityRoomSeePictrueActivity picture = next(room, CommunityRoomSeePictrueActivity.class);
        assertEquals("http://127.0.0.1/assets/Uploads/chat/1.png", picture.getIntent().getStringExtra("imageUrl"));
        room.findViewById(R.id.header_right_layout).performClick();
        Intent profile = shadowOf(room).getNextStartedActivity();
        assertEquals(MyPageActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("user_id"));
    }

    @Test
    public void plusMenuStartsAChatOrAddsAFriend() {
        MessageActivity messages = openMessages("13800000002", "abc456");
        messages.findViewById(R.id.id_rl_add).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.add_new_friend_button).performClick();
        // Tapping a menu entry dismisses the popup, so it is opened again below before the second
        // entry is used.
        assertTrue(!menu.isShowing());
        GroupMemberChoiceActivity picker = next(messages, GroupMemberChoiceActivity.class);
        assertTrue(picker.getIntent().getBooleanExtra("myGroups", false));
        ListView people = picker.findViewById(R.id.moblie_contacts_list);
        // User 2 has the two seeded friends, 1 and 3, to pick from.
        waitFor("friends to pick", () -> people.getAdapter().getCount() == 2);
        messages.findViewById(R.id.id_rl_add).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.add_new_mobile_friend_button).performClick();
        next(messages, HomeSearchActivity.class);
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in, then goes HomeActivity → community tab → message entry, as a user does. */
    public static MessageActivity openMessages(String phone, String password) {
        logIn(phone, password);
        // setup takes the home screen through create, start and resume before the tab is tapped.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.community_tab_layout).performClick();
        waitFor("community tab", () -> home.getSupportFragmentManager().findFragmentByTag("fragment_three").getView() != null);
        // Drops intents started while home loaded, so next sees only the one from the message
        // entry.
        shadowOf(home).clearNextStartedActivities();
        home.getSupportFragmentManager().findFragmentByTag("fragment_three").getView().findViewById(R.id.id_ll_msg).performClick();
        MessageActivity messages = next(home, MessageActivity.class);
        waitFor("tabs", () -> messages.findViewById(R.id.tabs) != null);
        return messages;
    }

    /** Taps tab i (最近联系, 我的E友, 互动消息) and answers its page's view. */
    public static View tab(MessageActivity messages, int i) {
        ((LinearLayout) ((ViewGroup) messages.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(i).performClick();
        // The message screen's first fragment hosts the three pages as child fragments; the wait
        // ends only once fragment i exists and has a view.
        Fragment community = messages.getSupportFragmentManager().getFragments().get(0);
        waitFor("tab " + i, () -> community.getChildFragmentManager().getFragments().size() > i
                && community.getChildFragmentManager().getFragments().get(i).getView() != null);
        return community.getChildFragmentManager().getFragments().get(i).getView();
    }

    static SubConversationListActivity openRequests(MessageActivity messages) {
        View friendsTab = tab(messages, 1);
        // The friends tab's header exists only after its list is built, so it is clicked once
        // found.
        waitFor("header", () -> friendsTab.findViewById(R.id.top_friend) != null);
        friendsTab.findViewById(R.id.top_friend).performClick();
        return open(messages, SubConversationListActivity.class);
    }

    /** The other side: a message from targetId (or to a group) reaches this device. */
    public static void receive(String targetId, Conversation.ConversationType type, io.rong.imlib.model.MessageContent content) {
        // Message.obtain sets the sender or group as targetId, and receiveMessage delivers the
        // message to this device's listeners.
        RongIMClient.getInstance().receiveMessage(Message.obtain(targetId, type, content));
    }

    /** The requester's device: asks the server, and the request reaches this device through the IM. */
    static void request(String from, String to) throws Exception {
        // The server's JSON reply must contain "code":1, for example for uid=3&fid=1, before the
        // IM notification is sent.
        assertTrue(post("HoueApp/applyFriend", "uid=" + from + "&fid=" + to).contains("\"code\":1"));
        receive(from, Conversation.ConversationType.SYSTEM, ContactNotificationMessage.obtain("Request", "请求添加你为好友"));
    }

    /** Makes a and b friends, as their devices would (a asks, b agrees), unless they are already. */
    public static void befriend(String a, String b) throws Exception {
        // The replies are not checked, so running this for users who are already friends does not
        // fail the test.
        post("HoueApp/applyFriend", "uid=" + a + "&fid=" + b);
        post("HoueApp/agreeFriend", "uid=" + b + "&fid=" + a);
    }

    /** A form post to the server, as another device sends it. */
    public static String post(String path, String form) throws Exception {
        // The URL is the houe.server system property plus /Admin/ plus path, for example
        // /Admin/HoueApp/applyFriend.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                System.getProperty("houe.server") + "/Admin/" + path).openConnection();
        // With output enabled and the form written as the body, the request goes out as a POST;
        // reading the input stream sends it and returns the reply decoded as UTF-8.
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    /** Follows an implicit intent (rong://...) to the screen the manifest routes it to. */
    public static <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started from " + from, intent != null);
        // The implicit intent is resolved through the package manager, so this asserts that the
        // manifest routes it to expected before that screen is built from the same intent.
        assertEquals(expected.getName(), from.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The row of this adapter position (after the header, if any), scrolled into view. */
    static View rowAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The holder is bound on a later layout pass after the scroll, hence the wait before it is
        // read.
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row of this adapter position (after the header, if any). */
    public static void clickRow(RecyclerView list, int position) {
        rowAt(list, position).performClick();
    }

    static String nicknames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Each data item is cast to UserInfo, so this works only on lists whose adapter holds
        // UserInfo items.
        for (Object o : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(((com.zalriza.houe.bean.UserInfo) o).getNickname());
        }
        return names.toString();
    }

    /**
     * Searches depth first in child order and returns the first ListView found, v itself included,
     * or null if there is none.
     */
    public static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = findList(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    /** The shown texts under v, each followed by a blank. */
    public static String text(View v) {
        if (v instanceof TextView) {
            // A TextView counts only if it is VISIBLE itself; EditText and Button are TextViews
            // too, and a hidden ViewGroup is still descended into.
            return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + " " : "";
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }
}
