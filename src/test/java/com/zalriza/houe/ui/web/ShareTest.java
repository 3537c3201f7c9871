/*
 * Robolectric tests of sharing, started either by a page's toShare call on the bridge or by the
 * ShareDialog sheet. The JShareInterface used here keeps the last ShareParams and platform name in
 * static fields. shared waits until params appear and then checks the platform. @Before clears
 * those fields and ShareUtils' static mContext, so each test starts with no earlier share. When a
 * picture is sent, it is downloaded first, so the share arrives after the call returns.
 */
package com.zalriza.houe.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;

import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.houe.R;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.home.dialog.ShareDialog;
import com.zalriza.houe.utils.ShareUtils;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing to WeChat, Moments or Weibo; the share stand-in keeps what the app handed it. */
public class ShareTest extends WebTestCase {

    /**
     * A picture on the test server that is 90 pixels wide, as the image data checked below shows.
     */
    private static final String PICTURE = CommonServerConstant.SERVER_IP_PORT + "/assets/Uploads/head/1.png";
    private static final String LINK = ServerConstant.BUSINESS_CARD_PATH + "1";

    /** A fresh process: nothing shared yet, and the app's share helper holds no context. */
    @Before
    public void noShareYet() throws Exception {
        JShareInterface.sLastShareParams = null;
        // mContext is a private static field, so reflection resets it; the null target in set is
        // how a static field is written.
        Field context = ShareUtils.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, null);
    }

    private static ShareParams shared(String platform) {
        // Shares can arrive after a download, so this waits for params instead of reading them at
        // once.
        waitFor("share", () -> JShareInterface.sLastShareParams != null);
        assertEquals(platform, JShareInterface.sLastPlatformName);
        return JShareInterface.sLastShareParams;
    }

    /** A page shares my card to WeChat friends; the picture is fetched from the server first. */
    @Test
    public void aPageSharesToWeChatWithThePictureFetchedFirst() {
        WebActivity web = settingsPage();
        // Type 3 shares to WeChat friends with the picture's bytes as image data and the link as
        // URL.
        js(web).toShare(3, "张明的名片", PICTURE, LINK);
        ShareParams card = shared(Wechat.Name);
        assertEquals("张明的名片", card.getTitle());
        assertEquals(LINK, card.getUrl());
        assertEquals(90, card.getImageData().getWidth());
        // After sharing, the app shows the reported cancel outcome as a toast.
        waitFor("answer", () -> "分享取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theShareSheetSendsItsTextToWeiboWeChatAndMoments() {
        WebActivity web = open(WebActivity.class, new Intent().putExtra("webUrl", LINK));
        ShareDialog sheet = new ShareDialog(web);
        sheet.setContent("管理者的一堂课");
        String[] platforms = {SinaWeibo.Name, Wechat.Name, WechatMoments.Name};
        // The sheet's frames one to three map in order to Weibo, WeChat and Moments.
        int[] targets = {R.id.frame_one, R.id.frame_two, R.id.frame_three};
        for (int i = 0; i < 3; i++) {
            sheet.showSharePop("财务报表速读", PICTURE, LINK);
            Dialog shown = ShadowDialog.getLatestDialog();
            // Each click closes the sheet, so it is shown anew on every round.
            shown.findViewById(targets[i]).performClick();
            assertFalse(shown.isShowing());
            ShareParams params = shared(platforms[i]);
            assertEquals("财务报表速读", params.getTitle());
            assertEquals("管理者的一堂课", params.getText());
            assertEquals(LINK, params.getUrl());
        }
        // with no text of its own the title is the text
        sheet.setContent(null);
        sheet.showSharePop("后E年会", PICTURE, LINK);
        ShadowDialog.getLatestDialog().findViewById(R.id.frame_two).performClick();
        assertEquals("后E年会", shared(Wechat.Name).getText());

        // a page's share that follows has no text of its own
        JShareInterface.sLastShareParams = null;
        js(web).toShare(3, "张明的名片", "", LINK);
        // A page's type 3 share sets no text, even after the sheet had shared one.
        assertNull(shared(Wechat.Name).getText());
    }

    @Test
    public void theSheetWithPicturesFetchesThePictureBeforeSharing() {
        WebActivity web = open(WebActivity.class, new Intent().putExtra("webUrl", LINK));
        ShareDialog sheet = new ShareDialog(web);
        sheet.setContent("研学报告");
        // With pictures turned on, the sheet shares only after the download: right after the click
        // nothing has been shared.
        sheet.setIsWithPic(1);
        sheet.showSharePop("深圳校友会年会", PICTURE, LINK);
        ShadowDialog.getLatestDialog().findViewById(R.id.frame_three).performClick();
        assertNull(JShareInterface.sLastShareParams);
        ShareParams report = shared(WechatMoments.Name);
        assertEquals("研学报告", report.getText());
        assertEquals(90, report.getImageData().getWidth());
    }

    @Test
    public void aPageSharesNothingForTypeOneAndWithoutAPictureItCannotFetch() {
        WebActivity web = open(WebActivity.class, new Intent().putExtra("webUrl", LINK));
        js(web).toShare(1, "张明的名片", PICTURE, LINK);
        // Idling the main looper runs any queued work, and still nothing is shared, so type 1 goes
        // to no platform.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(JShareInterface.sLastShareParams);

        // the app's icon stands in for the picture
        js(web).toShare(2, "张明的名片", CommonServerConstant.SERVER_IP_PORT + "/assets/Uploads/none.png", LINK);
        // none.png is missing on the test server, so the app's icon is sent as image data instead.
        ShareParams weibo = shared(SinaWeibo.Name);
        assertEquals("张明的名片", weibo.getTitle());
        assertNotNull(weibo.getImageData());

        JShareInterface.sLastShareParams = null;
        // Type 4 with an empty picture: Moments gets the fifth argument as its text and no image
        // data.
        js(web).toShare(4, "后E年会", "", LINK, "年会现场回顾");
        ShareParams moments = shared(WechatMoments.Name);
        assertEquals("年会现场回顾", moments.getText());
        assertNull(moments.getImageData());
    }
}
