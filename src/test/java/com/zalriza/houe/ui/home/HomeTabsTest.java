/*
 * Exercises the home activity shell under Robolectric: switching its five tabs, login gating, the
 * chat unread badge, the daily advert dialog, the continue-learning bar, back-to-exit and logout.
 * home() builds and sets up a new HomeActivity, records its controller in the static OPEN list and
 * waits for the first-page fragment. closeAll, run after each test here and in FirstPageTest,
 * first waits for pending answers, then pauses, stops and destroys every recorded controller and
 * empties the list. Because OPEN is static, screens opened by either test class are closed by
 * whichever @After runs.
 */
package com.zalriza.houe.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.zalriza.houe.HoueTestCase;
import com.zalriza.houe.R;
import com.zalriza.houe.bean.CourseListBean;

import com.zalriza.houe.live.CoursePlayActivity;
import com.zalriza.houe.live.LivePlaybackActivity;
import com.zalriza.houe.live.model.GetAllListBean;
import com.zalriza.houe.ui.home.connections.fragment.ConnectionsNewFragment;
import com.zalriza.houe.ui.home.dialog.AdDialogUtils;
import com.zalriza.houe.ui.home.fragment.HomeFragmentNew;
import com.zalriza.houe.ui.home.homejs.HomeJs;
import com.zalriza.houe.ui.login.LoginNativeActivity;
import com.zalriza.houe.ui.web.WebActivity;
import com.zalriza.houe.utils.AccountUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home shell, its five tabs, the IM badge, the daily advert, the course bar, leaving. */
public class HomeTabsTest extends HoueTestCase {

    /**
     * Every controller opened through open(), across both test classes; emptied only by closeAll.
     */
    private static final List<ActivityController<HomeActivity>> OPEN = new ArrayList<>();

    /**
     * Builds a new home activity on each call, even when one is already open, and returns once its
     * first-page fragment exists.
     */
    public static HomeActivity home() {
        HomeActivity home = open().get();
        waitFor("first page", () -> home.getSupportFragmentManager().findFragmentByTag("fragment_one") != null);
        return home;
    }

    private static ActivityController<HomeActivity> open() {
        // setup() drives the activity through create, start and resume, so its views exist on
        // return.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        OPEN.add(c);
        return c;
    }

    /** Each test is a new process: the home screens it opened close, as the process ends. */
    @After
    public void closeHomeScreens() {
        closeAll();
    }

    public static void closeAll() {
        waitForAnswers(); // before the screens that asked close
        // Each recorded screen is destroyed in opening order, and the list is cleared so the next
        // test starts with none.
        for (ActivityController<HomeActivity> c : OPEN) {
            c.pause().stop().destroy();
        }
        OPEN.clear();
    }

    /**
     * Clicks a tab, waits for its fragment tag, then asserts that the fragment is not hidden and
     * that the tab's checked text view is checked; returns the fragment for type checks.
     */
    private static Fragment tab(HomeActivity home, int tabLayout, String tag, int checked) {
        home.findViewById(tabLayout).performClick();
        waitFor(tag, () -> home.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Fragment f = home.getSupportFragmentManager().findFragmentByTag(tag);
        assertFalse(tag, f.isHidden());
        assertTrue(((CheckedTextView) home.findViewById(checked)).isChecked());
        return f;
    }

    @Test
    public void switchesBetweenTheFiveTabs() {
        logIn("13800000001", "abc123");
        HomeActivity home = home();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("fragment_one") instanceof HomeFragmentNew);
        assertTrue(tab(home, R.id.action_tab_layout, "fragment_two", R.id.action_tab) instanceof ActionNewFragment);
        // The information tab's fragment receives "10000" as its "id" argument.
        assertEquals("10000", tab(home, R.id.information_tab_layout, "fragment_four", R.id.information_tab)
                .getArguments().getString("id"));
        assertTrue(tab(home, R.id.community_tab_layout, "fragment_three", R.id.community_tab) instanceof ConnectionsNewFragment);
        assertTrue(tab(home, R.id.mine_tab_layout, "fragment_five", R.id.mine_tab) instanceof MineNewFragment);
        tab(home, R.id.first_page_tab_layout, "fragment_one", R.id.first_page_tab);
        // Returning to the first tab hides the mine fragment rather than removing it.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("fragment_five").isHidden());
    }

    @Test
    public void communityAndMineAskALoggedOutUserToLogIn() {
        HomeActivity home = home();
        for (int tab : new int[]{R.id.community_tab_layout, R.id.mine_tab_layout}) {
            home.findViewById(tab).performClick();
            // Logged out, each of these two tabs starts the login screen instead of switching.
            Intent login = shadowOf(home).getNextStartedActivity();
            assertEquals(LoginNativeActivity.class.getName(), login.getComponent().getClassName());
        }
        // The first tab stays checked and the community fragment is never created.
        assertTrue(((CheckedTextView) home.findViewById(R.id.first_page_tab)).isChecked());
        assertEquals(null, home.getSupportFragmentManager().findFragmentByTag("fragment_three"));
        // 'live' (3) is not open yet
        home.switchTab(3);
        assertEquals("暂未开放，敬请期待！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_phone_num)).getText());
        // the title has its own line above the text
        assertEquals("提示", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText());
    }

    @Test
    public void communityTabShowsTheUnreadChatCount() {
        logIn("13800000001", "abc123");
        HomeActivity home = home();
        TextView count = home.findViewById(R.id.communit_count);
        waitFor("no unread", () -> count.getVisibility() == View.GONE);
        // Two messages from two different senders bring the badge to 2 and make it visible.
        RongIMClient.getInstance().receiveMessage(Message.obtain("3", Conversation.ConversationType.PRIVATE, TextMessage.obtain("你好")));
        RongIMClient.getInstance().receiveMessage(Message.obtain("2", Conversation.ConversationType.PRIVATE, TextMessage.obtain("在吗")));
        waitFor("2 unread", () -> "2".contentEquals(count.getText()) && count.getVisibility() == View.VISIBLE);
        // 98 more messages bring the total to 100, past 99, where the badge shows an ellipsis
        // instead of a number.
        for (int i = 0; i < 98; i++) {
            RongIMClient.getInstance().receiveMessage(Message.obtain("3", Conversation.ConversationType.PRIVATE, TextMessage.obtain("" + i)));
        }
        waitFor("over 99", () -> "...".contentEquals(count.getText()));
    }

    @Test
    public void dailyAdvertShowsTheServersAdvertAndOpensIt() {
        logIn("13800000001", "abc123");
        HomeActivity home = home();
        // After login the advert dialog appears on its own once the server's advert has arrived.
        waitFor("advert", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ad = ShadowDialog.getLatestDialog();
        ad.findViewById(R.id.id_iv).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The URL is also the assertion message, so a failure shows what was opened.
        assertTrue(web.getStringExtra("webUrl"), web.getStringExtra("webUrl").endsWith("/Admin/HoueVision/vision/#!/detail/id/1/type/1"));
        ad.findViewById(R.id.id_iv_dismiss).performClick();
        assertFalse(ad.isShowing());

        // once a day: a second start the same day asks no advert
        home();
        // A condition that is already true, used only so pending work gets a chance to run before
        // the check below.
        waitFor("idle", () -> true);
        // The latest dialog is still the dismissed advert, so the second home screen created no
        // new dialog.
        assertSame(ad, ShadowDialog.getLatestDialog());
    }

    @Test
    public void anAdvertOfAnotherTypeOpensPlayback() {
        logIn("13800000001", "abc123");
        HomeActivity home = home();
        // An advert of type "1" is built locally and its dialog created directly; clicking the
        // image opens playback with the bean passed under "livebean".
        GetAllListBean live = new GetAllListBean();
        live.setAdv_type("1");
        live.setTitle("年会回顾");
        AdDialogUtils.createAdDialog(home, live, "").findViewById(R.id.id_iv).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(LivePlaybackActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("年会回顾", ((GetAllListBean) play.getSerializableExtra("livebean")).getTitle());
    }

    /**
     * Builds a lesson of class 1 whose step number is used as its step id, its id and its title
     * suffix.
     */
    private static CourseListBean lesson(String step) {
        CourseListBean c = new CourseListBean();
        c.setClass_id("1");
        c.setStep_id(step);
        c.setId(step);
        c.setTitle("企业战略十二讲 第" + step + "讲");
        c.setVideo_time("12:30");
        return c;
    }

    @Test
    public void continueLearningBarResumesTheLastCourseAndCloses() {
        logIn("13800000001", "abc123");
        // The lesson is saved before the home screen opens, so the bar is visible as soon as it is
        // created.
        AccountUtil.putCourseStaBean(RuntimeEnvironment.getApplication(), lesson("2"));
        ActivityController<HomeActivity> c = open();
        HomeActivity home = c.get();
        View bar = home.findViewById(R.id.id_layout_float);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("企业战略十二讲 第2讲", ((TextView) home.findViewById(R.id.id_tv_title)).getText().toString());
        home.findViewById(R.id.id_iv_start).performClick();
        CoursePlayActivity play = next(home, CoursePlayActivity.class);
        // The course id comes from the lesson's class id, and the step id travels inside the bean.
        assertEquals("1", play.getIntent().getStringExtra("course_id"));
        assertEquals("2", ((GetAllListBean) play.getIntent().getSerializableExtra("livebean")).getStep_id());

        home.findViewById(R.id.id_iv_delete).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        // A pause and resume re-checks the saved lesson; the bar stays closed for the lesson that
        // was closed, while saving lesson 3 makes it show again.
        c.pause().resume();
        assertEquals("closed for that lesson", View.GONE, bar.getVisibility());
        AccountUtil.putCourseStaBean(RuntimeEnvironment.getApplication(), lesson("3"));
        c.pause().resume();
        assertEquals("the next lesson shows again", View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void backTwiceLeavesAndLoggingOutReturnsToLogin() {
        logIn("13800000001", "abc123");
        HomeActivity home = home();
        // The first back press only shows a toast; a second press with no time advanced finishes
        // the activity.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());

        HomeActivity again = home();
        tab(again, R.id.mine_tab_layout, "fragment_five", R.id.mine_tab);
        // The setting icon is clicked again on every poll until a start is queued; peek leaves it
        // queued for next to read.
        waitFor("profile", () -> {
            again.getSupportFragmentManager().findFragmentByTag("fragment_five").getView()
                    .findViewById(R.id.id_iv_setting).performClick();
            return shadowOf(again).peekNextStartedActivity() != null;
        });
        WebActivity settings = next(again, WebActivity.class);
        // Logging out through the settings page's JS bridge finishes the home screen, empties the
        // stored user id and IM token, and starts the login screen.
        new HomeJs(settings).unLogin();
        waitFor("logout", again::isFinishing);
        assertEquals("", AccountUtil.getUserId(again));
        assertEquals("", AccountUtil.getRongimToken(again));
        next(again, LoginNativeActivity.class);
    }
}
