/*
 * Tests the course screen and its tabs, driven by clicking views directly. openCourse() logs in
 * one of three accounts and clicks a course card on the home tab; openLive() instead opens a live
 * entry built by hand through GotoUtils. Shared helpers do the common work: fragment() finds a
 * tab's fragment, rows() forces a list to lay out until enough rows exist, and texts() flattens
 * the visible text of a view. idle() advances the main looper by whole fake seconds, which is what
 * moves the video time and the playback in the playback tests. Results are read from Robolectric
 * shadows: toasts, dialogs, requested permissions and started intents.
 */
package com.zalriza.houe.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalriza.houe.HoueTestCase;
import com.zalriza.houe.R;
import com.zalriza.houe.live.model.GetAllListBean;
import com.zalriza.houe.live.view.LiveDetailsFragment;
import com.zalriza.houe.ui.home.HomeActivity;
import com.zalriza.houe.ui.home.course.AssignmentListFragment;
import com.zalriza.houe.ui.home.course.CourseIntroduceFragment;
import com.zalriza.houe.ui.home.course.CourseVideoListFragment;
import com.zalriza.houe.ui.home.mytrade.PayOrderActivity;
import com.zalriza.houe.utils.GotoUtils;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import cn.jiguang.share.android.api.JShareInterface;

/** A course opened from the home tab — its video, introduction, lessons, comments, purchase and share. */
public class CoursePlayTest extends HoueTestCase {

    static final String FREE = "13800000001";
    static final String BUYER = "13800000002";
    static final String REBUYER = "13800000003";

    /** Logs in and taps a course card of the home tab: the left one is course 1 (free), the right one course 2. */
    public static CoursePlayActivity openCourse(String phone, int card) {
        // The nested conditional picks the password for the phone: FREE gets abc123, BUYER gets
        // abc456, and any other phone gets abc789.
        logIn(phone, "13800000001".equals(phone) ? "abc123" : "13800000002".equals(phone) ? "abc456" : "abc789");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The card is clicked only once it exists and carries the view_tag_id5 tag.
        waitFor("course cards", () -> home.findViewById(card) != null
                && home.findViewById(card).getTag(R.id.view_tag_id5) != null);
        home.findViewById(card).performClick();
        return next(home, CoursePlayActivity.class);
    }

    /**
     * The unchecked cast cannot fail because isInstance() was checked first. The first fragment of
     * the type wins, and a missing one raises an AssertionError so it reads as a failed assertion.
     */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(CoursePlayActivity play, Class<T> type) {
        for (Fragment f : play.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The laid-out rows of a fragment's list, waiting until it shows at least `count`. */
    static RecyclerView rows(Fragment f, int count) {
        // Every tab's list uses the same id, so one lookup serves the lessons, introduction and
        // comments tabs.
        return rows((RecyclerView) f.getView().findViewById(R.id.id_stickynavlayout_innerscrollview), count);
    }

    static RecyclerView rows(RecyclerView list, int count) {
        waitFor(count + " rows", () -> {
            // Each poll measures and lays out the list at exactly 480 by 4000 px. Until it is laid
            // out, the list has no child views, and the tall height lets rows past one screen's
            // worth be created.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            return list.getChildCount() >= count;
        });
        return list;
    }

    /** All texts shown under a view, joined by '|'. */
    static String texts(View v) {
        if (v instanceof TextView) {
            // A TextView contributes its text plus a separator, or nothing if it is not VISIBLE.
            // It is never descended into, and this includes EditText.
            return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + "|" : "";
        }
        StringBuilder sb = new StringBuilder();
        // A group that is not visible hides all its children. A visible row holding texts A and B
        // gives A|B|.
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    static void idle(int seconds) {
        // Runs every main-looper task that falls due within the given number of fake seconds.
        ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void watchesTheLessonsOneAfterAnotherAndGoesFullScreen() {
        CoursePlayActivity play = openCourse(FREE, R.id.id_rl_course_left);
        assertEquals("企业战略十二讲", ((TextView) play.findViewById(R.id.header_title_new)).getText().toString());
        // lessons keeps the list view, and later calls to rows() lay it out again so its children
        // reflect newer data.
        RecyclerView lessons = rows(fragment(play, CourseVideoListFragment.class), 2);
        waitFor("start bar of a free course", () -> play.findViewById(R.id.id_ll_start_study).getVisibility() == View.VISIBLE);

        play.findViewById(R.id.id_bt_start).performClick();
        View controller = play.findViewById(R.id.controller);
        // A visible controller is taken as the sign that the video is showing.
        waitFor("picture", () -> controller.getVisibility() == View.VISIBLE);
        rows(fragment(play, CourseVideoListFragment.class), 2);
        assertTrue(texts(lessons.getChildAt(0)), texts(lessons.getChildAt(0)).contains("正在播放"));
        idle(10);
        String time = ((TextView) controller.findViewById(R.id.media_time_txt)).getText().toString();
        // After 10 fake seconds, the time must read 00:09 to 00:13 out of 01:00, which allows for
        // the delay before playback starts.
        assertTrue(time, time.matches("00:(09|1[0-3])/01:00"));

        controller.findViewById(R.id.media_expand_txt).performClick();
        // Expanding requests landscape, and a back press while in full screen goes back to
        // portrait instead of closing the screen.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, play.getRequestedOrientation());
        play.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, play.getRequestedOrientation());
        assertFalse(play.isFinishing());

        // the 60-second clip ends and the next lesson starts
        idle(55);
        rows(fragment(play, CourseVideoListFragment.class), 2);
        assertTrue(texts(lessons.getChildAt(1)), texts(lessons.getChildAt(1)).contains("正在播放"));
        assertFalse(texts(lessons.getChildAt(0)).contains("正在播放"));
    }

    @Test
    public void readsTheIntroductionAndTheTeacher() {
        CoursePlayActivity play = openCourse(BUYER, R.id.id_rl_course_right);
        RecyclerView intro = rows(fragment(play, CourseIntroduceFragment.class), 3);
        String shown = texts(intro);
        assertTrue(shown, shown.contains("三节课读懂资产负债表、利润表和现金流量表。"));
        assertTrue(shown, shown.contains("讲师：王志远（讲师）管理即服务"));
        // not bought yet: the buy bar, not the start bar
        assertEquals(View.VISIBLE, play.findViewById(R.id.id_ll_buy_course).getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.id_ll_start_study).getVisibility());
    }

    @Test
    public void picksATrialLessonAndIsOfferedToBuyALockedOne() {
        CoursePlayActivity play = openCourse(BUYER, R.id.id_rl_course_right);
        // The view_tag_id2 tab holds the lessons of this course.
        play.findViewById(R.id.view_tag_id2).performClick();
        RecyclerView lessons = rows(fragment(play, CourseVideoListFragment.class), 3);
        assertTrue(texts(lessons), texts(lessons).startsWith("第一节 资产负债表|"));

        lessons.getChildAt(0).performClick();
        View controller = play.findViewById(R.id.controller);
        waitFor("trial lesson plays", () -> controller.getVisibility() == View.VISIBLE);

        // The third row (index 2) is locked. Clicking it shows a toast and a dialog offering to
        // buy, and confirming the dialog creates an order.
        rows(fragment(play, CourseVideoListFragment.class), 3).getChildAt(2).performClick();
        assertEquals("请先购买课程", ShadowToast.getTextOfLatestToast());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("购买课程", ((TextView) offer.findViewById(R.id.id_tv_confirm)).getText().toString());
        offer.findViewById(R.id.id_tv_confirm).performClick();
        waitFor("order", () -> "创建订单成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void readsAndWritesComments() {
        CoursePlayActivity play = openCourse(BUYER, R.id.id_rl_course_right);
        play.findViewById(R.id.view_tag_id3).performClick();
        assertEquals(View.VISIBLE, play.findViewById(R.id.id_ll_comment).getVisibility());
        RecyclerView comments = rows(fragment(play, AssignmentListFragment.class), 2);
        assertTrue(texts(comments), texts(comments).contains("张明|2019-01-09"));
        // Checks the order of the comments by comparing where two known texts first appear in the
        // flattened list.
        assertTrue(texts(comments), texts(comments).indexOf("讲得清楚，案例实用。") < texts(comments).indexOf("欢迎大家"));

        ((EditText) play.findViewById(R.id.edit_comment)).setText("第二节的例子很好懂");
        play.findViewById(R.id.comment_send).performClick();
        waitFor("comment", () -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));
        // After sending, the list must have three rows, with the new comment first and the input
        // box cleared.
        rows(fragment(play, AssignmentListFragment.class), 3);
        assertTrue(texts(comments.getChildAt(0)), texts(comments.getChildAt(0)).contains("第二节的例子很好懂"));
        assertEquals("", ((EditText) play.findViewById(R.id.edit_comment)).getText().toString());
    }

    @Test
    public void showsTheCommentsOnceWhenTheirTabIsOpenedAgain() {
        CoursePlayActivity play = openCourse(BUYER, R.id.id_rl_course_right);
        play.findViewById(R.id.view_tag_id3).performClick();
        AssignmentListFragment tab = fragment(play, AssignmentListFragment.class);
        rows(tab, 2);
        waitForAnswers();
        // Records how many comments the adapter holds after the first load.
        int count = ((BaseQuickAdapter) ((RecyclerView) tab.getView().findViewById(R.id.id_stickynavlayout_innerscrollview)).getAdapter()).getData().size();
        // the introduction two tabs away: the comments' view goes, and comes again with their tab
        play.findViewById(R.id.view_tag_id1).performClick();
        // Moving to the tab two away destroys the comments fragment's view while the fragment
        // itself remains. Coming back creates the view again, and the count must not grow from a
        // second load.
        waitFor("comments view gone", () -> tab.getView() == null);
        play.findViewById(R.id.view_tag_id3).performClick();
        waitFor("comments view again", () -> tab.getView() != null);
        waitForAnswers();
        assertEquals(count, ((BaseQuickAdapter) ((RecyclerView) tab.getView().findViewById(R.id.id_stickynavlayout_innerscrollview)).getAdapter()).getData().size());
    }

    @Test
    public void buysTheCourseAndOpensThePayment() {
        CoursePlayActivity play = openCourse(BUYER, R.id.id_rl_course_right);
        waitFor("buy bar", () -> play.findViewById(R.id.id_ll_buy_course).getVisibility() == View.VISIBLE);
        play.findViewById(R.id.id_tv_buy_course).performClick();
        waitFor("order", () -> "创建订单成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Buying first asks for READ_PHONE_STATE. Robolectric never answers permission requests,
        // so the result is passed back by hand with request code 1.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(play).getLastRequestedPermission().requestedPermissions[0]);
        // the user allows it
        play.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        PayOrderActivity pay = next(play, PayOrderActivity.class);
        // Waits until the order screen's text holds the course title, then checks its header and
        // price.
        waitFor("order header", () -> texts(pay.getWindow().getDecorView()).contains("财务报表速读"));
        assertTrue(texts(pay.getWindow().getDecorView()).contains("支付订单"));
        assertTrue(texts(pay.getWindow().getDecorView()).contains("¥99"));
    }

    @Test
    public void sharesTheCourse() {
        CoursePlayActivity play = openCourse(BUYER, R.id.id_rl_course_right);
        play.findViewById(R.id.header_right_img_new).performClick();
        // The share button opens a sheet. Choosing frame_two dismisses it, and the share's title
        // and URL are read from the last share parameters the share library recorded.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.frame_two).performClick();
        assertFalse(sheet.isShowing());
        assertEquals("财务报表速读", JShareInterface.sLastShareParams.getTitle());
        assertTrue(JShareInterface.sLastShareParams.getUrl(), JShareInterface.sLastShareParams.getUrl().endsWith("/HoueLiveApi/liveInfo/id/2"));
    }

    /** A live-type entry, opened by the program's own entry for it (GotoUtils; no screen calls it yet). */
    static CoursePlayActivity openLive(HomeActivity home, int code, int orderStatus) {
        GetAllListBean live = new GetAllListBean();
        live.setId("2");
        live.setTitle("组织与人才回放");
        live.setApply_from("1");
        live.setCheck_status("1");
        live.setCode(code);
        live.setOrderStatus(orderStatus);
        GotoUtils.gotoCoursePlayActivity(home, live);
        return next(home, CoursePlayActivity.class);
    }

    @Test
    public void reservesALiveCourseAndGivesTheBookingUp() {
        logIn(BUYER, "abc456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        CoursePlayActivity play = openLive(home, 2, 0);
        TextView booking = play.findViewById(R.id.tv_setOrderType);
        assertEquals(View.VISIBLE, booking.getVisibility());
        assertEquals("开启预约", booking.getText().toString());
        booking.performClick();
        waitFor("booking", () -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已预约", booking.getText().toString());
        // the page stays open for the booking it shows
        assertFalse(play.isFinishing());

        // Opened a second time as already booked, so giving up the booking goes through a confirm
        // dialog.
        CoursePlayActivity booked = openLive(home, 2, 1);
        TextView again = booked.findViewById(R.id.tv_setOrderType);
        assertEquals("已预约", again.getText().toString());
        again.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.release_sj_yes_bt).performClick();
        waitFor("giving up", () -> "取消预约成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("开启预约", again.getText().toString());
    }

    @Test
    public void showsALiveEntrysDetailsPage() {
        logIn(BUYER, "abc456");
        CoursePlayActivity play = openLive(Robolectric.buildActivity(HomeActivity.class).setup().get(), 3, 0);
        LiveDetailsFragment details = fragment(play, LiveDetailsFragment.class);
        WebView page = details.getView().findViewById(R.id.live_details_webview);
        // Reads the URL the details WebView last loaded through its shadow.
        assertTrue(shadowOf(page).getLastLoadedUrl(),
                shadowOf(page).getLastLoadedUrl().endsWith("/Admin/VisionDetail/detail/#!/live/uid/2/liveid/2/"));
        assertEquals(View.GONE, play.findViewById(R.id.tv_setOrderType).getVisibility());
    }

    @Test
    public void playsALiveEntrysVideoOnWifi() {
        logIn(BUYER, "abc456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GetAllListBean live = new GetAllListBean();
        live.setId("2");
        live.setTitle("组织与人才回放");
        live.setApply_from("1");
        live.setCheck_status("1");
        live.setCode(3);
        live.setVideo_url("/assets/Uploads/live/14.mp4");
        GotoUtils.gotoCoursePlayActivity(home, live);
        CoursePlayActivity play = next(home, CoursePlayActivity.class);
        // Wi-Fi is set before the play button is pressed, so playback can start.
        network(play, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        play.findViewById(R.id.play_btn).performClick();
        waitFor("picture", () -> play.findViewById(R.id.controller).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, play.findViewById(R.id.play_btn).getVisibility());
    }

    @Test
    public void pausesWhenTheNetworkChangesAndAsksBeforeUsingMobileData() {
        CoursePlayActivity play = openCourse(BUYER, R.id.id_rl_course_right);
        play.findViewById(R.id.view_tag_id2).performClick();
        rows(fragment(play, CourseVideoListFragment.class), 3).getChildAt(0).performClick();
        TextView time = play.findViewById(R.id.media_time_txt);
        waitFor("picture", () -> play.findViewById(R.id.controller).getVisibility() == View.VISIBLE);

        // Switching to mobile data pauses playback: the time stays frozen for 5 fake seconds until
        // the dialog's sure button allows it, and then it moves within 3 seconds.
        network(play, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        String paused = time.getText().toString();
        idle(5);
        assertEquals(paused, time.getText().toString());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sure_button).performClick();
        idle(3);
        assertFalse(paused.equals(time.getText().toString()));

        // Losing the network shows the no-network toast and keeps playback paused.
        network(play, null);
        assertEquals(play.getString(R.string.no_net_message), ShadowToast.getTextOfLatestToast());
        paused = time.getText().toString();
        idle(5);
        assertEquals(paused, time.getText().toString());

        // Back on Wi-Fi, playback resumes without a prompt.
        network(play, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        idle(3);
        assertFalse(paused.equals(time.getText().toString()));
    }

    private static void network(CoursePlayActivity play, NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) play.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets the active network info and then broadcasts CONNECTIVITY_ACTION, so receivers the
        // activity registered react. Idling the looper delivers the broadcast before the caller
        // checks anything.
        shadowOf(cm).setActiveNetworkInfo(info);
        play.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void refusesEmptyCommentsAndKeepsTheWrittenOne() {
        CoursePlayActivity play = openCourse(REBUYER, R.id.id_rl_course_right);
        play.findViewById(R.id.view_tag_id3).performClick();
        RecyclerView comments = rows(fragment(play, AssignmentListFragment.class), 2);
        // before is the comment count before any sends.
        int before = ((BaseQuickAdapter) comments.getAdapter()).getData().size();
        EditText text = play.findViewById(R.id.edit_comment);
        play.findViewById(R.id.comment_send).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // A blank comment is sent too; the reread below shows whether it was stored.
        text.setText("   ");
        play.findViewById(R.id.comment_send).performClick();
        text.setText("课后练习已完成");
        play.findViewById(R.id.comment_send).performClick();
        waitFor("comment", () -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));

        // read back from the server when the page opens again: the blank one was not kept
        CoursePlayActivity again = Robolectric.buildActivity(CoursePlayActivity.class, play.getIntent()).setup().get();
        again.findViewById(R.id.view_tag_id3).performClick();
        RecyclerView reread = rows(fragment(again, AssignmentListFragment.class), 2);
        // Exactly one more comment than before means the empty and blank sends stored nothing.
        waitFor("comments", () -> ((BaseQuickAdapter) reread.getAdapter()).getData().size() == before + 1);
        assertTrue(texts(reread.getChildAt(0)), texts(reread.getChildAt(0)).contains("课后练习已完成"));
    }

    @Test
    public void refusingThePhonePermissionExplainsWhereToAllowIt() {
        CoursePlayActivity play = openCourse(BUYER, R.id.id_rl_course_right);
        waitFor("buy bar", () -> play.findViewById(R.id.id_ll_buy_course).getVisibility() == View.VISIBLE);
        play.findViewById(R.id.id_tv_buy_course).performClick();
        waitFor("order", () -> "创建订单成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Denying the permission shows an explanation dialog, and its negative button starts the
        // app's details settings screen.
        play.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog why = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("申请权限", shadowOf(why).getTitle().toString());
        why.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(play).getNextStartedActivity();
        // Pops started intents until the settings one is found, passing over any other intents
        // queued before it.
        while (settings != null && !Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction())) {
            settings = shadowOf(play).getNextStartedActivity();
        }
        assertNotNull(settings);
    }
}
