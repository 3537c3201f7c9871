/*
 * Robolectric tests of the rich-text editor that a web page opens through its bridge. editFor
 * calls toEditContent, takes the editor request with code 22222 and opens EditActionActivity from
 * it. Pictures are added by clicking the gallery button and answering the pick with a media-store
 * row whose file galleryPicture has written. On completion the editor uploads local pictures, puts
 * server addresses in their place and returns HTML as the editData extra. That result is handed
 * back to the WebActivity, which passes the HTML to the page's vm.getDescription as a quoted
 * JavaScript string.
 */
package com.zalriza.houe.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.customview.RichEditText;
import com.zalriza.houe.R;
import com.zalriza.houe.ui.action.EditActionActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The rich-text editor a page's form opens; its pictures go to the server, its HTML back to the page. */
public class EditTest extends WebTestCase {

    /** A picture of the device's gallery: a row in the media store and its file. */
    private static Uri galleryPicture(String name) throws Exception {
        // Only the display name is set; the row's DATA column, queried below, holds the path the
        // picture's file must be written to.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        try (Cursor c = media.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File file = new File(c.getString(0));
            // The folders of that path may not exist yet, so they are made before the write.
            file.getParentFile().mkdirs();
            // A blank 40 by 30 PNG gives the upload a real image file to read.
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        }
        return uri;
    }

    private static void addPicture(EditActionActivity edit, Uri picture) {
        // The gallery button must start ACTION_PICK for a result; the answer carries the picture's
        // content URI as its data, as a gallery app would.
        edit.findViewById(R.id.editor_gallery_img).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
    }

    private EditActionActivity editFor(WebActivity web, String html) {
        js(web).toEditContent(html);
        ShadowActivity.IntentForResult asked = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(22222, asked.requestCode);
        return open(EditActionActivity.class, asked.intent);
    }

    @Test
    public void editsAPagesTextWithNewPicturesAndHandsItBackAsHtml() throws Exception {
        WebActivity web = settingsPage();
        String onServer = CommonServerConstant.SERVER_IP_PORT + "/assets/Uploads/head/2.png";
        EditActionActivity edit = editFor(web, "年会安排<br><img src=\"" + onServer + "\"/>");
        RichEditText text = edit.findViewById(R.id.richEditText);
        // The editor shows the page's <br> as a newline and keeps the img tag as plain text.
        assertEquals("年会安排\n<img src=\"" + onServer + "\"/>", text.getText().toString());
        text.getText().append("\n现场：");
        // The cursor is moved to the end so both pictures are inserted after the appended text.
        text.setSelection(text.length());
        addPicture(edit, galleryPicture("stage.png"));
        addPicture(edit, galleryPicture("guests.png"));
        // Before upload, the inserted tags point at local file paths, which begin with a slash.
        assertTrue(text.getText().toString(), text.getText().toString().matches("(?s).*现场：<img src=\"/.+\"/><img src=\"/.+\"/>"));

        edit.findViewById(R.id.editor_edit_complete).performClick();
        // Completion uploads both pictures before finishing, so the test waits for isFinishing
        // instead of checking at once.
        waitFor("pictures uploaded", edit::isFinishing);
        Intent result = shadowOf(edit).getResultIntent();
        String html = result.getStringExtra("editData");
        // Newlines turn back into <br>, the picture already on the server is unchanged, and each
        // local path is replaced by an uploaded address under /assets/Uploads/ that starts with
        // digits.
        assertTrue(html, html.matches("年会安排<br><img src=\"" + onServer + "\"/><br>现场："
                + "(<img src=\"http://127\\.0\\.0\\.1:\\d+/assets/Uploads/\\d+[^\"]*\"/>){2}"));
        // With every src="http removed, any src="/ left over would be a local path that was not
        // replaced.
        assertFalse(html, html.replace("src=\"http", "").contains("src=\"/"));

        // Handing back the editor's own request intent and result code lets WebActivity treat it
        // as the editor's answer.
        shadowOf(web).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), result);
        // JSONObject.quote gives the double-quoted, escaped form in which the page call must carry
        // the HTML.
        assertEquals("javascript:vm.getDescription(" + JSONObject.quote(html) + ")", lastJs(web));

        // a quote mark in the text stays inside the page's string
        edit = editFor(web, "Tom's 年会");
        edit.findViewById(R.id.editor_edit_complete).performClick();
        shadowOf(web).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The call wraps the text in double quotes, so the apostrophe passes through unescaped.
        assertEquals("javascript:vm.getDescription(\"Tom's 年会\")", lastJs(web));
    }

    @Test
    public void emptyTextGoesBackAtOnceAndAPictureThatIsGoneCanBeRetried() throws Exception {
        WebActivity web = open(WebActivity.class, new Intent().putExtra("webUrl", CommonServerConstant.SERVER_IP_PORT
                + "/Admin/CreateVision/create/"));
        // Empty text needs no upload, so completion finishes at once with an empty editData.
        EditActionActivity empty = editFor(web, "");
        empty.findViewById(R.id.editor_edit_complete).performClick();
        assertTrue(empty.isFinishing());
        assertEquals("", shadowOf(empty).getResultIntent().getStringExtra("editData"));

        EditActionActivity edit = editFor(web, "活动介绍");
        Uri picture = galleryPicture("gone.png");
        addPicture(edit, picture);
        try (Cursor c = edit.getContentResolver().query(picture, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            // Deleting the picture's file after it was added makes its upload fail on completion.
            assertTrue(new File(c.getString(0)).delete());
        }
        edit.findViewById(R.id.editor_edit_complete).performClick();
        // The button is disabled during the upload and enabled again once the failure toast shows,
        // and the editor stays open so the user can retry.
        assertFalse(edit.findViewById(R.id.editor_edit_complete).isEnabled());
        waitFor("upload failed", () -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(edit.findViewById(R.id.editor_edit_complete).isEnabled());
        assertFalse(edit.isFinishing());
    }
}
