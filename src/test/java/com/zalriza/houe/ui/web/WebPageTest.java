/*
 * Robolectric tests of WebActivity showing the server's pages, and of what the pages ask of the
 * app through the HomeJs bridge. This covers navigation, login, full-screen video, file choice,
 * links to the app's own screens, and account and utility actions. Tests open pages with
 * settingsPage or open and call bridge methods directly through js. They read the outcome from the
 * shadows: the next started activity, the last loaded URL or JavaScript call, dialogs, toasts and
 * broadcasts. logInFrom plays out the login a page requests and hands the result back; that result
 * is how a page learns of the new user.
 */
package com.zalriza.houe.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.houe.R;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.home.HomeActivity;
import com.zalriza.houe.ui.home.activity.HomeFragmentTabActivity;
import com.zalriza.houe.ui.home.collection.CollcetionActivity;
import com.zalriza.houe.ui.home.contact.activity.ReleaseShangjiActivity;
import com.zalriza.houe.ui.home.homejs.HomeJs;
import com.zalriza.houe.ui.home.mine.IFollowActivity;
import com.zalriza.houe.ui.home.mine.MyFollowerActivity;
import com.zalriza.houe.ui.home.mine.MyPageActivity;
import com.zalriza.houe.ui.home.mine.VisitRecordActivity;
import com.zalriza.houe.ui.login.LoginNativeActivity;
import com.zalriza.houe.ui.login.RegisterActivity;
import com.zalriza.houe.utils.AccountUtil;

import io.rong.imkit.RongIM;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The server's pages in WebActivity and what they ask of the app through the bridge. */
public class WebPageTest extends WebTestCase {

    private static Intent started(Activity from, Class<?> screen) {
        // getNextStartedActivity consumes the intent, so successive calls check successive starts
        // in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started for " + screen.getSimpleName(), intent != null);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The page asked to log in: the user does so on the login screen, which hands its result back. */
    private void logInFrom(WebActivity web, String phone, String password) {
        ShadowActivity.IntentForResult asked = shadowOf(web).getNextStartedActivityForResult();
        // A page's login request uses code 10001; the same request intent goes back with the
        // result below.
        assertEquals(10001, asked.requestCode);
        LoginNativeActivity login = open(LoginNativeActivity.class, asked.intent);
        // Switches the login screen to password login before the fields are filled.
        login.findViewById(R.id.id_ll_password_login).performClick();
        ((EditText) login.findViewById(R.id.id_et_phone_number)).setText(phone);
        ((EditText) login.findViewById(R.id.id_et_password)).setText(password);
        login.findViewById(R.id.id_button_login).performClick();
        // Login asks the test server, so the screen finishes only after the answer arrives.
        waitFor("login", login::isFinishing);
        shadowOf(web).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    /** The settings page opens with the bridge, hears of the version, and back walks its history. */
    @Test
    public void opensAPageWithItsBridgeAndGoesBackThroughItsHistory() {
        WebActivity web = settingsPage();
        ShadowWebView page = shadowOf(view(web));
        assertEquals(ServerConstant.SETTING + "1", page.getLastLoadedUrl());
        // The settings page gets HomeJs as its bridge.
        assertTrue(js(web) instanceof HomeJs);
        // a page's hide-tab call finds no tabs to hide here
        js(web).hideTab();
        assertFalse(web.isFinishing());
        // the page draws its own header
        assertEquals(View.GONE, web.findViewById(R.id.id_i_toolbar).getVisibility());
        // Once the load finishes, the app calls the page's vm.version.
        page.getWebViewClient().onPageFinished(view(web), ServerConstant.SETTING + "1");
        assertEquals("javascript:vm.version('false')", lastJs(web));

        String benefits = ServerConstant.VIP_BANEFIT + "/uid/1/fid/1";
        // A server page loads in the same WebView: the client takes the URL over and loads it
        // itself.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view(web), benefits));
        assertEquals(benefits, page.getLastLoadedUrl());
        // a link to another site opens in the browser, away from the bridge, and an https page takes no http parts
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view(web), "https://example.org/news"));
        assertEquals(benefits, page.getLastLoadedUrl());
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/news", browser.getDataString());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view(web).getSettings().getMixedContentMode());
        // the engine's part: both pages are in its history
        page.pushEntryToHistory(ServerConstant.SETTING + "1");
        page.pushEntryToHistory(benefits);
        // The first back steps back in the page's history instead of closing; the second finds no
        // page left to go back to and finishes the screen.
        web.onBackPressed();
        assertFalse(web.isFinishing());
        assertEquals(1, page.getGoBackInvocations());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void theAgreementAndSignUpPagesHaveATitleBarThatCloses() {
        LoginNativeActivity login = open(LoginNativeActivity.class, new Intent());
        login.findViewById(R.id.id_button_regist).performClick();
        RegisterActivity register = opened(login, RegisterActivity.class);
        TextView agreement = register.findViewById(R.id.id_tv_become_vip);
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        WebActivity web = opened(register, WebActivity.class);
        // Unlike the settings page, these pages show the app's title bar, and its left part closes
        // the screen.
        assertEquals(View.VISIBLE, web.findViewById(R.id.id_i_toolbar).getVisibility());
        assertEquals("后E使用协议", text(web, R.id.header_title));
        web.findViewById(R.id.header_left_layout).performClick();
        assertTrue(web.isFinishing());

        // The sign-up form of an activity's details also gets the bar, with its own title.
        WebActivity signUp = open(WebActivity.class, new Intent().putExtra("webUrl", WebUrl.ACTIVIVY_DETAILS + "sign_up/uid/1/id/4"));
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.id_i_toolbar).getVisibility());
        assertEquals("报名", text(signUp, R.id.header_title));
    }

    @Test
    public void aCoursePageIsRefreshedWhenTheUserLogsInFromItAnotherPageStays() {
        logIn("13800000001", "abc123");
        HomeActivity home = open(HomeActivity.class, new Intent());
        // The home tab's fragment and its view appear only after a while, so the test waits for
        // both before clicking into them.
        waitFor("first page", () -> home.getSupportFragmentManager().findFragmentByTag("fragment_one") != null
                && home.getSupportFragmentManager().findFragmentByTag("fragment_one").getView() != null);
        home.getSupportFragmentManager().findFragmentByTag("fragment_one").getView().findViewById(R.id.hezuo_sj).performClick();
        HomeFragmentTabActivity courses = opened(home, HomeFragmentTabActivity.class);
        ListView list = courses.findViewById(R.id.visit_list);
        // The list fills from the server; position 1 is clicked, so at least two items are
        // awaited.
        waitFor("courses", () -> list.getAdapter() != null && list.getCount() >= 2);
        list.performItemClick(null, 1, 0);
        WebActivity course = opened(courses, WebActivity.class);
        // The page reports a logged-out user; logging in as another user then makes the app call
        // reloginRefresh with the new id 2.
        js(course).dialogUnLogin();
        logInFrom(course, "13800000002", "abc456");
        assertEquals("javascript:vm.reloginRefresh('2')", lastJs(course));

        WebActivity settings = open(WebActivity.class, new Intent().putExtra("webUrl", ServerConstant.SETTING + "2"));
        // With true passed, login still switches the user to 3, but the page gets no JavaScript
        // call and stays open.
        js(settings).dialogUnLogin(true);
        logInFrom(settings, "13800000003", "abc789");
        assertEquals("3", AccountUtil.getUserId(settings));
        assertNull(lastJs(settings));
        assertFalse(settings.isFinishing());
    }

    @Test
    public void aVideoOfThePageGoesFullScreenAndBack() {
        // Starts in portrait, so the switch to landscape for the video can be seen.
        RuntimeEnvironment.setQualifiers("port");
        ActivityController<WebActivity> c = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("webUrl", WebUrl.ACTIVIVY_DETAILS + "uid/1/id/2/type/2/grade/1")).setup();
        WebActivity web = c.get();
        WebChromeClient chrome = shadowOf(view(web)).getWebChromeClient();
        View video = new View(web);
        boolean[] hidden = {false};
        // The callback records whether the page was told that the custom view is hidden.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        FrameLayout container = web.findViewById(R.id.videoContainer);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, web.getRequestedOrientation());
        assertEquals(View.GONE, view(web).getVisibility());
        // The video takes the WebView's place in the container, and the screen asks for landscape.
        assertSame(video, container.getChildAt(0));
        // the screen turns; the page and its video stay
        RuntimeEnvironment.setQualifiers("land");
        // The same instance after configurationChange shows that WebActivity handles the turn
        // itself instead of being recreated, so the page and the video survive.
        c.configurationChange();
        assertSame(web, c.get());
        // Hiding the video calls the page's callback, empties the container, shows the WebView
        // again and asks for portrait.
        chrome.onHideCustomView();
        assertTrue(hidden[0]);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, web.getRequestedOrientation());
        assertEquals(View.VISIBLE, view(web).getVisibility());
        assertEquals(0, container.getChildCount());
        // Takes the activity through the rest of its lifecycle.
        c.pause().stop().destroy();
    }

    /** A file the page asks for: a cancelled choice is answered, so the page can ask again. */
    @Test
    public void aCancelledFileChoiceIsAnswered() {
        WebActivity web = settingsPage();
        // Starts non-null, so the null check below proves the callback was really called.
        Uri[][] chosen = {{Uri.EMPTY}};
        shadowOf(view(web)).getWebChromeClient().onShowFileChooser(view(web), uris -> chosen[0] = uris, null);
        ShadowActivity.IntentForResult asked = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, asked.intent.getAction());
        // Even a cancelled chooser must answer the callback, with null; otherwise the page's next
        // request would find the old one pending.
        shadowOf(web).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertNull(chosen[0]);
    }

    /** The page's links to the app's own screens. */
    @Test
    public void aPageOpensTheAppsOwnScreens() {
        // publishing a business opportunity is for members
        server.Server.account("13800000001").addProperty("user_level", "2");
        WebActivity web = settingsPage();
        // The identity map arrives from the server after the page opens; the test waits for it
        // before using the links.
        waitFor("role table", () -> AccountUtil.getIdentityMap(web) != null);
        HomeJs page = js(web);
        page.VisitRecord();
        started(web, VisitRecordActivity.class);
        page.publishShangji();
        started(web, ReleaseShangjiActivity.class);
        page.startCollection();
        started(web, CollcetionActivity.class);
        // With one argument openMyPage opens the business card of that id. With two, the first
        // picks the list (2 for followers, 1 for those followed) and the second is the uid.
        page.openMyPage("2");
        assertEquals("2", started(web, BusinessCardActivity.class).getStringExtra("fid"));
        page.openMyPage("2", "3");
        assertEquals("3", started(web, MyFollowerActivity.class).getStringExtra("uid"));
        page.openMyPage("1", "3");
        assertEquals("3", started(web, IFollowActivity.class).getStringExtra("uid"));
        page.startPersonalPage("3");
        assertEquals("3", started(web, MyPageActivity.class).getStringExtra("user_id"));
        // The personal home page opens in a new WebActivity whose address carries the logged-in
        // user's id 1 as uid and as fid.
        page.PersonalHomePage();
        assertEquals(CommonServerConstant.SERVER_IP_PORT + "/Admin/UserCenter/usercenter/#!/home/uid/1/fid/1/type/app",
                started(web, WebActivity.class).getStringExtra("webUrl"));
        // startChat takes "id,name"; the chat URI's targetId is the part before the comma.
        page.startChat("3,王志远");
        assertEquals("3", shadowOf(web).getNextStartedActivity().getData().getQueryParameter("targetId"));
        page.toConsultationChat("2", "李华");
        assertEquals("李华", shadowOf(web).getNextStartedActivity().getData().getQueryParameter("title"));
        // Asks the gallery for several pictures at once.
        page.startPictureChoies(3);
        ShadowActivity.IntentForResult gallery = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        assertTrue(gallery.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
    }

    /** A page shown by one of the app's own web screens (the business card) logs out as the settings page does. */
    @Test
    public void aCardPageLogsOutToTheLoginScreen() {
        HomeActivity home = mineTab();
        // Settings is reached from the mine tab, so the home screen is in the stack that logout
        // must close.
        home.mineFragment.getView().findViewById(R.id.id_iv_setting).performClick();
        WebActivity settings = opened(home, WebActivity.class);
        js(settings).openMyPage("2");
        BusinessCardActivity card = opened(settings, BusinessCardActivity.class);
        assertEquals("名片", text(card, R.id.header_title));
        // Logout from the card page clears the user id, finishes the home screen and opens the
        // login screen from it.
        js(card).unLogin();
        waitFor("logout", home::isFinishing);
        assertEquals("", AccountUtil.getUserId(card));
        opened(home, LoginNativeActivity.class);
    }

    @Test
    public void loggedOutThePagesLinksAskToLogInAndABadChatAddressIsIgnored() {
        // uid 0 in the address and no logIn: each of the five links below starts the login screen
        // instead of its target.
        WebActivity web = open(WebActivity.class, new Intent().putExtra("webUrl", WebUrl.ACTIVIVY_DETAILS + "uid/0/id/2"));
        HomeJs page = js(web);
        page.PersonalHomePage();
        page.toConsultationChat("2", "李华");
        page.openMyPage("2");
        page.startCollection();
        page.startPersonalPage("3");
        for (int i = 0; i < 5; i++) {
            started(web, LoginNativeActivity.class);
        }
        // A chat address with no name part, and an empty one, start nothing.
        page.startChat("3");
        page.startChat("");
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    /** The membership offer, a new portrait for the IM, an unfriending told to the app. */
    @Test
    public void accountActionsOfAPage() {
        WebActivity web = settingsPage();
        // Without the right level, the page shows the membership offer; its button closes the
        // dialog and opens the member-grade page with the user's name and ids.
        js(web).noAuthority();
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.vip_button).performClick();
        assertFalse(offer.isShowing());
        assertTrue(started(web, WebActivity.class).getStringExtra("webUrl")
                .matches(".*/Admin/HoueLogin/login/#!/memberGrade/grade/\\d+/name/张明/uid/1/fid/1"));

        String portrait = CommonServerConstant.SERVER_IP_PORT + "/assets/Uploads/head/9.png";
        // A new portrait goes into the IM's user info for user 1, and the name is kept.
        js(web).savePicture(portrait);
        assertEquals(portrait, RongIM.getInstance().getUserInfo("1").getPortraitUri().toString());
        assertEquals("张明", RongIM.getInstance().getUserInfo("1").getName());
        // An empty address changes nothing: only two broadcasts follow, one from the portrait
        // change and one for the unfriending.
        js(web).savePicture("");
        js(web).relieveFriend();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(2, sent.size());
        assertEquals("com.broadcast.mine", sent.get(0).getAction());
        assertEquals("com.broadcast.haoyou", sent.get(1).getAction());
    }

    /** Clear the cache, copy, call, get the new version, close the page. */
    @Test
    public void utilityActionsOfAPage() throws Exception {
        WebActivity web = settingsPage();
        // A file in a subfolder of the cache that clearCache must delete.
        File cached = new File(web.getCacheDir(), "pages/old.html");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), "<p>old</p>".getBytes("UTF-8"));
        js(web).clearCache();
        assertFalse(cached.exists());
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());

        js(web).copyClipboard("后E会员号 10086");
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("后E会员号 10086", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // An empty number starts nothing; a number opens the dialer with a tel: URI and does not
        // place a call.
        js(web).toCall("");
        assertNull(shadowOf(web).getNextStartedActivity());
        js(web).toCall("13800000002");
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());

        // The new-version link opens the app's market page by its package name.
        js(web).getNewVersionApp();
        assertEquals("market://details?id=com.zalriza.houe", shadowOf(web).getNextStartedActivity().getDataString());
        // appBack finishes the page's screen.
        js(web).appBack();
        assertTrue(web.isFinishing());
    }
}
