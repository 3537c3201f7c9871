/*
 * Checks the app's start: application setup, the splash in its network and failure cases, its
 * choice of the next screen, the guide pages, and the log-out when the IM reports a kick.
 * Activities are built with Robolectric and driven with performClick(), and waitFor polls
 * conditions that depend on asynchronous answers. The tests share the application context and the
 * state AccountUtil stores through it. Several tests set that state (guide seen, user id, cached
 * splash info) before launch() to choose the path the splash takes.
 */
package com.zalriza.houe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalriza.houe.bean.SplashInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.home.HomeActivity;
import com.zalriza.houe.ui.login.LoginNativeActivity;
import com.zalriza.houe.ui.page.GuiderPageActivity;
import com.zalriza.houe.ui.splash.SplashActivity;
import com.zalriza.houe.utils.AccountUtil;

import java.util.Map;

import io.rong.imlib.RongIMClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The application, the splash, the guide pages and the log-out when the IM reports a kick. */
public class StartTest extends HoueTestCase {

    /**
     * The Robolectric application context; AccountUtil reads and writes the start state through
     * it.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static SplashActivity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, main).setup().get();
    }

    @Test
    public void applicationStartsAndLoadsTheRoleTable() {
        // The manifest's application class must be EApplication for the role table to be loaded.
        assertTrue(app instanceof EApplication);
        // The identity map is filled only after startup, so the test polls until it is non-null
        // and not empty.
        waitFor("role table", () -> {
            Map map = AccountUtil.getIdentityMap(app);
            return map != null && !map.isEmpty();
        });
        Map map = AccountUtil.getIdentityMap(app);
        // On failure, the message prints the whole map.
        assertTrue(String.valueOf(map), map.containsKey("my_groups"));
    }

    @Test
    public void splashShowsTheServersImageCountsDownAndSkips() {
        SplashActivity splash = launch();
        ImageView image = splash.findViewById(R.id.id_iv_splash);
        TextView jump = splash.findViewById(R.id.id_tv_jump);
        waitFor("splash image", () -> image.getDrawable() != null);
        // Accepts the jump text followed by a space and exactly one digit, which proves the
        // countdown is running.
        waitFor("countdown", () -> jump.getText().toString().matches("跳过 \\d"));
        // the picture is kept for a start without network
        waitFor("cached splash", () -> AccountUtil.getSplashInfoBean(app) != null
                && AccountUtil.getSplashInfoBean(app).getLocal_path() != null);

        // performClick() skips touch dispatch; only the started intent and the finishing state
        // matter here.
        jump.performClick();
        assertNotNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithoutNetworkUsesTheCachedPictureOrWaitsBriefly() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network info, the app sees no network when it asks the
        // ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(null);

        SplashActivity first = launch();
        // On the first launch without network, the jump control stays GONE and the splash leaves
        // on its own after a short wait.
        assertEquals(View.GONE, first.findViewById(R.id.id_tv_jump).getVisibility());
        waitFor("jump after the short wait", () -> first.isFinishing());

        // Stores splash info with a local path, so the next launch has a cached picture to show.
        SplashInfo cached = new SplashInfo();
        cached.setLocal_path(app.getCacheDir() + "/splash.png");
        AccountUtil.putSplashInfoBean(app, cached);
        // shown again in the same process, it counts down from the start again
        SplashActivity second = launch();
        TextView jump = second.findViewById(R.id.id_tv_jump);
        assertEquals(View.VISIBLE, jump.getVisibility());
        waitFor("countdown", () -> jump.getText().toString().matches("跳过 \\d"));
        assertFalse(second.isFinishing());
    }

    @Test
    public void splashMovesOnWhenItsRequestFails() {
        String screen = ServerConstant.GET_ONE_SCREEN;
        // Swaps a static URL for one naming a screen that does not exist, so the splash request
        // fails.
        ServerConstant.GET_ONE_SCREEN = screen.replace("getOneScreenNew", "noSuchScreen");
        try {
            SplashActivity splash = launch();
            waitFor("jump after the short wait", splash::isFinishing);
            assertEquals(View.GONE, splash.findViewById(R.id.id_tv_jump).getVisibility());
        } finally {
            // The finally block restores the static URL, so later tests in the same JVM use the
            // real one.
            ServerConstant.GET_ONE_SCREEN = screen;
        }
    }

    @Test
    public void splashSendsEachUserToTheRightScreen() {
        // Three launches cover three stored states in turn: guide not yet seen leads to the guide,
        // guide seen with no user id leads to login, and a user id leads to home. Each setting
        // stays in place for the later launches, so the order matters.
        AccountUtil.setIsPage(app, false);
        SplashActivity splash = launch();
        splash.findViewById(R.id.id_tv_jump).performClick();
        assertEquals(GuiderPageActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        AccountUtil.setIsPage(app, true);
        splash = launch();
        splash.findViewById(R.id.id_tv_jump).performClick();
        assertEquals(LoginNativeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        AccountUtil.setUserId(app, "1");
        splash = launch();
        splash.findViewById(R.id.id_tv_jump).performClick();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guidePagesSwipeAndTheLastOneOpensLogin() {
        AccountUtil.setIsPage(app, false);
        GuiderPageActivity guide = Robolectric.buildActivity(GuiderPageActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.page_view);
        // The guide has four pages; the loop selects pages 1 to 3, and the click on page_four then
        // opens login.
        assertEquals(4, pager.getAdapter().getCount());
        for (int i = 1; i < 4; i++) {
            pager.setCurrentItem(i);
            waitFor("page " + i, () -> true);
        }
        guide.findViewById(R.id.page_four).performClick();

        next(guide, LoginNativeActivity.class);
        // Finishing the guide sets the guide-seen flag, which sends later launches to login.
        assertTrue(AccountUtil.getIsPage(app));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void kickedOfflineClosesTheScreensAndReturnsToLogin() {
        // A session is needed so that the kick has a login to end.
        logIn("13800000001", "abc123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // Feeds the kicked status to the IM client as if it had come from the connection.
        RongIMClient.getInstance().reportConnectionStatus(
                RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        waitFor("home closed", home::isFinishing);

        assertEquals(LoginNativeActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // After the kick, the user is logged out.
        assertFalse(com.zalriza.houe.utils.GotoUtils.isLogin(app));
    }
}
