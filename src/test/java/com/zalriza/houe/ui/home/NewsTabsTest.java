/*
 * Robolectric tests for the home screen's action and information tabs. They wait for the news
 * lists to load from the server, then check category labels, row titles, paging, pull refresh and
 * the web page a tapped row opens. The helpers find a tab's fragment by its tag, find the list
 * inside it by id and wait until its adapter holds enough items. show lays the list out at a fixed
 * size so that a row's view holder exists before it is read or clicked. Every test except the last
 * logs in first, and the After hook closes the home screens so that each test starts from a fresh
 * home.
 */
package com.zalriza.houe.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.zalriza.houe.HoueTestCase;
import com.zalriza.houe.R;
import com.zalriza.houe.ui.home.adapter.NewListAdapter;
import com.zalriza.houe.ui.web.WebActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;

/** The action tab's news categories and the information tab's forum list (NewListFragment). */
public class NewsTabsTest extends HoueTestCase {

    /**
     * Runs after every test so that screens opened through HomeTabsTest.home do not carry over
     * into the next test.
     */
    @After
    public void closeHomeScreens() {
        HomeTabsTest.closeAll();
    }

    /** The news list in this screen, once it holds at least n rows. */
    static RecyclerView rows(Activity screen, int n) {
        return rows(screen.getWindow().getDecorView(), n);
    }

    private static RecyclerView rows(View root, int n) {
        RecyclerView list = root.findViewById(R.id.rv_fragment_new_list);
        // Waits for at least n items rather than an exact count, so the same helper serves lists
        // of 3 or 10 rows; the list is only returned once the server's page has been bound.
        waitFor(n + " news", () -> list.getAdapter().getItemCount() >= n);
        return list;
    }

    private static View informationTab() {
        HomeActivity home = HomeTabsTest.home();
        home.findViewById(R.id.information_tab_layout).performClick();
        // The fragment is added only after the click is handled, so getView is read only once the
        // tag lookup finds it.
        waitFor("information", () -> home.getSupportFragmentManager().findFragmentByTag("fragment_four") != null);
        return home.getSupportFragmentManager().findFragmentByTag("fragment_four").getView();
    }

    /** Shows this row, as scrolling there does. */
    private static View show(RecyclerView list, int row) {
        // scrollToPosition alone binds nothing; the explicit 480 by 800 measure and layout run the
        // pass that binds the holder, without which findViewHolderForAdapterPosition can return
        // null.
        list.scrollToPosition(row);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    private static String title(RecyclerView list, int row) {
        return ((TextView) show(list, row).findViewById(R.id.child_title)).getText().toString();
    }

    /** Scrolls to the last row and comes to rest there, then lets the 500 ms delay pass. */
    private static void scrollToEnd(RecyclerView list) {
        // Showing the last row, then flinging and stopping, leaves the list idle at its end;
        // idling the main looper for 500 ms lets the delayed next-page load run.
        show(list, list.getAdapter().getItemCount() - 1);
        list.fling(0, 5000);
        list.stopScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static Intent open(RecyclerView list, int row) {
        show(list, row).performClick();
        // The shadow records the started intent instead of launching it, so its target and extras
        // can be checked here.
        Intent web = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        return web;
    }

    @Test
    public void browsesNewsByTheServersCategories() {
        logIn("13800000001", "abc123");
        HomeActivity home = HomeTabsTest.home();
        home.findViewById(R.id.action_tab_layout).performClick();
        waitFor("action", () -> home.getSupportFragmentManager().findFragmentByTag("fragment_two") != null);
        View action = home.getSupportFragmentManager().findFragmentByTag("fragment_two").getView();
        TabLayout tabs = action.findViewById(R.id.fragment_action_new_tabs);
        // The tabs come from the server's categories, so their labels are read only once exactly
        // three exist.
        waitFor("categories", () -> tabs.getTabCount() == 3);
        assertEquals("热点", tabs.getTabAt(0).getText());
        assertEquals("地方新鲜事", tabs.getTabAt(1).getText());
        assertEquals("行业动态", tabs.getTabAt(2).getText());
        // 热点: the two hot articles, then the end of the list
        RecyclerView hot = rows(action, 3);
        // Three items are the two hot articles plus the end-of-list row, so position 1 is the
        // second article.
        assertEquals(3, hot.getAdapter().getItemCount());
        assertEquals("一季度制造业数据", title(hot, 1));
    }

    @Test
    public void readsANewsListWithPagingAndRefreshAndOpensAnArticle() {
        logIn("13800000001", "abc123");
        RecyclerView list = rows(informationTab(), 10);
        assertEquals(10, list.getAdapter().getItemCount());
        scrollToEnd(list);
        // Page 2 adds one article and the footer: 10 + 1 + 1 = 12, so position 10 is that article
        // and position 11 is the footer.
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 12);
        assertEquals("论坛闭幕致辞", title(list, 10));
        assertEquals("end of the list", NewListAdapter.TYPE_FOOT, list.getAdapter().getItemViewType(11));

        ((XRefreshView) list.getParent()).startRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor("page 1 again", () -> list.getAdapter().getItemCount() == 10);

        // The article URL carries uid 1 for the logged-in reader and id 11 for row 1.
        assertTrue(open(list, 1).getStringExtra("webUrl").endsWith("/Admin/HoueVision/vision/#!/detail/uid/1/id/11/type/1"));
    }

    @Test
    public void informationTabShowsTheForumNews() {
        logIn("13800000001", "abc123");
        View tab = informationTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.id_rl_title).getVisibility());
        RecyclerView list = rows(tab, 10);
        assertEquals("创新论坛开幕", title(list, 0));
        assertEquals("人工智能与制造", title(list, 1));
    }

    @Test
    public void pagingStopsAfterAShortPageAndALoggedOutReaderIsUidZero() {
        // No logIn here, so the reader is logged out, and the article URL below carries uid 0.
        RecyclerView list = rows(informationTab(), 10);
        scrollToEnd(list);
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 12);
        // A second scroll to the end after the short page 2 must load nothing; the always-true
        // wait only gives pending work a turn before the count is checked.
        scrollToEnd(list);
        waitFor("idle", () -> true);
        assertEquals("no placeholder, no page 3", 12, list.getAdapter().getItemCount());
        assertTrue(open(list, 0).getStringExtra("webUrl").endsWith("/detail/uid/0/id/10/type/1"));
    }
}
