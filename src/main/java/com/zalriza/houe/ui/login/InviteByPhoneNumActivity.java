/*
 * Collects a phone number on an invitation screen, requests an SMS verification code for it, and
 * asks the server to send an invitation SMS. initView binds every view and wires the listeners.
 * The text watchers on the phone, code, password and confirm-password fields feed
 * changeLoginButtonStatus, which enables the send button through checkLoginData and checkPassword.
 * A code request goes through LoginConn behind a loading dialog; a successful reply starts a
 * reused 60-second CountDownTimer that relabels the code button, and onDestroy cancels that timer.
 * The check methods cache field text in mPhoneNumStr and its siblings, so callers read those
 * fields right after a check has refreshed them.
 */
package com.zalriza.houe.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.content.LoginConn;
import com.zalriza.houe.content.SendSmsFromServer;
import com.zalriza.houe.ui.home.HomeActivity;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.ui.web.WebActivity;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.HoueTextUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.PhoneUtils;
import com.zalriza.houe.utils.PicassoUtils;
import com.zalriza.houe.utils.ToastUtil;
import com.zalriza.houe.utils.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds two modes, code and password, in mCurrentLoginType; the two title tabs switch it, and
 * checkLoginData reads it to decide which field the send button needs.
 */
public class InviteByPhoneNumActivity extends BaseActivity {

    /**
     * The view fields below are null until initView assigns them, so every listener and helper
     * that touches them has to run after initView.
     */
    private LinearLayout id_ll_phone_number_delete;
    private ImageView id_iv_phone_number_delete;
    private TextView id_tv_tip_phone_number;
    private EditText id_et_phone_number;
    private TextView id_divider_phone_number;
    private ImageView id_iv_password_delete;
    private TextView id_tv_tip_password;
    private EditText id_et_password;
    private TextView id_divider_confirm_password;
    private LinearLayout id_ll_password_login;
    private LinearLayout id_ll_validate_code;
    private EditText id_et_validate_code;
    private LinearLayout id_ll_password_delete;
    private LinearLayout id_ll_phone_login;
    private LinearLayout id_ll_title;
    private View id_tv_phone_cursor;
    private TextView id_tv_phone_title;
    private View id_tv_pass_cursor;
    private TextView id_tv_pass_title;
    /**
     * Mode values compared against mCurrentLoginType; VALIDATE_CODE_LOGIN is the starting mode, so
     * the screen opens with the code field and code button showing.
     */
    private static final int VALIDATE_CODE_LOGIN = 1;
    private static final int PASSWORD_LOGIN = 2;

    private int mCurrentLoginType = VALIDATE_CODE_LOGIN;
    private TextView id_v_divider1;
    private LinearLayout id_ll_validate_delete;
    private ImageView id_iv_validate_delete;
    private TextView id_tv_validate_code;
    /**
     * Last phone text read from the field, refreshed by checkPhoneNumber, checkRegisterData and
     * the code-button click; the send button reads it right after checkPhoneNumber(false) has
     * refreshed it.
     */
    private String mPhoneNumStr;
    private String mPasswordStr;
    /**
     * Created on the first successful code request and reused on later ones; onDestroy cancels it
     * and sets it back to null.
     */
    private CountDownTimer mCountDownTimer;
    private Button id_button_register;
    private String mValidateCodeStr;//登录的验证码
    private String mConfirmPasswordStr;
    private TextView id_tv_forget_password;
    private ImageView id_iv_logo;
    /**
     * Replaced on each code-button click with a valid number; it is closed through
     * WeiboDialogUtils.closeDialog from the response paths and from the timer's first tick.
     */
    private Dialog loadingDialog;
    private TextView id_divider_validate_code;
    private TextView id_tv_become_vip;
    private LinearLayout id_ll_confirm_password_delete;
    private ImageView id_iv_confirm_password_delete;
    private TextView id_tv_tip_confirm_password;
    private EditText id_et_confirm_password;
    private TextView id_tv_tip_validate_code;
    private TextView id_tv_tip;
    private ImageView id_iv_right_delete;
    private ImageView header_left_img;

    @Override
    protected int initContentView() {
        // Layout inflated for this screen; initView looks up every id below inside it, so a
        // renamed id yields a null field and a crash when its listener is set.
        return R.layout.activity_invite_by_phone_num;
    }

    @Override
    protected void getIntentData(Intent intent) {

    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        id_iv_right_delete = (ImageView) findViewById(R.id.id_iv_right_delete);
        id_iv_logo = (ImageView) findViewById(R.id.id_iv_logo);
        id_ll_title = (LinearLayout) findViewById(R.id.id_ll_title);
        id_ll_phone_login = (LinearLayout) findViewById(R.id.id_ll_phone_login);
        id_tv_phone_title = (TextView) findViewById(R.id.id_tv_phone_title);
        id_tv_phone_cursor = findViewById(R.id.id_tv_phone_cursor);
        id_ll_password_login = (LinearLayout) findViewById(R.id.id_ll_password_login);
        id_tv_pass_title = (TextView) findViewById(R.id.id_tv_pass_title);
        id_tv_pass_cursor = findViewById(R.id.id_tv_pass_cursor);
        id_v_divider1 = (TextView) findViewById(R.id.id_v_divider1);
        id_ll_phone_number_delete = (LinearLayout) findViewById(R.id.id_ll_phone_number_delete);
        id_iv_phone_number_delete = (ImageView) findViewById(R.id.id_iv_phone_number_delete);
        id_tv_tip_phone_number = (TextView) findViewById(R.id.id_tv_tip_phone_number);
        id_tv_tip = (TextView) findViewById(R.id.id_tv_tip);
        id_et_phone_number = (EditText) findViewById(R.id.id_et_phone_number);
        id_divider_phone_number = (TextView) findViewById(R.id.id_divider_phone_number);
        id_ll_validate_code = (LinearLayout) findViewById(R.id.id_ll_validate_code);
        id_tv_validate_code = (TextView) findViewById(R.id.id_tv_validate_code);
        id_ll_validate_delete = (LinearLayout) findViewById(R.id.id_ll_validate_delete);
        id_iv_validate_delete = (ImageView) findViewById(R.id.id_iv_validate_delete);
        header_left_img = (ImageView) findViewById(R.id.header_left_img);
        id_tv_tip_validate_code = (TextView) findViewById(R.id.id_tv_tip_validate_code);
        id_et_validate_code = (EditText) findViewById(R.id.id_et_validate_code);
        id_ll_password_delete = (LinearLayout) findViewById(R.id.id_ll_password_delete);
        id_iv_password_delete = (ImageView) findViewById(R.id.id_iv_password_delete);
        id_tv_tip_password = (TextView) findViewById(R.id.id_tv_tip_password);
        id_et_password = (EditText) findViewById(R.id.id_et_password);
        id_divider_validate_code = (TextView) findViewById(R.id.id_divider_validate_code);
        id_button_register = (Button) findViewById(R.id.id_button_register);
        id_tv_become_vip = (TextView) findViewById(R.id.id_tv_become_vip);
        id_tv_forget_password = (TextView) findViewById(R.id.id_tv_forget_password);
        id_ll_confirm_password_delete = (LinearLayout) findViewById(R.id.id_ll_confirm_password_delete);
        id_iv_confirm_password_delete = (ImageView) findViewById(R.id.id_iv_confirm_password_delete);
        id_tv_tip_confirm_password = (TextView) findViewById(R.id.id_tv_tip_confirm_password);
        id_et_confirm_password = (EditText) findViewById(R.id.id_et_confirm_password);
        id_divider_confirm_password = (TextView) findViewById(R.id.id_divider_confirm_password);

        // The header back image closes this screen without sending anything.
        header_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView header_title = (TextView) findViewById(R.id.header_title);
        header_title.setText("手机号邀请");

        //登录模式的选择回调
        id_ll_phone_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 切换为验证码登录
                // The mode is set before the views are toggled, so any later checkLoginData call
                // already checks the code field instead of the password field.
                mCurrentLoginType = VALIDATE_CODE_LOGIN;

                id_tv_phone_title.setTextColor(ContextCompat.getColor(InviteByPhoneNumActivity.this,R.color.red_a983534));
                id_tv_pass_title.setTextColor(ContextCompat.getColor(InviteByPhoneNumActivity.this,R.color.gray_585657));
                id_tv_phone_cursor.setVisibility(View.VISIBLE);
                id_et_validate_code.setVisibility(View.VISIBLE);
                // The code clear button reappears here only if the code field still holds text,
                // for example "12" typed before switching to password mode.
                id_ll_validate_delete.setVisibility(TextUtils.isEmpty(id_et_validate_code.getText()) ? View.INVISIBLE : View.VISIBLE);
                id_tv_validate_code.setVisibility(View.VISIBLE);
                id_tv_tip_validate_code.setVisibility(View.VISIBLE);
                id_tv_become_vip.setVisibility(View.VISIBLE);

                // GONE removes the password widgets from the layout, so the code row takes their
                // place instead of leaving a gap.
                id_tv_pass_cursor.setVisibility(View.GONE);
                id_et_password.setVisibility(View.GONE);
                id_ll_password_delete.setVisibility(View.GONE);
                id_tv_tip_password.setVisibility(View.GONE);
                id_tv_forget_password.setVisibility(View.GONE);
            }
        });

        //密码登录的回调
        id_ll_password_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 切换为密码登录
                // After this, checkLoginData requires a non-empty password instead of a
                // 6-character code.
                mCurrentLoginType = PASSWORD_LOGIN;

                id_tv_pass_title.setTextColor(ContextCompat.getColor(InviteByPhoneNumActivity.this,R.color.red_a983534));
                id_tv_phone_title.setTextColor(ContextCompat.getColor(InviteByPhoneNumActivity.this,R.color.gray_585657));
                // The phone tab cursor is made INVISIBLE rather than GONE, which keeps the title
                // row's spacing unchanged when the mode flips.
                id_tv_phone_cursor.setVisibility(View.INVISIBLE);
                id_tv_pass_cursor.setVisibility(View.VISIBLE);
                id_et_password.setVisibility(View.VISIBLE);
                id_tv_tip_password.setVisibility(View.VISIBLE);
                id_tv_forget_password.setVisibility(View.VISIBLE);

                id_et_validate_code.setVisibility(View.GONE);
                id_tv_validate_code.setVisibility(View.GONE);
                id_ll_validate_delete.setVisibility(View.GONE);
                id_tv_tip_validate_code.setVisibility(View.GONE);
                id_tv_become_vip.setVisibility(View.GONE);
            }
        });

        //手机号清空的回调
        id_ll_phone_number_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing reaches the phone watcher, but its afterTextChanged does nothing on
                // empty text, so the button state has to be recomputed here.
                id_et_phone_number.setText("");
                changeLoginButtonStatus();
            }
        });

        //手机号改变时更新按钮状态
        id_et_phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A change that inserts no characters (a pure deletion) returns here; the method
                // does nothing else either way.
                if (count <= 0) {
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text leaves the code button and send button exactly as they were, so
                // clearing the field does not grey them out by itself.
                if (TextUtils.isEmpty(s) || s.toString().length() <= 0) {//没有输入
                } else {
                    // Nothing is validated until 11 characters are present; "1380013" (7
                    // characters) falls to the grey branch below without a format check.
                    if (s.length() >= 11) {
                        // The check is silent (isJustCheck true), so typing never raises a toast.
                        if (checkPhoneNumber(true)) {//正确的号码
                            id_tv_validate_code.setBackgroundColor(ContextCompat.getColor(InviteByPhoneNumActivity.this, R.color.red_bg1));
                            id_tv_validate_code.setTextColor(ContextCompat.getColor(InviteByPhoneNumActivity.this, R.color.red_a63030));
                            id_tv_validate_code.setClickable(true);
                            // The send button is enabled here from the phone check alone, without
                            // going through changeLoginButtonStatus.
                            id_button_register.setBackground(ContextCompat.getDrawable(InviteByPhoneNumActivity.this,R.drawable.btn_blue_normal_shape));
                            id_button_register.setEnabled(true);
                            id_button_register.setClickable(true);
                        } else {
                            // An invalid number of 11 or more characters greys the code button and
                            // makes it unclickable, but leaves the send button's state unchanged.
                            id_tv_validate_code.setBackgroundColor(ContextCompat.getColor(InviteByPhoneNumActivity.this, R.color.login_gray_bg));
                            id_tv_validate_code.setTextColor(ContextCompat.getColor(InviteByPhoneNumActivity.this, R.color.white));
                            id_tv_validate_code.setClickable(false);
                        }
                    } else {
                        id_tv_validate_code.setTextColor(ContextCompat.getColor(InviteByPhoneNumActivity.this, R.color.white));
                        id_tv_validate_code.setBackgroundColor(ContextCompat.getColor(InviteByPhoneNumActivity.this,R.color.login_gray_bg));
                        id_tv_validate_code.setClickable(false);
                    }
                }
            }
        });

        id_et_phone_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both gaining and losing focus and resets the phone text colour and
                // delete icon, undoing the red state set by the code field's focus listener.
                id_et_phone_number.setTextColor(ContextCompat.getColor(InviteByPhoneNumActivity.this,R.color.gray_333333));
                id_iv_phone_number_delete.setImageDrawable(ContextCompat.getDrawable(InviteByPhoneNumActivity.this,R.drawable.rc_cs_delete));
            }
        });
        id_et_validate_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Entering the code field with an empty or malformed phone number turns the number
                // red and swaps in a red delete icon, with no toast because the check is silent.
                if (hasFocus && !checkPhoneNumber(true)) {
                    id_et_phone_number.setTextColor(ContextCompat.getColor(InviteByPhoneNumActivity.this, R.color.red_a63030));
                    id_iv_phone_number_delete.setImageDrawable(ContextCompat.getDrawable(InviteByPhoneNumActivity.this,R.drawable.delete_red));
                }
            }
        });

        //验证码清空
        id_ll_validate_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing also runs the code watcher, whose afterTextChanged only hides the clear
                // button on empty text, so the button state is recomputed here.
                id_et_validate_code.setText("");
                changeLoginButtonStatus();
            }
        });

        //验证码编辑框改变回调事件
        id_et_validate_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A deletion-only change returns early, so hiding the clear button when the field
                // empties is left to afterTextChanged.
                if (count <= 0) {
                    return;
                }
                if (!TextUtils.isEmpty(s) && s.toString().length() > 0) {
                    if (id_ll_validate_delete.getVisibility() != View.VISIBLE) {
                        id_ll_validate_delete.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (id_ll_validate_delete.getVisibility() != View.INVISIBLE) {
                        id_ll_validate_delete.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the clear button but skips changeLoginButtonStatus; a send
                // button enabled earlier by a 6-character code is disabled again only by the
                // explicit call in the clear listener.
                if (TextUtils.isEmpty(s) || s.toString().length() <= 0) {
                    if (id_ll_validate_delete.getVisibility() != View.INVISIBLE) {
                        id_ll_validate_delete.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Both branches recompute the button; the 6-character rule is enforced inside
                    // checkLoginData, so "12345" keeps the button disabled and "123456" can enable
                    // it.
                    if (s.length() >= 6) {
                        //输入6位数可以登录
                        changeLoginButtonStatus();
                    } else {
                        changeLoginButtonStatus();
                    }
                }
            }
        });

        //密码清空
        id_ll_password_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text runs the password watcher's afterTextChanged, which
                // recomputes the button and hides this clear button.
                id_et_password.setText("");
            }
        });

        //密码编辑框改变回调事件
        id_et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Deletions skip the show or hide step here; afterTextChanged handles the empty
                // case.
                if (count <= 0) {
                    return;
                }
                if (!TextUtils.isEmpty(s) && s.toString().length() > 0) {
                    if (id_ll_password_delete.getVisibility() != View.VISIBLE) {
                        id_ll_password_delete.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (id_ll_password_delete.getVisibility() != View.INVISIBLE) {
                        id_ll_password_delete.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including deletions down to empty, so emptying the password
                // disables the send button through checkPassword.
                changeLoginButtonStatus();
                if (TextUtils.isEmpty(s) || s.toString().length() <= 0) {
                    if (id_ll_password_delete.getVisibility() != View.INVISIBLE) {
                        id_ll_password_delete.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        //二次确认密码清空
        id_ll_confirm_password_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text runs the confirm watcher, which recomputes the button and
                // hides this clear button.
                id_et_confirm_password.setText("");
            }
        });

        //确认密码编辑框改变回调事件
        id_et_confirm_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same deletion shortcut as the password watcher; hiding on empty happens in
                // afterTextChanged.
                if (count <= 0) {
                    return;
                }
                if (!TextUtils.isEmpty(s) && s.toString().length() > 0) {
                    if (id_ll_confirm_password_delete.getVisibility() != View.VISIBLE) {
                        id_ll_confirm_password_delete.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (id_ll_confirm_password_delete.getVisibility() != View.INVISIBLE) {
                        id_ll_confirm_password_delete.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirm field counts toward the button in both modes, because checkPassword
                // requires it to be non-empty regardless of mCurrentLoginType.
                changeLoginButtonStatus();
                if (TextUtils.isEmpty(s) || s.toString().length() <= 0) {
                    if (id_ll_confirm_password_delete.getVisibility() != View.INVISIBLE) {
                        id_ll_confirm_password_delete.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        //获取验证码回调
        id_tv_validate_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read fresh from the field instead of relying on the cached value,
                // so text edited since the last check is used.
                mPhoneNumStr = id_et_phone_number.getText().toString();
                if (PhoneUtils.isMobileNO(mPhoneNumStr)) {
                    // The loading dialog is closed on the first countdown tick after a success, or
                    // on another status and in the JSON-error and onFail paths.
                    loadingDialog = WeiboDialogUtils.createLoadingDialog(mContext, "正在加载...");
                    LoginConn.getRegisterValidateCode(InviteByPhoneNumActivity.this, mPhoneNumStr, "2"
                            , new LoginConn.OngetDataListener() {
                                @Override
                                public void onData(String data) {
                                    // The raw response is logged before parsing, so it appears in
                                    // the log even when parsing fails.
                                    Log.v("TAG", data);
                                    try {
                                        JSONObject jsonObject = new JSONObject(data);
                                        // The reply is read as a JSON object with an integer
                                        // "status" and a "message"; status 1 counts as success,
                                        // and any other value shows the server's message.
                                        int status = JsonUtils.getJsonInt(jsonObject, "status");
                                        String message = JsonUtils.getJsonString(jsonObject, "message");
                                        if (status == 1) {//成功
                                            // The loading dialog stays open on success until the
                                            // timer's first tick closes it, about one second later
                                            // at most.
                                            startCountTimer();
                                            ToastUtil.showToast(InviteByPhoneNumActivity.this, "验证码已发送", Toast.LENGTH_LONG);
                                        } else {
                                            WeiboDialogUtils.closeDialog(loadingDialog);
                                            ToastUtil.showToast(InviteByPhoneNumActivity.this, message, Toast.LENGTH_LONG);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        WeiboDialogUtils.closeDialog(loadingDialog);
                                    }
                                }

                                @Override
                                public void onFail(String data) {
                                    // A failed request only closes the dialog; the code button
                                    // keeps its label and stays clickable for a retry.
                                    WeiboDialogUtils.closeDialog(loadingDialog);
                                }
                            });
                } else {
                    ToastUtil.showToast(InviteByPhoneNumActivity.this, "请先输入正确的手机号码！", Toast.LENGTH_LONG);
                }
            }
        });

        //发送邀请短信
        id_button_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The non-silent check toasts on an empty or malformed number, and on success it
                // has just set mPhoneNumStr, which is then passed to the server call with an empty
                // first text argument.
                if (checkPhoneNumber(false)) {
                    SendSmsFromServer.sendSmsFromServer(mContext, "", mPhoneNumStr);
                }
            }
        });

        //忘记密码
        id_tv_forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visible only in password mode, because the code tab hides this link.
                GotoUtils.gotoForgetPassword(InviteByPhoneNumActivity.this);
            }
        });
    }

    /**
     * Turns the last two characters of the tip text (offsets 21 to 23 of a 23-character string)
     * into a blue, non-underlined link to the login screen; changing the text means recomputing
     * both offsets, since an end past the length makes setSpan throw IndexOutOfBoundsException.
     */
    private void setTipJump() {
        SpannableString sp = new SpannableString("后EMBA商业领袖项目学员请使用手机号直接登录");
        ClickableSpan clickableSpan = new ClickableSpan() {//去登录页面
            @Override
            public void onClick(@NonNull View view) {
                GotoUtils.gotoLogin(mContext);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);// 去除下画线
            }

        };
        sp.setSpan(clickableSpan, 21, 23, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.blue_color1)), 21, 23,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        id_tv_tip.setText(sp);
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpan, so
        // onClick would never run.
        id_tv_tip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Makes the bracketed agreement title, offsets 10 to 18 of an 18-character string including
     * both brackets, a blue link that opens WebActivity with a fixed webUrl extra and
     * isUseProtocol set to true.
     */
    private void setProtocalJump() {
        SpannableString sp = new SpannableString("点击注册按钮表示同意《后E使用协议》");
        ClickableSpan clickableSpan = new ClickableSpan() {//去APP使用协议页面
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("webUrl","http://apptest.example/Admin/HoueLiveAdmin/customFile");
                intent.putExtra("isUseProtocol",true);
                mContext.startActivity(intent);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The parent call applies the link colour and underline first; the underline is
                // then turned off, while the ForegroundColorSpan set below supplies the blue.
                ds.setUnderlineText(false);// 去除下画线
            }

        };
        sp.setSpan(clickableSpan, 10, 18, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.blue_color1)), 10, 18,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        id_tv_become_vip.setText(sp);
        id_tv_become_vip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Enables the send button only when the silent checkLoginData passes and both password fields
     * are non-empty; in code mode, a valid phone and "123456" with an empty confirm field still
     * leaves it disabled.
     */
    public void changeLoginButtonStatus() {
        if (checkLoginData(true)) {
            if (checkPassword()) {
                id_button_register.setBackground(ContextCompat.getDrawable(InviteByPhoneNumActivity.this,R.drawable.btn_blue_normal_shape));
                id_button_register.setEnabled(true);
                id_button_register.setClickable(true);
                return;
            }
        }
        // Every failing path ends here, with the pressed-shape drawable standing in as the
        // disabled look.
        id_button_register.setEnabled(false);
        id_button_register.setClickable(false);
        id_button_register.setBackground(ContextCompat.getDrawable(InviteByPhoneNumActivity.this,R.drawable.btn_blue_pressed_shape));
    }

    /**
     * Counts down 60 seconds in 1-second steps; the same timer is reused, and calling start again
     * restarts it from 60.
     */
    private void startCountTimer(){
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // runOnUiThread makes the view updates run on the main thread whichever thread
                    // delivers the tick.
                    InviteByPhoneNumActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Closing on every tick is harmless after the first; the first tick is
                            // what dismisses the dialog left open by a successful request.
                            WeiboDialogUtils.closeDialog(loadingDialog);
                            // The remaining time is truncated to whole seconds, so 59999 ms shows
                            // as "59" in the last_seconds format.
                            id_tv_validate_code.setText(String.format(getString(R.string.last_seconds),
                                    String.valueOf(millisUntilFinished / 1000)));
                            id_tv_validate_code.setClickable(false);
                        }
                    });
                }

                @Override
                public void onFinish() {
                    InviteByPhoneNumActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // After 60 seconds the label is restored and the button is clickable
                            // again, ready for another request.
                            id_tv_validate_code.setText("获取验证码");
                            id_tv_validate_code.setClickable(true);
                        }
                    });
                }
            };
        }
        mCountDownTimer.start();
    }

    /**
     * Validates the full form in order (phone present, phone format, 6-character code, password
     * present, letter-digit rule, confirm present, equality) and stops at the first failure with
     * its own toast; a password "abc123" with confirm "abc124" passes every step except the last.
     */
    public boolean checkRegisterData() {
        mPhoneNumStr = id_et_phone_number.getText().toString();
        if (TextUtils.isEmpty(mPhoneNumStr)) {
            ToastUtil.showToast(InviteByPhoneNumActivity.this, "手机号不能为空", Toast.LENGTH_LONG);
            return false;
        }
        if (!PhoneUtils.isMobileNO(mPhoneNumStr)) {
            ToastUtil.showToast(InviteByPhoneNumActivity.this, "请检查手机号码是否正确！", Toast.LENGTH_LONG);
            return false;
        }
        mValidateCodeStr = id_et_validate_code.getText().toString();
        if (TextUtils.isEmpty(mValidateCodeStr) || (mValidateCodeStr.length() != 6)) {
            ToastUtil.showToast(InviteByPhoneNumActivity.this, "请检查6位验证码是否正确！", Toast.LENGTH_LONG);
            return false;
        }

        mPasswordStr = id_et_password.getText().toString();
        if (TextUtils.isEmpty(mPasswordStr)) {
            ToastUtil.showToast(InviteByPhoneNumActivity.this, "密码不能为空！", Toast.LENGTH_LONG);
            return false;
        }
        if (!HoueTextUtils.isLetterDigit(mPasswordStr)) {
            ToastUtil.showToast(InviteByPhoneNumActivity.this, "密码必须为6-12位字母和数字的组合！", Toast.LENGTH_LONG);
            return false;
        }
        mConfirmPasswordStr = id_et_confirm_password.getText().toString();
        if (TextUtils.isEmpty(mConfirmPasswordStr)) {
            ToastUtil.showToast(InviteByPhoneNumActivity.this, "确认密码不能为空！", Toast.LENGTH_LONG);
            return false;
        }

        // The comparison uses the cached values from the two reads just above, so both sides
        // reflect the current field text.
        if (!mPasswordStr.equals(mConfirmPasswordStr)) {
            ToastUtil.showToast(InviteByPhoneNumActivity.this, "密码和确认密码不一致！", Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    /**
     * Silent emptiness check of both password fields that also refreshes mPasswordStr and
     * mConfirmPasswordStr; content and matching are not checked here.
     */
    public boolean checkPassword() {
        mPasswordStr = id_et_password.getText().toString();
        if (TextUtils.isEmpty(mPasswordStr)) {
            return false;
        }
        mConfirmPasswordStr = id_et_confirm_password.getText().toString();
        if (TextUtils.isEmpty(mConfirmPasswordStr)) {
            return false;
        }
        return true;
    }

    /**
     * The phone is checked first; after that, code mode needs exactly 6 characters in the code
     * field, and password mode needs a non-empty password. isJustCheck suppresses the toasts on
     * these paths.
     */
    public boolean checkLoginData(boolean isJustCheck) {
        if (!checkPhoneNumber(isJustCheck)) {
            return false;
        }
        if (mCurrentLoginType == VALIDATE_CODE_LOGIN) {
            mValidateCodeStr = id_et_validate_code.getText().toString();
            if (TextUtils.isEmpty(mPhoneNumStr)) {
                if (TextUtils.isEmpty(mValidateCodeStr)) {
                    ToastUtil.showToast(InviteByPhoneNumActivity.this, "验证码不能为空", Toast.LENGTH_LONG);
                }
                return false;
            }
            // Length must be exactly 6, so both "12345" and "1234567" fail.
            if (TextUtils.isEmpty(mValidateCodeStr) || (mValidateCodeStr.length() != 6)) {
                if (!isJustCheck) {
                    ToastUtil.showToast(InviteByPhoneNumActivity.this, "请检查验证码是否正确！", Toast.LENGTH_LONG);
                }
                return false;
            }
        } else {//密码登录
            // Password mode only requires the password to be present; its format is checked in
            // checkRegisterData.
            mPasswordStr = id_et_password.getText().toString();
            if (TextUtils.isEmpty(mPasswordStr)) {
                if (!isJustCheck) {
                    ToastUtil.showToast(InviteByPhoneNumActivity.this, "密码不能为空！", Toast.LENGTH_LONG);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the phone field into mPhoneNumStr as a side effect, then rejects empty text and text
     * that PhoneUtils.isMobileNO refuses, each with its own toast unless isJustCheck is true.
     */
    private boolean checkPhoneNumber(boolean isJustCheck) {
        mPhoneNumStr = id_et_phone_number.getText().toString();
        if (TextUtils.isEmpty(mPhoneNumStr)) {
            if (!isJustCheck) {
                ToastUtil.showToast(InviteByPhoneNumActivity.this, "手机号不能为空", Toast.LENGTH_LONG);
            }
            return false;
        }
        if (!PhoneUtils.isMobileNO(mPhoneNumStr)) {
            if (!isJustCheck) {
                ToastUtil.showToast(InviteByPhoneNumActivity.this, "请检查手机号码是否正确！", Toast.LENGTH_LONG);
            }
            return false;
        }
        return true;
    }

    private void startToLoadLogin() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    /**
     * Expects msg as exactly six comma-separated values and returns silently on empty text, on any
     * other count, or on an empty user id, before anything is stored.
     */
    private void normalLogin(String msg) {
        Log.i("LoginJs", "msg:" + msg);
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        //用户编号(uid)、融云token(token)、用户头像(portrait)、用户昵称(userName)、用户会员级别(user_level)、用户角色(isTeacher)
        String args[] = msg.split(",");
        if (args == null || args.length != 6) {
            return;
        }
        final String userId = args[0];
        String rongIMToken = args[1];
        String userPortrait = args[2];
        String userNickName = args[3];
        String user_level = args[4];
        String isTeacher = args[5];
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // The portrait URL is normalised once and the result is used both for storage and for the
        // RongIM user info below.
        userPortrait = PicassoUtils.portraitHandleUrl(userPortrait);
        AccountUtil.setUserId(this, userId);
        AccountUtil.setRongimToken(this, rongIMToken);
        AccountUtil.setUserPortrait(this, userPortrait);
        AccountUtil.setUserNickname(this, userNickName);
        // Integer.valueOf throws NumberFormatException on non-numeric text such as "vip", and
        // nothing here catches it; empty text falls back to 0.
        if (Utils.isNotEmpty(user_level)) {
            AccountUtil.setUserType(this, Integer.valueOf(user_level));
        } else {
            AccountUtil.setUserType(this, 0);
        }
        if (Utils.isNotEmpty(isTeacher)) {
            AccountUtil.setIsTeacher(this, Integer.valueOf(isTeacher));
        } else {
            AccountUtil.setIsTeacher(this, 0);
        }


        // The RongIM current user is set from the same id, nickname and portrait that were just
        // stored, so chat shows the new account.
        RongIM.getInstance().setCurrentUserInfo(new UserInfo(
                userId,
                userNickName,
                Uri.parse(userPortrait)));
        Intent intent = new Intent();
        intent.setClass(this, HomeActivity.class);
        startActivity(intent);
        // Finishing after starting HomeActivity removes this screen from the back stack.
        this.finish();
    }

    @Override
    protected void start() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from touching views after destruction, and nulling makes any
        // later startCountTimer call build a fresh timer.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }
}
