/*
 * Sets the stored state from system properties, launches the splash screen, and then repeats a
 * cycle. Each round lets the main looper and background work settle, records the current screen
 * through show, and polls for up to 10 seconds for an activity that screen started, which it
 * builds as the next screen. The run ends at the first screen that starts nothing in time. show
 * draws the decor view into a bitmap and lists visible texts through collect's depth-first walk.
 */
package com.zalriza.houe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalriza.houe.ui.splash.SplashActivity;
import com.zalriza.houe.utils.AccountUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the host's part only. With the replacement server running, it launches the app from its
 * launcher (EApplication from the manifest, then SplashActivity) and follows each screen the app
 * opens by itself, printing the screen's class and visible texts and writing target/screens/N-Name.png.
 * Stored state, as an earlier run would leave it: -Dstart.guideSeen=true, -Dstart.uid=<user id>.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends HoueTestCase {

    @Test
    public void start() throws Exception {
        // Boolean.getBoolean is true only when the property reads "true", ignoring case; a missing
        // start.uid stores an empty id.
        AccountUtil.setIsPage(RuntimeEnvironment.getApplication(), Boolean.getBoolean("start.guideSeen"));
        AccountUtil.setUserId(RuntimeEnvironment.getApplication(), System.getProperty("start.uid", ""));
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity screen = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        for (int n = 1; screen != null; n++) {
            // A condition that always holds makes waitFor idle the main looper once. The sleep
            // then gives background requests time to answer, and the second pass runs what they
            // posted.
            waitFor("network answers", () -> true);
            Thread.sleep(1500);
            waitFor("network answers", () -> true);
            show(n, screen);
            Activity from = screen;
            long end = System.currentTimeMillis() + 10000;
            Intent next = null;
            while (next == null && System.currentTimeMillis() < end) {
                waitFor("the next screen", () -> true);
                // getNextStartedActivity consumes the intent, so each started screen is followed
                // once; idling the looper each round lets delayed starts fire.
                next = shadowOf(from).getNextStartedActivity();
                Thread.sleep(50);
            }
            // The started intent is reused, so the new screen sees the extras its caller put in.
            screen = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void show(int n, Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("[start] screen " + n + ": " + screen.getClass().getName() + " " + texts);
        // Clamped to 1 because Bitmap.createBitmap rejects a zero width or height, which a view
        // that has not been laid out would have.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", n + "-" + screen.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] wrote " + file);
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view is skipped together with all its children; EditText and Button texts are
        // collected too, since both are TextViews.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
