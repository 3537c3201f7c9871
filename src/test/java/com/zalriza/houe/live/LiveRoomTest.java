/*
 * Drives the live features through real screens under Robolectric: it logs in, opens the home live
 * list or the Mine tab's list, taps rows by title and follows each started activity with next.
 * Playing, replaying and entering a room each pass the mobile-data prompt that confirm answers.
 * Room state is read through reflection on private fields such as mSeen, mGroupId and the pusher's
 * mUrl. Group traffic is injected with RongIMClient.receiveMessage, in a group named live- plus
 * the live id, as if another device had sent it. The last test drives LiveRoom directly with a
 * Recorder listener to check which server and IM events reach a screen.
 */
package com.zalriza.houe.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.rtmp.TXLivePlayer;
import com.zalriza.houe.HoueTestCase;
import com.zalriza.houe.R;
import com.zalriza.houe.live.interfaces.GetLiveWatchCountInterface;
import com.zalriza.houe.live.liveroom.ILiveRoomListener;
import com.zalriza.houe.live.liveroom.LiveRoom;
import com.zalriza.houe.live.model.PusherInfo;
import com.zalriza.houe.live.model.TextChatMsg;
import com.zalriza.houe.live.view.LiveInteractionFragment;
import com.zalriza.houe.ui.home.HomeActivity;
import com.zalriza.houe.ui.home.activity.HomeFragmentTabActivity;
import com.zalriza.houe.ui.home.mine.MyLiveActivity;
import com.zalriza.houe.ui.view.SuperLivingPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Lives from the home tab's live list, a viewer and the host in a live room, and the room's rules. */
public class LiveRoomTest extends HoueTestCase {

    /** Logs in and opens the home tab's video-live list. */
    static HomeFragmentTabActivity liveList(String phone, String password) {
        // The home screen is built only after logIn, and setup takes it through create, start and
        // resume before the tile is looked for.
        logIn(phone, password);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The tile is waited for rather than clicked at once, so the home screen can finish
        // loading its content.
        waitFor("live tile", () -> home.findViewById(R.id.my_sj) != null);
        home.findViewById(R.id.my_sj).performClick();
        HomeFragmentTabActivity list = next(home, HomeFragmentTabActivity.class);
        ListView rows = list.findViewById(R.id.visit_list);
        // Rows come from the server, so the adapter may be null or empty at first; both are
        // checked, so callers can tap a row as soon as this returns.
        waitFor("live rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        return list;
    }

    /** Taps the row with this title in the screen's list. */
    static void tapRow(Activity screen, int listId, String title) {
        ListView list = screen.findViewById(listId);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // getView with a null convertView builds a fresh row each time, so titles are read
            // even for rows not laid out on screen; the row clicked is this detached copy.
            View row = adapter.getView(i, null, list);
            if (title.equals(text(row, R.id.child_title))) {
                // The first row whose title matches is clicked, with id 0; any later row with the
                // same title is never reached.
                list.performItemClick(row, i, 0);
                return;
            }
        }
        // Reaching here means no row matched, so the test fails naming the missing title.
        throw new AssertionError("no row " + title);
    }

    static String text(View root, int id) {
        // Casts straight to TextView, so a missing id gives a NullPointerException and an id on
        // another kind of view a ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        // Searches the whole window, so ids inside the screen's fragments are found too.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Presses the sure button of the LiveDialog showing now and checks its one text, its title. */
    static void confirm(String message) {
        // Only the most recent dialog is checked, so a prompt covered by a later dialog fails the
        // assertions.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, text(dialog.getWindow().getDecorView(), R.id.dialog_title));
        dialog.findViewById(R.id.sure_button).performClick();
    }

    @Test
    public void watchLiveBroadcastFromTheHomeList() {
        // The live tapped here is live 11 of uid 2, as the detail page's URL shows; its row starts
        // a LivePlaySecondActivity.
        HomeFragmentTabActivity list = liveList("13800000002", "abc456");
        tapRow(list, R.id.visit_list, "制造业的数字化转型");
        LivePlaySecondActivity play = next(list, LivePlaySecondActivity.class);
        assertEquals("制造业的数字化转型", text(play, R.id.tv_title));
        assertEquals("40人在看", text(play, R.id.tv_number));
        WebView detail = play.findViewById(R.id.live_details_webview);
        // The detail page is addressed by user and live id, so the URL's ending identifies both.
        assertTrue(shadowOf(detail).getLastLoadedUrl().endsWith("/live/uid/2/liveid/11/"));
        // not on Wi-Fi here: the app asks before it plays over mobile data
        play.findViewById(R.id.play_btn).performClick();
        confirm(play.getString(R.string.is_4g_message));
        SuperLivingPlayer player = play.findViewById(R.id.live_player);
        // The video view turning visible marks the first frame; by then the loading bar and the
        // play button must both be gone.
        waitFor("first frame", () -> player.findViewById(R.id.cloud_video_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, player.findViewById(R.id.progressbar).getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.play_btn).getVisibility());
        // header_right_img opens a dialog over the player; only that it is showing is checked.
        player.findViewById(R.id.header_right_img).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the broadcaster ends the stream
        ((TXLivePlayer) ReflectionHelpers.getField(player, "mLivePlayer")).endStream();
        waitFor("end of the live", play::isFinishing);
        // Ending the stream finishes the screen and leaves the ending toast as the latest one.
        assertEquals(play.getString(R.string.state_live_ending), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void seeReplayAndReservePreview() {
        HomeFragmentTabActivity list = liveList("13800000002", "abc456");
        // A replay row starts a LivePlaybackActivity whose counter shows how many have watched.
        tapRow(list, R.id.visit_list, "年度战略复盘（回放）");
        LivePlaybackActivity replay = next(list, LivePlaybackActivity.class);
        assertEquals("230人看过", text(replay, R.id.tv_number));
        replay.findViewById(R.id.play_btn).performClick();
        confirm(replay.getString(R.string.is_4g_message));
        waitFor("replay playing", () -> replay.findViewById(R.id.play_btn).getVisibility() == View.GONE);
        // the 60-second clip plays to its end: replay is offered
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, replay.findViewById(R.id.play_btn).getVisibility());
        assertEquals(replay.getString(R.string.state_vedio_ending), ShadowToast.getTextOfLatestToast());

        // The first list stays open under the replay, so the preview row is tapped on it again.
        tapRow(list, R.id.visit_list, "领导者的第一年");
        LivePlaybackActivity preview = next(list, LivePlaybackActivity.class);
        assertEquals("0人已预约", text(preview, R.id.tv_number));
        // A preview nobody has booked shows zero bookings and the start-booking label.
        assertEquals("开启预约", text(preview, R.id.tv_setOrderType));
        preview.findViewById(R.id.tv_setOrderType).performClick();
        // Booking answers asynchronously; the label is waited for before the success toast is
        // read.
        waitFor("reserved", () -> "已预约".equals(text(preview, R.id.tv_setOrderType)));
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // the lists hear of it and the detail stays open; opened again, the live shows the booking
        assertFalse(preview.isFinishing());
        // A fresh list, built straight from an Intent with the int extra type 2, reloads its rows,
        // so the booking count shown next comes from the server, one higher than before.
        HomeFragmentTabActivity again = Robolectric.buildActivity(HomeFragmentTabActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        waitFor("live rows", () -> ((ListView) again.findViewById(R.id.visit_list)).getAdapter().getCount() > 0);
        tapRow(again, R.id.visit_list, "领导者的第一年");
        LivePlaybackActivity booked = next(again, LivePlaybackActivity.class);
        assertEquals("1人已预约", text(booked, R.id.tv_number));
        booked.findViewById(R.id.tv_setOrderType).performClick();
        // Giving up a booking asks first in another dialog with its own content and yes button,
        // not the LiveDialog that confirm handles.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定放弃预约吗？", text(ask.getWindow().getDecorView(), R.id.content));
        ask.findViewById(R.id.release_sj_yes_bt).performClick();
        // Only after yes does the label go back and the cancel toast appear.
        waitFor("given up", () -> "开启预约".equals(text(booked, R.id.tv_setOrderType)));
        assertEquals("取消预约成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replayGoesOnWhenMobileDataIsConfirmedAgain() {
        HomeFragmentTabActivity list = liveList("13800000002", "abc456");
        tapRow(list, R.id.visit_list, "年度战略复盘（回放）");
        LivePlaybackActivity replay = next(list, LivePlaybackActivity.class);
        replay.findViewById(R.id.play_btn).performClick();
        confirm(replay.getString(R.string.is_4g_message));
        waitFor("replay playing", () -> replay.findViewById(R.id.play_btn).getVisibility() == View.GONE);
        // the network changes (still mobile data): the replay pauses and asks again
        replay.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // idle runs the receiver and its pause before the time text is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView time = replay.findViewById(R.id.media_time_txt);
        String paused = time.getText().toString();
        // Five seconds of looper time with the text unchanged show the clock stopped while the
        // prompt waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(paused, time.getText().toString());
        confirm(replay.getString(R.string.is_4g_message));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After accepting, three seconds must move the clock text; the failure message carries
        // both values.
        assertTrue(paused + " then " + time.getText(), !paused.equals(time.getText().toString()));
    }

    @Test
    public void viewerLeavesWhenTheRoomIsClosed() {
        LivePlayAnchorActivity viewer = enterAsViewer(liveList("13800000002", "abc456"), "智能工厂现场连线");
        // mSeen at zero or above is what these tests take as having joined the group, so the
        // dismissal is sent only after that.
        waitFor("viewer in the group", () -> (int) ReflectionHelpers.getField(interaction(viewer).liveRoom, "mSeen") >= 0);
        // A dismiss notification in group live-12 closes the room for those in it.
        fromAnotherViewer(GroupNotificationMessage.obtain("3", GroupNotificationMessage.GROUP_OPERATION_DISMISS, "", ""));
        waitFor("room closed", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Dismissing the alert is what makes the viewer leave; idle runs that before finishing is
        // checked.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewer.isFinishing());
    }

    /** The watch count of a live, as the server keeps it. */
    static String watchCount(String liveId) {
        // A one-element array lets the anonymous callback hand its value back to this method.
        String[] count = new String[1];
        // A LiveRoom made only for this query, with no listener, asks the server for the live's
        // count.
        new LiveRoom(RuntimeEnvironment.getApplication(), liveId, null).getLiveWatchCount(liveId, new GetLiveWatchCountInterface() {
            @Override
            public void onGetLiveWatchCountSuccess(String liveCount) {
                count[0] = liveCount;
            }

            @Override
            public void onGetgetLiveWatchCountFail() {
                // Failure writes a marker, so the wait below ends either way and the caller's
                // assertion shows what happened.
                count[0] = "failed";
            }
        });
        waitFor("watch count", () -> count[0] != null);
        return count[0];
    }

    static LiveInteractionFragment interaction(FragmentActivity screen) {
        // The first LiveInteractionFragment among the support fragments is returned; a screen
        // without one fails the test.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveInteractionFragment) {
                return (LiveInteractionFragment) f;
            }
        }
        throw new AssertionError("no interaction page");
    }

    /** Enters an approved live from its detail screen, as a viewer. */
    static LivePlayAnchorActivity enterAsViewer(HomeFragmentTabActivity list, String title) {
        tapRow(list, R.id.visit_list, title);
        LivePlaybackActivity detail = next(list, LivePlaybackActivity.class);
        // The enter button must read check_status_pass, so only approved lives are entered this
        // way.
        assertEquals(detail.getString(R.string.check_status_pass), text(detail, R.id.bt_enter_live));
        detail.findViewById(R.id.bt_enter_live).performClick();
        LivePlayAnchorActivity room = next(detail, LivePlayAnchorActivity.class);
        // Entering the room shows the mobile-data prompt first, and it is accepted here.
        confirm(room.getString(R.string.is_4g_message));
        return room;
    }

    @Test
    public void joinApprovedLiveAsViewer() {
        HomeFragmentTabActivity list = liveList("13800000002", "abc456");
        tapRow(list, R.id.visit_list, "智能工厂现场连线");
        LivePlaybackActivity detail = next(list, LivePlaybackActivity.class);
        // A live on air shows the living state where a start time would be.
        assertEquals(detail.getString(R.string.state_living), text(detail, R.id.tv_start_time));
        detail.findViewById(R.id.bt_enter_live).performClick();
        // peek leaves the started intent queued; keeping it lets the room's result be delivered to
        // the detail screen later.
        Intent started = shadowOf(detail).peekNextStartedActivityForResult().intent;
        LivePlayAnchorActivity room = next(detail, LivePlayAnchorActivity.class);
        confirm(room.getString(R.string.is_4g_message));
        assertEquals("张明", text(room, R.id.tv_anchor_name));
        // the counts come from the server, where entering made this user one more viewer
        waitFor("counts", () -> text(room, R.id.tv_audien_number).length() > 0);
        // Only the shape of the audience line is checked, not its number.
        assertTrue(text(room, R.id.tv_audien_number).matches("观看人数\\d+人"));
        // mGroupId being set marks the room's group as joined.
        waitFor("in the room's group", () -> ReflectionHelpers.getField(interaction(room).liveRoom, "mGroupId") != null);
        // The server's count for live 12, queried separately, must read 6.
        assertEquals("6", watchCount("12"));
        waitFor("likes", () -> text(room, R.id.tv_like_number).length() > 0);
        // A lower bound of three, not an exact like count.
        assertTrue(Integer.parseInt(text(room, R.id.tv_like_number)) >= 3);
        room.findViewById(R.id.tv_back).performClick();
        // Leaving asks first; the exit prompt's text is checked before accepting.
        confirm("确定退出直播吗？");
        assertTrue(room.isFinishing());
        // The room's result is handed back by hand as cancelled; the detail screen then finishes.
        shadowOf(detail).receiveResult(started, Activity.RESULT_CANCELED, null);
        assertTrue(detail.isFinishing());
    }

    /** Logs in and opens 'my lives' from the Mine tab. */
    static MyLiveActivity myLives(String phone, String password) {
        logIn(phone, password);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The mine fragment exists only after the tab click, so it and its view are waited for
        // before the my-live entry is clicked.
        home.findViewById(R.id.mine_tab_layout).performClick();
        waitFor("mine tab", () -> home.mineFragment != null && home.mineFragment.getView() != null);
        home.mineFragment.getView().findViewById(R.id.linear_my_live).performClick();
        MyLiveActivity lives = next(home, MyLiveActivity.class);
        ListView rows = lives.findViewById(R.id.visit_list);
        // Unlike liveList, the adapter is assumed set here and only its count is waited on.
        waitFor("my lives", () -> rows.getAdapter().getCount() > 0);
        return lives;
    }

    /** Opens my approved live and starts it. */
    static LiveRoomActivity hostLive() {
        // The anchor's account opens its own list, with the same live title the viewer tests use.
        MyLiveActivity lives = myLives("13800000001", "abc123");
        tapRow(lives, R.id.visit_list, "智能工厂现场连线");
        LivePlaybackActivity detail = next(lives, LivePlaybackActivity.class);
        // For the anchor the button reads check_status_start instead of the viewer's pass label.
        assertEquals(detail.getString(R.string.check_status_start), text(detail, R.id.bt_enter_live));
        detail.findViewById(R.id.bt_enter_live).performClick();
        LiveRoomActivity room = next(detail, LiveRoomActivity.class);
        // room.mLiveRoom is read directly; mSeen at zero or above marks the group as joined.
        waitFor("in the room's group", () -> (int) ReflectionHelpers.getField(room.mLiveRoom, "mSeen") >= 0);
        return room;
    }

    /** The chat lines of a live screen's interaction page. */
    static List<String> chat(FragmentActivity screen) {
        ListView list = interaction(screen).getView().findViewById(R.id.lv_live_interaction);
        List<String> lines = new ArrayList<>();
        // Header rows are counted by the adapter but are not messages, so the loop starts after
        // them; every other item must be a TextChatMsg.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            lines.add(((TextChatMsg) list.getAdapter().getItem(i)).getMsg());
        }
        return lines;
    }

    /** Another viewer's device delivers this to the live's group. */
    static void fromAnotherViewer(io.rong.imlib.model.MessageContent content) {
        // The target is always group live-12 with sender 2, which is live 12 in these tests.
        Message message = Message.obtain("live-12", Conversation.ConversationType.GROUP, content);
        message.setSenderUserId("2");
        // receiveMessage hands the message to the client as if it came in, so the app's receive
        // listeners see it.
        RongIMClient.getInstance().receiveMessage(message);
    }

    @Test
    public void hostMyLiveBroadcast() {
        LiveRoomActivity room = hostLive();
        // The pusher is private to LiveRoom; its push URL ends with live id 12.
        Object pusher = ReflectionHelpers.getField(room.mLiveRoom, "mTXLivePusher");
        assertTrue(((String) ReflectionHelpers.getField(pusher, "mUrl")).endsWith("/Admin/HoueLivePush/12"));
        room.findViewById(R.id.rtmproom_camera_switcher_btn).performClick();
        // One switch leaves mFrontCamera false, so the push begins on the front camera.
        assertEquals(false, ReflectionHelpers.getField(pusher, "mFrontCamera"));
        // The host's interaction page hides controller_container.
        assertEquals(View.GONE, interaction(room).getView().findViewById(R.id.controller_container).getVisibility());
        waitFor("running time and audience", () -> text(room, R.id.tv_time).length() > 0
                && text(room, R.id.tv_audien_number).startsWith("观看人数"));
        // Early on, the clock shows minutes and seconds and is under ten seconds in.
        assertTrue(text(room, R.id.tv_time).matches("00:0\\d"));
        // 3724 seconds is 1 h 2 min 4 s; the next tick adds one, so the hour format reads
        // 01:02:05.
        ReflectionHelpers.setField(room, "mSecond", 3724L);
        waitFor("an hour on air", () -> "01:02:05".equals(text(room, R.id.tv_time)));
        fromAnotherViewer(TextMessage.obtain("老师好"));
        waitFor("a viewer's message", () -> chat(room).contains("老师好"));
        // the live's group is broken up: the room is closed and the push stops
        fromAnotherViewer(GroupNotificationMessage.obtain("3", GroupNotificationMessage.GROUP_OPERATION_DISMISS, "", ""));
        waitFor("room closed", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The alert's message must end with the dismissal wording.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("解散了"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the room clears the pusher's mUrl, seen through the reference taken at the
        // start.
        assertEquals(null, ReflectionHelpers.getField(pusher, "mUrl"));
        room.findViewById(R.id.tv_back).performClick();
        // The host's back button asks to end the live, with wording of its own.
        confirm("确定结束直播吗？");
        assertTrue(room.isFinishing());
    }

    @Test
    public void chatAndLikeReachTheRoomsOtherScreens() {
        LiveRoomActivity host = hostLive();
        // Host and viewer run in one process on the same account; the viewer enters the live the
        // host started.
        LivePlayAnchorActivity viewer = enterAsViewer(liveList("13800000001", "abc123"), "智能工厂现场连线");
        // The like count is waited for as well, so the increment below has a base to compare with.
        waitFor("viewer in the group", () -> (int) ReflectionHelpers.getField(interaction(viewer).liveRoom, "mSeen") >= 0
                && text(viewer, R.id.tv_like_number).length() > 0);
        viewer.findViewById(R.id.rtmproom_chat_btn).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // Confirming an empty field only toasts; the same input dialog is used for the second try.
        input.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((TextView) input.findViewById(R.id.et_input_message)).setText("大家好");
        input.findViewById(R.id.confirm_btn).performClick();
        // The message is sent once and must reach both chats.
        waitFor("the message on both screens", () -> chat(viewer).contains("大家好") && chat(host).contains("大家好"));
        int likes = Integer.parseInt(text(viewer, R.id.tv_like_number));
        viewer.findViewById(R.id.chat_btn_dinanzhan).performClick();
        waitFor("the like", () -> text(viewer, R.id.tv_like_number).equals(String.valueOf(likes + 1)));
        // mIndex on the host's interaction fragment must turn 1 after the viewer's like.
        waitFor("a heart on the host", () -> (int) ReflectionHelpers.getField(interaction(host), "mIndex") == 1);
        // The like adds nothing to the chat: the host's list still holds only the one message.
        assertEquals(1, chat(host).size());
    }

    /** Writes down what a live room tells its screen. */
    static class Recorder implements ILiveRoomListener {
        /**
         * Events are kept in arrival order; callbacks with empty bodies add nothing, so assertions
         * see only login failures, entry results, text messages and closures.
         */
        final List<String> events = new ArrayList<>();

        public void onLoginSuccess(String userSig) {
        }

        public void onLoginFail(String msg) {
            events.add("login failed: " + msg);
        }

        public void onEnterRoomSuccess(String groupId) {
            events.add("entered " + groupId);
        }

        public void onEnterRoomFail(String msg) {
            events.add("not entered: " + msg);
        }

        public void onGetPusherList(List<PusherInfo> pusherList) {
        }

        public void onPusherJoin(PusherInfo pusherInfo) {
        }

        public void onPusherQuit(PusherInfo pusherInfo) {
        }

        public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String textMsg) {
            // Recorded as sender id, colon and text; the room id is left out.
            events.add(userID + ": " + textMsg);
        }

        public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmdID, String cmdMsg) {
        }

        public void onRoomClosed(String roomID) {
            events.add("closed " + roomID);
        }

        public void onError(int errorCode, String errorMessage) {
        }
    }

    static LiveRoom room(String liveId, Recorder recorder) {
        LiveRoom room = new LiveRoom(RuntimeEnvironment.getApplication(), liveId, null);
        room.setLiveRoomListener(recorder);
        // After createUserSig the first recorded event ends the wait; since a successful login
        // records nothing, that event is an entry result or a failure.
        room.createUserSig();
        waitFor("the room's answer", () -> !recorder.events.isEmpty());
        return room;
    }

    @Test
    public void roomRulesOfTheServerAndTheIm() {
        // the anchor of lives 11 and 14: entering adds no viewer
        logIn("13800000003", "abc789");
        Recorder replay = new Recorder();
        // The LiveRoom for 14 has never entered, so sending on it fails at once, with the reason
        // given as errInfo.
        LiveRoom ended = new LiveRoom(RuntimeEnvironment.getApplication(), "14", null);
        String[] sent = new String[1];
        ended.sendRoomTextMsg("王志远", null, "在吗", null, null, new LiveRoom.SendTextMessageCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                sent[0] = errInfo;
            }

            @Override
            public void onSuccess() {
                sent[0] = "sent";
            }
        });
        waitFor("send", () -> sent[0] != null);
        assertEquals("还没有进入直播间", sent[0]);
        // Live 14 has not started or has ended and live 15 failed review; each records one refusal
        // and no entry.
        room("14", replay);
        assertEquals("[not entered: 直播未开始或已结束]", replay.events.toString());
        Recorder rejected = new Recorder();
        room("15", rejected);
        assertEquals("[not entered: 直播未通过审核]", rejected.events.toString());
        // in a room on air: what the group had before is not replayed, nor is one's own message
        Message early = Message.obtain("live-11", Conversation.ConversationType.GROUP, TextMessage.obtain("早到的消息"));
        early.setSenderUserId("1");
        RongIMClient.getInstance().receiveMessage(early);
        Recorder onAir = new Recorder();
        LiveRoom room = room("11", onAir);
        // The only event from entering is the group id.
        assertEquals("[entered live-11]", onAir.events.toString());
        // jionGroup is called with a null callback; mSeen then marks the join.
        room.jionGroup("live-11", null);
        waitFor("in the group", () -> (int) ReflectionHelpers.getField(room, "mSeen") >= 0);
        // This user's own message, sent with a null callback, must not come back to the listener.
        room.sendRoomTextMsg("王志远", null, "我来了", null, null, null);
        // A message in another live's group is ignored.
        Message other = Message.obtain("live-12", Conversation.ConversationType.GROUP, TextMessage.obtain("别的直播间"));
        RongIMClient.getInstance().receiveMessage(other);
        Message welcome = Message.obtain("live-11", Conversation.ConversationType.GROUP, TextMessage.obtain("欢迎"));
        welcome.setSenderUserId("1");
        RongIMClient.getInstance().receiveMessage(welcome);
        // More than one event means the welcome came; idle then lets anything else queued land
        // before the exact list is compared.
        waitFor("the welcome", () -> onAir.events.size() > 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[entered live-11, 1: 欢迎]", onAir.events.toString());
        // after leaving, the group's messages no longer reach the screen
        room.quitGroup("live-11");
        RongIMClient.getInstance().receiveMessage(Message.obtain("live-11", Conversation.ConversationType.GROUP,
                GroupNotificationMessage.obtain("3", GroupNotificationMessage.GROUP_OPERATION_DISMISS, "", "")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, onAir.events.size());
    }
}
