/*
 * Exercises MyPageActivity as a person's or a company's page, together with the photo upload and
 * avatar edit screens it leads to, all against the test server. Pages are reached through
 * GotoUtils or a list click, the way the app does it. next returns the started page, and each test
 * then waits until the page shows its server data. Some tests prepare state from a second phone by
 * posting forms straight to the server through newUser and post, then read server.Server's
 * accounts to see what the app sent. Tests that change the seeded account's avatar put the seeded
 * URL back in finally.
 */
package com.zalriza.houe.ui.home.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yanzhenjie.album.Album;
import com.zalriza.houe.HoueTestCase;
import com.zalriza.houe.R;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.home.activity.UploadPhotodActivity;
import com.zalriza.houe.ui.home.homejs.HomeJs;
import com.zalriza.houe.ui.home.homeview.PhotoDetailsActivity;
import com.zalriza.houe.ui.web.WebActivity;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.GotoUtils;

import io.rong.imkit.RongIM;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A person's or a company's page. */
public class ProfileTest extends HoueTestCase {

    /** Opens uid's page the way every list and avatar does (gotoUserData). */
    private static MyPageActivity page(String uid) {
        // A bare Activity host gives gotoUserData a context to start from without loading any app
        // screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GotoUtils.gotoUserData(host, uid);
        MyPageActivity page = next(host, MyPageActivity.class);
        // The page counts as ready once the name shows. When the connection bar is visible, both
        // of its buttons must also have labels; when the bar is hidden, only the name is awaited.
        waitFor("page of " + uid, () -> text(page, R.id.id_tv_name).length() > 0
                && (page.findViewById(R.id.id_ll_connection).getVisibility() != View.VISIBLE
                || text(page, R.id.id_tv_add_friend).length() > 0 && text(page, R.id.id_tv_follow1).length() > 0));
        return page;
    }

    /** The list header that holds the company block, data links and photo wall. */
    private static View header(Activity page) {
        // The company block, data links and photo wall sit in the RecyclerView's first child;
        // without the wait, getChildAt(0) could be null before layout.
        RecyclerView list = page.findViewById(R.id.base_list_rv);
        waitFor("header", () -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Searches from the decor view, which covers the activity's whole window.
        return text(a.getWindow().getDecorView(), id);
    }

    private static View cell(GridView grid, int position) {
        // Binds a fresh cell for the position, with the click listeners the adapter attaches.
        return grid.getAdapter().getView(position, null, grid);
    }

    /** A picture on the device, as the gallery would hand it back. */
    private static Intent picked(String... names) throws Exception {
        // Each name becomes a real PNG in the app's cache directory, so code that opens or uploads
        // the path finds a decodable file.
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            writePng(file);
            paths.add(file.getPath());
        }
        // The paths go under Album's image list key, the shape in which the album hands back its
        // picks.
        return new Intent().putStringArrayListExtra(Album.KEY_INPUT_IMAGE_LIST, paths);
    }

    /** A new account, registered from another phone; answers its uid. */
    private static String newUser(String phone) throws Exception {
        // The sendSms form asks for a code for this phone; register then sends the code the server
        // last issued to it, read straight from the server's state.
        post("HoueLogin/sendSms", "type=2&mobile=" + phone);
        post("HoueLogin/register", "mobile=" + phone + "&password=abc123&repassword=abc123&code="
                + server.Server.lastSmsCode(phone));
        // Throws NullPointerException if registration created no account for the phone.
        return server.Server.account(phone).get("uid").getAsString();
    }

    /** A form post to the server, as another phone sends it. */
    private static void post(String path, String form) throws Exception {
        // The server base comes from the houe.server system property, and every path sits under
        // /Admin/.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("houe.server") + "/Admin/" + path).openConnection();
        // setDoOutput turns the request into a POST with the form as its body.
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Opening the input stream sends the request and waits for the answer; an HTTP error
        // status throws IOException and fails the test.
        c.getInputStream().close();
    }

    private static void writePng(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 20 by 20 bitmap. PNG is lossless, so the quality of 100 has no effect; any
            // decodable image will do here.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void showsAPersonsPageFromMyFollows() {
        logIn("13800000001", "abc123");
        IFollowActivity follows = Robolectric.buildActivity(IFollowActivity.class).setup().get();
        ListView rows = follows.findViewById(R.id.visit_list);
        // The list loads from the server, so rows exist only after the adapter's count rises above
        // zero.
        waitFor("follows", () -> rows.getAdapter().getCount() > 0);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Each row is bound fresh to read its name, and a match is clicked through the
            // ListView so its item listener runs, with the position also used as id.
            if (text(rows.getAdapter().getView(i, null, rows), R.id.friend_name).startsWith("李华")) {
                rows.performItemClick(null, i, i);
            }
        }
        MyPageActivity page = next(follows, MyPageActivity.class);
        // Name, follower count and job are filled at different times; all three are awaited before
        // the asserts.
        waitFor("page", () -> text(page, R.id.id_tv_name).length() > 0 && text(page, R.id.id_tv_follower_count).length() > 0
                && text(page, R.id.id_tv_job).length() > 0);
        assertEquals("董事长", text(page, R.id.id_tv_job));
        assertEquals("后E1班", text(page, R.id.id_tv_class));
        assertEquals("上海", text(page, R.id.id_tv_province));
        // Only a lower bound, since follows of this person can be added elsewhere.
        assertTrue(Integer.parseInt(text(page, R.id.id_tv_follower_count)) >= 1);
        View header = header(page);
        assertEquals("华源贸易有限公司", text(header, R.id.id_tv_company));
        assertEquals("李华", text(header, R.id.id_tv_boss));
        assertEquals("021-55556666", text(header, R.id.id_tv_boss_phone));
        // The introduction is a LinearLayout with one TextView per entry; only the first entry is
        // checked.
        assertEquals("进出口贸易", ((TextView) ((LinearLayout) header.findViewById(R.id.id_tv_title_introduce)).getChildAt(0)).getText().toString());
        // someone else's photo wall: his one photo and no 'add' cell
        GridView photos = header.findViewById(R.id.id_gridview_photo);
        // Exactly one cell: another person's wall has no add cell, while on one's own page the
        // last cell adds.
        assertEquals(1, photos.getAdapter().getCount());
        cell(photos, 0).findViewById(R.id.id_rl_container).performClick();
        Intent viewer = shadowOf(page).getNextStartedActivity();
        assertEquals(PhotoDetailsActivity.class.getName(), viewer.getComponent().getClassName());
        // imageAll is a serializable list of picture URLs, and the first must point at the seeded
        // gallery file.
        assertTrue(((ArrayList<?>) viewer.getSerializableExtra("imageAll")).get(0).toString().endsWith("/gallery/3.png"));
        GridView links = header.findViewById(R.id.haoe_grid_view);
        // Cell 1 of the data links grid opens a company web page keyed by company name with type
        // 1; in showsACompanyPage, cell 0 gives type 0.
        cell(links, 1).findViewById(R.id.id_rl_root).performClick();
        assertTrue(next(page, WebActivity.class).getIntent().getStringExtra("webUrl").endsWith("/company/keyword/华源贸易有限公司/type/1"));
        page.findViewById(R.id.id_rl_my_fance).performClick();
        // The fans row passes the page owner's uid, 2, as the uid extra.
        assertEquals("2", next(page, MyFollowerActivity.class).getIntent().getStringExtra("uid"));
    }

    @Test
    public void showsACompanyPage() {
        logIn("13800000001", "abc123");
        Activity search = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the company page from a search term. The header must then show the full company
        // name the server matched.
        GotoUtils.gotoMyPageActivityCom(search, null, true, "明远");
        MyPageActivity page = next(search, MyPageActivity.class);
        View header = header(page);
        waitFor("company", () -> text(header, R.id.id_tv_company).length() > 0);
        assertEquals("企业主页", text(page, R.id.header_title));
        assertEquals("明远科技有限公司", text(header, R.id.id_tv_company));
        assertEquals("1000万元人民币", text(header, R.id.id_tv_regist_money));
        assertEquals("张明", text(header, R.id.id_tv_boss));
        // a mobile number is partly hidden
        assertEquals("139****5678", text(header, R.id.id_tv_boss_phone));
        GridView links = header.findViewById(R.id.haoe_grid_view);
        cell(links, 0).findViewById(R.id.id_rl_root).performClick();
        // The expected URL is the common server base, the user centre path, and a hash route
        // carrying the company name and type 0.
        assertEquals(com.zalriza.common.constants.CommonServerConstant.SERVER_IP_PORT
                        + "/Admin/UserCenter/usercenter/#!/company/keyword/明远科技有限公司/type/0",
                next(page, WebActivity.class).getIntent().getStringExtra("webUrl"));
    }

    @Test
    public void followsUnfollowsAndAsksToBefriendSomeone() throws Exception {
        // A fresh account, so the follow and friend buttons start unset whatever earlier tests did
        // to the seeded accounts.
        newUser("13900001201");
        logIn("13900001201", "abc123");
        MyPageActivity page = page("3");
        TextView follow = page.findViewById(R.id.id_tv_follow1);
        TextView friend = page.findViewById(R.id.id_tv_add_friend);
        assertEquals("+ 关注", follow.getText().toString());
        assertEquals("+ 好友", friend.getText().toString());
        follow.performClick();
        // The label changes only after the server accepts the follow, hence the wait.
        waitFor("followed", () -> follow.getText().toString().equals("已关注"));
        // the follow is recorded: I am his newest fan
        page.findViewById(R.id.id_rl_my_fance).performClick();
        ListView fans = next(page, MyFollowerActivity.class).findViewById(R.id.visit_list);
        waitFor("fans", () -> fans.getAdapter().getCount() > 0);
        // Row 0 is read because the newest fan is listed first; its name starts with the name the
        // server gave the new account.
        assertTrue(text(fans.getAdapter().getView(0, null, fans), R.id.friend_name).startsWith("用户1201"));
        // unfollow through the header menu
        page.findViewById(R.id.header_right_img).performClick();
        // The popup is read by reflection from the private mPopupWindow field; if the field name
        // differs, this throws.
        PopupWindow menu = ReflectionHelpers.getField(page, "mPopupWindow");
        // Delete friend is hidden because the two are not friends.
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.id_tv_del_friend).getVisibility());
        menu.getContentView().findViewById(R.id.id_tv_cancel_follow).performClick();
        waitFor("unfollowed", () -> follow.getText().toString().equals("+ 关注"));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        friend.performClick();
        // The label changes once the server records the request. A second page for uid 3 shows the
        // same label, so the request was read back from the server and not kept in the first page.
        waitFor("asked", () -> friend.getText().toString().equals("已申请加好友"));
        MyPageActivity again = page("3");
        waitFor("request read back", () -> "已申请加好友".equals(text(again, R.id.id_tv_add_friend)));
    }

    @Test
    public void chatsWithAFriendAndUnfriendsHim() throws Exception {
        // Both accounts are new; the second's uid is looked up from the server each time it is
        // needed.
        String him = newUser("13900001202");
        newUser("13900001203");
        // he asks from his phone and I agree from mine
        post("HoueApp/applyFriend", "uid=" + him + "&fid=" + server.Server.account("13900001203").get("uid").getAsString());
        post("HoueApp/agreeFriend", "uid=" + server.Server.account("13900001203").get("uid").getAsString() + "&fid=" + him);
        logIn("13900001203", "abc123");
        MyPageActivity page = page(him);
        // Between friends, the add button becomes a chat button.
        assertEquals("开始聊天", text(page, R.id.id_tv_add_friend));
        page.findViewById(R.id.id_tv_add_friend).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        // The chat intent carries the other side's uid as the targetId query parameter of its data
        // URI.
        assertEquals(him, Uri.parse(chat.getDataString()).getQueryParameter("targetId"));
        page.findViewById(R.id.header_right_img).performClick();
        PopupWindow menu = ReflectionHelpers.getField(page, "mPopupWindow");
        menu.getContentView().findViewById(R.id.id_tv_del_friend).performClick();
        waitFor("deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // the menu closes and the button no longer offers a chat
        assertFalse(menu.isShowing());
        // Both the open page and a freshly opened one show the add label, so the unfriend reached
        // the server.
        assertEquals("+ 好友", text(page, R.id.id_tv_add_friend));
        assertEquals("+ 好友", text(page(him), R.id.id_tv_add_friend));
    }

    @Test
    public void myPageOpenedWithoutAUserIdIsMine() {
        logIn("13800000001", "abc123");
        // With no intent extras, the page shows the logged-in user, so the connection bar is
        // hidden.
        MyPageActivity page = Robolectric.buildActivity(MyPageActivity.class).setup().get();
        waitFor("my page", () -> text(page, R.id.id_tv_name).length() > 0);
        assertEquals(View.GONE, page.findViewById(R.id.id_ll_connection).getVisibility());
    }

    @Test
    public void changesMyAvatarFromMyPage() throws Exception {
        logIn("13800000001", "abc123");
        // The seeded avatar URL is kept to detect the change and to restore it afterwards.
        String seeded = server.Server.account("13800000001").get("headimg").getAsString();
        try {
            MyPageActivity page = page("1");
            assertEquals(View.GONE, page.findViewById(R.id.id_ll_connection).getVisibility());
            page.findViewById(R.id.id_user_avatar).performClick();
            // Tapping one's own avatar starts the album for a result; that request is answered
            // with one picked picture.
            ShadowActivity.IntentForResult album = shadowOf(page).getNextStartedActivityForResult();
            shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK, picked("me.png"));
            // Success is read from the server's account state, because the picture travels by
            // upload and the screen alone would not prove it.
            waitFor("new avatar", () -> !seeded.equals(server.Server.account("13800000001").get("headimg").getAsString()));
            String url = server.Server.account("13800000001").get("headimg").getAsString();
            // The stored URL must point at the local test server's upload folder.
            assertTrue(url, url.startsWith("http://127.0.0.1:") && url.contains("/assets/Uploads/"));
        } finally {
            // Restored even when an assert fails, so later tests reading this account see the
            // seeded avatar.
            server.Server.account("13800000001").addProperty("headimg", seeded);
        }
    }

    @Test
    public void changesMyAvatarFromTheWebPageAndTheImUserFollows() throws Exception {
        logIn("13800000001", "abc123");
        String seeded = server.Server.account("13800000001").get("headimg").getAsString();
        try {
            WebActivity web = Robolectric.buildActivity(WebActivity.class,
                    new Intent().putExtra("webUrl", ServerConstant.SETTING + "1")).setup().get();
            // The WebView's JavaScript bridge is registered under the name android; the test calls
            // it directly, as page script would.
            HomeJs js = (HomeJs) shadowOf((WebView) web.findViewById(R.id.web_consultation)).getJavascriptInterface("android");
            // photoImage with the current avatar opens the icon edit screen.
            js.photoImage(seeded);
            MyIconEditActivity edit = next(web, MyIconEditActivity.class);
            // The header button starts the album for a result.
            edit.findViewById(R.id.header_right_layout).performClick();
            // a picture of the device's gallery: it has its row in the media store
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DISPLAY_NAME, "icon.png");
            ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
            Cursor c = media.query(media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row),
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            c.moveToFirst();
            // The DATA column gives the file path for the inserted media row, and the picture is
            // then written at that path.
            File icon = new File(c.getString(0));
            c.close();
            // The parent folder may not exist yet; without mkdirs the write below fails.
            icon.getParentFile().mkdirs();
            writePng(icon);
            shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra(Album.KEY_INPUT_IMAGE_LIST, new ArrayList<>(Arrays.asList(icon.getPath()))));
            // the system crop screen writes its output where it was asked to
            ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
            // The crop request names its output file in EXTRA_OUTPUT, and the test writes a PNG
            // there in place of a real crop screen.
            Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            writePng(new File(output.getPath()));
            // Answered with no data intent; only the file at the output path carries the picture.
            shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, null);
            waitFor("new avatar", () -> !seeded.equals(server.Server.account("13800000001").get("headimg").getAsString()));
            // the new picture shows for two seconds, then the screen closes
            waitFor("edit closes", () -> {
                // Each check advances the main looper by half a second, so a two-second delay runs
                // out after about four rounds.
                ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
                return edit.isFinishing();
            });
            String url = server.Server.account("13800000001").get("headimg").getAsString();
            // The locally stored portrait must match the new URL on the server.
            assertEquals(url, AccountUtil.getUserPortrait(web));
            // the page is told, and hands the picture to the IM user
            assertTrue(shadowOf((WebView) web.findViewById(R.id.web_consultation)).getLastEvaluatedJavascript().contains(url));
            // modifyPortrait is called by hand, as the page would; the IM user info for uid 1
            // appears asynchronously, hence the wait.
            js.modifyPortrait(url);
            waitFor("IM user", () -> RongIM.getInstance().getUserInfo("1") != null);
            assertEquals(url, RongIM.getInstance().getUserInfo("1").getPortraitUri().toString());
        } finally {
            server.Server.account("13800000001").addProperty("headimg", seeded);
        }
    }

    @Test
    public void addsViewsAndDeletesPhotosOfMyWall() throws Exception {
        logIn("13800000001", "abc123");
        MyPageActivity page = page("1");
        GridView photos = header(page).findViewById(R.id.id_gridview_photo);
        // At least three cells: the seeded photos plus the add cell. The exact count is kept in
        // cells.
        waitFor("photos", () -> photos.getAdapter().getCount() >= 3);
        int cells = photos.getAdapter().getCount();
        // the last cell adds: one picture, no description, from this page
        cell(photos, cells - 1).findViewById(R.id.id_rl_container).performClick();
        ShadowActivity.IntentForResult upload = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(12345, upload.requestCode);
        // Robolectric does not launch the requested screen, so the upload activity is built by
        // hand from the requested intent.
        UploadPhotodActivity add = Robolectric.buildActivity(UploadPhotodActivity.class, upload.intent).setup().get();
        // When opened from the page, the description field is hidden.
        assertEquals(View.GONE, add.findViewById(R.id.upload_content).getVisibility());
        GridView chosen = add.findViewById(R.id.upload_gridview);
        // With nothing chosen yet, cell 0 of the chosen grid is the pick button that starts the
        // album.
        cell(chosen, 0).findViewById(R.id.item_iv).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked("wall.png"));
        add.findViewById(R.id.header_right_text).performClick();
        waitFor("published", add::isFinishing);
        // The page is given the upload screen's own result code, relayed by hand, and then reloads
        // its wall.
        shadowOf(page).receiveResult(upload.intent, shadowOf(add).getResultCode(), null);
        // One photo added, so the wall grows by exactly one cell.
        waitFor("new photo", () -> photos.getAdapter().getCount() == cells + 1);
        // view
        cell(photos, 0).findViewById(R.id.id_rl_container).performClick();
        // The viewer gets every photo but not the add cell. For example, 3 cells before the upload
        // become 4 after, and 3 of those are photos, which equals cells.
        assertEquals(cells, ((ArrayList<?>) next(page, PhotoDetailsActivity.class).getIntent().getSerializableExtra("imageAll")).size());
        // delete the new one in edit mode
        page.findViewById(R.id.id_tv_edit).performClick();
        // In edit mode the new photo sits at index cells - 1, just before the add cell, and shows
        // a delete badge.
        View badge = cell(photos, cells - 1).findViewById(R.id.id_iv_delete);
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.performClick();
        // The wall returns to its earlier cell count.
        waitFor("deleted", () -> photos.getAdapter().getCount() == cells);
        assertEquals("删除图片成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addsPicturesWithADescriptionFromTheWebPage() throws Exception {
        logIn("13800000001", "abc123");
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("webUrl", ServerConstant.SETTING + "1")).setup().get();
        WebView view = web.findViewById(R.id.web_consultation);
        ((HomeJs) shadowOf(view).getJavascriptInterface("android")).uploadPhoto(9, "1");
        UploadPhotodActivity add = next(web, UploadPhotodActivity.class);
        GridView chosen = add.findViewById(R.id.upload_gridview);
        cell(chosen, 0).findViewById(R.id.item_iv).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                picked("a.png", "b.png"));
        // Two picked pictures plus the add cell make three cells.
        assertEquals(3, chosen.getAdapter().getCount());
        ((EditText) add.findViewById(R.id.upload_content)).setText("年会现场");
        add.findViewById(R.id.header_right_text).performClick();
        // Publishing uploads the pictures and finishes the screen; the script to the page is
        // checked only after that.
        waitFor("published", add::isFinishing);
        // the page gets both pictures and the description
        String js = shadowOf(view).getLastEvaluatedJavascript();
        // Splitting on the uploads path gives three parts when the script holds exactly two upload
        // URLs: the text before the first, the text between them, and the text after the second.
        assertTrue(js, js.startsWith("javascript:upLoadPhoto.photosUrl(") && js.contains("年会现场")
                && js.split("/assets/Uploads/").length == 3);
    }

    @Test
    public void pagesRefuseWhatTheyLack() throws Exception {
        String uid = newUser("13900001202");
        logIn("13800000001", "abc123");
        MyPageActivity page = page(uid);
        View header = header(page);
        // a new user has no company on record: the data links say so
        cell((GridView) header.findViewById(R.id.haoe_grid_view), 0).findViewById(R.id.id_rl_root).performClick();
        assertEquals("对不起，用户暂未登记企业相关信息", ShadowToast.getTextOfLatestToast());
        // no photos: his photo wall is hidden; his avatar is not mine to change
        assertEquals(View.GONE, header.findViewById(R.id.id_rl_photo_container).getVisibility());
        page.findViewById(R.id.id_user_avatar).performClick();
        // Another person's avatar starts nothing, so the next started intent is null.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        // publishing without a picture
        UploadPhotodActivity add = Robolectric.buildActivity(UploadPhotodActivity.class).setup().get();
        add.findViewById(R.id.header_right_text).performClick();
        assertEquals("请选择照片上传", ShadowToast.getTextOfLatestToast());
    }
}
