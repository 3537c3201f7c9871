/*
 * Shows a screen titled 设置密码 with a phone number field, a validation code field and a password
 * field; two tabs switch which of the code and password views are visible. Text watchers show or
 * hide each field's clear button and, once the phone number passes PhoneUtils.isMobileNO, enable
 * the get-code button. A click on it requests a code through LoginConn and, on status 1, starts a
 * shared 60-second CountDownTimer that closes the loading dialog and keeps the button disabled
 * while it counts; onDestroy cancels that timer. normalLogin turns a six-field comma-separated
 * string into stored account fields and RongIM user info, then finishes with RESULT_OK.
 */
package com.zalriza.houe.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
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

public class SettingPasswordActivity extends BaseActivity{
    /**
     * Values for mCurrentLoginType; the phone tab listener sets VALIDATE_CODE_LOGIN and the
     * password tab listener sets PASSWORD_LOGIN.
     */
    private static final int VALIDATE_CODE_LOGIN = 1;
    private static final int PASSWORD_LOGIN = 2;
    /**
     * Created anew on each get-code click that passes the phone check, replacing the previous
     * reference; it is closed on a failed status, a JSON error, onFail, or by the countdown's
     * ticks after a successful request.
     */
    private Dialog loadingDialog;

    private ImageView header_left_img, id_iv_logo;
    private LinearLayout id_ll_phone_login, id_ll_password_login, id_ll_phone_number_delete, id_ll_password_delete,
            id_ll_validate_delete;
    private TextView id_v_divider1, id_tv_phone_title, id_tv_pass_title, id_tv_validate_code,
            id_divider_phone_number, id_divider_validate_code, id_tv_become_vip, id_tv_forget_password,
            id_tv_tip, id_tv_tip_phone_number, id_tv_tip_password,
            id_tv_tip_validate_code;
    private EditText id_et_password, id_et_phone_number, id_et_validate_code;
    private View id_tv_phone_cursor, id_tv_pass_cursor;
    private ImageView id_iv_password_delete, id_iv_phone_number_delete, id_iv_right_delete, id_iv_validate_delete;// 切换手机与密码的删除按钮
    private LinearLayout id_ll_validate_code;
    private Button id_button_confirm;
    private LinearLayout id_ll_title;

    /**
     * mPhoneNumStr is overwritten from the phone field by the get-code click, checkPhoneNumber and
     * checkSetPasswordData, so it holds whatever that field held at the last of those calls.
     */
    private String mPhoneNumStr, mValidateCodeStr, mPasswordStr;

    /**
     * Starts on the code tab; the two tab click listeners are the only code here that change it.
     */
    private int mCurrentLoginType = VALIDATE_CODE_LOGIN;
    /**
     * Built lazily by startCountTimer on the first successful code request and reused afterwards;
     * onDestroy cancels it and sets it back to null.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected int initContentView() {

        return R.layout.activity_set_password_native;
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
        // Every view stored here is used by the listeners wired below, so all lookups must come
        // first; findViewById returns null for an id missing from the layout, and the
        // setOnClickListener calls on that field would then throw.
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

        

        id_button_confirm = (Button) findViewById(R.id.id_button_confirm);

        id_tv_become_vip = (TextView) findViewById(R.id.id_tv_become_vip);
        id_tv_forget_password = (TextView) findViewById(R.id.id_tv_forget_password);
        header_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The header back arrow only closes this activity, with no result set.
                finish();
            }
        });

        TextView header_title = (TextView) findViewById(R.id.header_title);
        header_title.setText("设置密码");

        /** 登录方式切换 **/
        id_ll_phone_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone tab: shows the code field, the get-code button, its tip and the become-VIP
                // link, and hides every password view; the code clear button is shown only if the
                // code field already has text, so switching tabs keeps it consistent with the
                // field.
                mCurrentLoginType = VALIDATE_CODE_LOGIN;
                id_tv_phone_title.setTextColor(ContextCompat.getColor(SettingPasswordActivity.this,R.color.red_a983534));
                id_tv_pass_title.setTextColor(ContextCompat.getColor(SettingPasswordActivity.this,R.color.gray_585657));
                id_tv_phone_cursor.setVisibility(View.VISIBLE);
                id_et_validate_code.setVisibility(View.VISIBLE);
                id_ll_validate_delete.setVisibility(TextUtils.isEmpty(id_et_validate_code.getText()) ? View.INVISIBLE : View.VISIBLE);
                id_tv_validate_code.setVisibility(View.VISIBLE);
                id_tv_tip_validate_code.setVisibility(View.VISIBLE);
                id_tv_become_vip.setVisibility(View.VISIBLE);
                // The password cursor is GONE here, while the password tab below sets the phone
                // cursor INVISIBLE, so the phone cursor keeps its layout space and the password
                // cursor does not.
                id_tv_pass_cursor.setVisibility(View.GONE);
                id_et_password.setVisibility(View.GONE);
                id_ll_password_delete.setVisibility(View.GONE);
                id_tv_tip_password.setVisibility(View.GONE);
                id_tv_forget_password.setVisibility(View.GONE);
            }
        });

        /** 登录方式切换 **/
        id_ll_password_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Password tab: mirrors the phone tab, showing the password field, its tip and the
                // forget-password link and hiding the code views; the password clear button is
                // left in whatever state it had.
                mCurrentLoginType = PASSWORD_LOGIN;
                id_tv_pass_title.setTextColor(ContextCompat.getColor(SettingPasswordActivity.this,R.color.red_a983534));
                id_tv_phone_title.setTextColor(ContextCompat.getColor(SettingPasswordActivity.this,R.color.gray_585657));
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

        /*
         * 删除手机号
         */
        id_ll_phone_number_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher below: onTextChanged sees count 0 and
                // returns, and afterTextChanged sees empty text and hides the clear button.
                id_et_phone_number.setText("");
                changeLoginButtonStatus();
            }
        });
        /*
         * 添加手机号文本变化监听
         */
        id_et_phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so a pure deletion gives 0 and
                // returns here; for example deleting one character from 138 leaves 13, and only
                // afterTextChanged then runs, which keeps the button visible because the text is
                // not empty.
                if (count <= 0) {
                    return;
                }
                if (!TextUtils.isEmpty(s)) {
                    if (s.toString().length() > 0) {
                        if (id_ll_phone_number_delete.getVisibility() != View.VISIBLE) {
                            id_ll_phone_number_delete.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                }
                // 隐藏清除按钮
                if (id_ll_phone_number_delete.getVisibility() != View.INVISIBLE) {
                    id_ll_phone_number_delete.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    if (s.toString().length() > 0) {
                        // Below 11 characters the get-code button is always grey and unclickable;
                        // at 11 or more checkPhoneNumber(true) decides silently, giving the red
                        // clickable style on success and the grey unclickable style otherwise.
                        if (s.length() >= 11) {
                            // 校验手机号码
                            if (checkPhoneNumber(true)) {
                                id_tv_validate_code.setBackgroundColor(ContextCompat.getColor(SettingPasswordActivity.this,R.color.red_bg1));
                                id_tv_validate_code.setTextColor(ContextCompat.getColor(SettingPasswordActivity.this,R.color.red_a63030));
                                id_tv_validate_code.setClickable(true);
                            } else {
                                id_tv_validate_code.setBackgroundColor(ContextCompat.getColor(SettingPasswordActivity.this,R.color.login_gray_bg));
                                id_tv_validate_code.setTextColor(ContextCompat.getColor(SettingPasswordActivity.this,R.color.white));
                                id_tv_validate_code.setClickable(false);
                            }
                        } else {
                            id_tv_validate_code.setTextColor(ContextCompat.getColor(SettingPasswordActivity.this,R.color.white));
                            id_tv_validate_code.setBackgroundColor(ContextCompat.getColor(SettingPasswordActivity.this,R.color.login_gray_bg));
                            id_tv_validate_code.setClickable(false);
                        }
                    }
                } else {
                    if (id_ll_phone_number_delete.getVisibility() != View.INVISIBLE) {
                        id_ll_phone_number_delete.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        
        id_et_phone_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on any focus change, gained or lost, and resets the phone field to its
                // normal colour and delete icon, undoing the red error state that the code field's
                // focus listener sets.
                id_et_phone_number.setTextColor(ContextCompat.getColor(SettingPasswordActivity.this, R.color.gray_333333));
                id_iv_phone_number_delete.setImageDrawable(ContextCompat.getDrawable(SettingPasswordActivity.this, R.drawable.rc_cs_delete));
            }
        });
        
        id_et_validate_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
               // When the code field gains focus while the phone number fails the silent check,
               // the phone text and its delete icon turn red; the phone field's own focus listener
               // clears this the next time its focus changes.
               if(hasFocus && !checkPhoneNumber(true)){
                   id_et_phone_number.setTextColor(ContextCompat.getColor(SettingPasswordActivity.this, R.color.red_a63030));
                   id_iv_phone_number_delete.setImageDrawable(ContextCompat.getDrawable(SettingPasswordActivity.this, R.drawable.delete_red));
               }
            }
        });

        /*
         * 删除确认密码
         */
        id_ll_validate_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the phone clear button, this also calls changeLoginButtonStatus directly,
                // because the watcher's afterTextChanged does not call it for empty text.
                id_et_validate_code.setText("");
                changeLoginButtonStatus();
            }
        });
        /*
         * 添加确认密码文本变化监听
         */
        id_et_validate_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same early return as the phone watcher: deletions do not show or hide the clear
                // button here, only afterTextChanged hides it once the text is empty.
                if (count <= 0) {
                    return;
                }
                if (!TextUtils.isEmpty(s)) {
                    if (s.toString().length() > 0) {
                        if (id_ll_validate_delete.getVisibility() != View.VISIBLE) {
                            id_ll_validate_delete.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                }
                // 隐藏清除按钮
                if (id_ll_validate_delete.getVisibility() != View.INVISIBLE) {
                    id_ll_validate_delete.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    if (s.toString().length() > 0) {
                        // For any non-empty text changeLoginButtonStatus is called in both
                        // branches, so the length of 6 does not change which call runs.
                        if (s.length() >= 6) {
                            changeLoginButtonStatus();
                        } else {
                            changeLoginButtonStatus();
                        }
                    }
                } else {
                    if (id_ll_validate_delete.getVisibility() != View.INVISIBLE) {
                        id_ll_validate_delete.setVisibility(View.INVISIBLE);
                    }
                }

            }
        });

        /*
         * 删除密码
         */
        id_ll_password_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two clear buttons, this does not call changeLoginButtonStatus;
                // the watcher's afterTextChanged only hides the clear button for empty text.
                id_et_password.setText("");
            }
        });
        /*
         * 添加密码文本变化监听
         */
        id_et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count <= 0) {
                    return;
                }
                if (!TextUtils.isEmpty(s)) {
                    if (s.toString().length() > 0) {
                        if (id_ll_password_delete.getVisibility() != View.VISIBLE) {
                            id_ll_password_delete.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                }
                // 隐藏清除按钮
                if (id_ll_password_delete.getVisibility() != View.INVISIBLE) {
                    id_ll_password_delete.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!TextUtils.isEmpty(s)) {
                    if (s.toString().length() > 0) {
                        changeLoginButtonStatus();
                        // The watcher does not cut the text; it only shows a toast, and does so
                        // again on every change while the length stays at 20 or more, for example
                        // on the 20th character and again on a 21st.
                        if (s.length() >= 20) {
                            ToastUtil.showToast(SettingPasswordActivity.this, "最多输入20个字符", Toast.LENGTH_LONG);
                        }
                    }
                } else {
                    if (id_ll_password_delete.getVisibility() != View.INVISIBLE) {
                        id_ll_password_delete.setVisibility(View.INVISIBLE);
                    }
                }

            }

        });

        /*
         * 获取验证码监听
         */
        id_tv_validate_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is read again at click time and rechecked with
                // PhoneUtils.isMobileNO, independent of the styling the phone watcher applied.
                mPhoneNumStr = id_et_phone_number.getText().toString();
                //校验手机号格式
                if (PhoneUtils.isMobileNO(mPhoneNumStr)) {
                    // The loading dialog is shown before the request; on success it stays up until
                    // the countdown's ticks close it.
                    loadingDialog = WeiboDialogUtils.createLoadingDialog(mContext, "正在加载...");
                    // 请求验证码接口
                    LoginConn.getLoginValidateCode(
                            SettingPasswordActivity.this,
                            mPhoneNumStr,
                            new LoginConn.OngetDataListener() {
                                @Override
                                public void onData(String resultData) {
                                    Log.v("TAG", resultData);
                                    try {
                                        JSONObject jsonObject = new JSONObject(resultData);
                                        // A status of 1 is treated as the code having been sent;
                                        // any other status shows the server's message and closes
                                        // the dialog, and the button stays clickable.
                                        int status = JsonUtils.getJsonInt(jsonObject, "status");
                                        String message = JsonUtils.getJsonString(jsonObject, "message");
                                        if (status == 1) {
                                            // 开始60秒倒计时
                                            startCountTimer();
                                            ToastUtil.showToast(SettingPasswordActivity.this, "验证码已发送", Toast.LENGTH_LONG);
                                        } else {
                                            // 关闭当前进度条
                                            WeiboDialogUtils.closeDialog(loadingDialog);
                                            ToastUtil.showToast(SettingPasswordActivity.this, message, Toast.LENGTH_LONG);
                                        }
                                    } catch (JSONException e) {
                                        // A response that is not valid JSON only logs the stack
                                        // trace and closes the dialog; no toast is shown.
                                        e.printStackTrace();
                                        // 关闭当前进度条
                                        WeiboDialogUtils.closeDialog(loadingDialog);
                                    }
                                }

                                // A failed request closes the dialog and shows nothing, so the
                                // button remains clickable for another try.
                                @Override
                                public void onFail(String errMessage) {
                                    // 关闭当前进度条
                                    WeiboDialogUtils.closeDialog(loadingDialog);
                                }
                            });
                } else {
                    ToastUtil.showToast(SettingPasswordActivity.this, "请先输入正确的手机号码！", Toast.LENGTH_LONG);
                }
            }
        });

        id_button_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        
        id_tv_become_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation is left entirely to GotoUtils; this screen stays open underneath.
                GotoUtils.gotoHowToBecomeVip(mContext);
            }
        });
        
        id_tv_forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoUtils.gotoForgetPassword(SettingPasswordActivity.this);
            }
        });
        
        // Runs last because it needs id_tv_tip, which is looked up above.
        setTipJump();
    }

    private void setTipJump() {
        // The text is 26 characters long, so the span from 24 to 26 covers its last two
        // characters, 登录; changing the text means recomputing both offsets.
        SpannableString sp = new SpannableString("后EMBA商业领袖项目学员请使用预留手机号，直接登录");
        // 在固定的位置设定点击事件
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 跳转到登录页面
                Intent intent = new Intent(SettingPasswordActivity.this, LoginNativeActivity.class);
                startActivity(intent);
            }
        }, 24, 26, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // 为TextView设置文本内容
        id_tv_tip.setText(sp);
        // 使文本中的可点击部分响应点击
        id_tv_tip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        
        // Returns null, so this screen supplies no ViewAnimator to BaseActivity.
        return null;
    }

    public void changeLoginButtonStatus() {
    }

    /**
     * 验证码计时60秒
     */
    private void startCountTimer() {
        // The timer is built once and start() is called again on later requests, which restarts it
        // from the full 60 seconds with a tick every 1000 ms.
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {

                @Override
                public void onTick(final long millisUntilFinished) {
                    // Posts the view updates to the UI thread; each tick also calls closeDialog on
                    // loadingDialog, not only the first.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 关闭当前进度条
                            WeiboDialogUtils.closeDialog(loadingDialog);
                            // Integer division drops the fraction: 59999 ms left shows 59秒后获取, and
                            // 1500 ms left shows 1秒后获取.
                            id_tv_validate_code.setText(TextUtils.concat(String.valueOf(millisUntilFinished / 1000),
                                    "秒后获取"));
                            // Repeated on every tick, so a phone watcher that sets the button
                            // clickable during the countdown is overridden within a second.
                            id_tv_validate_code.setClickable(false);
                        }
                    });
                }

                @Override
                public void onFinish() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On finish the button is reset to its label and made clickable
                            // without rechecking the phone number.
                            id_tv_validate_code.setText("获取验证码");
                            id_tv_validate_code.setClickable(true);
                        }
                    });
                }
            };
        }
        mCountDownTimer.start();
    }

    /*
     * 校验密码填写信息格式
     */
    public boolean checkSetPasswordData() {
        // Reads the phone field into mPhoneNumStr and the code field into mValidateCodeStr;
        // returns true only when the first is non-empty, passes HoueTextUtils.isLetterDigit and
        // equals the second, and each failed step shows its own toast.
        mPhoneNumStr = id_et_phone_number.getText().toString();
        if (!TextUtils.isEmpty(mPhoneNumStr)) {
            if (HoueTextUtils.isLetterDigit(mPhoneNumStr)) {
                mValidateCodeStr = id_et_validate_code.getText().toString();
                if (!TextUtils.isEmpty(mValidateCodeStr)) {
                    if (mPhoneNumStr.equals(mValidateCodeStr)) {
                        return true;
                    } else {
                        ToastUtil.showToast(this, "密码和确认密码不一致", Toast.LENGTH_LONG);
                        return false;
                    }
                } else {
                    ToastUtil.showToast(this, "确认密码不能为空", Toast.LENGTH_LONG);
                    return false;
                }
            } else {
                // This branch shows its toast without returning, so control reaches the final
                // return false.
                ToastUtil.showToast(SettingPasswordActivity.this, "密码必须为6-12位数字字母组合", Toast.LENGTH_LONG);
            }
        } else {
            ToastUtil.showToast(SettingPasswordActivity.this, "密码不能为空", Toast.LENGTH_LONG);
            return false;
        }
        return false;
    }

    /*
     * 校验手机号码格式
     */
    private boolean checkPhoneNumber(boolean isJustCheck) {
        // isJustCheck set to true suppresses both toasts; both callers in this class pass true.
        // Empty text returns false before PhoneUtils.isMobileNO is called.
        mPhoneNumStr = id_et_phone_number.getText().toString();
        if (!TextUtils.isEmpty(mPhoneNumStr)) {
            if (PhoneUtils.isMobileNO(mPhoneNumStr)) {
                return true;
            } else {
                if (!isJustCheck) {
                    ToastUtil.showToast(SettingPasswordActivity.this, "请检查手机号码是否正确！", Toast.LENGTH_LONG);
                }
                return false;
            }
        } else {
            if (!isJustCheck) {
                ToastUtil.showToast(SettingPasswordActivity.this, "密码不能为空", Toast.LENGTH_LONG);
            }
            return false;
        }
    }

    
    /**
     * Expects exactly six comma-separated fields in the order user id, RongIM token, portrait,
     * nickname, level and teacher flag; any other count does nothing. Because String.split drops
     * trailing empty strings, u1,t1,a.png,nick,, yields four parts and is ignored, while a
     * nickname containing a comma yields seven.
     */
    private void normalLogin(String msg) {
        Log.i("LoginJs", "msg:" + msg);
        if (!TextUtils.isEmpty(msg)) {
            String[] params = msg.split(",");
            if (params != null && params.length == 6) {
                String userId = params[0];
                String rongIMToken = params[1];
                String userPortrait = params[2];
                String userNickName = params[3];
                String userLevel = params[4];
                String isTeacher = params[5];

                // An empty user id stops here, so nothing is stored and the activity stays open.
                if (!TextUtils.isEmpty(userId)) {
                    // The processed portrait value is the one stored in AccountUtil and passed to
                    // RongIM, so both hold the same URL.
                    String mPortrait = PicassoUtils.portraitHandleUrl(userPortrait);

                    AccountUtil.setUserId(SettingPasswordActivity.this, userId);
                    AccountUtil.setRongimToken(SettingPasswordActivity.this, rongIMToken);
                    AccountUtil.setUserPortrait(SettingPasswordActivity.this, mPortrait);
                    AccountUtil.setUserNickname(SettingPasswordActivity.this, userNickName);
                    // Integer.valueOf is reached only when Utils.isNotEmpty returns true. It throws
                    // NumberFormatException for non-numeric text, after the first four account
                    // fields are already stored. Otherwise 0 is stored.
                    if (Utils.isNotEmpty(userLevel)) {
                        // For u1,t1,a.png,nick,2,0 the user type stored is 2 and the teacher flag
                        // below is 0.
                        AccountUtil.setUserType(SettingPasswordActivity.this, Integer.valueOf(userLevel));
                    } else {
                        AccountUtil.setUserType(SettingPasswordActivity.this, 0);
                    }
                    if (Utils.isNotEmpty(isTeacher)) {
                        AccountUtil.setIsTeacher(SettingPasswordActivity.this, Integer.valueOf(isTeacher));
                    } else {
                        AccountUtil.setIsTeacher(SettingPasswordActivity.this, 0);
                    }

                    // The RongIM user info is set only after every account field is stored, using
                    // the same id, nickname and processed portrait.
                    RongIM.getInstance().setCurrentUserInfo(
                            new UserInfo(userId, userNickName, Uri.parse(mPortrait)));
                    
                    Intent intent = new Intent();
                    // The caller receives RESULT_OK with an empty Intent; the account data is
                    // passed through AccountUtil, not through the result.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        // Returns true to BaseActivity for every instance of this screen.
        return true;
    }
    
    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delegates every key, including back, to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void start() {
        
    }
    
    private void startToLoadLogin() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating views after the activity is destroyed;
        // setting the field to null makes a later startCountTimer build a new timer.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }
}
