/*
 * Robolectric tests of the code scanner and of the code-picture download that server pages reach
 * through the web bridge. A scan starts CaptureActivity with the user's id and the page's id, and
 * the test feeds a read code to onCodeRead. The result comes back as a JavaScript call on the open
 * page; the test waits for that call. saveCodePic fetches a picture from the test server into the
 * Downloads folder, shows a toast and broadcasts a media scan for the file. A fetch that fails, or
 * an address that is never fetched, saves nothing.
 */
package com.zalriza.houe.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.dordevio.managerapp.colorcode.zxing.client.android.CaptureActivity;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.houe.R;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.home.HomeActivity;
import com.zalriza.houe.ui.home.contact.util.StartActivityUtils;
import com.zalriza.houe.ui.login.LoginNativeActivity;

import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Scanning a code for a page, and saving the code picture a page shows. */
public class ScanTest extends WebTestCase {

    /** A page asks for the scanner; what the camera reads reaches the page through the app's broadcast. */
    @Test
    public void aPageScansACodeAndHearsOfTheSignIn() {
        WebActivity web = settingsPage();
        // Type 2 with id 7: the scanner request carries the logged-in user's id 1 and the page's 7
        // as aid.
        js(web).toScanCode(2, "7");
        Intent asked = shadowOf(web).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals("1", asked.getStringExtra("userId"));
        assertEquals("7", asked.getStringExtra("aid"));
        CaptureActivity camera = open(CaptureActivity.class, asked);
        // The answer reaches the page by the app's broadcast, so the JavaScript call is awaited;
        // the camera closes after reading.
        camera.onCodeRead("houe:sign/7");
        waitFor("page told", () -> "javascript:vmSIS.signInSuccess()".equals(lastJs(web)));
        assertTrue(camera.isFinishing());
    }

    @Test
    public void theMineTabsScanIsToldToTheOpenPageAsAScanOfItsOwn() {
        HomeActivity home = mineTab();
        // With a sign-count page open, the mine tab's scan is passed to it as its own scan, which
        // calls myScanSiS instead of vmSIS.
        WebActivity page = open(WebActivity.class, new Intent().putExtra("webUrl", ServerConstant.SIGN_COUNT + "1"));
        home.mineFragment.getView().findViewById(R.id.scan_code).performClick();
        CaptureActivity camera = opened(home, CaptureActivity.class);
        camera.onCodeRead("houe:1");
        waitFor("page told", () -> "javascript:myScanSiS.signInSuccess()".equals(lastJs(page)));
    }

    @Test
    public void loggedOutTheScannerAsksToLogInFirst() {
        WebActivity web = open(WebActivity.class, new Intent().putExtra("webUrl", WebUrl.ACTIVIVY_DETAILS + "uid/0/id/2"));
        // The scanner is started directly; with no user the app shows a login prompt dialog
        // instead of the camera.
        StartActivityUtils.startCaptureActivity(web);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("请先登录", ((TextView) ask.findViewById(R.id.content)).getText().toString());
        // Confirming the prompt closes the dialog and starts the login screen.
        ask.findViewById(R.id.release_sj_yes_bt).performClick();
        assertFalse(ask.isShowing());
        assertEquals(LoginNativeActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    /** The page's "save my code" downloads the picture from the server into Downloads. */
    @Test
    public void aPageSavesMyCodePicture() throws Exception {
        WebActivity web = settingsPage();
        // The file takes the uid of the picture's address as its name: uid=1 gives 1.jpg, and
        // uid=99 below would give 99.jpg.
        File saved = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/1.jpg");
        js(web).saveCodePic(CommonServerConstant.SERVER_IP_PORT + "/Admin/member/codePic?uid=1");
        waitFor("saved", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reading the file back at the test server picture's width of 112 shows that the whole
        // image was written.
        assertEquals(112, ImageIO.read(saved).getWidth());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast asks the media scanner to index exactly the saved file.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
        assertEquals(Uri.fromFile(saved), sent.get(sent.size() - 1).getData());
    }

    @Test
    public void aCodePictureThatCannotBeHadIsNotSaved() {
        WebActivity web = open(WebActivity.class, new Intent().putExtra("webUrl", ServerConstant.SETTING + "1"));
        js(web).saveCodePic(CommonServerConstant.SERVER_IP_PORT + "/Admin/member/codePic?uid=99");
        // The test server has no picture for uid 99, so the fetch fails and leaves no file behind.
        waitFor("failed", () -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/99.jpg").exists());
        // an address the app can't split into server and path: nothing is asked for
        js(web).saveCodePic(CommonServerConstant.SERVER_IP_PORT + "/assets/Uploads/head/1.png");
        // The wait ends on a toast that is neither save outcome, and no media-scan broadcast is
        // sent at all.
        waitFor("no answer", () -> "首页扫码...".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }
}
