/*
 * Drives the invitation screens reached from the Community tab under Robolectric: each test logs
 * in through the base class, taps an invite entry and follows the activity that tap started. The
 * WeChat test reads the parameters of the latest share. The contacts test installs a fake contacts
 * provider that the phone-book screen queries. The phone-number test checks the local number rule
 * before the server's answer. Waits poll for views or toasts because server answers arrive
 * asynchronously.
 */
package com.zalriza.houe.ui.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalriza.houe.R;
import com.zalriza.houe.ui.home.activity.InvitationActivity;
import com.zalriza.houe.ui.home.activity.PhoneBookActivity;
import com.zalriza.houe.ui.login.InviteByPhoneNumActivity;
import com.zalriza.houe.ui.web.WebUrl;

import cn.jiguang.share.android.api.JShareInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Inviting friends, from the Community tab's invite entry. */
public class InviteTest extends PeopleTestCase {

    /**
     * Logs in and opens the Community tab through the base class, which sets home; next then
     * returns the activity that the tap on the invite entry started from home.
     */
    private InvitationActivity invitation(String phone, String password) {
        connections(phone, password).findViewById(R.id.invitation).performClick();
        return next(home, InvitationActivity.class);
    }

    /** The device's contacts provider, holding the phone numbers that a test puts in. */
    public static class Contacts extends ContentProvider {
        /**
         * Rows that query returns, one per person, with values in the order of the caller's
         * projection, since MatrixCursor.addRow throws if a row's length differs from the column
         * count. It is static so a test can fill it before Robolectric creates the provider.
         */
        static String[][] people = {};

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded; it needs no setup because its data
            // lives in people.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores uri, selection, args and order, so every query gets all of people under the
            // requested projection; with the default empty array the cursor has no rows.
            MatrixCursor rows = new MatrixCursor(projection);
            for (String[] person : people) {
                rows.addRow(person);
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            // Type lookup and every write answer null or zero and change nothing, since the tests
            // only read contacts.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void weChatInvitationCarriesTheInvitationTextAndLink() {
        InvitationActivity invitation = invitation("13800000001", "abc123");
        assertEquals("邀请好友", ((TextView) invitation.findViewById(R.id.header_title)).getText().toString());
        invitation.findViewById(R.id.wx_invitation).performClick();
        // sLastShareParams holds the parameters of the latest share, so the title, text and link
        // can be checked after the click without a real share.
        assertEquals("张明邀请你加入后E", JShareInterface.sLastShareParams.getTitle());
        assertEquals("邀请你加入，一起拓展人脉", JShareInterface.sLastShareParams.getText());
        assertEquals(WebUrl.SHARE_WX_YAOQING_HAOYOU, JShareInterface.sLastShareParams.getUrl());
        // The share outcome comes back later as a toast, here the cancel message, so waitFor polls
        // until that toast is the latest.
        waitFor("share answered", () -> "分享取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void contactsInvitationMarksMembersAndTextsAnOther() {
        // Two contacts, each given as name then number; the numbers carry spaces and dashes, and
        // the dialog below shows the second one with only its digits. Row 0 is expected to be a
        // member and row 1 not.
        Contacts.people = new String[][]{{"李华", "138 0000 0002"}, {"周新", "139-0000-0501"}};
        // Registers Contacts under the contacts authority so the phone-book screen's queries reach
        // it; this has to happen before that screen opens.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Granted before the screen opens, so the phone book can read contacts as soon as it
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        InvitationActivity invitation = invitation("13800000001", "abc123");
        invitation.findViewById(R.id.phone_invitation).performClick();
        PhoneBookActivity book = next(invitation, PhoneBookActivity.class);
        ListView contacts = book.findViewById(R.id.phone_book_list);
        // The member marker appears only after the server answers about the numbers, so the test
        // polls; each check builds the row afresh from the adapter instead of reading laid-out
        // children.
        waitFor("members marked", () -> contacts.getAdapter().getView(0, null, contacts)
                .findViewById(R.id.phone_zhuce).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, contacts.getAdapter().getView(1, null, contacts)
                .findViewById(R.id.phone_invitation).getVisibility());
        // Tapping a member's row leaves the screen open, while tapping a non-member's row closes
        // it and shows a confirmation dialog.
        tapRow(contacts, 0);
        assertFalse(book.isFinishing());

        tapRow(contacts, 1);
        assertTrue(book.isFinishing());
        View ask = ShadowDialog.getLatestDialog().findViewById(R.id.message_phone_num);
        assertEquals("是否发送短信给朋友\n13900000501", ((TextView) ask).getText().toString());
        // Confirming sends the invitation; the server's answer arrives later as the sent toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_button).performClick();
        waitFor("sent", () -> "邀请短信已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void phoneNumberInvitationChecksTheNumberThenSends() {
        InvitationActivity invitation = invitation("13800000001", "abc123");
        invitation.findViewById(R.id.id_ll_phonenum_invite).performClick();
        InviteByPhoneNumActivity byPhone = next(invitation, InviteByPhoneNumActivity.class);
        EditText number = byPhone.findViewById(R.id.id_et_phone_number);
        View send = byPhone.findViewById(R.id.id_button_register);

        // Seven digits fail the local number check, which answers at once with a toast, so no wait
        // is needed before the assertion.
        number.setText("1390000");
        send.performClick();
        assertEquals("请检查手机号码是否正确！", ShadowToast.getTextOfLatestToast());
        number.setText("13900000502");
        // The button stays enabled after the rejected attempt, so the valid number can be sent
        // with the same view.
        assertTrue(send.isEnabled());
        send.performClick();
        waitFor("sent", () -> "邀请短信已发送".equals(ShadowToast.getTextOfLatestToast()));
        // a member needs no invitation
        number.setText("13800000002");
        // The server refuses a number that already has an account, and that refusal comes back as
        // a toast.
        send.performClick();
        waitFor("refused", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
    }
}
