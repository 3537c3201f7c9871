/*
 * Exercises login by SMS code and by password, registration, and the membership gate against the
 * local test Server. Robolectric shadows supply the toasts, dialogs, started activities and
 * main-looper clock. `type` and `text` set and read fields, and `tapAndWaitForToast` clears the
 * toast record before clicking so that only a new toast ends the wait. `requestCode` reads the
 * code back with Server.lastSmsCode, and `passwordLogin` switches to password mode before filling
 * the fields. Success paths check what AccountUtil stored and the IM and push state. Error paths
 * check that nothing was stored. The test that changes a Server account restores it in a finally
 * block.
 */
package com.zalriza.houe.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zalriza.houe.HoueTestCase;
import com.zalriza.houe.R;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.home.HomeActivity;
import com.zalriza.houe.ui.home.activity.InvitationActivity;
import com.zalriza.houe.ui.home.contact.activity.GroupChildActivity;
import com.zalriza.houe.ui.home.contact.util.StartActivityUtils;
import com.zalriza.houe.ui.splash.SplashActivity;
import com.zalriza.houe.ui.web.WebActivity;
import com.zalriza.houe.utils.AccountUtil;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/** Log in by SMS code or password, on demand from a gated entry, unknown accounts, register, the membership gate. */
public class LoginTest extends HoueTestCase {

    /**
     * The application context is what AccountUtil and JPushInterface are read through in the
     * assertions.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Sets the text directly; no key events are sent.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps a button and waits for the toast the server's answer (or the screen's check) shows. */
    static void tapAndWaitForToast(Activity screen, int id, String toast) {
        // Without the reset, an identical toast left over from an earlier step would end the wait
        // before this click's answer arrives.
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Asks for an SMS code on the login or register screen; the server prints it and tells it to the test. */
    static String requestCode(Activity screen, String phone) {
        type(screen, R.id.id_et_phone_number, phone);
        // The toast only confirms that a code was sent; the code itself is read from the server.
        tapAndWaitForToast(screen, R.id.id_tv_validate_code, "验证码已发送");
        return Server.lastSmsCode(phone);
    }

    static LoginNativeActivity passwordLogin(LoginNativeActivity login, String phone, String password) {
        // Selects password mode first so that the login button submits the phone and password
        // typed below.
        login.findViewById(R.id.id_ll_password_login).performClick();
        type(login, R.id.id_et_phone_number, phone);
        type(login, R.id.id_et_password, password);
        login.findViewById(R.id.id_button_login).performClick();
        return login;
    }

    private static LoginNativeActivity loginScreen() {
        // setup() takes the screen through create, start and resume so its views are ready to tap.
        return Robolectric.buildActivity(LoginNativeActivity.class).setup().get();
    }

    @Test
    public void codeLoginFromTheSplashCountsDownLogsInAndOpensHome() {
        AccountUtil.setIsPage(app, true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash's jump text leads to the login screen.
        splash.findViewById(R.id.id_tv_jump).performClick();
        LoginNativeActivity login = next(splash, LoginNativeActivity.class);

        String code = requestCode(login, "13800000001");
        // Robolectric moves its clock on to the next frame whenever a frame is scheduled, so the first tick may read 59
        String countdown = text(login, R.id.id_tv_validate_code);
        assertTrue(countdown, countdown.matches("(60|59)秒"));
        // While the countdown runs, the code button cannot be tapped again.
        assertFalse(login.findViewById(R.id.id_tv_validate_code).isClickable());
        // Advancing the main looper by 60 seconds runs the whole countdown, after which the button
        // is restored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", text(login, R.id.id_tv_validate_code));
        assertTrue(login.findViewById(R.id.id_tv_validate_code).isClickable());

        type(login, R.id.id_et_validate_code, code);
        login.findViewById(R.id.id_button_login).performClick();
        // The login screen finishing marks the end of the login.
        waitFor("login", login::isFinishing);

        // Reached from the splash, login starts HomeActivity itself rather than returning a
        // result.
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", AccountUtil.getUserId(app));
        assertEquals("张明", AccountUtil.getUserNickname(app));
        assertEquals(1, AccountUtil.getUserType(app));
        assertEquals("张明", RongIM.getInstance().getUserInfo("1").getName());
        assertEquals("1", RongIMClient.getInstance().getCurrentUserId());
        String device = JPushInterface.getRegistrationID(app);
        // The push alias reaches the server asynchronously, so the wait lasts until the account
        // records this device's registration id as jpush_alias.
        waitFor("push alias recorded", () -> Server.account("13800000001").has("jpush_alias")
                && device.equals(Server.account("13800000001").get("jpush_alias").getAsString()));
    }

    @Test
    public void passwordLoginStoresTheAccountAndReturnsToTheCaller() {
        LoginNativeActivity login = passwordLogin(loginScreen(), "13800000003", "abc789");
        waitFor("login", login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Opened with no caller, a password login returns RESULT_OK and starts nothing.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("3", AccountUtil.getUserId(app));
        assertEquals(1, AccountUtil.getIsTeacher(app));
        assertTrue(AccountUtil.getUserPortrait(app), AccountUtil.getUserPortrait(app).endsWith("/assets/Uploads/head/3.png"));
        assertEquals("王志远", AccountUtil.getUserInfoBean(app).getNickname());
    }

    @Test
    public void aGatedTabAsksForLoginAndHomeRefreshesAfterIt() {
        // No one is logged in, so the mine tab asks for login with startActivityForResult and
        // HOME_REQUEY.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.mine_tab_layout).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(StartActivityUtils.HOME_REQUEY, asked.requestCode);
        Intent forLogin = asked.intent;

        // Building login from the intent home sent keeps whatever extras home put in it.
        LoginNativeActivity login = Robolectric.buildActivity(LoginNativeActivity.class, forLogin).setup().get();
        passwordLogin(login, "13800000002", "abc456");
        waitFor("login", login::isFinishing);
        // Hands login's result back to home as the system would, which runs home's result
        // handling.
        shadowOf(home).receiveResult(forLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        // onHaveLogined connected the IM: the unread badge now follows new messages
        RongIMClient.getInstance().receiveMessage(Message.obtain("3", Conversation.ConversationType.PRIVATE,
                TextMessage.obtain("你好")));
        TextView badge = home.findViewById(R.id.communit_count);
        waitFor("unread badge", () -> "1".equals(badge.getText().toString()));

        // Once logged in, the same tab no longer asks for login and becomes checked.
        home.findViewById(R.id.mine_tab_layout).performClick();
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        assertTrue(((Checkable) home.findViewById(R.id.mine_tab)).isChecked());
    }

    @Test
    public void unknownAccountIsOfferedMembershipThenRegister() {
        LoginNativeActivity login = passwordLogin(loginScreen(), "13900000009", "abc123");
        // The answer shows a dialog along with the toast, so the wait is for the dialog.
        waitFor("answer", () -> ShadowDialog.getLatestDialog() != null);

        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView button = dialog.findViewById(R.id.vip_button);
        assertEquals("注册成为后E会员", button.getText().toString());
        button.performClick();
        // The membership button closes the dialog and opens registration, and the login screen
        // stays open underneath.
        assertFalse(dialog.isShowing());
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerWithCodeAndPasswordThenLogInWithTheNewAccount() {
        // The controller is kept so that a new intent can be delivered to this same screen later.
        ActivityController<LoginNativeActivity> screen = Robolectric.buildActivity(LoginNativeActivity.class).setup();
        LoginNativeActivity login = screen.get();
        login.findViewById(R.id.id_button_regist).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);

        TextView agreement = register.findViewById(R.id.id_tv_become_vip);
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        // The span opens a page flagged with isUseProtocol.
        assertTrue(shadowOf(register).getNextStartedActivity().getBooleanExtra("isUseProtocol", false));

        String code = requestCode(register, "13700000001");
        String countdown = text(register, R.id.id_tv_validate_code);
        assertTrue(countdown, countdown.matches("(60|59)秒"));
        type(register, R.id.id_et_validate_code, code);
        type(register, R.id.id_et_password, "pass99");
        type(register, R.id.id_et_confirm_password, "pass99");
        assertTrue(register.findViewById(R.id.id_button_register).isEnabled());
        tapAndWaitForToast(register, R.id.id_button_register, "注册成功");
        // Two idle seconds let the screen's delayed step after success run; by then registration
        // has started the intent that is handed to the login screen below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // the login screen is single-task: the system hands it the intent, and it turns to password login
        screen.newIntent(shadowOf(register).getNextStartedActivity());
        assertEquals(View.VISIBLE, login.findViewById(R.id.id_et_password).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.id_et_validate_code).getVisibility());
        passwordLogin(login, "13700000001", "pass99");
        waitFor("login", login::isFinishing);
        // The uid is whatever the server assigned to the new account.
        assertEquals(Server.account("13700000001").get("uid").getAsString(), AccountUtil.getUserId(app));
    }

    @Test
    public void forgotPasswordAndHowToBecomeAMemberOpenTheirPages() {
        LoginNativeActivity login = loginScreen();
        // The become-member link opens a LoginActivity that loads the upgrade page.
        login.findViewById(R.id.id_tv_become_vip).performClick();
        LoginActivity vip = next(login, LoginActivity.class);
        assertEquals("成为会员", text(vip, R.id.header_title));
        WebView page = vip.findViewById(R.id.web_consultation);
        assertEquals(ServerConstant.UPGRADE_VIP_URL_PATH, shadowOf(page).getLastLoadedUrl());

        // The forgot-password link is reached in password mode, so the test switches to it first.
        login.findViewById(R.id.id_ll_password_login).performClick();
        login.findViewById(R.id.id_tv_forget_password).performClick();
        LoginActivity forgot = next(login, LoginActivity.class);
        assertEquals("忘记密码", text(forgot, R.id.header_title));
        page = forgot.findViewById(R.id.web_consultation);
        assertEquals(ServerConstant.FORGET_PASSWORD_URL_PATH, shadowOf(page).getLastLoadedUrl());

        // Switching back to phone login shows the become-member link again.
        login.findViewById(R.id.id_ll_phone_login).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.id_tv_become_vip).getVisibility());
    }

    @Test
    public void aPlainUserMeetsTheMembershipGateAndAnAllowedFeatureOpens() {
        // Account 13800000001 is a plain user, with user type 1.
        logIn("13800000001", "abc123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.community_tab_layout).performClick();
        waitFor("community tab", () -> home.findViewById(R.id.invitation) != null);

        // The invitation entry is not gated and opens directly.
        home.findViewById(R.id.invitation).performClick();
        assertEquals(InvitationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        GridView alumni = home.findViewById(R.id.alummus_grid_view);
        // The first alumni cell is gated for this user, so no activity starts and the membership
        // dialog shows instead.
        alumni.performItemClick(null, 0, 0);
        assertNull(shadowOf(home).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.vip_button).performClick();
        Intent vip = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), vip.getComponent().getClassName());
        // The membership URL carries the user's grade, name, uid and fid in its fragment.
        assertEquals(ServerConstant.VIP_URL + "#!/memberGrade/grade/1/name/张明/uid/1/fid/1", vip.getStringExtra("webUrl"));
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void aWrongMalformedOrSupersededCodeAndAWrongPasswordAreRefused() {
        LoginNativeActivity login = loginScreen();
        String first = requestCode(login, "13800000002");
        // Running the 60-second countdown out makes the code button tappable again for a second
        // request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        String second = requestCode(login, "13800000002");

        // Dropping the first character leaves a code of the wrong length, which the screen rejects
        // before asking the server.
        type(login, R.id.id_et_validate_code, second.substring(1));
        tapAndWaitForToast(login, R.id.id_button_login, "请检查验证码是否正确！");
        // The first code was replaced by the second, so the server now refuses it.
        type(login, R.id.id_et_validate_code, first);
        tapAndWaitForToast(login, R.id.id_button_login, "验证码错误");

        // abc123 is not this account's password, which is abc456.
        passwordLogin(login, "13800000002", "abc123");
        waitFor("refused", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // An empty user id shows that nothing was stored.
        assertEquals("", AccountUtil.getUserId(app));
    }

    @Test
    public void registerChecksTheCodeThePasswordRuleTheConfirmationAndTakenNumbers() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.id_et_phone_number, "13800000001");
        // A registered number is refused when the code is requested, and the dialog shown during
        // the request is closed afterwards.
        tapAndWaitForToast(register, R.id.id_tv_validate_code, "该手机号已注册");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        type(register, R.id.id_et_phone_number, "13700000002");
        type(register, R.id.id_et_validate_code, "12345");
        type(register, R.id.id_et_password, "pass99");
        type(register, R.id.id_et_confirm_password, "pass99");
        // A five-digit code is rejected before any password check runs.
        tapAndWaitForToast(register, R.id.id_button_register, "请检查6位验证码是否正确！");
        type(register, R.id.id_et_validate_code, "123456");
        // Each of these is refused: letters only, digits only, too short at 4 characters, and too
        // long at 13, against the rule of 6–12 mixed letters and digits.
        for (String weak : new String[]{"abcdef", "123456", "ab12", "abcdef1234567"}) {
            type(register, R.id.id_et_password, weak);
            tapAndWaitForToast(register, R.id.id_button_register, "密码必须为6-12位字母和数字的组合！");
        }
        type(register, R.id.id_et_password, "pass99");
        type(register, R.id.id_et_confirm_password, "pass98");
        tapAndWaitForToast(register, R.id.id_button_register, "密码和确认密码不一致！");
        type(register, R.id.id_et_confirm_password, "pass99");
        // Every local check passes now, but no code was requested for this number, so the server
        // refuses 123456.
        tapAndWaitForToast(register, R.id.id_button_register, "验证码错误");
        // The refused registration leaves no account behind.
        assertNull(Server.account("13700000002"));
    }

    @Test
    public void aMemberPassesTheGateThatStopsAPlainUser() {
        // Raises this account to level 2 for this test only; the finally block puts level 1 back
        // so other tests see a plain user.
        Server.account("13800000002").addProperty("user_level", "2");
        try {
            logIn("13800000002", "abc456");
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            home.findViewById(R.id.community_tab_layout).performClick();
            waitFor("community tab", () -> home.findViewById(R.id.alummus_grid_view) != null);
            ((GridView) home.findViewById(R.id.alummus_grid_view)).performItemClick(null, 0, 0);
            assertEquals(GroupChildActivity.class.getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        } finally {
            Server.account("13800000002").addProperty("user_level", "1");
        }
    }
}
