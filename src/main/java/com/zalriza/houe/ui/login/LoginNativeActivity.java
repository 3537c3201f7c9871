/*
 * Runs a native login screen where a user signs in with a phone number plus either an SMS
 * verification code or a password, switched by two tab headers. Text watchers on the three inputs
 * show or hide their clear buttons and re-evaluate the send-code and login buttons through
 * checkPhoneNumber and checkLoginData, which also copy the input into mPhoneNumStr,
 * mValidateCodeStr and mPasswordStr. Login posts those cached fields with mCurrentLoginType. On
 * status 1 the returned comma-separated info string is parsed to store the user id, the full
 * profile is fetched, and normalLogin stores account data, registers the push alias and IM
 * identity, and leaves the screen. A 60-second CountDownTimer throttles code requests and is
 * cancelled in onDestroy.
 */
package com.zalriza.houe.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.zalriza.common.utils.GsonUtil;
import com.zalriza.common.utils.LogUtil;
import com.zalriza.common.utils.NetWorkUtil;
import com.zalriza.houe.EApplication;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.GetAllUserInfoBean;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.content.LoginConn;
import com.zalriza.houe.ui.home.HomeActivity;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.PhoneUtils;
import com.zalriza.houe.utils.PicassoUtils;
import com.zalriza.houe.utils.ToastUtil;
import com.zalriza.houe.utils.Utils;

import io.rong.imkit.RongIM;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginNativeActivity extends BaseActivity {

    /**
     * Login-mode value stored in mCurrentLoginType and passed unchanged to LoginConn.postLogin; it
     * also selects which branch of checkLoginData runs.
     */
    private final static int VALIDATE_CODE_LOGIN = 1;

    /**
     * Password login mode; checkLoginData then validates and caches the password field instead of
     * the verification code.
     */
    private final static int PASSWORD_LOGIN = 2;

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

    private EditText id_et_phone_number;

    private TextView id_divider_phone_number;

    private LinearLayout id_ll_validate_code;

    /**
     * Send-code button. The phone watcher toggles its colours and clickability, and while the
     * countdown runs its text shows the remaining seconds.
     */
    private TextView id_tv_validate_code;

    private LinearLayout id_ll_validate_delete;

    private ImageView id_iv_validate_delete;

    private TextView id_tv_tip_validate_code;

    private EditText id_et_validate_code;

    private LinearLayout id_ll_password_delete;

    private ImageView id_iv_password_delete;

    private TextView id_tv_tip_password;

    private EditText id_et_password;

    private TextView id_divider_validate_code;

    /**
     * Enabled, made clickable and restyled only by changeLoginButtonStatus, which runs from the
     * code and password watchers.
     */
    private Button id_button_login;

    private TextView id_button_regist;

    private TextView id_tv_become_vip;

    private TextView id_tv_forget_password;

    //倒计时定时器
    private CountDownTimer mCountDownTimer;

    //当前登录方式 1验证码登录，2密码登录
    private int mCurrentLoginType = VALIDATE_CODE_LOGIN;

    /**
     * Loading dialog for a pending code request. Each send-code click replaces it, and it is
     * closed by the response handlers or by the countdown ticks.
     */
    private Dialog loadingDialog;

    /**
     * Cached inputs, refreshed from the edit texts by checkPhoneNumber and checkLoginData and read
     * by postNativeLogin. A validation pass must therefore run before posting, or stale values
     * would be sent.
     */
    private String mPhoneNumStr;

    private String mValidateCodeStr;

    private String mPasswordStr;

    /**
     * Set only in onNewIntent. When true, the screen is reset to password mode with the phone and
     * password fields cleared.
     */
    private boolean isRegisterSuccess;

    /**
     * Read from the launch intent and updated in onNewIntent. normalLogin decides where to go by
     * reading the extra from getIntent(), not from this field.
     */
    private boolean isFromSplash;

    @Override
    protected int initContentView() {
        setSwipeBackEnable(false);
        return R.layout.activity_login_native;
    }

    @Override
    protected void getIntentData(Intent intent) {
        // Defaults to false when the extra is absent.
        isFromSplash = intent.getBooleanExtra("isFromSplash", false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initView() {
        // All views are bound first because the listeners registered below read and change views
        // other than the one they are attached to.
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
        id_et_phone_number = (EditText) findViewById(R.id.id_et_phone_number);
        id_divider_phone_number = (TextView) findViewById(R.id.id_divider_phone_number);
        id_ll_validate_code = (LinearLayout) findViewById(R.id.id_ll_validate_code);
        id_tv_validate_code = (TextView) findViewById(R.id.id_tv_validate_code);
        id_ll_validate_delete = (LinearLayout) findViewById(R.id.id_ll_validate_delete);
        id_iv_validate_delete = (ImageView) findViewById(R.id.id_iv_validate_delete);
        id_tv_tip_validate_code = (TextView) findViewById(R.id.id_tv_tip_validate_code);
        id_et_validate_code = (EditText) findViewById(R.id.id_et_validate_code);
        id_ll_password_delete = (LinearLayout) findViewById(R.id.id_ll_password_delete);
        id_iv_password_delete = (ImageView) findViewById(R.id.id_iv_password_delete);
        id_tv_tip_password = (TextView) findViewById(R.id.id_tv_tip_password);
        id_et_password = (EditText) findViewById(R.id.id_et_password);
        id_divider_validate_code = (TextView) findViewById(R.id.id_divider_validate_code);
        id_button_login = (Button) findViewById(R.id.id_button_login);
        id_button_regist = (TextView) findViewById(R.id.id_button_regist);
        id_tv_become_vip = (TextView) findViewById(R.id.id_tv_become_vip);
        id_tv_forget_password = (TextView) findViewById(R.id.id_tv_forget_password);

        // The close icon only finishes the activity and sets no result, so a caller waiting for a
        // result receives the default cancelled outcome.
        id_iv_right_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Switches to code login: the phone tab is highlighted and the code input, send-code
        // button, membership link and register button are shown, while every password widget is
        // removed with GONE. The code clear button is shown only when the code field already holds
        // text, so returning to this tab keeps it consistent with the field.
        id_ll_phone_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentLoginType = VALIDATE_CODE_LOGIN;
                id_tv_phone_title.setTextColor(ContextCompat.getColor(LoginNativeActivity.this, R.color.red_a983534));
                id_tv_pass_title.setTextColor(ContextCompat.getColor(LoginNativeActivity.this, R.color.gray_585657));
                id_tv_phone_cursor.setVisibility(View.VISIBLE);

                id_et_validate_code.setVisibility(View.VISIBLE);
                id_ll_validate_delete.setVisibility(TextUtils.isEmpty(id_et_validate_code.getText()) ? View.INVISIBLE : View.VISIBLE);
                id_tv_become_vip.setVisibility(View.VISIBLE);
                id_tv_validate_code.setVisibility(View.VISIBLE);
                id_tv_tip_validate_code.setVisibility(View.VISIBLE);
                id_button_regist.setVisibility(View.VISIBLE);

                id_tv_pass_cursor.setVisibility(View.GONE);
                id_et_password.setVisibility(View.GONE);
                id_ll_password_delete.setVisibility(View.GONE);
                id_tv_tip_password.setVisibility(View.GONE);

                id_tv_forget_password.setVisibility(View.GONE);
            }
        });

        // Switches to password login. The phone cursor becomes INVISIBLE rather than GONE, so the
        // tab row keeps its space, while the code widgets and the register button are removed with
        // GONE and take no space.
        id_ll_password_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentLoginType = PASSWORD_LOGIN;
                id_tv_pass_title.setTextColor(ContextCompat.getColor(LoginNativeActivity.this, R.color.red_a983534));
                id_tv_phone_title.setTextColor(ContextCompat.getColor(LoginNativeActivity.this, R.color.gray_585657));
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

                id_button_regist.setVisibility(View.GONE);

            }
        });

        // Clearing the text fires the phone watcher, whose afterTextChanged hides this clear
        // button again once the field is empty.
        id_ll_phone_number_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id_et_phone_number.setText("");
            }
        });
        id_et_phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so a pure deletion gives 0 and
                // returns here. Hiding the clear button on an emptied field is handled in
                // afterTextChanged instead.
                if (count <= 0 ) {
                    return;
                }

                if (!TextUtils.isEmpty(s) && s.toString().length() > 0) {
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
            public void afterTextChanged(Editable s) {
                // Decides whether the send-code button can be used. Below 11 characters it is grey
                // and not clickable. At 11 or more, checkPhoneNumber(true) validates the text with
                // PhoneUtils.isMobileNO without a toast, so typing the eleventh digit of a valid
                // number turns it red and clickable. This call also refreshes mPhoneNumStr.
                if (!TextUtils.isEmpty(s) && s.toString().length() > 0) {
                    if (s.length() >= 11) {
                        if (checkPhoneNumber(true)) {
                            id_tv_validate_code.setBackgroundColor(ContextCompat.getColor(LoginNativeActivity.this, R.color.red_bg1));
                            id_tv_validate_code.setTextColor(ContextCompat.getColor(LoginNativeActivity.this, R.color.red_a63030));
                            id_tv_validate_code.setClickable(true);
                        } else {
                            id_tv_validate_code.setBackgroundColor(ContextCompat.getColor(LoginNativeActivity.this, R.color.login_gray_bg));
                            id_tv_validate_code.setTextColor(ContextCompat.getColor(LoginNativeActivity.this, R.color.white));
                            id_tv_validate_code.setClickable(false);
                        }
                    } else {
                        id_tv_validate_code.setTextColor(ContextCompat.getColor(LoginNativeActivity.this, R.color.white));
                        id_tv_validate_code.setBackgroundColor(ContextCompat.getColor(LoginNativeActivity.this, R.color.login_gray_bg));
                        id_tv_validate_code.setClickable(false);
                    }
                } else {
                    if (id_ll_phone_number_delete.getVisibility() != View.INVISIBLE) {
                        id_ll_phone_number_delete.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        // Any focus change, gained or lost, resets the phone text to its normal colour and its
        // delete icon to the grey one. This undoes the red error styling applied by the code
        // field's focus listener.
        id_et_phone_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                id_et_phone_number.setTextColor(ContextCompat.getColor(LoginNativeActivity.this, R.color.gray_333333));
                id_iv_phone_number_delete.setImageDrawable(ContextCompat.getDrawable(LoginNativeActivity.this, R.drawable.rc_cs_delete));
            }
        });

        id_et_validate_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only focus gain is checked, and checkPhoneNumber(true) avoids a toast. The red
                // styling stays until the phone field itself changes focus.
                if (hasFocus) {
                    //手机号不正确，输入框标红竖线标红
                    if (!checkPhoneNumber(true)) {
                        id_et_phone_number.setTextColor(ContextCompat.getColor(LoginNativeActivity.this, R.color.red_a63030));
                        id_iv_phone_number_delete.setImageDrawable(ContextCompat.getDrawable(LoginNativeActivity.this, R.drawable.delete_red));
                    }
                }
            }
        });

        id_ll_validate_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id_et_validate_code.setText("");
            }
        });
        id_et_validate_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same insertion-only guard as the phone watcher: deletions leave the clear button
                // to afterTextChanged.
                if (count <= 0 ) {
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
                // Both length branches call changeLoginButtonStatus, so the six-character rule is
                // enforced inside checkLoginData and not here. For example, a five-character code
                // keeps the login button disabled because checkLoginData rejects it.
                if (!TextUtils.isEmpty(s) && s.toString().length() > 0) {
                    if (s.length() >= 6) {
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
            public void onClick(View v) {
                id_et_password.setText("");
            }
        });
        id_et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same insertion-only guard: only inserted characters can reveal the password
                // clear button here.
                if (count <= 0 ) {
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
                // Every non-empty change re-checks the login button. The length toast fires on
                // every change at or above 20 characters, so typing a 21st character shows it
                // again.
                if (!TextUtils.isEmpty(s) && s.toString().length() > 0) {
                    changeLoginButtonStatus();
                    if (s.length() >= 20) {
                        ToastUtil.showToast(LoginNativeActivity.this,"最多输入20个字符", Toast.LENGTH_LONG);
                    }
                } else {
                    if (id_ll_password_delete.getVisibility() != View.INVISIBLE) {
                        id_ll_password_delete.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        id_tv_validate_code.setOnClickListener(new View.OnClickListener() {//获取验证码
            @Override
            public void onClick(View v) {
                // The phone text is read fresh at click time and validated with
                // PhoneUtils.isMobileNO before any request is made. Only a valid number reaches
                // the network call.
                mPhoneNumStr = id_et_phone_number.getText().toString();
                //判断手机号码是否正确
                if (PhoneUtils.isMobileNO(mPhoneNumStr)) {
                    // After a successful send, this dialog stays open until the countdown's first
                    // tick closes it. Another status, a parse error or failure closes it directly.
                    loadingDialog = WeiboDialogUtils.createLoadingDialog(mContext, "正在加载...");
                    // The response is JSON with an integer status and a message. Status 1 starts
                    // the 60-second countdown and shows a confirmation; any other status closes
                    // the dialog and shows the server's message.
                    LoginConn.getLoginValidateCode(LoginNativeActivity.this, mPhoneNumStr,
                            new LoginConn.OngetDataListener() {
                        @Override
                        public void onData(String resultData) {
                            Log.v("TAG", resultData);
                            try {
                                JSONObject data = new JSONObject(resultData);
                                int code = JsonUtils.getJsonInt(data, "status");
                                String message = JsonUtils.getJsonString(data, "message");
                                if (code == 1) {
                                    //验证码已发送，开始验证码发送倒计时
                                    startCountTimer();
                                    ToastUtil.showToast(LoginNativeActivity.this,"验证码已发送", Toast.LENGTH_LONG);
                                } else {
                                    WeiboDialogUtils.closeDialog(loadingDialog);
                                    ToastUtil.showToast(LoginNativeActivity.this,message, Toast.LENGTH_LONG);
                                }
                            } catch (JSONException e) {
                                // A malformed response only logs the stack trace and closes the
                                // dialog, with no toast to the user.
                                e.printStackTrace();
                                WeiboDialogUtils.closeDialog(loadingDialog);
                            }
                        }

                        @Override
                        public void onFail(String errMessage) {
                            // On failure the dialog closes without a message, and the send-code
                            // button keeps its clickable state so the user can try again.
                            WeiboDialogUtils.closeDialog(loadingDialog);
                        }
                    });
                } else {
                    ToastUtil.showToast(LoginNativeActivity.this,"请先输入正确的手机号码！", Toast.LENGTH_LONG);
                }
            }
        });

        /**
         * 登录
         */
        id_button_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkLoginData(false) shows a toast for the first rule that fails and refreshes
                // the cached fields that postNativeLogin sends. The network check runs only after
                // the input passes.
                if (checkLoginData(false)) {
                    if (!NetWorkUtil.isNetWorkConnected(LoginNativeActivity.this)) {
                        ToastUtil.showToast(mContext,"无网络连接", Toast.LENGTH_LONG);
                    } else {
                        postNativeLogin();
                    }
                }
            }
        });

        // Membership link, shown only in code-login mode by the tab handlers.
        id_tv_become_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoUtils.gotoHowToBecomeVip(mContext);
            }
        });

        id_tv_forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //忘记密码
                GotoUtils.gotoForgetPassword(LoginNativeActivity.this);
            }
        });

        // Register entry, likewise shown only in code-login mode.
        id_button_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //注册
                GotoUtils.gotoRegister(mContext);
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    /**
     * Posts the cached phone number, password and code together with mCurrentLoginType, so the
     * caller must have run checkLoginData first. Status 0 shows an account-missing toast and opens
     * gotoJuniorVipDialog. Status 1 carries an info string that drives the two-step session setup
     * below, and other statuses show the server message.
     */
    private void postNativeLogin() {
        LoginConn.postLogin(LoginNativeActivity.this, mCurrentLoginType, mPhoneNumStr, mPasswordStr, mValidateCodeStr,
                new LoginConn.OngetDataListener() {
                    @Override
                    public void onData(String resultData) {
                        Log.v("TAG", resultData);
                        try {
                            JSONObject data = new JSONObject(resultData);
                            int code = JsonUtils.getJsonInt(data, "status");
                            String message = JsonUtils.getJsonString(data, "message");
                            if (code == 0) {
                                ToastUtil.showToast(mContext,"账号不存在", Toast.LENGTH_LONG);
                                GotoUtils.gotoJuniorVipDialog(LoginNativeActivity.this);
                            } else if (code == 1) {
                                // info is a six-field comma-separated string. setUserIdNative
                                // stores its user id first because getUserAllInfo reads the id
                                // back from AccountUtil to request the profile; in the reverse
                                // order the profile would be fetched for the previously stored id.
                                String info = JsonUtils.getJsonString(data, "info");
                                setUserIdNative(info);
                                getUserAllInfo(info);
                            } else {
                                ToastUtil.showToast(mContext,message, Toast.LENGTH_LONG);
                            }
                        } catch (JSONException e) {
                            // An unparseable response is only logged, with no toast and no retry.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String errMessage) {
                        // Transport errors show the error text supplied by LoginConn.
                        ToastUtil.showToast(mContext,errMessage, Toast.LENGTH_LONG);
                    }
                });
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Both flags are re-read from the new intent and default to false when absent.
        isRegisterSuccess = intent.getBooleanExtra("isRegisterSuccess", false);
        isFromSplash = intent.getBooleanExtra("isFromSplash", false);
        if(isRegisterSuccess){
            // After a successful registration the code simulates a tap on the password tab, which
            // runs its listener and switches the widgets, then empties the phone and password
            // fields for a fresh sign-in.
            id_ll_password_login.performClick();
            id_et_phone_number.setText("");
            id_et_password.setText("");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Second login step: fetches the full profile for the user id stored by setUserIdNative and
     * parses it with Gson. Only when the bean's code is 1 does it save the profile, user id and
     * user type and then pass the original info string to normalLogin. An empty response, a parse
     * exception, any other code or onFail ends the flow silently and leaves the screen open.
     */
    public void getUserAllInfo(final String loginInfo){
        LoginConn.getUserAllInfo(this, AccountUtil.getUserId(LoginNativeActivity.this),
                new LoginConn.OngetDataListener() {
                    @Override
                    public void onData(String resultData) {
                        LogUtil.v("用户所有信息："+resultData,this);
                        GetAllUserInfoBean getAllUserInfoBean = null;
                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                                // Parse exceptions are swallowed, so getAllUserInfoBean stays null
                                // and the code check below fails without any message.
                                getAllUserInfoBean = GsonUtil.getInstance().fromJson(resultData,
                                        new TypeToken<GetAllUserInfoBean>() {
                                        }.getType());
                            } catch (Exception e) {
                            }
                            if (getAllUserInfoBean != null && getAllUserInfoBean.getCode() == 1) {
                                UserInfo userInfo = getAllUserInfoBean.getUserInfo();
                                AccountUtil.putUserInfoBean(LoginNativeActivity.this, userInfo);
                                AccountUtil.setUserId(LoginNativeActivity.this, userInfo.getUid());
                                // An empty user level is stored as type 0; for example, level "3"
                                // stores 3.
                                AccountUtil.setUserType(LoginNativeActivity.this, Integer.valueOf(
                                        TextUtils.isEmpty(userInfo.getUser_level())?"0":
                                                userInfo.getUser_level()));
                                // normalLogin later overwrites the user id and user type again
                                // from the login info string.
                                normalLogin(loginInfo);
                            }
                        }
                    }

                    @Override
                    public void onFail(String errMessage) {

                    }
                });
    }

    /**
     * EditView监听数据变化
     */
    public void changeLoginButtonStatus() {
        // Calls checkLoginData(true), so no toast appears while typing. A valid state switches to
        // the normal shape drawable and enables the button; otherwise the pressed shape marks it
        // as disabled. The check also refreshes the cached input fields.
        if (checkLoginData(true)) {
            id_button_login.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_blue_normal_shape));
            id_button_login.setEnabled(true);
            id_button_login.setClickable(true);
        } else {
            id_button_login.setEnabled(false);
            id_button_login.setClickable(false);
            id_button_login.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_blue_pressed_shape));
        }
    }

    /**
     * 倒计时
     */
    private void startCountTimer() {
        // The timer is created once and reused for later sends in the same activity instance.
        if (mCountDownTimer == null) {
            // 60000 ms in total with 1000 ms ticks. The first tick arrives almost at once with
            // about 60000 ms left, which millisUntilFinished / 1000 shows as 59 or 60, and the
            // label then counts down once per second.
            mCountDownTimer = new CountDownTimer(60000, 1000) {

                @Override
                public void onTick(final long millisUntilFinished) {
                    // Posting to runOnUiThread keeps these view updates on the UI thread,
                    // whichever thread delivers the tick.
                    LoginNativeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Closing the loading dialog here is what ends it after a successful
                            // send; the first tick does the real work.
                            WeiboDialogUtils.closeDialog(loadingDialog);
                            id_tv_validate_code.setText(String.format(getString(R.string.last_seconds),
                                    String.valueOf(millisUntilFinished / 1000)));
                            id_tv_validate_code.setClickable(false);
                        }
                    });
                }

                @Override
                public void onFinish() {
                    // On finish the label is reset and the button made clickable again, whatever
                    // the phone field currently holds.
                    LoginNativeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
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
     * 各种登陆条件检测
     *
     * @return
     */
    public boolean checkLoginData(boolean isJustCheck) {
        // 判空
        if (!checkPhoneNumber(isJustCheck)) {
            return false;
        }
        // isJustCheck set to true suppresses toasts for live button updates; false shows them
        // after a login tap. In code mode the code must be exactly six characters, so "12345"
        // fails and "123456" passes. In password mode any non-empty password passes. Each branch
        // caches the field it reads for postNativeLogin.
        if (mCurrentLoginType == VALIDATE_CODE_LOGIN) {
            mValidateCodeStr = id_et_validate_code.getText().toString();
            if (TextUtils.isEmpty(mPhoneNumStr)) {
                if (TextUtils.isEmpty(mValidateCodeStr)) {
                    ToastUtil.showToast(LoginNativeActivity.this,"验证码不能为空", Toast.LENGTH_LONG);
                }
                return false;
            }
            if (TextUtils.isEmpty(mValidateCodeStr) || mValidateCodeStr.length() != 6) {
                if (!isJustCheck) {
                    ToastUtil.showToast(LoginNativeActivity.this,"请检查验证码是否正确！", Toast.LENGTH_LONG);
                }
            } else {
                return true;
            }
        } else {
            mPasswordStr = id_et_password.getText().toString();
            if (TextUtils.isEmpty(mPasswordStr)) {
                if (!isJustCheck) {
                    ToastUtil.showToast(LoginNativeActivity.this,"密码不能为空！", Toast.LENGTH_LONG);
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the phone field into mPhoneNumStr and returns true only for text accepted by
     * PhoneUtils.isMobileNO. Empty and invalid input get different toasts when isJustCheck is
     * false. Because it writes the cached field, even silent checks from the watchers change what
     * postNativeLogin will send.
     */
    private boolean checkPhoneNumber(boolean isJustCheck) {
        mPhoneNumStr = id_et_phone_number.getText().toString();
        if (TextUtils.isEmpty(mPhoneNumStr)) {
            if (!isJustCheck) {
                ToastUtil.showToast(LoginNativeActivity.this,"手机号不能为空", Toast.LENGTH_LONG);
            }
        } else if (!PhoneUtils.isMobileNO(mPhoneNumStr)) {
            if (!isJustCheck) {
                ToastUtil.showToast(LoginNativeActivity.this,"请检查手机号码是否正确！", Toast.LENGTH_LONG);
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Final login step. The info string must split into exactly six parts, in order: user id, IM
     * token, portrait, nickname, user level and teacher flag. An empty string or any other part
     * count does nothing, so the screen stays open. With six parts, push is resumed and the alias
     * is recorded and set, and only a non-empty user id leads to the stored account data and
     * navigation.
     */
    private void normalLogin(String msg) {
        Log.i("LoginJs", "msg:" + msg);
        if (!TextUtils.isEmpty(msg)) {
            // String.split drops trailing empty fields, so "42,t,p,n,," yields four parts and
            // fails the length check, while empty middle fields such as in "42,t,,n,1,0" are kept.
            String[] params = msg.split(",");
            if (params != null && params.length == 6) {
                final String userId = params[0];
                String rongIMToken = params[1];
                String userPortrait = params[2];
                String userNickName = params[3];
                String user_level = params[4];
                String isTeacher = params[5];
                // Push resumption and alias registration run before the user id check, so they
                // happen even when the first field is empty.
                JPushInterface.resumePush(LoginNativeActivity.this);
                recordJpushAlias(userId);
                // Sequence number 1 is passed to JPush's setAlias, with the same device key that
                // recordJpushAlias sends to the server.
                JPushInterface.setAlias(LoginNativeActivity.this, 1, getPhoneKey());
                if (!TextUtils.isEmpty(userId)) {
                    // The portrait URL is normalised once, and that same value is stored and
                    // handed to RongIM.
                    String mPortrait = PicassoUtils.portraitHandleUrl(userPortrait);
                    AccountUtil.setUserId(LoginNativeActivity.this, userId);
                    AccountUtil.setRongimToken(LoginNativeActivity.this, rongIMToken);
                    AccountUtil.setUserPortrait(LoginNativeActivity.this, mPortrait);
                    AccountUtil.setUserNickname(LoginNativeActivity.this, userNickName);
                    // When Utils.isNotEmpty rejects the value, 0 is stored; the teacher flag below
                    // follows the same rule, so "1" stores 1 and an empty flag stores 0.
                    if(Utils.isNotEmpty(user_level)) {
                        AccountUtil.setUserType(LoginNativeActivity.this, Integer.valueOf(user_level));
                    }else{
                        AccountUtil.setUserType(LoginNativeActivity.this, 0);
                    }
                    if(Utils.isNotEmpty(isTeacher)) {
                        AccountUtil.setIsTeacher(LoginNativeActivity.this, Integer.valueOf(isTeacher));
                    }else{
                        AccountUtil.setIsTeacher(LoginNativeActivity.this, 0);
                    }
                    // Registers the current user's id, nickname and normalised portrait URI with
                    // RongIM.
                    RongIM.getInstance().setCurrentUserInfo(new io.rong.imlib.model.UserInfo(userId,
                            userNickName, Uri.parse(mPortrait)));
                    Intent intent = new Intent();
                    // When the original launch intent carried isFromSplash, HomeActivity is
                    // started before finishing. Otherwise RESULT_OK with an empty intent is
                    // returned to the caller.
                    if (getIntent().getBooleanExtra("isFromSplash", false)) {
                        Intent homeIntent = new Intent(LoginNativeActivity.this, HomeActivity.class);
                        startActivity(homeIntent);
                        finish();
                    } else {
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Parses the same six-field info string as normalLogin but stores only the user id, which
     * getUserAllInfo then reads to request the profile. The same split rules apply, so a malformed
     * string leaves the previous id in place.
     */
    private void setUserIdNative(String msg) {
        Log.i("LoginJs", "msg:" + msg);
        if (!TextUtils.isEmpty(msg)) {
            String[] params = msg.split(",");
            if (params != null && params.length == 6) {
                final String userId = params[0];
                String rongIMToken = params[1];
                String userPortrait = params[2];
                String userNickName = params[3];
                String user_level = params[4];
                String isTeacher = params[5];
                if (!TextUtils.isEmpty(userId)) {
                    PicassoUtils.portraitHandleUrl(userPortrait);
                    AccountUtil.setUserId(LoginNativeActivity.this, userId);
                }
            }
        }
    }

    /**
     * Sends the user id, the device key for both key arguments, and the fixed values "2" and "1"
     * to the server. Both callbacks are empty, so login continues whether or not the call
     * succeeds.
     */
    private void recordJpushAlias(String uid) {
        LoginConn.recordJpushAlias(uid
                , getPhoneKey(), getPhoneKey()
                , "2", "1", new LoginConn.OngetDataListener() {
                    @Override
                    public void onData(String resultData) {

                    }

                    @Override
                    public void onFail(String errMessage) {

                    }
                });

    }

    /**
     * Returns the cached registration id. If the cache is empty it is first filled from the JPush
     * registration id, and if that is still empty, from the telephony device id, which is cached
     * as well. normalLogin calls this three times per run, and only calls made while the cache is
     * empty reach JPush or the telephony service.
     */
    public String getPhoneKey() {
        if (TextUtils.isEmpty(AccountUtil.getRegistrationID())) {
            AccountUtil.setRegistrationID(JPushInterface.getRegistrationID(EApplication.getApplication()));
        }
        if (TextUtils.isEmpty(AccountUtil.getRegistrationID())) {
            TelephonyManager TelephonyMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            AccountUtil.setRegistrationID(TelephonyMgr.getDeviceId());
            return TelephonyMgr.getDeviceId();
        }
        return AccountUtil.getRegistrationID();
    }

    @Override
    protected void start() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels and drops the timer so no tick touches the views or the dialog after the
        // activity is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
