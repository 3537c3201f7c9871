/*
 * Runs the app's main screen: five bottom tabs, each backed by a fragment that is created when its
 * tab is first shown, added once under a fixed tag and then shown or hidden inside R.id.fl_home.
 * initView binds the tabs, opens the home tab, connects to RongIM, registers with EventBus and may
 * fetch an ad at most once per date. onResume refreshes the unread-message badge and the
 * resume-course bar, and onDestroy cancels subscriptions, deletes the temporary photo and
 * unregisters from EventBus. Login changes flow through onHaveLogined and unLogin, which reconnect
 * or log out of RongIM and ask the existing fragments to refresh. Images picked for request code
 * 10011 are uploaded one at a time by uploadPhoneList and uploadPicturePic, which share imageList
 * and imagePosition as a cursor, while static helpers at the end read system build properties to
 * tell ROM families apart and open a matching auto-start settings screen.
 */
package com.zalriza.houe.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v13.view.ViewCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.PushService;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.reflect.TypeToken;
import com.kevin.crop.UCrop;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.common.utils.GsonUtil;
import com.zalriza.common.utils.ScreenUtil;
import com.zalriza.common.utils.StringUtil;
import com.zalriza.houe.EApplication;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.CheckVersionBean;
import com.zalriza.houe.bean.CourseListBean;
import com.zalriza.houe.bean.HasMessageShowView;
import com.zalriza.houe.bean.LocalImage;
import com.zalriza.houe.bean.UnLoginEvent;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.content.SendSmsFromServer;
import com.zalriza.houe.event.MobileContactEvent;
import com.zalriza.houe.live.model.GetAllListBean;
import com.zalriza.houe.live.view.LiveDialog;
import com.zalriza.houe.ui.home.connections.fragment.ConnectionsNewFragment;
import com.zalriza.houe.ui.home.contact.model.Contacts;
import com.zalriza.houe.ui.home.contact.util.StartActivityUtils;
import com.zalriza.houe.ui.home.dialog.AdDialogUtils;
import com.zalriza.houe.ui.home.dialog.ChoiceDialog;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.ui.home.fragment.HomeFragmentNew;
import com.zalriza.houe.ui.home.homejs.CommentPopWin;
import com.zalriza.houe.ui.portrait.CropActivity;
import com.zalriza.houe.ui.web.BusinessCardActivity;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.DateTimeutils;
import com.zalriza.houe.utils.DensityUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.ImageUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.Logger;
import com.zalriza.houe.utils.MyLogUtils;
import com.zalriza.houe.utils.PicassoUtils;
import com.zalriza.houe.utils.ToastUtil;
import com.yanzhenjie.album.Album;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

/**
 * Serves as the one click listener for the five tab containers registered in initView; onClick
 * dispatches on the clicked view's id.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Broadcast action that HomeRefreshReceiver accepts; intents with any other action are ignored
     * there.
     */
    public static final String ACTION_HOME = "com.broadcast.home";
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request codes compared in onActivityResult: camera and gallery results are sent on to the
     * square cropper, and an UPLOAD_PHOTO result only has its extras read.
     */
    public static final int UPLOAD_PHOTO = 12345;
    public static final int CAMERA_REQUEST_CODE = 44444;
    public static final int GALLERY_REQUEST_CODE = 33333;
    public static final int CAMERA_SCAN_CODE = 32564;
    /**
     * 标记当前是否是图像状态
     */
    private boolean isOpenImage = false;
    /**
     * 标记当前是否是我的二维码状态
     */
    private boolean isOpenMyCode = false;
    /**
     * 退出app时间
     */
    private long mExitTime = 0;
    /**
     * 2次点击间隔时间
     */
    private final long DISTANCE_TIME = 2000;
    /**
     * Created by initCommentUI during initView and recreated on demand by showCommonUI; a back
     * press dismisses it when it is showing.
     */
    private CommentPopWin commentPopWin;
    /**
     * 头部状态栏高度
     */
    private int height;
    /**
     * Tab fragments, each set by showFragments to the instance the fragment manager already holds
     * under its tag or to a new one; each stays null until its tab is first shown, which is why
     * onHaveLogined checks them for null.
     */
    public MineNewFragment mineFragment;
    private HomeFragmentNew mHomeFragment;
    private ActionNewFragment actionFragment;
    private NewListFragment newListFragment;
    private ConnectionsNewFragment connectionsFragment;
    /**
     * Contact from the latest MobileContactEvent; the dialog's send button reads these fields at
     * click time, so it always uses the most recent contact even though the dialog is built only
     * once.
     */
    private String phoneNum;
    private String contactName;
    /**
     * Text view inside the SMS dialog, bound when the dialog is first built and rewritten on each
     * event.
     */
    private TextView sendSMSPhoneTextView;
    private AlertDialog smsDialog;
    private AlertDialog touristsDialog;
    private View tab_line;
    private View homeRootView;
    private View tabView;
    private CheckedTextView first_page_tab;
    private CheckedTextView action_tab;
    private CheckedTextView information_tab;
    private CheckedTextView community_tab;
    private View first_page_tab_layout;
    private View action_tab_layout;
    private View information_tab_layout;
    private View community_tab_layout;
    private View mine_tab_layout;
    /**
     * Taken from the ad reply's top-level isOpen field; the ad dialog is shown and its time
     * recorded only when this is true.
     */
    private boolean isOpen;
    private CheckedTextView mine_tab;
    /**
     * Fragments that hideFragment hides on each tab switch; the fragment being shown is always
     * moved to the end of this list, so every fragment shown once stays in it.
     */
    private List<Fragment> fragmentList;

    public boolean isOpenImage() {
        return isOpenImage;
    }

    public void setOpenImage(boolean openImage) {
        isOpenImage = openImage;
    }

    public boolean isOpenMyCode() {
        return isOpenMyCode;
    }

    public void setOpenMyCode(boolean openMyCode) {
        isOpenMyCode = openMyCode;
    }

    /**
     * Turns off swipe-back for this screen and returns the layout resource the base activity uses.
     */
    @Override
    protected int initContentView() {
        setSwipeBackEnable(false);
        return R.layout.activity_home;
    }

    /**
     * Makes the status bar opaque and painted by the window itself: it clears the translucent
     * flag, lets the window draw system bar backgrounds, restores normal UI visibility and turns
     * off fitsSystemWindows on the first content child, then requests insets again so the child is
     * laid out with the new setting.
     */
    static void setStatusBarColor(Activity activity, int statusColor) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            ViewCompat.setFitsSystemWindows(mChildView, false);
            ViewCompat.requestApplyInsets(mChildView);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Removes the isFromSplash extra from the launch intent, so code that later inspects the same
     * intent no longer finds it.
     */
    @Override
    protected void getIntentData(Intent intent) {
        if (intent != null && intent.hasExtra("isFromSplash"))
            intent.removeExtra("isFromSplash");
    }

    @Override
    protected void initInjector() {
    }

    private LiveDialog mNetNoticeDialog;

    private Uri mDestinationUri;

    private String mTempPhotoPath;//拍照临时图片

    /**
     * Registers this activity with the application and fixes two paths: the crop output file in
     * the app cache and a temporary camera file in external storage, which deleteTempPhotoFile
     * removes. fragmentList is created here because showFragments and hideFragment need it
     * non-null on every tab switch.
     */
    @Override
    protected void initData() {
        EApplication.setHomeActivity(this);

        mDestinationUri = Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg"));
        mTempPhotoPath = Environment.getExternalStorageDirectory() + File.separator + "photo.jpeg";

        fragmentList = new ArrayList<>();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Loads the last stored course progress from AccountUtil and, if any, passes it to
     * onReceiveEvent to show the resume bar; onResume calls this only for logged-in users.
     */
    private void getLastUserStudyStatusInfo() {
        CourseListBean courseStaBean = AccountUtil.getCourseStaBean(this);
        if (courseStaBean != null) {
            MyLogUtils.v("获取课程信息成功" + courseStaBean.toString());
            onReceiveEvent(courseStaBean);
        } else {
            MyLogUtils.v("获取课程信息成功 null");
        }
    }

    /**
     * Course currently shown in the resume bar; the start button builds its play request from it
     * and the close button derives the hide key from it.
     */
    CourseListBean mCourseBean;
    /**
     * Keys of courses the user closed, each the class id directly followed by the step id, for
     * example class "12" and step "3" give "123"; the list lives only as long as this activity.
     */
    ArrayList<String> mHideCourseList = new ArrayList<>();

    /**
     * Shows the resume-course bar for the given course unless the user already closed that same
     * class and step; the bar's child views are bound on the first event that gets past the
     * checks.
     */
    public void onReceiveEvent(CourseListBean e) {
        MyLogUtils.v("onReceiveEvent " + e.toString());
        MyLogUtils.v("onReceiveEvent hide" + mHideCourseList.toString());
        if (e == null) {
            return;
        }

        mCourseBean = e;
        if (mCourseBean != null
                && !TextUtils.isEmpty(mCourseBean.getClass_id())
                && !TextUtils.isEmpty(mCourseBean.getStep_id())) {
            // A course closed earlier stays hidden on later resumes, while a different step of the
            // same class has a different key and can still appear.
            if (mHideCourseList.contains(mCourseBean.getClass_id() + mCourseBean.getStep_id())) {
                return;
            }
        }

        if (mfloatView == null) {
            initFloatWindow();
        }

        id_tv_title.setText(e.getTitle());
        // An empty video time is formatted as an empty string, so the template never receives a
        // null value.
        id_tv_time.setText(String.format(getResources().getString(R.string.video_time), TextUtils.isEmpty(e.getVideo_time()) ? "" : e.getVideo_time()));
        PicassoUtils.loadImageRoundCorner(getApplicationContext(), e.getImage(), id_iv_img);
        mfloatView.setVisibility(View.VISIBLE);

    }

    private View mfloatView;
    ImageView id_iv_delete;
    ImageView id_iv_img;
    ImageView id_iv_start;
    TextView id_tv_time;
    TextView id_tv_title;

    /**
     * Binds the resume bar's views once and wires its two buttons; without a stored user id it
     * returns before doing either.
     */
    private void initFloatWindow() {
        String userId = AccountUtil.getUserId(getApplicationContext());
        if (userId == null) {
            return;
        }

        int screenHeight = ScreenUtil.getScreenHeight(getApplicationContext());
        Log.v("TAG111", "initFloatWindow" + screenHeight);
        int tabHeight = DensityUtil.dp2px(getApplicationContext(), 68);
        Log.v("TAG111", "initFloatWindow" + tabHeight);

        // The view lookups happen only while mfloatView is null, so repeated calls just attach new
        // click listeners to the same views.
        if (mfloatView == null) {
            mfloatView = findViewById(R.id.id_layout_float);

            id_iv_delete = mfloatView.findViewById(R.id.id_iv_delete);
            id_iv_img = mfloatView.findViewById(R.id.id_iv_img);
            id_tv_title = mfloatView.findViewById(R.id.id_tv_title);
            id_tv_time = mfloatView.findViewById(R.id.id_tv_time);
            id_iv_start = mfloatView.findViewById(R.id.id_iv_start);
        }

        int viewHeight = DensityUtil.dp2px(getApplicationContext(), 55);
        Log.v("TAG111", "initFloatWindow" + viewHeight);


        // Closing records the course key in mHideCourseList before hiding the bar, so
        // onReceiveEvent will not show it again; if either id is empty nothing is recorded and the
        // bar can return on the next resume.
        id_iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mCourseBean != null
                        && !TextUtils.isEmpty(mCourseBean.getClass_id())
                        && !TextUtils.isEmpty(mCourseBean.getStep_id())) {
                    mHideCourseList.add(mCourseBean.getClass_id() + mCourseBean.getStep_id());
                    MyLogUtils.v("onReceiveEvent 添加hide:" + mCourseBean.getClass_id() + mCourseBean.getStep_id());
                }

                mfloatView.setVisibility(View.GONE);
            }
        });

        // The play request takes its id from the course's class id and its step id from the
        // course's own id field; the fixed apply_from, code and check_status values are passed on
        // as they are, together with price, purchase state and artwork.
        id_iv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCourseBean != null) {
                    GetAllListBean playBean = new GetAllListBean();
                    playBean.setApply_from("2");
                    playBean.setCode(3);
                    playBean.setCheck_status("4");
                    playBean.setId(mCourseBean.getClass_id());
                    playBean.setImage(mCourseBean.getImage());
                    playBean.setTitle(mCourseBean.getTitle());
                    playBean.setBuy_type(mCourseBean.getBuy_type());
                    playBean.setHas_buy(mCourseBean.isHasBought());
                    playBean.setStep_id(mCourseBean.getId());
                    playBean.setPrice(mCourseBean.getPrice());
                    playBean.setFrom_application(true);
                    GotoUtils.gotoCoursePlayActivity(HomeActivity.this, playBean, true, mCourseBean.getClass_id());

                } else {
                    Toast.makeText(HomeActivity.this, "未获取到课程数据", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }


    /**
     * Maps a tab tag to its fragment, reusing any fragment the manager still holds under that tag,
     * as after the activity is recreated, and creating one otherwise, then shows it in a new
     * transaction. A tag outside the five cases begins a transaction that is never committed, so
     * nothing changes.
     */
    private void showFragments(String tagName) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (tagName) {
            case "fragment_one":
                mHomeFragment = (HomeFragmentNew) getSupportFragmentManager().findFragmentByTag("fragment_one");
                if (mHomeFragment == null) {
                    mHomeFragment = new HomeFragmentNew();
                    fragmentList.add(mHomeFragment);
                }
                showFragment(mHomeFragment, "fragment_one", ft);
                break;
            case "fragment_two":
                actionFragment = (ActionNewFragment) getSupportFragmentManager().findFragmentByTag("fragment_two");
                if (actionFragment == null) {
                    actionFragment = new ActionNewFragment();
                    fragmentList.add(actionFragment);
                }
                showFragment(actionFragment, "fragment_two", ft);
                break;
            case "fragment_four":
                newListFragment = (NewListFragment) getSupportFragmentManager().findFragmentByTag("fragment_four");
                if (newListFragment == null) {
                    newListFragment = new NewListFragment();
                    // Arguments are attached only when the fragment is created; a fragment found
                    // under the tag keeps the arguments it already has.
                    Bundle bundle = new Bundle();
                    bundle.putString("id", "10000");
                    bundle.putBoolean("isTab", true);
                    newListFragment.setArguments(bundle);
                    fragmentList.add(newListFragment);
                }
                showFragment(newListFragment, "fragment_four", ft);
                break;
            case "fragment_three":
                connectionsFragment = (ConnectionsNewFragment) getSupportFragmentManager().findFragmentByTag("fragment_three");
                if (connectionsFragment == null) {
                    connectionsFragment = new ConnectionsNewFragment();
                }
                // The connections fragment is put into fragmentList whether new or found by tag,
                // but only once; the other tabs add only newly created fragments here and rely on
                // hideFragment to add the shown one.
                if (!fragmentList.contains(connectionsFragment)) {
                    fragmentList.add(connectionsFragment);
                }
                showFragment(connectionsFragment, "fragment_three", ft);
                break;
            case "fragment_five":
                mineFragment = (MineNewFragment) getSupportFragmentManager().findFragmentByTag("fragment_five");
                if (mineFragment == null) {
                    mineFragment = new MineNewFragment();
                    fragmentList.add(mineFragment);
                }
                showFragment(mineFragment, "fragment_five", ft);
                break;

        }
    }

    /**
     * Reads the platform status bar height, binds the five tabs and their containers, opens the
     * home tab and then starts chat, event bus, comment window and the ad check, in that order.
     */
    @Override
    protected void initView() {
        height = 0;
        // The status bar height is looked up by name in the android package; when the resource is
        // missing, height stays 0.
        int resourceId = getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        homeRootView = findViewById(R.id.home_root_view);
        tabView = findViewById(R.id.home_radiogroup);
        tab_line = findViewById(R.id.tab_line);

        first_page_tab = (CheckedTextView) findViewById(R.id.first_page_tab);
        action_tab = (CheckedTextView) findViewById(R.id.action_tab);
        information_tab = (CheckedTextView) findViewById(R.id.information_tab);
        community_tab = (CheckedTextView) findViewById(R.id.community_tab);
        mine_tab = (CheckedTextView) findViewById(R.id.mine_tab);

        first_page_tab_layout = findViewById(R.id.first_page_tab_layout);
        action_tab_layout = findViewById(R.id.action_tab_layout);
        information_tab_layout = findViewById(R.id.information_tab_layout);
        community_tab_layout = findViewById(R.id.community_tab_layout);
        mine_tab_layout = findViewById(R.id.mine_tab_layout);
        first_page_tab_layout.setOnClickListener(this);
        action_tab_layout.setOnClickListener(this);
        information_tab_layout.setOnClickListener(this);
        community_tab_layout.setOnClickListener(this);
        mine_tab_layout.setOnClickListener(this);

        communitCount = (TextView) findViewById(R.id.communit_count);
        // Opening the home tab here makes sure mHomeFragment exists, which onWindowFocusChanged
        // relies on.
        setRadioGroupCurrentItem(R.id.first_page_tab);
        showFragments("fragment_one");
        //连接融云
        connectRongIM();
        //初始化事件总线
        initEventBush();
        //初始化底部评论窗口
        initCommentUI();

        isShowAd();
        // Picks up a connections fragment the manager already holds, so unread-count callbacks can
        // update it before its tab is opened; it stays null when there is none.
        connectionsFragment = (ConnectionsNewFragment) getSupportFragmentManager().findFragmentByTag("fragment_three");

    }

    /**
     * Fetches the ad only when no show time is stored or the stored time formats to a different
     * date string than the current time; for example, a time stored on an earlier date produces a
     * different string and triggers the fetch. The show time is written only when the ad dialog is
     * actually shown.
     */
    private void isShowAd() {
        String lastTime = AccountUtil.getAdShowTime(this);
        if (TextUtils.isEmpty(lastTime) ||
                !DateTimeutils.timeToStr(lastTime).equals(DateTimeutils.timeToStr(System.currentTimeMillis() + ""))) {
            getLiveAd();
        }

    }

    /**
     * Posts the user id to the live ad endpoint; a reply with status 1 carries the ad as a JSON
     * string in info, from which the image field and a GetAllListBean are both read.
     */
    private void getLiveAd() {
        //参数
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", AccountUtil.getUserId(this));

        RxBaseApi.getDefault(mContext,
                CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(mContext, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        Log.i("数据", "直播广告:" + resultData);
                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultData);
                                int status = JsonUtils.getJsonInt(jsonObject, "status");
                                if (status == 1) {
                                    String info = JsonUtils.getJsonString(jsonObject, "info");
                                    // isOpen comes from the top-level reply, not from the info
                                    // object.
                                    isOpen = JsonUtils.getJsonBoolean(jsonObject,"isOpen");
                                    JSONObject mJson = null;
                                    try {
                                        mJson = new JSONObject(info);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    String imageUrl = mJson.getString("image");
                                    GetAllListBean bean = JSONArray.parseObject(info,GetAllListBean.class);
                                    if (isOpen) {
                                        AdDialogUtils.createAdDialog(HomeActivity.this, bean, imageUrl);
                                        // Recording the time here is what makes isShowAd skip the
                                        // fetch for the rest of the same date.
                                        AccountUtil.setAdShowTime(HomeActivity.this, System.currentTimeMillis() + "");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        // A request failure shows the base activity's error view.
                        showErrorView();
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                    }
                }, String.class, ServerConstant.HOUELIVE_GETLIVEADV, hashMap);


    }

    /**
     * Asks the server whether a newer version exists; when status is 1 and the parsed
     * CheckVersionBean says to update, a ChoiceDialog shows the server tip and its confirm button
     * opens the app's market page.
     */
    private void checkForceUpdate() {
        //参数
        Map<String, String> hashMap = new HashMap<>();

        RxBaseApi.getDefault(mContext,
                CommonServerConstant.SERVER_IP_PORT, null)
                .executePost(mContext, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        Log.i("数据", "检查更新:" + resultData);
                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultData);
                                int status = JsonUtils.getJsonInt(jsonObject, "status");
                                if (status == 1) {
                                    String info = JsonUtils.getJsonString(jsonObject, "info");
                                    CheckVersionBean checkVersionBean = GsonUtil.getInstance().fromJson(info,
                                            new TypeToken<CheckVersionBean>() {
                                            }.getType());
                                    if (checkVersionBean != null && checkVersionBean.isUpdate()) {
                                        ChoiceDialog mChoiceDialog = new ChoiceDialog(mContext);
                                        mChoiceDialog.setTitle("提示");
                                        mChoiceDialog.setContent(checkVersionBean == null ? "有新版本了，请更新！" : checkVersionBean.getTip());
                                        mChoiceDialog.getDialog(new ChoiceDialog.OnChoiceClicListener() {
                                            @Override
                                            public void onDetermineCilck() {
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                Uri content_url = Uri.parse("market://details?id=com.zalriza.houe");
                                                intent.setData(content_url);
                                                startActivity(intent);
                                            }
                                        });
                                        // When the update is not optional, the cancel button is
                                        // hidden so the dialog offers only the update.
                                        if (!checkVersionBean.isChoice()) {
                                            mChoiceDialog.setCancelButtonVisible(View.GONE);
                                        }
                                        mChoiceDialog.show();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        showErrorView();
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                    }
                }, String.class, ServerConstant.GET_VERSION, hashMap);
    }

    /**
     * Shows or hides the tab bar and its divider line together; before initView has bound tabView
     * the call does nothing.
     */
    public void showTab(boolean ifShow) {
        if (tabView != null) {
            if (ifShow) {
                tabView.setVisibility(View.VISIBLE);
                tab_line.setVisibility(View.VISIBLE);
            } else {
                tabView.setVisibility(View.GONE);
                tab_line.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lets other screens switch tabs by position: 0 and 5 both open the home tab but post "2" and
     * "1" on EventBus respectively, 1 opens the information tab, 2 opens the connections tab only
     * when logged in, 3 shows the not-open notice and 4 opens the action tab; any other value is
     * ignored, and the mine tab has no position here.
     */
    public void switchTab(int position) {
        if (position == 0) {
            setRadioGroupCurrentItem(R.id.first_page_tab);
            showFragments("fragment_one");
            EventBus.getDefault().post("2");
        } else if (position == 1) {
            setRadioGroupCurrentItem(R.id.information_tab);
            showFragments("fragment_four");
        } else if (position == 2) {
            if (GotoUtils.isLogin(mContext)) {
                setRadioGroupCurrentItem(R.id.community_tab);
                showFragments("fragment_three");
            } else {
                StartActivityUtils.showLoginDialog(mContext);
            }
        } else if (position == 3) {
            showDialog();
        } else if (position == 4) {
            setRadioGroupCurrentItem(R.id.action_tab);
            showFragments("fragment_two");
        } else if (position == 5) {
            setRadioGroupCurrentItem(R.id.first_page_tab);
            showFragments("fragment_one");
            EventBus.getDefault().post("1");
        }
    }

    /**
     * The notice dialog is built once and reused on later calls; both of its buttons only dismiss
     * it.
     */
    public void showNotOpenNotice() {
        if (mNetNoticeDialog == null) {
            mNetNoticeDialog = new LiveDialog(this, "提示", "暂未开放，敬请期待！",
                    new LiveDialog.OnLiveDialogPressListener() {
                        @Override
                        public void onPressSure() {
                            mNetNoticeDialog.dissmissDialog();
                        }

                        @Override
                        public void onPressGiveUp() {
                            mNetNoticeDialog.dissmissDialog();
                        }
                    });
        }
        mNetNoticeDialog.showDialog();
    }

    private void showDialog() {
        showNotOpenNotice();
    }

    /**
     * EventBus throws if the same subscriber registers twice, so this must run once per instance;
     * onDestroy undoes it.
     */
    private void initEventBush() {
        EventBus.getDefault().register(this);
    }

    /**
     * Asks for confirmation before sending an invitation SMS to the picked contact through the
     * server. The dialog is built on the first event and reused, so later events only update
     * phoneNum, contactName and the message text.
     */
    @Subscribe
    public void onEvent(MobileContactEvent event) {
        if (event != null) {
            Contacts contacts = event.getContacts();
            if (contacts != null) {
                phoneNum = contacts.getPhoneNumber();
                contactName = contacts.getName();

                if (smsDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    smsDialog = builder.create();
                    smsDialog.setCanceledOnTouchOutside(false);
                    View view = View.inflate(this, R.layout.dialog_send_sms, null);
                    smsDialog.setView(view, 0, 0, 0, 0);
                    TextView btnCancel = (TextView) view.findViewById(R.id.cancel_button);
                    TextView btnSure = (TextView) view.findViewById(R.id.sure_button);
                    sendSMSPhoneTextView = (TextView) view.findViewById(R.id.message_phone_num);

                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            smsDialog.dismiss();
                        }
                    });
                    btnSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SendSmsFromServer.sendSmsFromServer(mContext, contactName, phoneNum);
                            smsDialog.dismiss();
                        }
                    });
                }
                sendSMSPhoneTextView.setText("是否发送短信给朋友\n" + phoneNum);
                smsDialog.show();
                // The window background and a width of 200dp converted to pixels are applied after
                // show() on every event.
                Window dialogWindow = smsDialog.getWindow();
                dialogWindow.setBackgroundDrawableResource(R.drawable.dialog_sendsms_bg);
                WindowManager.LayoutParams windowParams = dialogWindow.getAttributes();
                windowParams.width = DensityUtil.dp2px(this, 200);
                dialogWindow.setAttributes(windowParams);
            }

        }

    }

    /**
     * Checks exactly one of the five tab views and unchecks the other four; an id that is not one
     * of the five leaves all states unchanged.
     */
    public void setRadioGroupCurrentItem(int tabResId) {
        switch (tabResId) {
            case R.id.first_page_tab:
                first_page_tab.setChecked(true);
                action_tab.setChecked(false);
                information_tab.setChecked(false);
                community_tab.setChecked(false);
                mine_tab.setChecked(false);
                break;
            case R.id.action_tab:
                first_page_tab.setChecked(false);
                action_tab.setChecked(true);
                information_tab.setChecked(false);
                community_tab.setChecked(false);
                mine_tab.setChecked(false);
                break;
            case R.id.information_tab:
                first_page_tab.setChecked(false);
                action_tab.setChecked(false);
                information_tab.setChecked(true);
                community_tab.setChecked(false);
                mine_tab.setChecked(false);
                break;
            case R.id.community_tab:
                first_page_tab.setChecked(false);
                action_tab.setChecked(false);
                information_tab.setChecked(false);
                community_tab.setChecked(true);
                mine_tab.setChecked(false);
                break;
            case R.id.mine_tab:
                first_page_tab.setChecked(false);
                action_tab.setChecked(false);
                information_tab.setChecked(false);
                community_tab.setChecked(false);
                mine_tab.setChecked(true);
                if (mineFragment != null) {
                }
                break;
        }
    }

    /**
     * This screen supplies no view animator to the base activity.
     */
    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    /**
     * 是否沉浸式
     *
     * @return true 是  false否
     */
    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    /**
     * The action, home and information tabs open directly, while community and mine need a login;
     * without one the login dialog appears and the current tab stays selected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_tab_layout:
                setRadioGroupCurrentItem(R.id.action_tab);
                showFragments("fragment_two");
                break;
            case R.id.community_tab_layout:
                if (GotoUtils.isLogin(mContext)) {
                    setRadioGroupCurrentItem(R.id.community_tab);
                    showFragments("fragment_three");
                } else {
                    StartActivityUtils.showLoginDialog(mContext);
                }
                break;
            case R.id.first_page_tab_layout:
                setRadioGroupCurrentItem(R.id.first_page_tab);
                showFragments("fragment_one");
                break;
            case R.id.information_tab_layout:
                setRadioGroupCurrentItem(R.id.information_tab);
                showFragments("fragment_four");
                break;
            case R.id.mine_tab_layout:
                if (GotoUtils.isLogin(mContext)) {
                    setRadioGroupCurrentItem(R.id.mine_tab);
                    showFragments("fragment_five");
                } else {
                    StartActivityUtils.showLoginDialog(mContext);
                }
                break;
        }
    }

    /**
     * Back handling in priority order: close the comment window without consuming the press, close
     * an open SMS or tourists dialog and stop, otherwise exit only if back is pressed again within
     * DISTANCE_TIME; every other key goes to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //若评论框弹出则隐藏
            if (commentPopWin != null && commentPopWin.isShowing()) {
                commentPopWin.dismiss();
            }

            if (smsDialog != null && smsDialog.isShowing()) {
                smsDialog.dismiss();
                return true;
            }
            if (touristsDialog != null && touristsDialog.isShowing()) {
                touristsDialog.dismiss();
                return true;
            }

            boolean isOpenImage = this.isOpenImage;
            if (tabView != null) {
                int visibility = tabView.getVisibility();
            }
            boolean isOpenMyCode = this.isOpenMyCode;

            //两次返回间隔内再次按下则退出app
            if (System.currentTimeMillis() - mExitTime > DISTANCE_TIME) {
                ToastUtil.showToast(this, getString(R.string.click_back_to_out_of_app), Toast.LENGTH_SHORT);
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private Subscription subscription;
    private Subscription uploadPicSubscription;

    /**
     * Cancels pending subscriptions, deletes the temporary camera file, unregisters from EventBus
     * and clears the application's map before calling super, then turns off the exit animation and
     * starts PushService.
     */
    @Override
    protected void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        if (uploadPicSubscription != null && !uploadPicSubscription.isUnsubscribed()){
            uploadPicSubscription.unsubscribe();
        }
        deleteTempPhotoFile();
        EventBus.getDefault().unregister(this);
        EApplication.clearMap();
        super.onDestroy();
        overridePendingTransition(0, 0);
        Intent pushintent = new Intent(this, PushService.class);
        startService(pushintent);//重新启动推送服务
    }

    private void initCommentUI() {
        commentPopWin = new CommentPopWin(this);
    }

    /**
     * 显示底部评论窗口
     *
     * @param isComment true显示评论 否则显示回复
     */
    public void showCommonUI(boolean isComment) {
        if (commentPopWin == null) {
            commentPopWin = new CommentPopWin(this);
        }
        commentPopWin.setComment(isComment);
        commentPopWin.showAbout(homeRootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 发送评论
     */
    public void sendCommentContent(boolean isComment, String comment) {
        //防止用户输入空格评论导致评论界面错乱
        if (!TextUtils.isEmpty(comment))
            comment = StringUtil.replaceWrapChar(comment, " ");
    }

    /**
     * 连接融云
     */
    private void connectRongIM() {
        // Connects to RongIM with the stored token only when there is a user id other than "0" and
        // a non-empty token; otherwise it returns without touching RongIM. On success it installs
        // a listener for unread counts across group, private and system conversations.
        String userID = AccountUtil.getUserId(this);
        String userNickName = AccountUtil.getUserNickname(this);
        String userPortrait = AccountUtil.getUserPortrait(this);
        String rongToken = AccountUtil.getRongimToken(this);
        MyLogUtils.v("RongLog:userID" + userID);
        MyLogUtils.v("RongLog:userNickName" + userNickName);
        if (TextUtils.isEmpty(userID) || userID.equals("0") || TextUtils.isEmpty(rongToken))
            return;

        // The current user's id, nickname and portrait are given to RongIM before connect is
        // called.
        RongIM.getInstance().setCurrentUserInfo(new UserInfo(userID, userNickName, Uri.parse(userPortrait)));
        RongIM.connect(rongToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Logger.i("onTokenIncorrect");
            }

            @Override
            public void onSuccess(String s) {
                Log.i("数据", "rongIMToken ID：" + s);
                Logger.i(s);
                RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new RongIM.OnReceiveUnreadCountChangedListener() {
                    @Override
                    public void onMessageIncreased(int i) {
                        // Badge rules: 5 shows "5", 120 shows "..." because any count above 99
                        // replaces the number, and 0 hides the badge. Each change also posts
                        // HasMessageShowView with whether there are messages and tells the
                        // connections fragment to refresh its count.
                        rongYunUnReadCount = i;
                        communitCount.setText(i + "");
                        if (i > 0) {
                            if (i > 99) {
                                communitCount.setText("...");
                            }
                            EventBus.getDefault().post(new HasMessageShowView().setHasMessage(true));
                            communitCount.setVisibility(View.VISIBLE);
                        } else {
                            EventBus.getDefault().post(new HasMessageShowView().setHasMessage(false));
                            communitCount.setVisibility(View.GONE);
                        }
                        if (connectionsFragment != null) {
                            connectionsFragment.setRongYunUnReadCount();
                        }
                    }
                }, Conversation.ConversationType.GROUP,
                        Conversation.ConversationType.PRIVATE, Conversation.ConversationType.SYSTEM);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logger.i(errorCode.toString());
            }
        });
    }

    /**
     * 未读消息数量
     */
    private int rongYunUnReadCount;

    /**
     * Queries the unread total once per call, on every resume, and applies the same badge rules,
     * event and fragment update as the listener installed on connect.
     */
    private void addUnReadCountObserver() {
        RongIM.getInstance().getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                Log.i("TAG", "rong onCountChanged：" + integer);
                communitCount.setText(integer + "");
                rongYunUnReadCount = integer;
                if (integer > 0) {
                    if (integer > 99) {
                        communitCount.setText("...");
                    }
                    EventBus.getDefault().post(new HasMessageShowView().setHasMessage(true));
                    communitCount.setVisibility(View.VISIBLE);
                } else {
                    EventBus.getDefault().post(new HasMessageShowView().setHasMessage(false));
                    communitCount.setVisibility(View.GONE);
                }
                if (connectionsFragment != null) {
                    connectionsFragment.setRongYunUnReadCount();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, Conversation.ConversationType.GROUP, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.SYSTEM);
    }


    /**
     * Returns the last count written by the connect listener or the resume query; it is 0 until
     * one of them reports.
     */
    public int getRongYunUnReadCount() {
        return rongYunUnReadCount;
    }

    /**
     * Unread badge on the community tab, bound in initView and written only by the RongIM
     * callbacks.
     */
    private TextView communitCount;

    private void disConnectRongIM() {
        RongIM.getInstance().disconnect();
    }

    /**
     * Resumes JPush, replays a login refresh flagged on the application, reloads the resume-course
     * bar for logged-in users and refreshes the unread badge. The flag is cleared after
     * onHaveLogined, so each flag triggers one refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.resumePush(EApplication.getApplication());
        if (EApplication.isNeedRefreshLogin) {
            onHaveLogined();
            EApplication.isNeedRefreshLogin = false;
        }
        MyLogUtils.v("HomeActivity onResume()");
        if (GotoUtils.isLogin(this)) {
            getLastUserStudyStatusInfo();
        }
        addUnReadCountObserver();
    }

    /**
     * Dispatches results by request code: a successful HOME_REQUEY login refreshes for the new
     * account, camera and gallery results go to the square cropper, request code 10011 uploads the
     * picked images, and request code 22222 passes edited HTML to the action fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == StartActivityUtils.HOME_REQUEY && resultCode == RESULT_OK) {
            onHaveLogined();
        }

        if (requestCode == UPLOAD_PHOTO) {
            if (data != null) {
                data.getStringExtra("imageMap");
                String content = data.getStringExtra("content");
                String photoType = data.getStringExtra("photoType");

            }

        } else if (requestCode == CAMERA_REQUEST_CODE) {//照相
            Log.e(BusinessCardActivity.Tag, "CAMERA_REQUEST_CODE");

            // Camera results are cropped only when the returned intent carries data.
            if (data != null)
                startCropActivity(data.getData());

        } else if (requestCode == GALLERY_REQUEST_CODE) {//相冊
            if (data != null) {
                startCropActivity(data.getData());
            }
        }

        // This is a second, separate chain, so these codes are checked even after one of the photo
        // branches above has run.
        if (requestCode == 10011) {
            if (data == null) {
                return;
            }
            List<String> pathList = Album.parseResult(data);
            // The previous selection is discarded; each picked path is saved again through
            // ImageUtils.saveBitmap and queued as not yet uploaded.
            imageList.clear();

            if (pathList != null && pathList.size() > 0) {
                for (int i = 0; i < pathList.size(); i++) {
                    //这里可以获取到图片
                    String realPathFromUri = pathList.get(i);
                    String usrPath = ImageUtils.saveBitmap(mContext, realPathFromUri);

                    LocalImage localImage = new LocalImage();
                    localImage.isLocalImage = true;
                    localImage.setHasUpLoad(false);
                    localImage.path = usrPath;
                    imageList.add(localImage);

                }

                // uploadPhoneList starts the sequential upload, and the loading dialog shown next
                // is closed by the upload callbacks when the batch ends or an image fails.
                uploadPhoneList();
                loadingDialog = WeiboDialogUtils.createLoadingDialog(this, "正在上传...");

            }
        } else if (requestCode == 22222) {
            if (data == null) {
                return;
            }

            String editData = data.getStringExtra("editData");
            // A missing or empty editData is passed on as an empty string.
            if (TextUtils.isEmpty(editData))
                editData = "";

            actionFragment.setEditResultHtml(editData);
        }
    }

    /**
     * 登录之后
     */
    public void onHaveLogined() {
        connectRongIM();

        if (mHomeFragment != null) {
            mHomeFragment.onLoginRefresh();
        }
        if (actionFragment != null) {
            actionFragment.onRefresh();
        }
        if(mineFragment != null){
            mineFragment.onRefresh();
        }
    }

    public void adjustIntercept(boolean b) {
    }

    /**
     * Acts only on ACTION_HOME broadcasts and reads their scanType extra, which defaults to 0 when
     * absent.
     */
    public class HomeRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_HOME.equals(intent.getAction())) {
                int scanType = intent.getIntExtra("scanType", 0);


            }
        }
    }

    //--------------------------------------------------------------------------------------------

    /**
     * 点击编辑按钮时候通过dialog选择的图片集合
     */
    private ArrayList<LocalImage> imageList = new ArrayList<>();
    /**
     * 选择的图片 position
     */
    private int imagePosition = -1;
    /**
     * Progress dialog for an image batch, closed when the cursor passes the last image or any
     * single upload fails.
     */
    private Dialog loadingDialog;

    /**
     * Walks imageList one image per call, using imagePosition as a cursor that starts at -1: each
     * call advances it, uploads the image if it has no URL yet or recurses past it, and the
     * upload's success callback calls back here for the next image. Once the cursor passes the
     * end, the dialog closes, the cursor returns to -1 and the uploaded URLs are joined.
     */
    private void uploadPhoneList() {
        // An empty list returns without moving the cursor.
        if (imageList == null || imageList.size() == 0) return;
        imagePosition++;

        if (imagePosition < imageList.size()) {

            LocalImage localImage = imageList.get(imagePosition);

            if (!localImage.isHasUpLoad()) {
                uploadPicturePic(localImage.path);
            } else {
                uploadPhoneList();
            }

        } else {
            WeiboDialogUtils.closeDialog(loadingDialog);
            imagePosition = -1;

            int imageCount = 0;
            String imageStr = "";
            // URLs are joined with "#" while imageCount is below the list size; for example three
            // uploaded images u1, u2 and u3 give "u1#u2#u3".
            for (int i = 0; i < imageList.size(); i++) {
                LocalImage localImage = imageList.get(i);
                if (localImage.isHasUpLoad()) {
                    imageStr = imageStr + localImage.getUpLoadUrl();
                    imageCount += 1;

                    if (imageCount < imageList.size()) {
                        imageStr = imageStr + "#";
                    }
                }
            }

        }

    }

    /**
     * 上传图片
     */
    private void uploadPicturePic(String path) {
        //参数
        Map<String, RequestBody> partMap = new HashMap<>();
        File file = new File(path);
        Log.i("数据", "数据图片大小：" + file.length());
        //RequestBody格式化参数
        RequestBody fileBody = RequestBody.create(MediaType.parse(IMAGE_UNSPECIFIED), file);
        // The map key closes the name quote and appends a filename attribute, so the multipart
        // part goes out as field img carrying the file's own name.
        partMap.put("img\"; filename=\"" + file.getName(), fileBody);

        RxBaseApi.getDefault(mContext,
                CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .uploadMulFiles(mContext, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultData);
                                int state = jsonObject.getInt("state");
                                // State 1 stores the returned URL on the image at the cursor and
                                // moves on; any other state, a parse error, a network failure or
                                // an invalid cookie closes the dialog, toasts the 1-based image
                                // number and resets the cursor, ending the batch. For example, a
                                // failure at imagePosition 1 reports image 2.
                                if (state == 1) {
                                    String resultUrl = jsonObject.getString("img");

                                    LocalImage localImage = imageList.get(imagePosition);

                                    localImage.setUpLoadUrl(resultUrl);
                                    localImage.setHasUpLoad(true);

                                    showToast("第" + (imagePosition + 1) + "张图片上传成功！");
                                    uploadPhoneList();
                                } else {
                                    WeiboDialogUtils.closeDialog(loadingDialog);
                                    showToast("第" + (imagePosition + 1) + "张图片上传失败...");
                                    imagePosition = -1;
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                WeiboDialogUtils.closeDialog(loadingDialog);
                                showToast("第" + (imagePosition + 1) + "张图片上传失败...");
                                imagePosition = -1;
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        WeiboDialogUtils.closeDialog(loadingDialog);
                        showToast("第" + (imagePosition + 1) + "张图片上传失败...");
                        imagePosition = -1;
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                        WeiboDialogUtils.closeDialog(loadingDialog);
                        showToast("第" + (imagePosition + 1) + "张图片上传失败...");
                        imagePosition = -1;
                    }
                }, String.class, ServerConstant.UPLOAD_PIC_URL, partMap);
    }

    private void showToast(String message) {
        ToastUtil.showToast(mContext, message, Toast.LENGTH_LONG);
    }

    /**
     * Opens CropActivity through UCrop for a 1:1 crop of at most 512 by 512 pixels, written to
     * mDestinationUri in the cache directory.
     */
    private void startCropActivity(Uri uri) {
        UCrop.of(uri, mDestinationUri)
                .withAspectRatio(1.0f, 1.0f)
                .withMaxResultSize(512, 512)
                .withTargetActivity(CropActivity.class)
                .start(this);
    }

    /**
     * Deletes the temporary camera file and toasts the crop library's error message, or a fixed
     * message when it reports none.
     */
    private void handleCropError(Intent result) {
        deleteTempPhotoFile();
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes only a regular file at the temporary path; a missing path or a directory is left
     * alone.
     */
    private void deleteTempPhotoFile() {
        File tempFile = new File(mTempPhotoPath);
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
    }

    /**
     * Resolves a media URI to a file path by reading the DATA column of the first row of a managed
     * query.
     */
    protected String getAbsoluteImagePath(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, proj, // Which columns to
                null, // WHERE clause; which rows to return (all rows)
                null, // WHERE clause selection arguments (none)
                null); // Order-by clause (ascending by name)

        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);

    }

    /**
     * On logout only the home tab is refreshed.
     */
    public void unLoginRefresh() {
        if (mHomeFragment != null) {
            mHomeFragment.onLoginRefresh();
        }
    }

    /**
     * Forwards only gaining focus to the home fragment; it relies on mHomeFragment having been set
     * when initView opened the home tab.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            mHomeFragment.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Adds the fragment under its tag only the first time, shows it, hides every other listed
     * fragment and commits in one transaction; commitAllowingStateLoss lets a tab switch after the
     * state has been saved go through instead of throwing.
     */
    private void showFragment(Fragment fragment, String tagName, FragmentTransaction ft) {

        if (!fragment.isAdded()) {
            ft.add(R.id.fl_home, fragment, tagName);
        }
        ft.show(fragment);
        hideFragment(ft, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Removing and then re-adding the shown fragment keeps it out of the hide loop and places it
     * at the end; with [home, action] and action shown, home is hidden and the list stays [home,
     * action].
     */
    private void hideFragment(FragmentTransaction ft, Fragment showFragment) {
        fragmentList.remove(showFragment);
        for (Fragment f : fragmentList) {
            ft.hide(f);
        }
        fragmentList.add(showFragment);
    }

    /**
     * Delivered on the main thread, so unLogin can update views and start activities.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onReceiveUnLoginEvent(UnLoginEvent unLoginEvent) {
        unLogin();
    }

    /**
     * Logs out of RongIM, clears its group, system and private conversations, blanks the stored
     * account fields, shows the tab bar and refreshes the home tab, then opens the login screen
     * and finishes this activity. The user id is read for recordJpushAlias before it is cleared.
     */
    public void unLogin() {
        Log.i("unLogin", "JS调用了Android的unLogin方法 msg==");
        RongIM.getInstance().logout();
        RongIM.getInstance().clearConversations(new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        }, Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM, Conversation.ConversationType.PRIVATE);
        recordJpushAlias(AccountUtil.getUserId(this));
        AccountUtil.setUserId(this, "");
        AccountUtil.setRongimToken(this, "");
        AccountUtil.setUserPortrait(this, "");
        AccountUtil.setUserNickname(this, "");
        AccountUtil.setUserType(this, 0);
        AccountUtil.setIsTeacher(this, 0);
        showTab(true);
        unLoginRefresh();
        GotoUtils.gotoLogin(this);
        finish();
    }

    private void recordJpushAlias(String uid) {
    }

    /**
     * System property names whose presence in build.prop marks the ROM family that getSystem
     * reports.
     */
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";

    /**
     * Values returned by getSystem and compared in openStart.
     */
    public static final String SYS_EMUI = "sys_emui";
    public static final String SYS_MIUI = "sys_miui";
    public static final String SYS_FLYME = "sys_flyme";

    /**
     * Loads build.prop from the system root directory as properties and checks the SYS_MIUI keys
     * first, then the SYS_EMUI keys, then whether the display id from getMeizuFlymeOSFlag contains
     * "flyme" in any case. It returns null when nothing matches or the file cannot be read.
     */
    public static String getSystem() {
        String SYS = null;
        try {
            Properties prop = new Properties();
            FileInputStream fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            try {
                prop.load(fis);
            } finally {
                // The stream is closed in the finally block even when parsing throws.
                fis.close();
            }
            if (prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null) {
                SYS = SYS_MIUI;//小米
            } else if (prop.getProperty(KEY_EMUI_API_LEVEL, null) != null
                    || prop.getProperty(KEY_EMUI_VERSION, null) != null
                    || prop.getProperty(KEY_EMUI_CONFIG_HW_SYS_VERSION, null) != null) {
                SYS = SYS_EMUI;//华为
            } else if (getMeizuFlymeOSFlag().toLowerCase().contains("flyme")) {
                SYS = SYS_FLYME;//魅族
            }

            return SYS;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取魅族ＪＹＭＥ标志
     */
    public static String getMeizuFlymeOSFlag() {
        // Returns the build display id, or an empty string when the property cannot be read, so
        // getSystem can call toLowerCase on the reflective fallback.
        return getSystemProperty("ro.build.display.id", "");
    }

    /**
     * Reads a hidden system property by reflection on android.os.SystemProperties.get(key,
     * default); any reflection failure returns defaultValue. The class object passed as receiver
     * is ignored because the method is static.
     */
    private static String getSystemProperty(String key, String defaultValue) {

        try {

            Class<?> clz = Class.forName("android.os.SystemProperties");

            Method get = clz.getMethod("get", String.class, String.class);

            return (String) get.invoke(clz, key, defaultValue);

        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 跳转到对应的自启动页面
     */
    public static void openStart(Context context) {
        // Below API level 23 the method returns without starting anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // For SYS_EMUI and SYS_MIUI the intent targets that ROM's auto-start management screen by
        // component name; for other systems it has no target. If starting it throws, the general
        // settings screen opens instead.
        String system = getSystem();
        Intent intent = new Intent();
        if (SYS_EMUI.equals(system)) {
            ComponentName componentName = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
            intent.setComponent(componentName);
        } else if (SYS_MIUI.equals(system)) {
            ComponentName componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
            intent.setComponent(componentName);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            intent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        }
    }

}
