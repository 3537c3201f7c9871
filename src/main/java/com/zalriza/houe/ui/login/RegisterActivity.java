/*
 * Runs a phone-number registration screen: the user types a phone number, asks the server for a
 * 6-digit SMS code, enters a password twice and submits, after which the app returns to the login
 * screen. Each input field has a TextWatcher that shows or hides its clear icon and calls
 * changeLoginButtonStatus, which enables the register button only when every field passes a silent
 * check. The check methods re-read the EditTexts on every call and store the text in the shared
 * m*Str fields, which the request callbacks then send. A CountDownTimer locks the get-code button
 * for 60 seconds after a code is sent, and onDestroy cancels it.
 */
package com.zalriza.houe.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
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

public class RegisterActivity extends BaseActivity {



    /**
     * Cached field text shared by every check method and by the register request. Each check
     * overwrites these from the EditTexts, so they only hold current input right after a check has
     * run.
     */
    private String mPhoneNumStr;
    private String mValidateCodeStr;
    private String mPasswordStr;
    private String mConfirmPasswordStr;

    @Override
    protected int initContentView() {
        return R.layout.activity_register_native;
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

    /**
     * Mode ids stored in mCurrentLoginType; checkLoginData checks the code field in mode 1 and the
     * password field in mode 2.
     */
    private static final int VALIDATE_CODE_LOGIN = 1;
    private static final int PASSWORD_LOGIN = 2;

    /**
     * Starts in code mode, so the button check needs a 6-character code until the password tab is
     * tapped.
     */
    private int mCurrentLoginType = VALIDATE_CODE_LOGIN;


    /**
     * Binds every view first, then attaches listeners, and builds the two spannable texts last.
     * The listeners read the fields bound above, so the binding has to come first.
     */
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


        id_ll_phone_number_delete = (LinearLayout) findViewById(R.id.id_ll_phone_number_delete);//手机账号布局
        id_iv_phone_number_delete = (ImageView) findViewById(R.id.id_iv_phone_number_delete);

        id_tv_tip_phone_number = (TextView) findViewById(R.id.id_tv_tip_phone_number);//手机号文字提示
        id_tv_tip = (TextView) findViewById(R.id.id_tv_tip);

        id_et_phone_number = (EditText) findViewById(R.id.id_et_phone_number);

        id_divider_phone_number = (TextView) findViewById(R.id.id_divider_phone_number);//手机号下划线

        //验证码登录布局

        id_ll_validate_code = (LinearLayout) findViewById(R.id.id_ll_validate_code);

        id_tv_validate_code = (TextView) findViewById(R.id.id_tv_validate_code);

        id_ll_validate_delete = (LinearLayout) findViewById(R.id.id_ll_validate_delete);
        id_iv_validate_delete = (ImageView) findViewById(R.id.id_iv_validate_delete);

        header_left_img = (ImageView) findViewById(R.id.header_left_img);

        id_tv_tip_validate_code = (TextView) findViewById(R.id.id_tv_tip_validate_code);
        id_et_validate_code = (EditText) findViewById(R.id.id_et_validate_code);

        //密码布局
        id_ll_password_delete = (LinearLayout) findViewById(R.id.id_ll_password_delete);
        id_iv_password_delete = (ImageView) findViewById(R.id.id_iv_password_delete);
        id_tv_tip_password = (TextView) findViewById(R.id.id_tv_tip_password);
        id_et_password = (EditText) findViewById(R.id.id_et_password);

        id_divider_validate_code = (TextView) findViewById(R.id.id_divider_validate_code);
        id_button_register = (Button) findViewById(R.id.id_button_register);
        id_tv_become_vip = (TextView) findViewById(R.id.id_tv_become_vip);
        id_tv_forget_password = (TextView) findViewById(R.id.id_tv_forget_password);

        //确认密码输入框

        id_ll_confirm_password_delete = (LinearLayout) findViewById(R.id.id_ll_confirm_password_delete);
        id_iv_confirm_password_delete = (ImageView) findViewById(R.id.id_iv_confirm_password_delete);
        id_tv_tip_confirm_password = (TextView) findViewById(R.id.id_tv_tip_confirm_password);
        id_et_confirm_password = (EditText) findViewById(R.id.id_et_confirm_password);

        id_divider_confirm_password = (TextView) findViewById(R.id.id_divider_confirm_password);


        /**
         * 顶部返回
         */

        header_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.header_title)).setText("注册");


        /**
         * 验证码登录和密码登录切换
         */
        id_ll_phone_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code mode: shows the code input, the get-code button and the agreement text, and
                // hides the password input and the forget-password link. The code clear icon is
                // shown only if the code field already has text.
                mCurrentLoginType = VALIDATE_CODE_LOGIN;
                id_tv_phone_title.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.red_a983534));
                id_tv_pass_title.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.gray_585657));

                id_tv_phone_cursor.setVisibility(View.VISIBLE);
                id_et_validate_code.setVisibility(View.VISIBLE);
                // The clear icon's visibility is recomputed from the current text because the
                // TextWatcher only updates it when the text changes.
                id_ll_validate_delete.setVisibility(TextUtils.isEmpty(id_et_validate_code.getText()) ? View.INVISIBLE : View.VISIBLE);
                id_tv_validate_code.setVisibility(View.VISIBLE);
                id_tv_tip_validate_code.setVisibility(View.VISIBLE);
                id_tv_become_vip.setVisibility(View.VISIBLE);

                id_tv_pass_cursor.setVisibility(View.GONE);
                id_et_password.setVisibility(View.GONE);
                id_ll_password_delete.setVisibility(View.GONE);
                id_tv_tip_password.setVisibility(View.GONE);
                id_tv_forget_password.setVisibility(View.GONE);

            }
        });

        id_ll_password_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Password mode: this branch is the mirror of the code-mode branch above. The
                // agreement text is hidden here, which also hides its clickable link.
                mCurrentLoginType = PASSWORD_LOGIN;
                id_tv_pass_title.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.red_a983534));
                id_tv_phone_title.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.gray_585657));

                // The phone cursor becomes INVISIBLE rather than GONE so it keeps its layout space
                // while the password cursor shows.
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


        /**
         * 手机号码框
         * 1.手机号x
         * 2.获取验证码变色
         */
        id_ll_phone_number_delete.setOnClickListener(new View.OnClickListener() {//手机号删除
            @Override
            public void onClick(View v) {
                // Setting empty text fires the TextWatcher below. Its onTextChanged returns early
                // because count is 0, and afterTextChanged then hides the clear icon.
                id_et_phone_number.setText("");
                changeLoginButtonStatus();
            }
        });
        // Keeps the phone clear icon and the get-code button in step with the typed number.
        id_et_phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {//正在输入=====

                // count is the number of characters just inserted, so a pure deletion (count 0)
                // skips this block. Hiding the icon when the field becomes empty is handled in
                // afterTextChanged instead.
                if (count <= 0) {
                    return;
                }
                // 账号框删除功能
                if (!TextUtils.isEmpty(charSequence) && charSequence.toString().length() > 0) {
                    if (id_ll_phone_number_delete.getVisibility() != View.VISIBLE) {
                        id_ll_phone_number_delete.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (id_ll_phone_number_delete.getVisibility() != View.INVISIBLE) {
                        id_ll_phone_number_delete.setVisibility(View.INVISIBLE);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {//输入完毕======

                // The get-code button turns active only when the text has at least 11 characters
                // and PhoneUtils.isMobileNO accepts it. For example, 10 digits leaves it grey and
                // not clickable.
                if (!TextUtils.isEmpty(editable) && editable.toString().length() > 0) {
                    if (editable.length() >= 11) {
                        if (checkPhoneNumber(true)) {
                            id_tv_validate_code.setBackgroundColor(ContextCompat.getColor(RegisterActivity.this, R.color.red_bg1));
                            id_tv_validate_code.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.red_a63030));
                            id_tv_validate_code.setClickable(true);
                            //手机号合法
                            mValidateCodeStr = id_et_validate_code.getText().toString();//获取验证码
                            if (!TextUtils.isEmpty(mValidateCodeStr) && mValidateCodeStr.length() == 6) {
                                changeLoginButtonStatus();
                            }
                        } else {
                            // A number that has 11 or more characters but is rejected gets the
                            // same grey, unclickable style as one that is too short.
                            id_tv_validate_code.setBackgroundColor(ContextCompat.getColor(RegisterActivity.this, R.color.login_gray_bg));
                            id_tv_validate_code.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.white));
                            id_tv_validate_code.setClickable(false);
                        }
                    } else {
                        id_tv_validate_code.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.white));
                        id_tv_validate_code.setBackgroundColor(ContextCompat.getColor(RegisterActivity.this, R.color.login_gray_bg));
                        id_tv_validate_code.setClickable(false);
                    }
                } else {
                    // Reached when the field has been cleared. This is the only place the phone
                    // clear icon is hidden after a deletion.
                    if (id_ll_phone_number_delete.getVisibility() != View.INVISIBLE) {
                        id_ll_phone_number_delete.setVisibility(View.INVISIBLE);
                    }
                }


            }
        });
        /**
         * 焦点变化时恢复手机号的正常颜色和删除图标
         */
        id_et_phone_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both gaining and losing focus and resets the red error style set by the
                // code field's listener below.
                id_et_phone_number.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.gray_333333));
                id_iv_phone_number_delete.setImageDrawable((ContextCompat.getDrawable(RegisterActivity.this, R.drawable.rc_cs_delete)));
            }
        });
        /**
         * 验证码框获得焦点时，手机号不合法则标红
         */
        id_et_validate_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the code field gains focus and the phone number fails the silent check, the
                // phone text and its clear icon turn red.
                if (hasFocus) {
                    if (!checkPhoneNumber(true)) {
                        id_et_phone_number.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.red_a63030));
                        id_iv_phone_number_delete.setImageDrawable((ContextCompat.getDrawable(RegisterActivity.this, R.drawable.delete_red)));
                    }
                }
            }
        });
        /**
         * 验证码删除
         */
        id_ll_validate_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//验证码delete
                // As with the phone field, the watcher's afterTextChanged refreshes the button and
                // hides the icon.
                id_et_validate_code.setText("");
                changeLoginButtonStatus();
            }
        });
        id_et_validate_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {//正在输入验证码

                // Insertions only; deletions are handled in afterTextChanged.
                if (count <= 0) {
                    return;
                }
                if (!TextUtils.isEmpty(charSequence) && charSequence.toString().length() > 0) {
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
            public void afterTextChanged(Editable editable) {//输完验证码
                // Both length branches just refresh the register button, which itself checks for
                // exactly 6 characters. For an empty field only the clear icon is hidden, and the
                // button is not refreshed on this path.
                if (!TextUtils.isEmpty(editable) && editable.toString().length() > 0) {
                    if (editable.length() >= 6) {//变颜色
                        changeLoginButtonStatus();
                    } else {
                        changeLoginButtonStatus();
                    }
                } else {
                    if (id_ll_validate_delete.getVisibility() != View.INVISIBLE) {
                        id_ll_validate_delete.setVisibility(View.INVISIBLE);
                    }
                }

            }
        });
        id_ll_password_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//密码delete
                // Clearing fires this field's watcher, whose afterTextChanged refreshes the
                // register button.
                id_et_password.setText("");
            }
        });
        id_et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {//正在输入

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
                // Refreshes the button on every change, deletions included, because checkPassword
                // needs both password fields non-empty.
                changeLoginButtonStatus();
                if (!TextUtils.isEmpty(s) && s.toString().length() > 0) {
                } else {
                    if (id_ll_password_delete.getVisibility() != View.INVISIBLE) {
                        id_ll_password_delete.setVisibility(View.INVISIBLE);
                    }
                }

            }
        });


        id_ll_confirm_password_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like the password clear icon, the watcher handles the button refresh and hides
                // the icon.
                id_et_confirm_password.setText("");
            }
        });
        id_et_confirm_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int count) {
                if (count <= 0) {
                    return;
                }
                // 确认密码框删除功能
                if (!TextUtils.isEmpty(charSequence) && charSequence.toString().length() > 0) {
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
            public void afterTextChanged(Editable editable) {
                // Same rule as the password field: any change may flip the
                // both-passwords-non-empty condition.
                changeLoginButtonStatus();
                if (!TextUtils.isEmpty(editable) && editable.toString().length() > 0) {

                } else {
                    if (id_ll_confirm_password_delete.getVisibility() != View.INVISIBLE) {
                        id_ll_confirm_password_delete.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        /**
         * 获取验证码
         */
        id_tv_validate_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read again at click time rather than taken from the watcher, so it
                // matches what is on screen.
                mPhoneNumStr = id_et_phone_number.getText().toString();
                if (PhoneUtils.isMobileNO(mPhoneNumStr)) {
                    // The dialog is kept in loadingDialog because the countdown's first tick
                    // closes it on success.
                    loadingDialog = WeiboDialogUtils.createLoadingDialog(mContext, "正在加载...");
                    // A status of 1 means the code was sent and starts the 60 s countdown. Any
                    // other status shows the server's message instead. The loading dialog is
                    // closed on another status, failure or unparsable JSON, and on success by the
                    // countdown's first tick.
                    LoginConn.getRegisterValidateCode(RegisterActivity.this, mPhoneNumStr, "2", new LoginConn.OngetDataListener() {
                        @Override
                        public void onData(String result) {
                            Log.v("TAG", result);
                            JSONObject object;
                            try {
                                object = new JSONObject(result);
                                int code = JsonUtils.getJsonInt(object, "status");
                                String message = JsonUtils.getJsonString(object, "message");
                                if (code == 1) {
                                    startCountTimer();
                                    ToastUtil.showToast(RegisterActivity.this, "验证码已发送", Toast.LENGTH_LONG);
                                } else {
                                    WeiboDialogUtils.closeDialog(loadingDialog);
                                    ToastUtil.showToast(RegisterActivity.this, message, Toast.LENGTH_LONG);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                WeiboDialogUtils.closeDialog(loadingDialog);
                            }
                        }

                        @Override
                        public void onFail(String error) {
                            WeiboDialogUtils.closeDialog(loadingDialog);
                        }
                    });
                } else {
                    ToastUtil.showToast(RegisterActivity.this, "请先输入正确的手机号码！", Toast.LENGTH_LONG);
                }
            }
        });

        // Submits only after checkRegisterData has passed, which also loads the four m*Str fields
        // sent below.
        id_button_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkRegisterData()) {
                    // The phone, code and password values come from the checkRegisterData call
                    // just above, so they match the on-screen fields at submit time.
                    LoginConn.postRegister(RegisterActivity.this, mPhoneNumStr, mValidateCodeStr, mPasswordStr, mConfirmPasswordStr, new LoginConn.OngetDataListener() {
                        @Override
                        public void onData(String result) {
                            Log.v("TAG", result);
                            JSONObject object;
                            try {
                                object = new JSONObject(result);
                                int code = JsonUtils.getJsonInt(object, "status");
                                String message = JsonUtils.getJsonString(object, "message");
                                // On status 1 the success toast is shown first, and the jump to
                                // the login screen is delayed 2000 ms on the button's handler so
                                // the toast can be read.
                                if (code == 1) {
                                    ToastUtil.showToast(mContext, "注册成功", Toast.LENGTH_LONG);
                                    id_button_register.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            GotoUtils.gotoLoginWithParam(mContext, true);
                                        }
                                    }, 2000);
                                } else {
                                    ToastUtil.showToast(mContext, message, Toast.LENGTH_LONG);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Unparsable JSON and request failure show the same generic retry
                                // toast. A non-1 status shows the server's own message instead.
                                ToastUtil.showToast(mContext, "注册失败，请稍后重试", Toast.LENGTH_LONG);
                            }
                        }

                        @Override
                        public void onFail(String error) {
                            ToastUtil.showToast(mContext, "注册失败，请稍后重试", Toast.LENGTH_LONG);
                        }
                    });
                }
            }
        });
        id_tv_forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoUtils.gotoForgetPassword(RegisterActivity.this);
            }
        });


        setTipJump();
        setProtocalJump();
    }

    private LinearLayout id_ll_confirm_password_delete;
    private ImageView id_iv_confirm_password_delete;
    private TextView id_tv_tip_confirm_password;
    private EditText id_et_confirm_password;
    private TextView id_divider_confirm_password;


    /**
     * 后EMBA学员提示，点击跳转到登录页面
     */
    private void setTipJump() {
        // The last two characters (indices 21 to 23 of this 23-character string) become a link to
        // the login screen.
        SpannableString sp = new SpannableString("后EMBA商业领袖项目学员请使用手机号直接登录");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                GotoUtils.gotoLogin(mContext);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // The span indices are fixed to this exact text. Changing the string means recounting the
        // offsets, and an end beyond the length makes setSpan throw.
        sp.setSpan(clickableSpan, 21, 23, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(RegisterActivity.this, R.color.blue_color1)), 21, 23, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        id_tv_tip.setText(sp);
        id_tv_tip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 点击跳转到使用协议页面
     */
    private void setProtocalJump() {
        // Indices 10 to 18 cover the bracketed agreement title at the end of this 18-character
        // string, brackets included.
        SpannableString sp = new SpannableString("点击注册按钮表示同意《后E使用协议》");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The agreement page opens in WebActivity with the page address and an
                // isUseProtocol flag of true as extras.
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("webUrl", "http://apptest.example"
                        + "/Admin/HoueLiveAdmin/customFile");
                intent.putExtra("isUseProtocol",true);
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // Both spans share the same range, so the clickable area and the colored text cover the
        // same characters.
        sp.setSpan(clickableSpan, 10, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(RegisterActivity.this, R.color.blue_color1)), 10, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        id_tv_become_vip.setText(sp);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps at all.
        id_tv_become_vip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 按钮的联动-设置注册按钮背景和可点击状态
     */

    public void changeLoginButtonStatus() {

        // Uses the silent check (justCheck true), so typing never triggers toasts. Example in code
        // mode: a valid phone, a 6-character code and both password fields non-empty enable the
        // button, while a 5-character code disables it.
        if (checkLoginData(true) && checkPassword()) {
            // The enabled style is the normal blue shape. The disabled branch below uses the
            // pressed shape.
            id_button_register.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_blue_normal_shape));
            id_button_register.setEnabled(true);
            id_button_register.setClickable(true);
        } else {
            id_button_register.setEnabled(false);
            id_button_register.setClickable(false);
            id_button_register.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_blue_pressed_shape));
        }

    }


    /**
     * 启动计时器
     */
    private void startCountTimer() {
        // The timer is built once and reused, so a later code request restarts the same 60-second,
        // 1-second-step instance.
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {

                @Override
                public void onTick(final long millisUntilFinished) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Closing the loading dialog on each tick means the first tick closes
                            // it after a successful send, and later calls just repeat the close.
                            WeiboDialogUtils.closeDialog(loadingDialog);
                            // Shows whole seconds left through the last_seconds format string. For
                            // example, 59400 ms remaining gives 59400 / 1000 = 59.
                            id_tv_validate_code.setText(String.format(getString(R.string.last_seconds), String.valueOf(millisUntilFinished / 1000)));
                            // Set again on every tick, which undoes any re-enabling by the phone
                            // field's watcher while the countdown is running.
                            id_tv_validate_code.setClickable(false);
                        }
                    });

                }


                @Override
                public void onFinish() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // After 60 seconds the label and clickability come back so another
                            // code can be requested.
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
     * Null until the first successful code request. onDestroy cancels it and sets it back to null.
     */
    private CountDownTimer mCountDownTimer ;

    /**
     * 获取数据，校验数据格式
     */
    public boolean checkRegisterData() {
        // Checks run in field order, and the first failure shows its toast and returns false. Each
        // passed step stores its text in the matching m*Str field for the request.
        mPhoneNumStr = id_et_phone_number.getText().toString();
        if (TextUtils.isEmpty(mPhoneNumStr)) {
            ToastUtil.showToast(this, "手机号不能为空", Toast.LENGTH_LONG);
            return false;
        }
        if (!PhoneUtils.isMobileNO(mPhoneNumStr)) {
            ToastUtil.showToast(this, "请检查手机号码是否正确！", Toast.LENGTH_LONG);
            return false;
        }
        mValidateCodeStr = id_et_validate_code.getText().toString();//获取验证码
        // The code must be exactly 6 characters. Both 5 and 7 characters are rejected with the
        // same toast.
        if (TextUtils.isEmpty(mValidateCodeStr) || mValidateCodeStr.length() != 6) {
            ToastUtil.showToast(this, "请检查6位验证码是否正确！", Toast.LENGTH_LONG);
            return false;
        }
        mPasswordStr = id_et_password.getText().toString();
        if (TextUtils.isEmpty(mPasswordStr)) {
            ToastUtil.showToast(this, "密码不能为空！", Toast.LENGTH_LONG);
            return false;
        }
        // The format rule is whatever HoueTextUtils.isLetterDigit enforces. The toast only
        // describes that rule to the user.
        if (!HoueTextUtils.isLetterDigit(mPasswordStr)) {
            ToastUtil.showToast(this, "密码必须为6-12位字母和数字的组合！", Toast.LENGTH_LONG);
            return false;
        }
        mConfirmPasswordStr = id_et_confirm_password.getText().toString();
        if (TextUtils.isEmpty(mConfirmPasswordStr)) {
            ToastUtil.showToast(this, "确认密码不能为空！", Toast.LENGTH_LONG);
            return false;
        }

        // Compared with equals, so case and any spaces must match exactly.
        if (!mPasswordStr.equals(mConfirmPasswordStr)) {
            ToastUtil.showToast(this, "密码和确认密码不一致！", Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    public boolean checkPassword() {
        // Only checks that both password fields are non-empty, without toasts. Format and equality
        // are checked only at submit by checkRegisterData.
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
     * 手机号及验证码（或密码）格式校验
     */
    public boolean checkLoginData(boolean justCheck) {
        // justCheck true runs the checks without any toasts, and false shows a toast for each
        // failure. The button-state refresh always passes true.
        if (!checkPhoneNumber(justCheck)) {
            return false;
        }
        // Code mode checks the code field and password mode checks the password field. The other
        // field is not looked at here.
        if (mCurrentLoginType == VALIDATE_CODE_LOGIN) {//验证码登录
            mValidateCodeStr = id_et_validate_code.getText().toString();
            if (TextUtils.isEmpty(mPhoneNumStr)) {
                if (TextUtils.isEmpty(mValidateCodeStr)) {
                    ToastUtil.showToast(this, "验证码不能为空", Toast.LENGTH_LONG);
                }
                return false;
            }
            // The code must be exactly 6 characters, matching the rule applied at submit.
            if (TextUtils.isEmpty(mValidateCodeStr) || mValidateCodeStr.length() != 6) {
                if (!justCheck) {
                    ToastUtil.showToast(this, "请检查验证码是否正确！", Toast.LENGTH_LONG);
                }
                return false;
            }
        } else {//密码登录
            mPasswordStr = id_et_password.getText().toString();
            if (TextUtils.isEmpty(mPasswordStr)) {
                if (!justCheck) {
                    ToastUtil.showToast(this, "密码不能为空！", Toast.LENGTH_LONG);
                }
                return false;
            }
        }
        return true;
    }

    private boolean checkPhoneNumber(boolean justCheck) {
        // Stores the field text in mPhoneNumStr as a side effect, so other callers can rely on it
        // after this call.
        mPhoneNumStr = id_et_phone_number.getText().toString();
        if (TextUtils.isEmpty(mPhoneNumStr)) {
            if (!justCheck) {
                ToastUtil.showToast(this, "手机号不能为空", Toast.LENGTH_LONG);
            }
            return false;
        }
        if (!PhoneUtils.isMobileNO(mPhoneNumStr)) {
            if (!justCheck) {
                ToastUtil.showToast(this, "请检查手机号码是否正确！", Toast.LENGTH_LONG);
            }
            return false;
        }
        return true;
    }

    private ImageView header_left_img;

    private LinearLayout id_ll_password_delete;
    private ImageView id_iv_password_delete;
    private TextView id_tv_tip_password;
    private EditText id_et_password;//密码

    private ImageView id_iv_right_delete;
    private ImageView id_iv_logo;
    private LinearLayout id_ll_title;
    private LinearLayout id_ll_phone_login;
    private TextView id_tv_phone_title;
    private View id_tv_phone_cursor;
    private LinearLayout id_ll_password_login;
    private TextView id_tv_pass_title;
    private View id_tv_pass_cursor;
    private TextView id_v_divider1;
    private LinearLayout id_ll_phone_number_delete;
    private ImageView id_iv_phone_number_delete;
    private TextView id_tv_tip_phone_number;
    private TextView id_tv_tip;
    private EditText id_et_phone_number;//账号
    private TextView id_divider_phone_number;

    private LinearLayout id_ll_validate_code;//验证码登录
    private TextView id_tv_validate_code;//发送验证码
    private LinearLayout id_ll_validate_delete;
    private ImageView id_iv_validate_delete;
    private TextView id_tv_tip_validate_code;
    private EditText id_et_validate_code;

    private TextView id_divider_validate_code;
    private Button id_button_register;
    private TextView id_tv_become_vip;
    private TextView id_tv_forget_password;

    /**
     * Shared between the get-code request callbacks and the countdown tick, which both close it.
     */
    private Dialog loadingDialog;

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);

    }


    @Override
    protected void start() {
    }


    private void startToLoadLogin() {
    }

    /**
     * Reads login data from one comma-separated string in the order id, messaging token, portrait,
     * nickname, level, teacher flag, saves it through AccountUtil and opens HomeActivity.
     */
    private void normalLogin(String msg) {
        Log.i("LoginJs", "msg:" + msg);
        if (!TextUtils.isEmpty(msg)) {
            // String.split drops trailing empty parts, so "1,t,p,n,," gives 4 parts and the method
            // returns. An empty value in the middle, as in "1,t,,n,2,0", still gives 6 parts.
            String[] params = msg.split(",");//拆分
            if (params == null || params.length != 6) {
                return;
            }
            String userId = params[0];
            String rongIMToken = params[1];
            String userPortrait = params[2];
            String userNickName = params[3];
            String user_level = params[4];
            String isTeacher = params[5];
            // An empty user id stores nothing and stays on this screen.
            if (!TextUtils.isEmpty(userId)) {//存入信息
                // The portrait is stored and passed to the messaging user info in its
                // PicassoUtils-processed form, not as received.
                String mPortrait = PicassoUtils.portraitHandleUrl(userPortrait);
                AccountUtil.setUserId(RegisterActivity.this, userId);
                AccountUtil.setRongimToken(RegisterActivity.this, rongIMToken);
                AccountUtil.setUserPortrait(RegisterActivity.this, mPortrait);
                AccountUtil.setUserNickname(RegisterActivity.this, userNickName);
                // An empty level or teacher flag is saved as 0. A non-numeric value makes
                // Integer.valueOf throw NumberFormatException.
                if (Utils.isNotEmpty(user_level)) {
                    AccountUtil.setUserType(RegisterActivity.this, Integer.valueOf(user_level));
                } else {
                    AccountUtil.setUserType(RegisterActivity.this, 0);
                }
                if (Utils.isNotEmpty(isTeacher)) {
                    AccountUtil.setIsTeacher(RegisterActivity.this, Integer.valueOf(isTeacher));
                } else {
                    AccountUtil.setIsTeacher(RegisterActivity.this, 0);
                }
                // The user is registered with the RongIM session under the same id, nickname and
                // processed portrait that were just saved.
                RongIM.getInstance().setCurrentUserInfo(new UserInfo(userId, userNickName, Uri.parse(mPortrait)));//把用户信息放im对象里
                new Intent();
                // finish() after starting HomeActivity removes this screen from the back stack.
                startActivity(new Intent(this, HomeActivity.class));

                finish();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks, whose callbacks would touch this activity's views after
        // it is destroyed.
        if (mCountDownTimer !=null){
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }
}
