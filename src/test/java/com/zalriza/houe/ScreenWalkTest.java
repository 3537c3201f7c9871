/*
 * Walks the app from the launcher through the splash, the guide pages, the login screen, the home
 * screen and each home tab. It moves by sending real touch events to the centre of each control,
 * so a control that is covered, hidden or laid out off the window fails its tap at once. At every
 * stop, look() lets pending work finish, prints and checks the whole view tree through check(),
 * and renders the screen to a numbered PNG. Layout faults go into the shared faults list instead
 * of failing straight away, so one run reports every screen's faults together at the end. Each
 * step acts on the screen the previous tap started, so the steps must run in this order.
 */
package com.zalriza.houe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalriza.houe.ui.home.HomeActivity;
import com.zalriza.houe.ui.login.LoginNativeActivity;
import com.zalriza.houe.ui.page.GuiderPageActivity;
import com.zalriza.houe.ui.splash.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The screens on a phone of 360 by 740 dp, walked by touch from the start: on each screen every shown
 * text, picture and control has a size and lies on the screen (or in something that scrolls), and each
 * control the walk taps takes the touch. Prints each view's place and size, and writes
 * target/screens/walk-N-Screen.png.
 */
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest extends HoueTestCase {

    /**
     * Counts the screens looked at during the walk and numbers both the printed headers and the
     * PNG names. The same activity looked at twice still gets two files, for example
     * walk-2-GuiderPageActivity.png and walk-3-GuiderPageActivity.png.
     */
    private int shots;
    /**
     * Layout faults from every screen, each prefixed with that screen's class name. They are
     * collected so that the final assertion can list them all, one per line.
     */
    private final List<String> faults = new ArrayList<>();

    @Test
    public void everyScreenOnTheWayInShowsItsControlsAndTakesTouches() throws Exception {
        // The launcher intent makes the splash start as it would from the home screen.
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        look(splash);
        tap(splash, R.id.id_tv_jump);
        GuiderPageActivity guide = next(splash, GuiderPageActivity.class);
        look(guide);
        ViewPager pages = guide.findViewById(R.id.page_view);
        // Selects the last guide page directly, because tap() asserts that page_four is shown
        // before touching it. With four pages, the count minus one selects index 3.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        look(guide);
        tap(guide, R.id.page_four);

        LoginNativeActivity login = next(guide, LoginNativeActivity.class);
        look(login);
        // open() only builds and finishes the screen the tap started, so the login activity stays
        // current and the taps after this still reach it.
        open(login, R.id.id_button_regist);
        open(login, R.id.id_tv_forget_password);
        tap(login, R.id.id_ll_password_login);
        look(login);
        ((EditText) login.findViewById(R.id.id_et_phone_number)).setText("13800000001");
        ((EditText) login.findViewById(R.id.id_et_password)).setText("abc123");
        tap(login, R.id.id_button_login);
        // Waits until the login screen is finishing before taking the screen it started.
        waitFor("login", login::isFinishing);

        HomeActivity home = next(login, HomeActivity.class);
        // Waits for the first tab's fragment, added under the tag fragment_one, so that look()
        // does not check a half-built home screen.
        waitFor("first tab", () -> home.getSupportFragmentManager().findFragmentByTag("fragment_one") != null);
        look(home);
        open(home, R.id.iv_search_btn);
        // each tab, its word (checked once it shows) and the entries opened from it
        int[][] tabs = {{R.id.action_tab_layout, R.id.action_tab}, {R.id.information_tab_layout, R.id.information_tab},
                {R.id.community_tab_layout, R.id.community_tab, R.id.home_fragment_serch},
                {R.id.mine_tab_layout, R.id.mine_tab, R.id.id_rl_avatar, R.id.linear_my_bussiness,
                        R.id.id_ll_collection_container}};
        // In each row, tab[0] is the area to touch and tab[1] is the CheckedTextView whose checked
        // state proves the tab switched. Any ids after those open other screens from that tab; the
        // mine row, for example, opens three.
        for (int[] tab : tabs) {
            tap(home, tab[0]);
            assertTrue(((CheckedTextView) home.findViewById(tab[1])).isChecked());
            look(home);
            for (int i = 2; i < tab.length; i++) {
                open(home, tab[i]);
            }
        }
        // Fails once with every collected fault joined by newlines; an empty list passes.
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** Taps the control and looks at the screen it opens, then leaves that screen. */
    private void open(Activity from, int id) throws Exception {
        tap(from, id);
        // Robolectric records the started intent but does not start the activity, so the screen is
        // built here from the intent's class name. The same intent is passed on so the screen gets
        // its extras.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The failure message names the control by its resource entry name.
        assertTrue(from.getResources().getResourceEntryName(id) + " opened no screen", intent != null);
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        look(screen);
        // Only the opened screen finishes; the screen it was opened from stays current for the
        // walk.
        screen.finish();
    }

    /** Touches the middle of the view as a finger would: the window hands the touch to whatever lies there. */
    private static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        // isShown() is true only when the view and all its ancestors are visible and attached to a
        // window.
        assertTrue(name(view) + " is not shown", view.isShown());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = screen.getWindow().getDecorView();
        // The centre is in window coordinates, which match the coordinates the decor view receives
        // touches in.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Requires a non-zero size and a centre left of the window's right edge and above its
        // bottom edge. A view that sticks partly out of the window can still pass if its centre is
        // inside.
        assertTrue(name(view) + " is off the screen or 0 px: " + at[0] + "," + at[1] + " " + view.getWidth()
                + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0
                && x < window.getWidth() && y < window.getHeight());
        long now = SystemClock.uptimeMillis();
        // The down and up events share the same down time and point, 50 ms apart, so they form a
        // single tap gesture. Because they go to the decor view, the window decides which view
        // receives them.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        window.dispatchTouchEvent(down);
        window.dispatchTouchEvent(up);
        // Returns both events to MotionEvent's pool once they have been dispatched.
        down.recycle();
        up.recycle();
        waitForAnswers();
    }

    /** Prints and pictures the screen, then fails on each shown text, picture or control that is 0 px or off it. */
    private void look(Activity screen) throws Exception {
        waitForAnswers();
        // Advances the main looper by 500 ms of fake time so that delayed posts have run before
        // the layout is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View window = screen.getWindow().getDecorView();
        String title = screen.getClass().getSimpleName();
        System.out.println("[walk] screen " + (++shots) + ": " + title);
        // The walk starts at the decor view with scrolls false, so everything is judged against
        // the window until a scrolling container is reached.
        check(window, window, false, title + ": ", faults);
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Under native graphics mode, drawing into the bitmap produces the real pixels of the
        // screen.
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory; mkdirs() leaves an existing folder as it
        // is.
        File file = new File("target/screens", "walk-" + shots + "-" + title + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the tree depth first: it prints every visible view with its place and size, and adds a
     * fault for each view that shows something but has no size or lies outside the window.
     */
    private static void check(View view, View window, boolean scrolls, String screen, List<String> faults) {
        // Returning here for INVISIBLE or GONE views also skips their whole subtree, because the
        // recursion below is never reached.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        String place = at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight();
        System.out.println("[walk] " + name(view) + " " + place);
        // A view is judged only if it shows something: it is clickable (but not an AdapterView
        // with no items), it is a TextView with text, or it is an ImageView with a drawable. Plain
        // layouts are printed but never judged.
        boolean shows = (view.isClickable() && !(view instanceof AdapterView && ((AdapterView) view).getCount() == 0))
                || (view instanceof TextView && ((TextView) view).getText().length() > 0)
                || (view instanceof ImageView && ((ImageView) view).getDrawable() != null);
        // A zero width or height is a fault even inside a scrolling container.
        if (shows && (view.getWidth() == 0 || view.getHeight() == 0)) {
            faults.add(screen + name(view) + " is 0 px (" + place + ")");
        } else if (shows && !scrolls && (at[0] < 0 || at[1] < 0 || at[0] + view.getWidth() > window.getWidth()
                || at[1] + view.getHeight() > window.getHeight())) {
            faults.add(screen + name(view) + " is off the screen (" + place + ")");
        }
        if (view instanceof ViewGroup) {
            // Once any ancestor scrolls or pages, every descendant is exempt from the position
            // check. The container itself was already judged with its parent's flag.
            boolean inner = scrolls || view instanceof ScrollView || view instanceof HorizontalScrollView
                    || view instanceof AbsListView || view instanceof RecyclerView || view instanceof ViewPager
                    || view instanceof WebView || view instanceof NestedScrollView;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(((ViewGroup) view).getChildAt(i), window, inner, screen, faults);
            }
        }
    }

    /**
     * Builds a label from the simple class name, then #entryName when the view has an id, then the
     * quoted text for a TextView, such as TextView#id_tv_jump 'text'.
     */
    private static String name(View view) {
        String text = view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "";
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = "#" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException generated) {
                id = "#" + view.getId();
            }
        }
        return view.getClass().getSimpleName() + id + text;
    }
}
