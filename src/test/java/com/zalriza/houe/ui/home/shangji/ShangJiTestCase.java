/*
 * Holds the helpers the business-opportunity and dynamics tests share: logging in and waiting for
 * the identity map, getting the JavaScript bridge of a web page, finding and tapping list rows by
 * their text, filling fields, picking dialog rows and album photos, and advancing the main looper.
 * Row lookups render each row fresh through getView(i, null, list) and search its view tree for an
 * exact text, so they read the adapter's data even where the list has not laid out any rows.
 */
package com.zalriza.houe.ui.home.shangji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yanzhenjie.album.Album;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.houe.HoueTestCase;
import com.zalriza.houe.R;
import com.zalriza.houe.ui.home.homejs.HomeJs;
import com.zalriza.houe.ui.web.WebActivity;
import com.zalriza.houe.utils.AccountUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the ShangJi and dynamics tests share: finding rows, picking photos, playing a web page. */
abstract class ShangJiTestCase extends HoueTestCase {

    static void logInAs(String phone, String password) {
        logIn(phone, password);
        // After logging in, the wait holds until AccountUtil's identity map has been loaded, so
        // later screens start with it in place.
        waitFor("role table", () -> AccountUtil.getIdentityMap(RuntimeEnvironment.getApplication()) != null);
    }

    /** The bridge a web page of the app calls, as a page would find it. */
    static HomeJs page(Activity[] web) {
        // Starts the web activity on the app's vision page and hands it back through the array, so
        // callers can see what the page starts; the bridge returned is the object registered under
        // the name "android".
        Intent intent = new Intent().putExtra("webUrl", CommonServerConstant.SERVER_IP_PORT + "/Admin/HoueVision/vision/");
        web[0] = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = web[0].findViewById(R.id.web_consultation);
        return (HomeJs) shadowOf(view).getJavascriptInterface("android");
    }

    /** Position of the first row (header rows counted) showing this text, or -1. */
    static int row(AdapterView<?> list, String text) {
        // A null adapter ends the loop at once and gives -1; each row is inflated anew with no
        // recycled view.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (shows(list.getAdapter().getView(i, null, list), text)) {
                return i;
            }
        }
        return -1;
    }

    static View rowView(AdapterView<?> list, String text) {
        int i = row(list, text);
        assertTrue("no row " + text, i >= 0);
        return list.getAdapter().getView(i, null, list);
    }

    static void tapRow(ListView list, String text) {
        int i = row(list, text);
        assertTrue("no row " + text, i >= 0);
        // Both the position and the id passed are i, so an item listener gets the row position in
        // each.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    static boolean shows(View v, String text) {
        // Only a whole-text match counts, depth first through the tree, so "共1条回复>" does not match
        // "共12条回复>".
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps a row of the latest dialog's list (an AddressDialog level). */
    static void pickInDialog(int listId, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(listId);
        tapRow(list, text);
    }

    /** Taps the grid's add cell and hands back pictures as the album would. */
    static void pickPhotos(Activity a, AdapterView<?> grid, int count) throws Exception {
        // The add cell is the grid's last entry; clicking its item_iv must start a GET_CONTENT
        // request.
        View add = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
        add.findViewById(R.id.item_iv).performClick();
        Intent asked = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each photo is a real 40 by 30 PNG written to a temp file, so the form can read it;
            // the paths go back under the album's list key with RESULT_OK.
            File f = File.createTempFile("photo", ".png");
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
            paths.add(f.getPath());
        }
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Album.KEY_INPUT_IMAGE_LIST, paths));
    }

    /** Lets time pass on the main looper (the screens delay refreshes and closing). */
    static void pass(long millis) {
        // Runs every main-looper task due within the given time, which the delayed refreshes and
        // finishes need.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
