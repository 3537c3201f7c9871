/*
 * Drives the home screen's Mine tab under Robolectric against the test server. It checks the
 * summary the tab loads and where each of its buttons leads. Every test starts from mineTab, which
 * logs in as the seeded first account, builds HomeActivity and clicks the tab, so home is set
 * before clickAndGetStarted reads what it started. Launched screens are not run: most checks read
 * the next started Intent off home's shadow and compare its target class and extras, while next is
 * used where the started screen itself is wanted.
 */
package com.zalriza.houe.ui.home.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dordevio.managerapp.colorcode.zxing.client.android.CaptureActivity;
import com.zalriza.houe.HoueTestCase;
import com.zalriza.houe.R;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.home.HomeActivity;
import com.zalriza.houe.ui.home.activity.InvitationActivity;
import com.zalriza.houe.ui.home.collection.CollcetionActivity;
import com.zalriza.houe.ui.home.contact.activity.MyShangjiActivity;
import com.zalriza.houe.ui.home.fragment.CourseActLiveActivity;
import com.zalriza.houe.ui.home.homeview.NotGridView;
import com.zalriza.houe.ui.home.mytrade.MyTradeActivity;
import com.zalriza.houe.ui.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The Mine tab of the home screen. */
public class MineTabTest extends HoueTestCase {

    /**
     * Set by mineTab and read by clickAndGetStarted and the tests for started intents, so mineTab
     * must run first in each test.
     */
    private HomeActivity home;

    /** Logs in as uid 1 and opens the Mine tab from the home screen's tab bar. */
    private View mineTab() {
        logIn("13800000001", "abc123");
        // setup() takes the activity through create, start and resume, so the tab bar exists
        // before it is clicked.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.mine_tab_layout).performClick();
        // The fragment and its view appear only after the click is processed; waiting on both
        // keeps the returned view from being null.
        waitFor("mine tab", () -> home.mineFragment != null && home.mineFragment.getView() != null);
        return home.mineFragment.getView();
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // subtree has no such id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric records started intents instead of launching them, and getNextStartedActivity
     * hands back and removes the oldest unread one. Each click should therefore be paired with
     * exactly one read, or later reads fall out of step. The result is null if the click started
     * nothing.
     */
    private Intent clickAndGetStarted(View root, int id) {
        root.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void showsMySummaryWithCountsAndRecentVisitors() {
        View mine = mineTab();
        LinearLayout visitors = mine.findViewById(R.id.id_ll_iv_container);
        // Name, both counts and the visitor avatars are filled from the server at different times,
        // so the asserts run only once all four are present.
        waitFor("summary", () -> text(mine, R.id.id_tv_name_and_job).length() > 0
                && text(mine, R.id.id_tv_follow_count).length() > 0
                && text(mine, R.id.id_tv_follower_count).length() > 0 && visitors.getChildCount() > 0);
        assertEquals("张明", text(mine, R.id.id_tv_name_and_job));
        assertEquals("明远科技有限公司 总经理", text(mine, R.id.id_tv_gpdm_and_company_name));
        // The counts are only lower bounds, so follows added to this seeded account elsewhere do
        // not break the test.
        assertTrue(Integer.parseInt(text(mine, R.id.id_tv_follow_count)) >= 1);
        assertTrue(Integer.parseInt(text(mine, R.id.id_tv_follower_count)) >= 2);
        // the seed's two visitors, then the 'more' icon
        List<Object> uids = new ArrayList<>();
        // Stops one short of the end because the last child is the more icon; each avatar carries
        // its uid as a tag under view_tag_id5.
        for (int i = 0; i < visitors.getChildCount() - 1; i++) {
            uids.add(visitors.getChildAt(i).getTag(R.id.view_tag_id5));
        }
        assertTrue(uids.toString(), uids.contains("2") && uids.contains("3"));
        // indexOf works as a child index because uids was filled in child order starting at 0.
        visitors.getChildAt(uids.indexOf("3")).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(MyPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("3", page.getStringExtra("user_id"));
        // The last child, the more icon, leads to the visit record screen.
        visitors.getChildAt(visitors.getChildCount() - 1).performClick();
        next(home, VisitRecordActivity.class);
    }

    @Test
    public void myAppsOpenMyLiveOrSwitchTheHomeTab() {
        View mine = mineTab();
        NotGridView grid = mine.findViewById(R.id.haoe_grid_view);
        // Five is a lower bound; the loop below acts only on the two titles it knows and skips any
        // other cell.
        waitFor("apps", () -> grid.getAdapter().getCount() >= 5);
        ListAdapter apps = grid.getAdapter();
        for (int i = 0; i < apps.getCount(); i++) {
            // A null convertView makes the adapter inflate and bind a fresh cell, so the click
            // reaches the listener the adapter attaches.
            View cell = apps.getView(i, null, grid);
            String title = ((TextView) cell.findViewById(R.id.grid_title)).getText().toString();
            if (title.equals("我的直播")) {
                cell.findViewById(R.id.linear_kuang).performClick();
                assertEquals(MyLiveActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            } else if (title.equals("商机")) {
                cell.findViewById(R.id.linear_kuang).performClick();
                // This cell starts no activity; it switches HomeActivity to the information tab,
                // which shows as the fragment tagged fragment_four and the tab's checked button.
                waitFor("information tab", () -> home.getSupportFragmentManager().findFragmentByTag("fragment_four") != null);
                assertTrue(((android.widget.Checkable) home.findViewById(R.id.information_tab)).isChecked());
            }
        }
    }

    @Test
    public void checksTheVersionAndOpensSettings() {
        View mine = mineTab();
        // the server's version is the app's own (1.0): the new-version mark goes away
        waitFor("version check", () -> mine.findViewById(R.id.id_tv_msg_count).getVisibility() == View.GONE);
        Intent settings = clickAndGetStarted(mine, R.id.id_iv_setting);
        assertEquals(WebActivity.class.getName(), settings.getComponent().getClassName());
        // The settings URL is SETTING followed by the logged-in uid, 1.
        assertEquals(ServerConstant.SETTING + "1", settings.getStringExtra("webUrl"));
        // A default of true makes the assert fail if the extra is missing, not only if it is true.
        assertEquals(false, settings.getBooleanExtra("has_new_version", true));
    }

    @Test
    public void opensMembershipBenefitsAndMySignUps() {
        View mine = mineTab();
        // These two rows open web pages: membership benefits built from uid 1 and fid 1, and the
        // sign-up count page with the uid appended.
        assertEquals(ServerConstant.VIP_BANEFIT + "/uid/1/fid/1",
                clickAndGetStarted(mine, R.id.linear_my_guanzhu).getStringExtra("webUrl"));
        assertEquals(ServerConstant.SIGN_COUNT + "1", clickAndGetStarted(mine, R.id.linear_my_fans).getStringExtra("webUrl"));
    }

    @Test
    public void jumpsToMyThings() {
        View mine = mineTab();
        Intent courses = clickAndGetStarted(mine, R.id.linear_my_cou);
        assertEquals(CourseActLiveActivity.class.getName(), courses.getComponent().getClassName());
        // A default of -1 tells a missing extra apart from a real type; the courses row sends type
        // 0, and the linear_xiaoyou row sends type 1.
        assertEquals(0, courses.getIntExtra("type", -1));
        assertTrue(courses.getBooleanExtra("isMine", false));
        assertEquals(1, clickAndGetStarted(mine, R.id.linear_xiaoyou).getIntExtra("type", -1));
        // Pairs of a clickable id and the activity class it must start, all clicked in turn on the
        // same tab.
        Object[][] jumps = {
                {R.id.linear_my_bussiness, MyShangjiActivity.class},
                {R.id.linear_my_live, MyLiveActivity.class},
                {R.id.id_ll_collection_container, CollcetionActivity.class},
                {R.id.id_ll_trade_container, MyTradeActivity.class},
                {R.id.id_rl_i_follow, IFollowActivity.class},
                {R.id.id_rl_my_fance, MyFollowerActivity.class},
                {R.id.invitation, InvitationActivity.class},
                {R.id.scan_code, CaptureActivity.class},
                {R.id.id_rl_avatar, MyPageActivity.class},
        };
        for (Object[] jump : jumps) {
            // Each click is followed by exactly one read of the started queue, keeping it in step.
            Intent started = clickAndGetStarted(mine, (Integer) jump[0]);
            assertEquals(((Class<?>) jump[1]).getName(), started.getComponent().getClassName());
        }
    }
}
