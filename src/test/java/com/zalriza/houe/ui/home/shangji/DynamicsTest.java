/*
 * Tests the release list screen and the publish screen for dynamics under Robolectric, logging in
 * as seeded users through the base class. releases opens the release list for a user id passed as
 * the uid extra and waits for it to fill. The list holds one row besides the releases, so the
 * first release sits at index 1 and a page of five gives six rows. Rows are found by their text
 * through base-class helpers, and steps that load later advance time with pass before polling.
 */
package com.zalriza.houe.ui.home.shangji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalriza.houe.R;
import com.zalriza.houe.bean.FirstPageInfo;
import com.zalriza.houe.ui.home.contact.activity.MyReleaseActivity;
import com.zalriza.houe.ui.home.contact.activity.ReleaseNewThings;
import com.zalriza.houe.ui.home.details.MyShangjiDetailsActivity;
import com.zalriza.houe.ui.home.homeview.NineGridlayout;
import com.zalriza.houe.ui.home.homeview.PhotoDetailsActivity;
import com.zalriza.houe.ui.home.mine.MyPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Dynamics (新鲜事) — my releases, likes, delete, photos and author, publish. */
public class DynamicsTest extends ShangJiTestCase {

    private static MyReleaseActivity releases(String uid) {
        MyReleaseActivity a = Robolectric.buildActivity(MyReleaseActivity.class, new Intent().putExtra("uid", uid)).setup().get();
        // The count includes one row besides the releases, so more than one means at least one
        // release has arrived.
        waitFor("releases of " + uid, () -> ((ListView) a.findViewById(R.id.my_release_list)).getCount() > 1);
        return a;
    }

    /**
     * Reads the like count as shown on the row that contains this release text.
     */
    private static String likes(ListView list, String release) {
        return ((TextView) rowView(list, release).findViewById(R.id.my_release_item_like_text)).getText().toString();
    }

    @Test
    public void myReleasesOpenedByAPageAndOneOpens() {
        logInAs("13800000001", "abc123");
        // A one-slot array that web[0] is read from after the call, as the activity that started
        // the release screen.
        Activity[] web = new Activity[1];
        page(web).MyRelease();
        MyReleaseActivity a = next(web[0], MyReleaseActivity.class);
        ListView list = a.findViewById(R.id.my_release_list);
        waitFor("my releases", () -> list.getCount() > 1);
        assertEquals("我的发布", text(a, R.id.my_header_title));
        assertEquals("张明", text(a, R.id.my_release_name));

        // Starts after row 0 and walks to the first item whose type is "1", the kind that opens
        // the details screen.
        int shangji = 1;
        while (!"1".equals(((FirstPageInfo) list.getAdapter().getItem(shangji)).itemType)) {
            shangji++;
        }
        FirstPageInfo item = (FirstPageInfo) list.getAdapter().getItem(shangji);
        list.performItemClick(list.getAdapter().getView(shangji, null, list), shangji, shangji);
        MyShangjiDetailsActivity detail = next(a, MyShangjiDetailsActivity.class);
        // The details title matches the tapped item's title once its load finishes.
        waitFor("its detail", () -> item.itemTitle.equals(text(detail, R.id.sj_details_title)));
    }

    @Test
    public void likeAndUnlike() {
        logInAs("13800000003", "abc789");
        MyReleaseActivity a = releases("3");
        ListView list = a.findViewById(R.id.my_release_list);
        // The release starts with one like; a click makes two, and a second click after time has
        // passed returns it to one.
        assertEquals("1", likes(list, "第六课：数字化。"));
        rowView(list, "第六课：数字化。").findViewById(R.id.my_release_item_like).performClick();
        waitFor("liked", () -> "2".equals(likes(list, "第六课：数字化。")));
        pass(1000);
        rowView(list, "第六课：数字化。").findViewById(R.id.my_release_item_like).performClick();
        waitFor("unliked", () -> "1".equals(likes(list, "第六课：数字化。")));
    }

    @Test
    public void deleteMyRelease() {
        logInAs("13800000001", "abc123");
        MyReleaseActivity a = releases("1");
        ListView list = a.findViewById(R.id.my_release_list);
        rowView(list, "周末读书会改到周日下午。").findViewById(R.id.my_release_item_delete).performClick();
        // Deleting asks for confirmation first; the yes button sends the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.release_sj_yes_bt).performClick();
        waitFor("deleted", () -> row(list, "周末读书会改到周日下午。") < 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // A fresh screen loads again from the server, so -1 there shows the deletion was stored
        // and not only removed from the adapter.
        MyReleaseActivity later = releases("1");
        assertEquals(-1, row(later.findViewById(R.id.my_release_list), "周末读书会改到周日下午。"));
    }

    @Test
    public void photosAndAuthorOfReleases() {
        logInAs("13800000003", "abc789");
        MyReleaseActivity a = releases("3");
        ListView list = a.findViewById(R.id.my_release_list);
        NineGridlayout grid = rowView(list, "第六课：数字化。").findViewById(R.id.my_release_item_grid_list);
        // The first photo of a two-photo release opens the viewer at position one of two.
        grid.getChildAt(0).performClick();
        PhotoDetailsActivity photos = next(a, PhotoDetailsActivity.class);
        assertEquals("1/2", text(photos, R.id.text_positon));

        rowView(list, "第五课：客户价值。").findViewById(R.id.zhuan_phone).performClick();
        Intent author = shadowOf(a).getNextStartedActivity();
        assertEquals(MyPageActivity.class.getName(), author.getComponent().getClassName());
        // The author control starts the author's page for that release's user id.
        assertEquals("3", author.getStringExtra("user_id"));
    }

    @Test
    public void publishADynamicWithAPhotoThenItIsListed() throws Exception {
        logInAs("13800000001", "abc123");
        MyReleaseActivity a = releases("1");
        a.findViewById(R.id.new_xinxianshi).performClick();
        ReleaseNewThings publish = next(a, ReleaseNewThings.class);
        type(publish, R.id.new_thing_et_content, "新厂房今天投产。");
        pickPhotos(publish, publish.findViewById(R.id.new_thing_gridview), 1);
        publish.findViewById(R.id.release_new_thing).performClick();
        waitFor("published", () -> publish.isFinishing());
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());

        ListView list = a.findViewById(R.id.my_release_list);
        ((PullToRefreshLayout) a.findViewById(R.id.release_RefreshLayout)).autoRefresh();
        pass(2000);
        waitFor("listed first", () -> row(list, "新厂房今天投产。") == 1);
        NineGridlayout grid = rowView(list, "新厂房今天投产。").findViewById(R.id.my_release_item_grid_list);
        assertEquals(1, grid.getChildCount());
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void releasesComeFiveAPageUntilNoMore() {
        logInAs("13800000003", "abc789");
        MyReleaseActivity a = releases("3");
        ListView list = a.findViewById(R.id.my_release_list);
        // One page of five releases plus the extra row.
        assertEquals(1 + 5, list.getCount());
        PullToRefreshLayout pull = a.findViewById(R.id.release_RefreshLayout);
        pull.autoLoadMore();
        pass(2000);
        // The second page adds the releases after the first five, putting this one at index 7.
        waitFor("second page", () -> row(list, "第一课：战略是选择。") == 7);
        pull.autoLoadMore();
        pass(2000);
        // A further load finds nothing, shows the no-more toast and leaves eight rows, so the
        // second page held two releases.
        waitFor("no more", () -> "没有更多数据了！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1 + 7, list.getCount());
    }

    @Test
    public void someoneElsesReleasesCannotBeDeleted() {
        logInAs("13800000001", "abc123");
        // On another user's list the title changes and the delete control is hidden on each row
        // checked.
        MyReleaseActivity a = releases("2");
        assertEquals("Ta的发布", text(a, R.id.my_header_title));
        View row = rowView(a.findViewById(R.id.my_release_list), "进口食品渠道招商");
        assertEquals(View.GONE, row.findViewById(R.id.my_release_item_delete).getVisibility());
    }

    @Test
    public void anEmptyDynamicIsNotPublished() {
        logInAs("13800000001", "abc123");
        ReleaseNewThings publish = Robolectric.buildActivity(ReleaseNewThings.class).setup().get();
        // Whitespace-only content counts as empty: the toast shows and the screen stays open.
        type(publish, R.id.new_thing_et_content, "  ");
        publish.findViewById(R.id.release_new_thing).performClick();
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
    }
}
