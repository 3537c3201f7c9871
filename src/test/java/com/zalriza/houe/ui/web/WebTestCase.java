package com.zalriza.houe.ui.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.zalriza.houe.HoueTestCase;
import com.zalriza.houe.R;
import com.zalriza.houe.ui.home.HomeActivity;
import com.zalriza.houe.ui.home.homejs.HomeJs;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** What the web page tests share: opening the app's pages, the bridge a page calls, closing screens. */
abstract class WebTestCase extends HoueTestCase {

    private final List<ActivityController<?>> mOpen = new ArrayList<>();

    /** Each test is a new process: the screens it opened close, as the process ends. */
    @After
    public void closeScreens() {
        waitForAnswers(); // before the screens that asked close
        for (ActivityController<?> c : mOpen) {
            c.pause().stop().destroy();
        }
    }

    <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        mOpen.add(c);
        return c.get();
    }

    /** Opens the screen that this one started last, as the system would. */
    <T extends Activity> T opened(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** Logs in as uid 1, opens the home screen and its Mine tab. */
    HomeActivity mineTab() {
        logIn("13800000001", "abc123");
        HomeActivity home = open(HomeActivity.class, new Intent());
        home.findViewById(R.id.mine_tab_layout).performClick();
        waitFor("mine tab", () -> home.mineFragment != null && home.mineFragment.getView() != null);
        return home;
    }

    /** The settings page of the Mine tab: a page of the server's, shown by WebActivity. */
    WebActivity settingsPage() {
        HomeActivity home = mineTab();
        home.mineFragment.getView().findViewById(R.id.id_iv_setting).performClick();
        return opened(home, WebActivity.class);
    }

    static WebView view(WebActivity web) {
        return web.findViewById(R.id.web_consultation);
    }

    /** The bridge the page's script calls as window.android. */
    static HomeJs js(WebActivity web) {
        return (HomeJs) shadowOf(view(web)).getJavascriptInterface("android");
    }

    /** The script the app ran in the page last. */
    static String lastJs(WebActivity web) {
        return shadowOf(view(web)).getLastEvaluatedJavascript();
    }
}
