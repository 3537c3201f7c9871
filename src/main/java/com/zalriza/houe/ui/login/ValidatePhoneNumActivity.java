/*
 * Checks a phone number plus either a six-character verification code or a password on one screen,
 * then uploads a local image and posts a form that came in through the intent. Two tabs set
 * mCurrentLoginType and switch which inputs are visible. Text watchers and focus listeners run
 * silent checks so the code-request and submit buttons follow the input. A code request goes
 * through LoginConn and, on status 1, starts a 60-second countdown. Submitting validates again
 * with toasts, uploads the image named by the map's "image" entry, swaps in the server's result
 * and posts the map in createLive, and the check methods cache field text in the m…Str fields that
 * createLive reads.
 */
package com.zalriza.houe.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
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

import com.google.gson.reflect.TypeToken;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.common.utils.GsonUtil;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.content.LoginConn;
import com.zalriza.houe.ui.home.HomeActivity;
import com.zalriza.houe.ui.home.dialog.SubmitDialog;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.ui.web.WebActivity;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.HoueTextUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.PhoneUtils;
import com.zalriza.houe.utils.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

/**
 * Only getIntentData, initView and onDestroy do real work among the BaseActivity hooks overridden
 * here; the rest return fixed values or are empty.
 */
public class ValidatePhoneNumActivity extends BaseActivity {

    /**
     * Values of mCurrentLoginType. They choose which branch of checkLoginData runs and whether
     * createLive adds a password.
     */
    private static final int VALIDATE_CODE_LOGIN = 1;
    private static final int PASSWORD_LOGIN = 2;
    private ImageView id_iv_right_delete, id_iv_logo;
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
    private EditText id_et_phone_number;
    private TextView id_divider_phone_number;
    private LinearLayout id_ll_validate_code;
    private TextView id_tv_validate_code;
    private LinearLayout id_ll_validate_delete;
    private ImageView id_iv_validate_delete, header_left_img;
    private TextView id_tv_tip_validate_code;
    private EditText id_et_validate_code;
    private LinearLayout id_ll_password_delete;
    private ImageView id_iv_password_delete;
    private TextView id_tv_tip_password;
    private EditText id_et_password;
    private TextView id_divider_validate_code;
    private Button id_button_register;
    private TextView id_tv_become_vip;
    private TextView id_tv_forget_password;
    private LinearLayout id_ll_confirm_password_delete;
    private ImageView id_iv_confirm_password_delete;
    private TextView id_tv_tip_confirm_password;
    private EditText id_et_confirm_password;
    private TextView id_divider_confirm_password;

    /**
     * Starts as code login; only the two tab click listeners change it.
     */
    private int mCurrentLoginType = VALIDATE_CODE_LOGIN;
    /**
     * Refreshed by checkLoginData in password mode, checkPassword and checkRegisterData.
     * createLive sends whatever was stored last, which is the text seen by the most recent check,
     * such as the one run by changeLoginButtonStatus after the last password edit.
     */
    private String mPasswordStr;
    private String mConfirmPasswordStr;
    private String mValidateCodeStr;
    /**
     * Rewritten from the phone field by every checkPhoneNumber call and by the code-request click,
     * so it holds the text at the last check, not the live text.
     */
    private String mPhoneNumStr;
    /**
     * Created lazily by the first successful code request and reused afterwards; onDestroy cancels
     * it and clears it.
     */
    private CountDownTimer mCountDownTimer;
    private Subscription uploadPicSubscription;//上传缩略图
    private HashMap<String, String> dataMap;//创建直播的请求面体
    /**
     * Copied from the "image" entry of dataMap, so it can only be non-empty when dataMap was
     * parsed. That is what lets uploadPic write into dataMap without a null check.
     */
    private String mCurrentLocalImg = null;
    /**
     * Created only by the code-request click. Later paths in uploadPic and createLive close
     * whatever dialog this field last held.
     */
    private Dialog loadingDialog;


    @Override
    protected int initContentView() {
        return R.layout.activity_validate_phonenum;

    }

    @Override
    protected void getIntentData(Intent intent) {
        // The extra is expected to be a JSON object of string pairs. An absent or empty extra
        // leaves dataMap and mCurrentLocalImg null, and the submit click then only shows the
        // missing-image toast.
        String uploadData = intent.getStringExtra("upload_data");
        if (!TextUtils.isEmpty(uploadData)) {
            dataMap = (HashMap<String, String>) GsonUtil.getInstance().fromJson(uploadData, new TypeToken<HashMap<String, String>>() {
            }.getType());
            if (dataMap != null) {
                // Before upload this entry is a local file path; uploadPic later overwrites it
                // with the value the server returns.
                mCurrentLocalImg = dataMap.get("image");
            }
        }

    }

    @Override
    protected void initInjector() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // Every view is looked up by id here, and the listeners below dereference them without
        // null checks, so the layout must contain each of these ids.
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
        // The header's back image closes this screen.
        header_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.header_title)).setText("手机验证");

        // Code-login tab: highlights its own title and shows the code field, code button, code tip
        // and agreement text, while hiding every password view. The code clear button comes back
        // only if the code field already has text, so switching tabs keeps it in step with the
        // field.
        id_ll_phone_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentLoginType = VALIDATE_CODE_LOGIN;
                id_tv_phone_title.setTextColor(ContextCompat.getColor(ValidatePhoneNumActivity.this, R.color.red_a983534));
                id_tv_pass_title.setTextColor(ContextCompat.getColor(ValidatePhoneNumActivity.this, R.color.gray_585657));
                id_tv_phone_cursor.setVisibility(View.VISIBLE);
                id_et_validate_code.setVisibility(View.VISIBLE);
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

        // Password tab: the mirror image, except that the phone cursor becomes INVISIBLE rather
        // than GONE, so it keeps its space in the layout.
        id_ll_password_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentLoginType = PASSWORD_LOGIN;
                id_tv_pass_title.setTextColor(ContextCompat.getColor(ValidatePhoneNumActivity.this, R.color.red_a983534));
                id_tv_phone_title.setTextColor(ContextCompat.getColor(ValidatePhoneNumActivity.this, R.color.gray_585657));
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

        // setText("") also fires the phone watcher. The explicit refresh then disables submit,
        // because an empty phone fails checkPhoneNumber.
        id_ll_phone_number_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id_et_phone_number.setText("");
                changeLoginButtonStatus();
            }
        });

        // onTextChanged shows the clear button on insertions; afterTextChanged hides it when the
        // text is empty and decides whether the code-request button is active.
        id_et_phone_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 当删除时before=1,count=0;
                // 当增加时before=0,count=1;
                if (count <= 0) {
                    // Deletions stop here. Hiding the clear button after the last digit is removed
                    // is left to afterTextChanged below.
                    return;
                }
                if (TextUtils.isEmpty(s) || s.toString().length() <= 0) {
                    if (id_ll_phone_number_delete.getVisibility() != View.INVISIBLE) {
                        id_ll_phone_number_delete.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (id_ll_phone_number_delete.getVisibility() != View.VISIBLE) {
                        id_ll_phone_number_delete.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s) || s.toString().length() <= 0) {
                    if (id_ll_phone_number_delete.getVisibility() != View.INVISIBLE) {
                        id_ll_phone_number_delete.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // The code button is enabled only at 11 or more characters that
                    // PhoneUtils.isMobileNO accepts. For example, 10 digits go to the grey,
                    // unclickable branch below without calling the validator.
                    if (s.length() >= 11) {
                        if (checkPhoneNumber(true)) {
                            id_tv_validate_code.setBackgroundColor(ContextCompat.getColor(ValidatePhoneNumActivity.this, R.color.red_bg1));
                            id_tv_validate_code.setTextColor(ContextCompat.getColor(ValidatePhoneNumActivity.this, R.color.red_a63030));
                            id_tv_validate_code.setClickable(true);

                            // If a full 6-character code is already typed, submit is refreshed
                            // now. Otherwise entering the phone after the code would leave the
                            // button disabled from the earlier failed check.
                            mValidateCodeStr = id_et_validate_code.getText().toString();
                            if (!TextUtils.isEmpty(mValidateCodeStr) && mValidateCodeStr.length() == 6) {
                                changeLoginButtonStatus();
                            }
                        } else {
                            id_tv_validate_code.setTextColor(ContextCompat.getColor(ValidatePhoneNumActivity.this, R.color.white));
                            id_tv_validate_code.setBackgroundColor(ContextCompat.getColor(ValidatePhoneNumActivity.this, R.color.login_gray_bg));
                            id_tv_validate_code.setClickable(false);
                        }
                    } else {
                        id_tv_validate_code.setTextColor(ContextCompat.getColor(ValidatePhoneNumActivity.this, R.color.white));
                        id_tv_validate_code.setBackgroundColor(ContextCompat.getColor(ValidatePhoneNumActivity.this, R.color.login_gray_bg));
                        id_tv_validate_code.setClickable(false);
                    }
                }
            }
        });

        // Any focus change on the phone field resets it to the normal text colour and plain delete
        // icon, undoing the red error state set by the code field's listener.
        id_et_phone_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                id_et_phone_number.setTextColor(ContextCompat.getColor(ValidatePhoneNumActivity.this, R.color.gray_333333));
                id_iv_phone_number_delete.setImageDrawable(ContextCompat.getDrawable(ValidatePhoneNumActivity.this, R.drawable.rc_cs_delete));
            }
        });

        // When focus moves to the code field while the phone number is invalid, the phone text and
        // its delete icon turn red. No toast appears because the check runs in silent mode.
        id_et_validate_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!checkPhoneNumber(true)) {
                        id_et_phone_number.setTextColor(ContextCompat.getColor(ValidatePhoneNumActivity.this, R.color.red_a63030));
                        id_iv_phone_number_delete.setImageDrawable(ContextCompat.getDrawable(ValidatePhoneNumActivity.this, R.drawable.delete_red));
                    }
                }
            }
        });

        // Clears the code and refreshes submit, which becomes disabled because an empty code fails
        // checkLoginData in code mode.
        id_ll_validate_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id_et_validate_code.setText("");
                changeLoginButtonStatus();
            }
        });

        id_et_validate_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 当删除时before=1,count=0;
                // 当增加时before=0,count=1;
                if (count <= 0) {
                    return;
                }
                if (TextUtils.isEmpty(s) || s.toString().length() <= 0) {
                    if (id_ll_validate_delete.getVisibility() != View.INVISIBLE) {
                        id_ll_validate_delete.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (id_ll_validate_delete.getVisibility() != View.VISIBLE) {
                        id_ll_validate_delete.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s) || s.toString().length() <= 0) {
                    if (id_ll_validate_delete.getVisibility() != View.INVISIBLE) {
                        id_ll_validate_delete.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Any non-empty change refreshes submit and checkLoginData makes the decision.
                    // With a valid phone, 5 characters disable the button and exactly 6 enable it.
                    if (s.length() >= 6) {
                        changeLoginButtonStatus();
                    } else {
                        changeLoginButtonStatus();
                    }
                }
            }
        });

        // Only clears the text. The password watcher's afterTextChanged then refreshes submit and
        // hides this clear button.
        id_ll_password_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id_et_password.setText("");
            }
        });

        id_et_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (count <= 0) {
                    return;
                }
                if (TextUtils.isEmpty(s) || s.toString().length() <= 0) {
                    if (id_ll_password_delete.getVisibility() != View.INVISIBLE) {
                        id_ll_password_delete.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (id_ll_password_delete.getVisibility() != View.VISIBLE) {
                        id_ll_password_delete.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refreshes submit on every change, deletions included. In code mode
                // checkLoginData ignores the password, so this has no effect on the result there.
                changeLoginButtonStatus();
                if (TextUtils.isEmpty(s) || s.toString().length() <= 0) {
                    if (id_ll_password_delete.getVisibility() != View.INVISIBLE) {
                        id_ll_password_delete.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        // Only clears the confirmation text; its watcher handles the refresh and hides the button.
        id_ll_confirm_password_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id_et_confirm_password.setText("");
            }
        });

        id_et_confirm_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (count <= 0) {
                    return;
                }
                if (TextUtils.isEmpty(s) || s.toString().length() <= 0) {
                    if (id_ll_confirm_password_delete.getVisibility() != View.INVISIBLE) {
                        id_ll_confirm_password_delete.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (id_ll_confirm_password_delete.getVisibility() != View.VISIBLE) {
                        id_ll_confirm_password_delete.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // checkLoginData never reads the confirmation field, so this refresh only
                // re-evaluates the other inputs.
                changeLoginButtonStatus();
                if (TextUtils.isEmpty(s) || s.toString().length() <= 0) {
                    if (id_ll_confirm_password_delete.getVisibility() != View.INVISIBLE) {
                        id_ll_confirm_password_delete.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        // Requests a verification code for the typed number. The request is sent only when
        // PhoneUtils accepts the number; otherwise a toast asks for a correct one.
        id_tv_validate_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhoneNumStr = id_et_phone_number.getText().toString();
                if (PhoneUtils.isMobileNO(mPhoneNumStr)) {
                    // On success the loading dialog stays open until the countdown's first tick
                    // closes it; the failure paths below close it directly.
                    loadingDialog = WeiboDialogUtils.createLoadingDialog(mContext,"正在加载...");
                    LoginConn.getRegisterValidateCode(ValidatePhoneNumActivity.this, mPhoneNumStr, "0", new LoginConn.OngetDataListener() {
                        @Override
                        public void onData(String data) {
                            Log.v("TAG", data);
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                int status = JsonUtils.getJsonInt(jsonObject, "status");
                                String info = JsonUtils.getJsonString(jsonObject, "message");
                                // Status 1 means the code was sent. Any other status closes the
                                // dialog and shows the response's message field.
                                if (status == 1) {
                                    startCountTimer();
                                    ToastUtil.showToast(ValidatePhoneNumActivity.this, "验证码已发送", Toast.LENGTH_LONG);
                                } else {
                                    WeiboDialogUtils.closeDialog(loadingDialog);
                                    ToastUtil.showToast(ValidatePhoneNumActivity.this, info, Toast.LENGTH_LONG);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                WeiboDialogUtils.closeDialog(loadingDialog);
                            }
                        }

                        @Override
                        public void onFail(String errorMsg) {
                            WeiboDialogUtils.closeDialog(loadingDialog);
                        }
                    });
                } else {
                    ToastUtil.showToast(ValidatePhoneNumActivity.this, "请先输入正确的手机号码！", Toast.LENGTH_LONG);
                }
            }
        });

        // Runs the full check with toasts. The flow continues only when a local image path exists:
        // uploadPic first, then createLive from its success callback.
        id_button_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLoginData(false)) {
                    if (!TextUtils.isEmpty(mCurrentLocalImg)) {
                        uploadPic(mCurrentLocalImg);
                    } else {
                        ToastUtil.showToast(ValidatePhoneNumActivity.this, "未获取到本地图片！", Toast.LENGTH_LONG);

                    }
                }
            }
        });

        // Opens the forgot-password screen through GotoUtils.
        id_tv_forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoUtils.gotoForgetPassword(ValidatePhoneNumActivity.this);
            }
        });
    }

    /**
     * Sends the file at path as one multipart image part. A response code of 1 stores the returned
     * result under "image" and continues with createLive; any other code shows a toast and closes
     * the loading dialog.
     */
    public void uploadPic(String path) {
        Map<String, RequestBody> partMap = new HashMap<>();
        File file = new File(path);
        // The map key below closes the part name early and appends a filename attribute. When the
        // key is wrapped in quotes as a part name, a file photo.jpg gives name="img";
        // filename="photo.jpg".
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
//添加到partMap中,相当于添加多个file时，对每个file做标记，"img"代表参数名字
        partMap.put("img\"; filename=\"" + file.getName(), fileBody);
        // The base URL is the server address plus the path from CommonServerConstant, and the
        // returned Subscription is kept in uploadPicSubscription.
        uploadPicSubscription = RxBaseApi.getDefault(ValidatePhoneNumActivity.this, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .uploadMulFiles(ValidatePhoneNumActivity.this, new HttpResultSubscriber<String>() {

                    @Override
                    public void onSuccess(String resultData) {
                        Log.i("数据", "上传图片:" + resultData);
                        // An empty response does nothing here: no toast and no dialog close.
                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultData);
                                // This response is read with JSONObject.getInt and getString,
                                // which throw on a missing key. The catch below then shows the
                                // upload-failure toast.
                                int state = jsonObject.getInt("code");
                                if (state == 1) {
                                    String result = jsonObject.getString("result");
                                    // dataMap is non-null here because this method only runs when
                                    // mCurrentLocalImg was non-empty, and that value came from
                                    // dataMap.
                                    dataMap.put("image", result);//上传成功的网络图片url
                                    createLive();
                                } else {
                                    ToastUtil.showToast(ValidatePhoneNumActivity.this, "上传图片失败！", Toast.LENGTH_LONG);
                                    WeiboDialogUtils.closeDialog(loadingDialog);
                                }
                            } catch (Exception e) {
                                ToastUtil.showToast(ValidatePhoneNumActivity.this, "上传图片失败！", Toast.LENGTH_LONG);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        ToastUtil.showToast(ValidatePhoneNumActivity.this, "上传图片失败！" + errMessage, Toast.LENGTH_LONG);
                        WeiboDialogUtils.closeDialog(loadingDialog);
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                        ToastUtil.showToast(ValidatePhoneNumActivity.this, "上传图片失败！" + errMessage, Toast.LENGTH_LONG);
                        WeiboDialogUtils.closeDialog(loadingDialog);
                    }
                }, String.class, ServerConstant.UPLOAD_IMG_URL, partMap);
    }

    /**
     * Adds the phone number and verification code, trimmed, and in password mode the checked
     * password, to the intent-supplied fields and posts them all in one request.
     */
    public void createLive() {
        dataMap.put("mobile", id_et_phone_number.getText().toString().trim());
        dataMap.put("code", id_et_validate_code.getText().toString().trim());
        // In code mode no password key is added, so the map carries only the intent's entries plus
        // the puts above.
        if (mCurrentLoginType == PASSWORD_LOGIN) {
            dataMap.put("password", mPasswordStr);
        }
        // Posts the whole map to ADD_LIVE_BY_ANDROID_OR_IOS. A code field of 1 in the response
        // counts as success.
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null).
                executePost(mContext, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        Log.v("TAG", "创建成功" + resultData);
                        try {
                            JSONObject jsonObject = new JSONObject(resultData);
                            int status = JsonUtils.getJsonInt(jsonObject, "code");
                            String info = JsonUtils.getJsonString(jsonObject, "message");
                            if (status == 1) {
                                // On success a dialog appears, and HomeActivity starts only when
                                // the dialog's dismiss callback runs. This activity is not
                                // finished here.
                                SubmitDialog.createSubmitDialog(ValidatePhoneNumActivity.this, new SubmitDialog.OnDismissClickedListener() {
                                    @Override
                                    public void onDismissClick() {
                                        startActivity(new Intent(ValidatePhoneNumActivity.this, HomeActivity.class));
                                    }
                                });

                            } else {
                                // Any code other than 1 shows the server's message field as a
                                // toast.
                                ToastUtil.showToast(ValidatePhoneNumActivity.this, info, Toast.LENGTH_LONG);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            WeiboDialogUtils.closeDialog(loadingDialog);
                            ToastUtil.showToast(ValidatePhoneNumActivity.this, "发布直播失败！", Toast.LENGTH_LONG);
                        }

                    }

                    @Override
                    public void onFailure(String errMessage) {
                        WeiboDialogUtils.closeDialog(loadingDialog);
                        ToastUtil.showToast(ValidatePhoneNumActivity.this, "发布直播失败！" + errMessage, Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                        WeiboDialogUtils.closeDialog(loadingDialog);
                        ToastUtil.showToast(ValidatePhoneNumActivity.this, "发布直播失败！" + errMessage, Toast.LENGTH_LONG);
                    }
                }, String.class, ServerConstant.ADD_LIVE_BY_ANDROID_OR_IOS, dataMap);

    }

    /**
     * Builds the tip text with its last two characters clickable and blue: offsets 21 to 23 of the
     * 23-character string. A tap opens the login screen. LinkMovementMethod is what lets the
     * ClickableSpan receive taps.
     */
    private void setTipJump() {
        SpannableString sp = new SpannableString("后EMBA商业领袖项目学员请使用手机号直接登录");
        sp.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                GotoUtils.gotoLogin(mContext);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Removes the default link underline while keeping the rest of the span's drawing.
                ds.setUnderlineText(false);
            }

        }, 21, 23, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue_color1)), 21, 23, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        id_tv_tip.setText(sp);
        id_tv_tip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same pattern for the agreement line. Offsets 10 to 18 of the 18-character string cover the
     * bracketed agreement title, brackets included, and a tap opens WebActivity with a page
     * address and isUseProtocol set to true.
     */
    private void setProtocalJump() {
        SpannableString sp = new SpannableString("点击注册按钮表示同意《后E使用协议》");
        sp.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("webUrl", "http://web.example/Admin/HoueLiveAdmin/customFile");
                intent.putExtra("isUseProtocol", true);
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

        }, 10, 18, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue_color1)), 10, 18, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        id_tv_become_vip.setText(sp);
        id_tv_become_vip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Uses the silent check, so no toasts appear while typing. Passing enables the button with the
     * normal drawable; failing disables it and shows the pressed drawable.
     */
    public void changeLoginButtonStatus() {
        if (checkLoginData(true)) {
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
     * Counts down 60 seconds in 1-second ticks and shows the remaining whole seconds. For example,
     * 42500 ms left gives 42500 / 1000 = 42. Calling start() again on the reused timer restarts it
     * from 60 seconds.
     */
    private void startCountTimer() {
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(60000, 1000) {

                @Override
                public void onTick(final long millisUntilFinished) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Closing the dialog on every tick is how the dialog opened by the
                            // code request finally ends.
                            WeiboDialogUtils.closeDialog(loadingDialog);
                            id_tv_validate_code.setText(String.format(getString(R.string.last_seconds), String.valueOf(millisUntilFinished / 1000)));
                            // Set again on every tick so the button stays unclickable for the
                            // whole countdown.
                            id_tv_validate_code.setClickable(false);
                        }
                    });
                }

                @Override
                public void onFinish() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When the countdown ends, the button text is restored and taps are
                            // accepted again.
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
     * Stricter check that toasts the first failure, in this order: phone present, phone valid,
     * code exactly 6 characters, password present, password accepted by
     * HoueTextUtils.isLetterDigit, confirmation present, confirmation equal to the password. Like
     * the other checks it caches each field's text in the m…Str fields.
     */
    public boolean checkRegisterData() {
        mPhoneNumStr = id_et_phone_number.getText().toString();
        if (TextUtils.isEmpty(mPhoneNumStr)) {
            ToastUtil.showToast(this, "手机号不能为空", Toast.LENGTH_LONG);
            return false;
        }
        if (!PhoneUtils.isMobileNO(mPhoneNumStr)) {
            ToastUtil.showToast(this, "请检查手机号码是否正确！", Toast.LENGTH_LONG);
            return false;
        }
        mValidateCodeStr = id_et_validate_code.getText().toString();
        if (TextUtils.isEmpty(mValidateCodeStr) || mValidateCodeStr.length() != 6) {
            ToastUtil.showToast(this, "请检查6位验证码是否正确！", Toast.LENGTH_LONG);
            return false;
        }
        mPasswordStr = id_et_password.getText().toString();
        if (TextUtils.isEmpty(mPasswordStr)) {
            ToastUtil.showToast(this, "密码不能为空！", Toast.LENGTH_LONG);
            return false;
        }
        if (!HoueTextUtils.isLetterDigit(mPasswordStr)) {
            ToastUtil.showToast(this, "密码必须为6-12位字母和数字的组合！", Toast.LENGTH_LONG);
            return false;
        }
        mConfirmPasswordStr = id_et_confirm_password.getText().toString();
        if (TextUtils.isEmpty(mConfirmPasswordStr)) {
            ToastUtil.showToast(this, "确认密码不能为空！", Toast.LENGTH_LONG);
            return false;
        }

        // String.equals compares case-sensitively, so "Abc123" and "abc123" fail here.
        if (!mPasswordStr.equals(mConfirmPasswordStr)) {
            ToastUtil.showToast(this, "密码和确认密码不一致！", Toast.LENGTH_LONG);
            return false;
        }

        return true;
    }

    /**
     * Silent variant: true only when both the password and its confirmation are non-empty. Content
     * is not compared, and both values are cached in the fields.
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
     * isJustCheck true suppresses toasts (used by the button refresh); false shows them (used by
     * the submit click). The phone is checked first in both modes. Code mode then requires exactly
     * 6 characters, and password mode requires only a non-empty password.
     */
    public boolean checkLoginData(boolean isJustCheck) {

        if (!checkPhoneNumber(isJustCheck)) {
            return false;
        }
        if (mCurrentLoginType == VALIDATE_CODE_LOGIN) {
            mValidateCodeStr = id_et_validate_code.getText().toString();
            if (TextUtils.isEmpty(mPhoneNumStr)) {
                if (TextUtils.isEmpty(mValidateCodeStr)) {
                    ToastUtil.showToast(this, "验证码不能为空", Toast.LENGTH_LONG);
                }
                return false;
            } else if (TextUtils.isEmpty(mValidateCodeStr) || mValidateCodeStr.length() != 6) {
                if (!isJustCheck) {
                    ToastUtil.showToast(this, "请检查验证码是否正确！", Toast.LENGTH_LONG);
                }
                return false;
            } else {
                return true;
            }
        } else {
            // Password mode checks neither the password's format nor the confirmation field.
            mPasswordStr = id_et_password.getText().toString();
            if (TextUtils.isEmpty(mPasswordStr)) {
                if (!isJustCheck) {
                    ToastUtil.showToast(this, "密码不能为空！", Toast.LENGTH_LONG);
                }
                return false;
            } else {
                return true;
            }
        }

    }

    /**
     * Also caches the field text in mPhoneNumStr as a side effect. An empty or rejected number
     * returns false, with a toast only when isJustCheck is false.
     */
    private boolean checkPhoneNumber(boolean isJustCheck) {
        mPhoneNumStr = id_et_phone_number.getText().toString();
        if (TextUtils.isEmpty(mPhoneNumStr)) {
            if (!isJustCheck) {
                ToastUtil.showToast(this, "手机号不能为空", Toast.LENGTH_LONG);
            }
            return false;
        }
        if (!PhoneUtils.isMobileNO(mPhoneNumStr)) {
            if (!isJustCheck) {
                ToastUtil.showToast(this, "请检查手机号码是否正确！", Toast.LENGTH_LONG);
            }
            return false;
        }
        return true;
    }


    @Override
    protected void start() {
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        // No ViewAnimator is supplied to the base class.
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


    private void startToLoadLogin() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish callbacks from updating this activity's
        // views after it is destroyed; clearing the field drops the timer reference.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }
}
