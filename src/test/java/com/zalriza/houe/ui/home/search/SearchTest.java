/*
 * Exercises the search screen opened from the Community tab against the test server. openSearch,
 * or a test that opens the screen another way, stores the screen, its results list and its box in
 * fields that every helper reads, so they must be set before find, waitForRows or the popup
 * helpers run. Results are read as row texts, with title rows in brackets. The suggestion, history
 * and filter popups are taken as the application's latest popup window and are laid out before
 * their rows are clicked. Waits poll because server answers arrive asynchronously.
 */
package com.zalriza.houe.ui.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalriza.houe.R;
import com.zalriza.houe.bean.MultipleBaseItem;
import com.zalriza.houe.ui.home.activity.HomeSearchActivity;
import com.zalriza.houe.ui.home.connections.activity.MoreSelectRequirementActivity;
import com.zalriza.houe.ui.home.mine.MyPageActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Searching people and companies, from the Community tab. */
public class SearchTest extends PeopleTestCase {

    /**
     * Shared by every helper; openSearch sets all three, while the entrepreneurs test sets only
     * search and results.
     */
    private HomeSearchActivity search;
    private ListView results;
    private EditText box;

    private void openSearch(String phone, String password) {
        connections(phone, password).findViewById(R.id.home_fragment_serch).performClick();
        search = next(home, HomeSearchActivity.class);
        results = search.findViewById(R.id.search_list);
        box = search.findViewById(R.id.search_edit);
    }

    /** Types the words and presses the keyboard's search key; waits for the rows. */
    private List<String> find(String words) {
        box.setText(words);
        // Setting the text alone asks only for suggestions; the editor action with the search key
        // runs the search itself.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<String> found = waitForRows();
        waitForAnswers(); // and the suggestions that typing asked for
        return found;
    }

    private List<String> waitForRows() {
        // Takes the rows before waiting so a stale list from the previous search is not taken as
        // the answer. The wait ends when the list is non-empty and differs, or when it is hidden,
        // which is how a search with no match ends.
        List<String> old = rows(results);
        waitFor("results", () -> results.getAdapter().getCount() > 0 && !rows(results).equals(old)
                || results.getVisibility() == View.GONE);
        return rows(results);
    }

    private static PopupWindow popup() {
        // Whatever popup the application showed last, so each call sees the current suggestion,
        // history or filter popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The rows of the suggestion / history popup, once it shows them. */
    private List<String> popupRows(int atLeast) {
        // atLeast lets the caller wait until the adapter holds the expected count, because entries
        // fill in after the popup first shows.
        waitFor("popup", () -> popup() != null && popup().isShowing() && popupItems().size() >= atLeast);
        List<String> out = new ArrayList<>();
        for (Object item : popupItems()) {
            MultipleBaseItem entry = (MultipleBaseItem) item;
            // Item type 1 marks a section title, written in brackets to match how rows(ListView)
            // writes title rows.
            out.add(entry.getItemType() == 1 ? "[" + entry.getContent() + "]" : entry.getContent());
        }
        return out;
    }

    private static List<?> popupItems() {
        RecyclerView list = popup().getContentView().findViewById(R.id.ultimate_recycler_view);
        // Reads the adapter's data rather than laid-out children, so it works before any layout
        // pass.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** The row of the popup that shows this text (laid out as a user sees it). */
    private static View popupRow(String text) {
        RecyclerView list = popup().getContentView().findViewById(R.id.ultimate_recycler_view);
        // The content is laid out first so shown finds a visible view; the loop then climbs from
        // the matching text to the recycler's direct child, which is the row the test clicks.
        layout(popup().getContentView());
        View v = shown(list, text);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void searchFindsPeopleAndCompaniesAndOpensAResult() {
        openSearch("13800000001", "abc123");
        // Expected rows are a people title, one person, a companies title, then two companies;
        // index 1 is therefore a person and index 3 a company.
        assertEquals(Arrays.asList("[个人]", "张明", "[企业]", "明远科技有限公司", "明德汽车零部件有限公司"), find("明"));

        tapRow(results, 1);
        // Only the started intent is checked for the person; the company, by contrast, is opened
        // and its header read.
        Intent person = shadowOf(search).getNextStartedActivity();
        assertEquals(MyPageActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("1", person.getStringExtra("user_id"));
        tapRow(results, 3);
        MyPageActivity company = next(search, MyPageActivity.class);
        assertTrue(company.getIntent().getBooleanExtra("isCompany", false));
        assertEquals("明远科技有限公司", company.getIntent().getStringExtra("com_name"));
        assertEquals("企业主页", ((TextView) company.findViewById(R.id.header_title)).getText().toString());
    }

    @Test
    public void suggestionsAppearWhileTypingAndOneIsSearched() {
        openSearch("13800000001", "abc123");
        box.setText("华");
        // Typing without the search key shows the suggestion popup with one person and one company
        // under their titles.
        assertEquals(Arrays.asList("[个人]", "李华", "[企业]", "华源贸易有限公司"), popupRows(4));

        // Picking a suggestion puts its text in the box and runs the search; the results row for
        // the person carries a suffix the suggestion lacks.
        popupRow("李华").performClick();
        assertEquals("李华", box.getText().toString());
        assertEquals(Arrays.asList("[个人]", "李华丨后E 1班", "[企业]", "华源贸易有限公司"), waitForRows());
    }

    @Test
    public void historyListsTheLatestFirstDeletesOneAndClearsAll() {
        openSearch("13800000003", "abc789");
        find("贸易");
        find("咨询");
        // Emptying the box and moving focus away and back makes it show the history popup, latest
        // search first.
        box.setText("");
        box.clearFocus();
        box.requestFocus();
        assertEquals(Arrays.asList("咨询", "贸易"), popupRows(2));

        // Each history row has its own delete control; after one delete, a single entry remains.
        popupRow("咨询").findViewById(R.id.id_ll_del).performClick();
        waitFor("one left", () -> popupItems().size() == 1);
        assertEquals(Arrays.asList("贸易"), popupRows(1));

        // The tip view clears the whole history, but only after the confirmation dialog's sure
        // button.
        popup().getContentView().findViewById(R.id.id_tv_tip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_button).performClick();
        waitFor("popup closed", () -> !popup().isShowing());
        waitForAnswers(); // the clearing is stored before the next search is
        // read back: only what is searched after clearing is listed
        find("物流");
        box.setText("");
        box.clearFocus();
        box.requestFocus();
        // Only the search made after clearing is listed.
        assertEquals(Arrays.asList("物流"), popupRows(1));
    }

    @Test
    public void bossOrCompanyHeaderSearchesOnlyThatKind() throws InterruptedException {
        openSearch("13800000001", "abc123");
        box.setText("华");
        // Waits for any popup row so the boss and company headers exist before the layout and the
        // click.
        popupRows(1);
        layout(popup().getContentView());
        popup().getContentView().findViewById(R.id.id_rl_boos_container).performClick();
        // The boss header shows a toast and limits results to people: one person row and no title
        // rows.
        assertEquals("搜索boss", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("李华丨后E 1班"), waitForRows());

        Thread.sleep(600); // the box asks for suggestions at most every half second (wall clock)
        // A new keyword brings the popup back; its company header limits results to companies.
        box.setText("华源");
        popupRows(1);
        layout(popup().getContentView());
        popup().getContentView().findViewById(R.id.id_rl_company_container).performClick();
        assertEquals(Arrays.asList("华源贸易有限公司"), waitForRows());
        View row = results.getAdapter().getView(0, null, results);
        // The company row's second line gives the legal person of the company.
        assertEquals("企业法人：李华", ((TextView) row.findViewById(R.id.friend_zhiwei)).getText().toString());
    }

    @Test
    public void allEntrepreneursFromTheCommunityTabArePaged() {
        // Eight new level-1 accounts, each with a company, so with the seeded users there are more
        // entrepreneurs than the first page of ten holds.
        for (int i = 0; i < 8; i++) {
            newUser("1390000020" + i, "1");
            server.Server.account("1390000020" + i).addProperty("company", "新材料" + i + "号工厂");
        }
        // The all-entrepreneurs entry opens the same search screen with another title and no
        // keyword; openSearch is not used, so search and results are set here.
        connections("13800000001", "abc123").findViewById(R.id.id_tv_all_boss).performClick();
        search = next(home, HomeSearchActivity.class);
        results = search.findViewById(R.id.search_list);
        assertEquals("全部企业家", ((TextView) search.findViewById(R.id.header_title)).getText().toString());
        waitFor("first page", () -> results.getAdapter().getCount() == 10);
        assertTrue(rows(results).containsAll(Arrays.asList("张明", "李华丨后E 1班", "王志远")));

        ((PullToRefreshLayout) search.findViewById(R.id.sj_refresh)).autoLoadMore();
        // Loading more waits on the main looper, so the looper is advanced a second before
        // polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("second page", () -> results.getAdapter().getCount() > 10);
        // A set of the row texts as large as the row count means no row of the second page repeats
        // one of the first.
        assertEquals(new java.util.HashSet<>(rows(results)).size(), results.getAdapter().getCount());
    }

    @Test
    public void industryAndRegionFiltersUseTheServersTwoLevelLists() {
        for (int i = 0; i < 10; i++) {
            newUser("1390000070" + i, "1"); // people enough for a second page without the filter
        }
        openSearch("13800000001", "abc123");
        search.findViewById(R.id.linear_industry).performClick();
        ListView parents = popup().getContentView().findViewById(R.id.address_list1);
        // The first-level list comes from the server, so the test waits for its four entries.
        waitFor("industries", () -> parents.getAdapter().getCount() == 4);
        search.findViewById(R.id.linear_industry).performClick();
        // Second first-level entry, then its first child; the chosen name becomes the industry
        // label and the search reruns under it.
        pick(1, 0);
        assertEquals("智能制造", ((TextView) search.findViewById(R.id.text_industry)).getText().toString());
        assertEquals(Arrays.asList("[个人]", "张明", "[企业]", "明远科技有限公司"), waitForRows());

        search.findViewById(R.id.linear_address).performClick();
        // The region's second-level names are read before the child tap, so they are the names
        // shown for the chosen parent.
        assertEquals(Arrays.asList("浦东新区", "徐汇区"), pick(1, 0));
        assertEquals("浦东新区", ((TextView) search.findViewById(R.id.text_address)).getText().toString());
        assertEquals(Arrays.asList("[个人]", "李华丨后E 1班", "[企业]", "华源贸易有限公司"), waitForRows());

        // the next page is asked for with the same filter, and nothing more matches it
        ((PullToRefreshLayout) search.findViewById(R.id.sj_refresh)).autoLoadMore();
        // Advancing the looper lets the load start and waitForAnswers lets it finish; unchanged
        // rows show the filters were kept and nothing more matched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitForAnswers();
        assertEquals(Arrays.asList("[个人]", "李华丨后E 1班", "[企业]", "华源贸易有限公司"), rows(results));
    }

    /** Taps a first-level entry, then a second-level one; returns the second-level names shown. */
    private static List<String> pick(int parent, int child) {
        // Both lists sit in the latest popup; tapping a parent fills the child list, which is read
        // before the child is tapped.
        ListView parents = popup().getContentView().findViewById(R.id.address_list1);
        ListView children = popup().getContentView().findViewById(R.id.address_list2);
        tapRow(parents, parent);
        List<String> names = new ArrayList<>();
        // Rows are built from the adapter, so the child list needs no layout.
        for (int i = 0; i < children.getAdapter().getCount(); i++) {
            View row = children.getAdapter().getView(i, null, children);
            names.add(((TextView) row.findViewById(R.id.item_industry_tv)).getText().toString());
        }
        tapRow(children, child);
        return names;
    }

    @Test
    public void companyConditionsComeBackToTheSearch() {
        openSearch("13800000001", "abc123");
        find("明");
        // The class filter starts a screen for a result; the test builds that screen from the
        // started intent and later hands its result back with receiveResult, which is how the
        // search sees the chosen conditions.
        search.findViewById(R.id.linear_class).performClick();
        Intent started = shadowOf(search).getNextStartedActivityForResult().intent;
        MoreSelectRequirementActivity more = org.robolectric.Robolectric
                .buildActivity(MoreSelectRequirementActivity.class, started).setup().get();
        more.findViewById(R.id.id_bt_start).performClick();
        // Starting with no condition chosen is refused with a toast, and the screen stays open.
        assertEquals("请至少选择一个条件", ShadowToast.getTextOfLatestToast());
        assertFalse(more.isFinishing());

        choose(more, R.id.id_ll_if_ipo, "已上市");
        choose(more, R.id.id_ll_reg_money, "5000-1亿");
        more.findViewById(R.id.id_bt_start).performClick();
        assertTrue(more.isFinishing());
        // Conditions return as string extras; the listing condition is checked here.
        assertEquals("已上市", shadowOf(more).getResultIntent().getStringExtra("ifIpo"));
        shadowOf(search).receiveResult(started, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        assertEquals(Arrays.asList("[个人]", "李华丨后E 1班", "[企业]", "华源贸易有限公司"), waitForRows());
    }

    /** Opens a picker and taps the option with this label. */
    private static void choose(Activity screen, int field, String option) {
        screen.findViewById(field).performClick();
        // Taps every option in the latest alert dialog's list whose item equals the label; with no
        // match nothing is tapped.
        ListView options = ShadowAlertDialog.getLatestAlertDialog().getListView();
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if (option.equals(options.getAdapter().getItem(i))) {
                tapRow(options, i);
            }
        }
    }

    @Test
    public void followAndFriendRequestFromAResultsPageAreKept() {
        // A fresh account, so its follow and friend state toward the result starts empty.
        newUser("13900000301", "1");
        openSearch("13900000301", "abc123");
        assertEquals(Arrays.asList("[个人]", "王志远", "[企业]", "志远管理咨询"), find("王"));
        tapRow(results, 1);
        Intent intent = shadowOf(search).getNextStartedActivity();
        // The page is built from the same intent twice; the second build loads again from the
        // server, so its states show the follow and request were stored.
        MyPageActivity page = org.robolectric.Robolectric.buildActivity(MyPageActivity.class, intent).setup().get();
        TextView follow = page.findViewById(R.id.id_tv_follow1);
        TextView friend = page.findViewById(R.id.id_tv_add_friend);
        // The friend button shows its add label only once the page has loaded the relation, so the
        // clicks wait for it.
        waitFor("page", () -> "+ 好友".equals(friend.getText().toString()));
        follow.performClick();
        waitFor("followed", () -> "已关注".equals(follow.getText().toString()));
        friend.performClick();
        waitFor("asked", () -> "已申请加好友".equals(friend.getText().toString()));
        assertEquals("申请已发送", ShadowToast.getTextOfLatestToast());

        MyPageActivity again = org.robolectric.Robolectric.buildActivity(MyPageActivity.class, intent).setup().get();
        TextView friendAgain = again.findViewById(R.id.id_tv_add_friend);
        waitFor("read back", () -> "已申请加好友".equals(friendAgain.getText().toString()));
        assertEquals("已关注", ((TextView) again.findViewById(R.id.id_tv_follow1)).getText().toString());
    }

    @Test
    public void aKeywordThatMatchesNothingShowsTheEmptyPage() {
        openSearch("13800000001", "abc123");
        find("没有这个人");
        // With no match the error view shows and the results list is hidden, which is the
        // hidden-list case that ends waitForRows.
        assertEquals(View.VISIBLE, search.findViewById(R.id.searchError).getVisibility());
        assertEquals(View.GONE, results.getVisibility());
    }
}
