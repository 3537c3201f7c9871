package com.zalriza.houe.ui.home.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalriza.houe.HoueTestCase;
import com.zalriza.houe.R;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.home.collection.CollcetionActivity;
import com.zalriza.houe.ui.web.ShiYeDetailsActivity;
import com.zalriza.houe.utils.GotoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** My follows, fans, visitors and collections. */
public class FollowsTest extends HoueTestCase {

    private static List<String> names(ListView rows) {
        List<String> names = new ArrayList<>();
        // getView with a null convertView builds a fresh row for each position, so rows outside
        // the visible area are read as well.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            names.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.friend_name)).getText().toString());
        }
        return names;
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.header_title)).getText().toString();
    }

    /** A pull asks two seconds later; waits for the answer to the given page. */
    private static void pull(Runnable gesture, Activity list, int page) {
        gesture.run();
        // Each poll idles the main looper for 500 ms, so the two-second delayed request runs after
        // a few polls; indexPage is one past the page answered, so page 2 is done when it reads 3.
        waitFor("page " + page, () -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return (int) ReflectionHelpers.getField(list, "indexPage") == page + 1;
        });
    }

    @Test
    public void listsWhoIFollowPagedAndOpensOne() {
        logIn("13800000001", "abc123");
        IFollowActivity follows = Robolectric.buildActivity(IFollowActivity.class).setup().get();
        assertEquals("我的关注", title(follows));
        ListView rows = follows.findViewById(R.id.visit_list);
        waitFor("follows", () -> rows.getAdapter().getCount() > 0);
        int count = rows.getAdapter().getCount();
        // The list itself is the failure message, so a mismatch shows every name that was read.
        assertTrue(names(rows).toString(), names(rows).get(count - 1).startsWith("李华"));
        // the next page is empty and a pull reloads page one: no row is lost or doubled
        PullToRefreshLayout pull = follows.findViewById(R.id.refresh_visit);
        // Page 2 comes back empty, so the count must not change, and the refresh of page 1 must
        // replace rows rather than append them.
        pull(pull::autoLoadMore, follows, 2);
        assertEquals(count, rows.getAdapter().getCount());
        pull(pull::autoRefresh, follows, 1);
        assertEquals(count, rows.getAdapter().getCount());
        // A null view is passed, as only the position matters; the last row opens the profile of
        // user 2.
        rows.performItemClick(null, count - 1, count - 1);
        assertEquals("2", next(follows, MyPageActivity.class).getIntent().getStringExtra("user_id"));
    }

    @Test
    public void listsMyFansAndSomeoneElsesFollows() {
        logIn("13800000001", "abc123");
        // A bare Activity serves as the starting point for GotoUtils, whose started intent next
        // then follows.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        GotoUtils.gotoMyFollowerActivity(mine, "1");
        MyFollowerActivity fans = next(mine, MyFollowerActivity.class);
        assertEquals("我的粉丝", title(fans));
        ListView rows = fans.findViewById(R.id.visit_list);
        waitFor("fans", () -> rows.getAdapter().getCount() >= 2);
        assertTrue(names(rows).toString(), String.join(",", names(rows)).contains("李华")
                && String.join(",", names(rows)).contains("王志远"));
        // his follows: another title, and no follow buttons
        GotoUtils.gotoIFollowActivity(mine, "3");
        IFollowActivity his = next(mine, IFollowActivity.class);
        assertEquals("TA的关注", title(his));
        ListView hisRows = his.findViewById(R.id.visit_list);
        waitFor("his follows", () -> hisRows.getAdapter().getCount() > 0);
        assertTrue(names(hisRows).toString(), names(hisRows).toString().contains("张明"));
        assertEquals(View.GONE, hisRows.getAdapter().getView(0, null, hisRows).findViewById(R.id.id_tv_add_follow).getVisibility());
    }

    @Test
    public void listsWhoVisitedMeLatestFirst() {
        logIn("13800000002", "abc456");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // User 2 opens the page of user 1 to record a visit; the wait for the shown name means the
        // page's data has arrived before the user switches.
        GotoUtils.gotoUserData(host, "1");
        MyPageActivity page = next(host, MyPageActivity.class);
        waitFor("his page", () -> ((TextView) page.findViewById(R.id.id_tv_name)).getText().length() > 0);

        logIn("13800000001", "abc123");
        VisitRecordActivity visits = Robolectric.buildActivity(VisitRecordActivity.class).setup().get();
        assertEquals("访问过我的人", title(visits));
        ListView rows = visits.findViewById(R.id.visit_list);
        waitFor("visitors", () -> rows.getAdapter().getCount() >= 2);
        // The latest visitor is listed first.
        assertTrue(names(rows).toString(), names(rows).get(0).startsWith("李华") && names(rows).toString().contains("王志远"));
        // Tapping a row's portrait, not the row itself, opens that visitor's profile.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.friend_portrait).performClick();
        assertEquals("2", next(visits, MyPageActivity.class).getIntent().getStringExtra("user_id"));
    }

    @Test
    public void browsesMyCollectedActivities() {
        logIn("13800000001", "abc123");
        CollcetionActivity collection = Robolectric.buildActivity(CollcetionActivity.class).setup().get();
        ListView rows = collection.findViewById(R.id.activity_list);
        waitFor("collection", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertEquals("智能制造沙龙", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.child_title)).getText().toString());
        rows.performItemClick(null, 1, 1);
        Intent started = shadowOf(collection).getNextStartedActivity();
        // The details screen is built from the captured intent, so it receives the extras the list
        // passed.
        ShiYeDetailsActivity details = Robolectric.buildActivity(ShiYeDetailsActivity.class, started).setup().get();
        assertEquals("智能制造沙龙", title(details));
        // The loaded URL is SHIYE_DETAILS followed by uid 1 and the activity id 2.
        assertEquals(ServerConstant.SHIYE_DETAILS + "1/id/2",
                shadowOf((WebView) details.findViewById(R.id.web_consultation)).getLastLoadedUrl());
    }

    @Test
    public void someoneWithoutCollectionsSeesTheEmptyView() {
        logIn("13800000003", "abc789");
        CollcetionActivity collection = Robolectric.buildActivity(CollcetionActivity.class).setup().get();
        View empty = collection.findViewById(R.id.error_not_data);
        // The list container is hidden once the empty answer arrives, and only then is the empty
        // view checked.
        waitFor("empty", () -> collection.findViewById(R.id.activity_shoucang).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
