/*
 * Checks the Mine tab's live list and the apply-to-go-live flow. states reads each row's title and
 * status from the adapter, pick answers the date or time dialog a field opens, and writePicture
 * writes a small PNG where a cover is expected. The apply test walks the form, cover picking and
 * cropping, the industry and region dialogs, the rules and the phone check with an SMS code read
 * from the test server, then finds the new live waiting for review. The checks test meets each
 * refusal, using screens built directly from Intents.
 */
package com.zalriza.houe.live;

import static com.zalriza.houe.live.LiveRoomTest.myLives;
import static com.zalriza.houe.live.LiveRoomTest.tapRow;
import static com.zalriza.houe.live.LiveRoomTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalriza.houe.HoueTestCase;
import com.zalriza.houe.R;
import com.zalriza.houe.ui.home.HomeActivity;
import com.zalriza.houe.ui.home.contact.activity.CreateLiveActivity;
import com.zalriza.houe.ui.home.details.CreateRulesActivity;
import com.zalriza.houe.ui.home.mine.MyLiveActivity;
import com.zalriza.houe.ui.login.ValidatePhoneNumActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My lives with their states, and applying to go live. */
public class MyLiveTest extends HoueTestCase {

    /** The state shown on each row of my lives, by title. */
    static Map<String, String> states(MyLiveActivity lives) {
        ListView list = lives.findViewById(R.id.visit_list);
        ListAdapter adapter = list.getAdapter();
        Map<String, String> states = new HashMap<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built detached with a null convertView, so off-screen rows are read too.
            View row = adapter.getView(i, null, list);
            // A HashMap keyed by title: if two rows share a title, the later row's state is kept.
            states.put(text(row, R.id.child_title), text(row, R.id.id_tv_zhibo_status));
        }
        return states;
    }

    @Test
    public void browseMyLivesWithTheirStates() {
        MyLiveActivity lives = myLives("13800000001", "abc123");
        assertEquals("我的直播", text(lives, R.id.header_title));
        Map<String, String> states = states(lives);
        assertEquals("审核通过", states.get("智能工厂现场连线"));
        assertEquals("未通过", states.get("供应链金融漫谈"));
        assertEquals("已过期", states.get("春节后的招工难题"));
        tapRow(lives, R.id.visit_list, "供应链金融漫谈");
        // Tapping a rejected or expired row only toasts; as checked below, no activity is started.
        assertEquals("审核未通过，请改进后重试", ShadowToast.getTextOfLatestToast());
        tapRow(lives, R.id.visit_list, "春节后的招工难题");
        assertEquals("已过期", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(lives).getNextStartedActivity());
        tapRow(lives, R.id.visit_list, "智能工厂现场连线");
        LivePlaybackActivity detail = next(lives, LivePlaybackActivity.class);
        assertEquals("智能工厂现场连线", text(detail, R.id.tv_title));
    }

    static void writePicture(File file) throws IOException {
        // mkdirs creates missing parent folders, as the crop output path may need.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 60 by 40 ARGB bitmap written as PNG, where quality 100 is ignored since PNG is
            // lossless; try-with-resources closes the stream.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Picks a date or a time in the picker the field opens and confirms it. */
    static void pick(Activity screen, int field, int a, int b, int c) {
        // a, b and c are year, zero-based month and day for a date field, or hour and minute for a
        // time field, where c goes unused.
        screen.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Any dialog that is not a DatePickerDialog is cast to TimePickerDialog.
        if (dialog instanceof DatePickerDialog) {
            ((DatePickerDialog) dialog).updateDate(a, b, c);
            ((DatePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((TimePickerDialog) dialog).updateTime(a, b);
            ((TimePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // idle lets the picker's listener run, so the field and its checks are updated before
        // returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void applyToGoLive() throws IOException {
        // the phone check after the form is open to members only
        server.Server.account("13800000003").addProperty("user_level", "2");
        MyLiveActivity lives = myLives("13800000003", "abc789");
        // header_right_text on my lives opens the application form.
        lives.findViewById(R.id.header_right_text).performClick();
        CreateLiveActivity form = next(lives, CreateLiveActivity.class);
        ((TextView) form.findViewById(R.id.et_title)).setText("门店数字化实战");
        ((TextView) form.findViewById(R.id.et_content)).setText("三家门店一年的改造。");
        // the cover: a picture from the gallery, then its crop
        form.findViewById(R.id.id_ll_add_cover).performClick();
        // The first started activity is the gallery pick; its result carries the picked image's
        // content URI.
        ShadowActivity.IntentForResult album = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The gallery result makes the form start a crop whose EXTRA_OUTPUT names the file to
        // write.
        ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        // The file is written before the crop result is returned, so a real picture lies at that
        // path.
        writePicture(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // With a cover set, its preview frame is shown.
        assertEquals(View.VISIBLE, form.findViewById(R.id.id_fl_cover).getVisibility());
        // dates and times: tomorrow 20:00, and by mistake an end only half an hour later
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so tomorrow's fields are always valid.
        day.add(Calendar.DAY_OF_MONTH, 1);
        // Months pass straight from Calendar, zero-based as DatePickerDialog expects.
        pick(form, R.id.id_tv_start_y_m_d, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        pick(form, R.id.id_tv_start_h_m, 20, 0, 0);
        pick(form, R.id.id_tv_end_y_m_d, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        pick(form, R.id.id_tv_end_h_m, 20, 30, 0);
        // 20:00 to 20:30 is half an hour, under the hour required, and is refused as soon as the
        // end time is picked.
        assertEquals("结束时间至少为开始时间一小时后", ShadowToast.getTextOfLatestToast());
        // industry and region
        form.findViewById(R.id.linear_suoshu).performClick();
        waitFor("industries", () -> ShadowDialog.getLatestDialog().findViewById(R.id.address_list1) != null);
        Dialog industries = ShadowDialog.getLatestDialog();
        ((ListView) industries.findViewById(R.id.address_list1)).performItemClick(null, 0, 0);
        ((ListView) industries.findViewById(R.id.address_list2)).performItemClick(null, 1, 0);
        // The first industry and then its second sub-item are shown joined as one text.
        assertEquals("制造业汽车零部件", text(form, R.id.tv_suoshu));
        form.findViewById(R.id.releas_lienar_address).performClick();
        Dialog regions = ShadowDialog.getLatestDialog();
        ((ListView) regions.findViewById(R.id.address_list1)).performItemClick(null, 1, 0);
        ((ListView) regions.findViewById(R.id.address_list2)).performItemClick(null, 0, 0);
        // The second region and then its first district are joined the same way.
        assertEquals("上海浦东新区", text(form, R.id.tv_address));
        // the agreement: read it, then tick it
        form.findViewById(R.id.header_right_layout).performClick();
        // Submitting without the ticked agreement is refused first, although the short end time is
        // still set.
        assertEquals("请阅读并同意创建规则！", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.create_rules).performClick();
        // Opening the rules starts CreateRulesActivity while the form stays in use.
        CreateRulesActivity rules = next(form, CreateRulesActivity.class);
        waitFor("the live rules", () -> "直播规则".equals(text(rules, R.id.header_title)));
        form.findViewById(R.id.iv_yidu).performClick();
        form.findViewById(R.id.header_right_layout).performClick();
        // With the agreement ticked, submitting checks the end again and refuses with different
        // wording.
        assertEquals("结束时间至少大于开始时间一小时", ShadowToast.getTextOfLatestToast());
        // 21:30 is an hour and a half after 20:00, so the next submit passes and opens the phone
        // check.
        pick(form, R.id.id_tv_end_h_m, 21, 30, 0);
        form.findViewById(R.id.header_right_layout).performClick();
        // the phone check: an SMS code, then the cover goes up and the application is sent
        ValidatePhoneNumActivity check = next(form, ValidatePhoneNumActivity.class);
        ((TextView) check.findViewById(R.id.id_et_phone_number)).setText("13800000003");
        check.findViewById(R.id.id_tv_validate_code).performClick();
        // The code is read back from the test server once it has been issued.
        waitFor("the SMS code", () -> server.Server.lastSmsCode("13800000003") != null);
        ((TextView) check.findViewById(R.id.id_et_validate_code)).setText(server.Server.lastSmsCode("13800000003"));
        check.findViewById(R.id.id_button_register).performClick();
        // The submit dialog is waited for, since it appears only after the check is answered.
        waitFor("submitted", () -> ShadowDialog.getLatestDialog().findViewById(R.id.submit_sure_button) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_sure_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting leads on to HomeActivity, started from the check screen.
        HomeActivity home = next(check, HomeActivity.class);
        home.findViewById(R.id.mine_tab_layout).performClick();
        waitFor("mine tab", () -> home.mineFragment != null && home.mineFragment.getView() != null);
        home.mineFragment.getView().findViewById(R.id.linear_my_live).performClick();
        MyLiveActivity again = next(home, MyLiveActivity.class);
        waitFor("my lives", () -> ((ListView) again.findViewById(R.id.visit_list)).getAdapter().getCount() > 0);
        // The new live is listed as waiting for review.
        assertEquals("等待审核", states(again).get("门店数字化实战"));
    }

    @Test
    public void applicationChecks() throws IOException {
        logIn("13800000002", "abc456");
        // The type extra is the String "1" here; this account has no lives, so the empty toast
        // shows and the list is hidden.
        MyLiveActivity none = Robolectric.buildActivity(MyLiveActivity.class, new Intent().putExtra("type", "1")).setup().get();
        waitFor("my lives", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("暂无直播", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, none.findViewById(R.id.visit_list).getVisibility());
        // the form: the cover comes first, and the start must be half an hour away at least
        CreateLiveActivity form = Robolectric.buildActivity(CreateLiveActivity.class).setup().get();
        // The agreement is ticked first so the missing cover is the refusal reported.
        form.findViewById(R.id.iv_yidu).performClick();
        form.findViewById(R.id.header_right_layout).performClick();
        assertEquals("请添加封面图片！", ShadowToast.getTextOfLatestToast());
        Calendar now = Calendar.getInstance();
        pick(form, R.id.id_tv_start_y_m_d, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // A start at the current minute is under thirty minutes away and is refused when picked.
        pick(form, R.id.id_tv_start_h_m, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), 0);
        assertEquals("开始时间至少为三十分钟后", ShadowToast.getTextOfLatestToast());
        // the phone check: a wrong number, then a wrong code
        File cover = new File(form.getCacheDir(), "cover.png");
        writePicture(cover);
        // The check screen is built directly with upload_data JSON whose image points at the cover
        // just written.
        ValidatePhoneNumActivity check = Robolectric.buildActivity(ValidatePhoneNumActivity.class, new Intent().putExtra("upload_data",
                "{\"uid\":\"2\",\"title\":\"试播\",\"live_time\":\"2030-01-01 10:00\",\"past_time\":\"2030-01-01 12:00\",\"image\":\""
                        + cover.getPath() + "\"}")).setup().get();
        ((TextView) check.findViewById(R.id.id_et_phone_number)).setText("1380000");
        // A seven-digit number is refused with a toast when a code is asked for.
        check.findViewById(R.id.id_tv_validate_code).performClick();
        assertEquals("请先输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        ((TextView) check.findViewById(R.id.id_et_phone_number)).setText("13800000002");
        ((TextView) check.findViewById(R.id.id_et_validate_code)).setText("000000");
        // A wrong code is refused, and no activity is started.
        check.findViewById(R.id.id_button_register).performClick();
        waitFor("the answer", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(check).getNextStartedActivity());
        // or the account's password in password mode
        check.findViewById(R.id.id_ll_password_login).performClick();
        ((TextView) check.findViewById(R.id.id_et_password)).setText("abc456");
        // In password mode the account's password replaces the code, and the submit dialog
        // appears.
        check.findViewById(R.id.id_button_register).performClick();
        waitFor("submitted", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.submit_sure_button) != null);
    }
}
