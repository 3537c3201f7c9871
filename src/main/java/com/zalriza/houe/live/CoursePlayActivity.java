/*
 * Runs a course or live-session playback screen, with a SuperVideoPlayer on top and a ViewPager of
 * tab fragments below, both driven by the GetAllListBean passed in the launch intent. The
 * base-class hooks getIntentData, initData and initView fill the state and bind every view and
 * listener. initView then hands the bean to setDataToView, which picks the play URL, the visible
 * controls and the fragment list from apply_from, code, check_status and isCourse. The play
 * button, the network receiver, the player callback and the course list fragment all drive
 * playback through the shared isPlaying, isStartPlaying and isFinish flags. A purchase runs from
 * createOrder through a READ_PHONE_STATE check to the pay order screen, and a returned purchase
 * result refreshes the bottom bars through onChangeTab.
 */
package com.zalriza.houe.live;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.common.utils.DensityUtil;
import com.zalriza.common.utils.LogUtil;
import com.zalriza.houe.EApplication;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.CourseListBean;
import com.zalriza.houe.bean.GetTeacherDetail;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.content.PayConn;
import com.zalriza.houe.event.RefreshCourseEvent;
import com.zalriza.houe.live.model.GetAllListBean;
import com.zalriza.houe.live.utils.VodRspData;
import com.zalriza.houe.live.view.LiveDetailsFragment;
import com.zalriza.houe.live.view.LiveDialog;
import com.zalriza.houe.live.view.LiveInteractionFragment;
import com.zalriza.houe.ui.home.HomeActivity;
import com.zalriza.houe.ui.home.contact.util.StartActivityUtils;
import com.zalriza.houe.ui.home.course.AndroidBug5497Workaround;
import com.zalriza.houe.ui.home.course.AssignmentListFragment;
import com.zalriza.houe.ui.home.course.CourseIntroduceFragment;
import com.zalriza.houe.ui.home.course.CourseVideoListFragment;
import com.zalriza.houe.ui.home.dialog.BuySuccessDialog;
import com.zalriza.houe.ui.home.dialog.ChoiceDialog;
import com.zalriza.houe.ui.home.dialog.ShareDialog;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.ui.receiver.NetBroadcastReceiver;
import com.zalriza.houe.ui.receiver.NetEvent;
import com.zalriza.houe.ui.view.MediaController;
import com.zalriza.houe.ui.view.SimpleViewPagerIndicator;
import com.zalriza.houe.ui.view.StickyNavLayout;
import com.zalriza.houe.ui.view.SuperVideoPlayer;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.AudioManageUtils;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.InputMethodUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.MyLogUtils;
import com.zalriza.houe.utils.NetUtils;
import com.zalriza.houe.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class CoursePlayActivity extends BaseActivity{

    /**
     * Bean read from the "livebean" extra. setDataToView, changeViewState, createOrder and
     * checkIfBuyThisCourse all read it directly, so it must be set before any of them run.
     */
    private GetAllListBean mGetAllListBean;

    private SimpleViewPagerIndicator mTabs;
    private ViewPager mViewPager;
    /**
     * The pager adapter reads this list and mFragmentList by the same position, so a title and its
     * fragment have to be added at matching indexes.
     */
    private List<String> mTitleList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Set true when a non-live video plays to its end, which makes onResume leave the player
     * alone. playVideo clears it again.
     */
    private boolean isFinish;
    private SuperVideoPlayer mSuperVideoPlayer;
    /**
     * Toggle read by startPlay: true sends the next call to pauseVideo, false sends it to
     * playVideo. onPlayFinish and the mobile-data dialog reset it to false.
     */
    private boolean isPlaying;
    private NetBroadcastReceiver mNetBroadcastReceiver;
    /**
     * Becomes true only inside the runnable that calls loadVideo. Until then isNetConnect ignores
     * a switch to mobile data, so no warning dialog appears before anything has played.
     */
    private boolean isStartPlaying;
    /**
     * Created lazily on the first showNetStatueDialog call and reused afterwards, so the dialog's
     * press listener is bound only once.
     */
    private LiveDialog mNetNoticeDialog;
    private ImageView mPlayBtnView;
    private CourseVideoListFragment cvf;
    private AssignmentListFragment alft;
    private CourseIntroduceFragment cif;

    private LinearLayout id_ll_comment;
    private LinearLayout comment_send;
    private RelativeLayout id_fl_root;

    private RelativeLayout id_ll_start_study;
    private EditText edit_comment;
    private Button id_bt_start;

    private LinearLayout mToolbar;
    private StickyNavLayout id_stickyLayout;
    private ImageView header_left_img_new;
    private ImageView header_left_img;
    private TextView header_title;
    private ImageView header_right_img_new;
    private ImageView header_right_img;
    private View id_v_divider_header_new;
    private TextView tv_setOrderType;
    private LinearLayout id_ll_buy_course;
    private TextView id_tv_free_listen;
    private TextView id_tv_buy_course;
    /**
     * Running total of the sticky layout's vertical pre-scroll, used to fade the toolbar in. The
     * pre-scroll callback keeps it between 0 and mCountHeight.
     */
    private int scrollUnm;
    /**
     * Pixel height of 137dp, the scroll distance over which the toolbar goes from fully
     * transparent to fully opaque.
     */
    private int mCountHeight;

    /**
     * Registers a keyboard visibility listener for this activity and forwards open and close to
     * onKeyBoardListener. The handle is kept in unregistrar. The listener is looked up on every
     * change, so a null or later reassigned onKeyBoardListener is tolerated.
     */
    public void setKeyBoardListener() {
        unregistrar = KeyboardVisibilityEvent.registerEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                if (isOpen) {
                    if (onKeyBoardListener != null) {
                        onKeyBoardListener.onKeyBoardShow();
                    }
                } else {
                    if (onKeyBoardListener != null) {
                        onKeyBoardListener.onKeyBoardHidden();
                    }
                }
            }
        });
    }

    /**
     * Handle returned by KeyboardVisibilityEvent.registerEventListener in setKeyBoardListener. It
     * stays null until that method runs.
     */
    public Unregistrar unregistrar;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_live_playback;
    }

    @Override
    public boolean setStatusBarColorTransparent() {
        return true;
    }

    @Override
    protected void getIntentData(Intent intent) {
        AndroidBug5497Workaround.assistActivity(this);

        if (getIntent() != null) {
            mGetAllListBean = (GetAllListBean) getIntent().getSerializableExtra("livebean");
            // The bean id is copied into course_id only when the bean carries a non-empty order
            // id.
            if (mGetAllListBean != null && !TextUtils.isEmpty(mGetAllListBean.getOrderId())) {
                course_id = mGetAllListBean.getId();
            }
            // A missing extra yields false here, which replaces the field's initial value of true.
            isCourse = intent.getBooleanExtra("isCourse", false);
            // This assignment comes after the bean-based one, so the "course_id" extra sets the
            // final value, and it is null when the extra is absent.
            course_id = intent.getStringExtra("course_id");
        }
    }

    @Override
    protected void initInjector() {
    }

    @Override
    protected void initData() {
        // A true value selects the my-live display rules at the end of setDataToView, where the
        // start time is always shown and the play button hidden.
        mFromMylive = getIntent().getBooleanExtra("from_mylive", false);
    }

    @Override
    protected void initView() {
        // The receiver is created here, or in registerBroadcastReceiver if still null, and is
        // unregistered in onDestroy. Each connectivity change reported through NetEvent ends up in
        // isNetConnect.
        if (mNetBroadcastReceiver == null) {
            mNetBroadcastReceiver = new NetBroadcastReceiver();
        }
        registerBroadcastReceiver();
        mNetBroadcastReceiver.setNetEvent(new NetEvent() {
            @Override
            public void onNetChange(int networkState) {
                isNetConnect(networkState);
            }
        });
        // The screen is kept awake for as long as this window is shown, so playback isn't
        // interrupted by the display timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Paired with the unregister in onDestroy. While registered, any Boolean posted on the
        // default bus reaches onEvent and closes this screen.
        EventBus.getDefault().register(this);
        mSuperVideoPlayer = (SuperVideoPlayer) findViewById(R.id.video_player_item_1);
        id_ll_comment = (LinearLayout) findViewById(R.id.id_ll_comment);
        comment_send = (LinearLayout) findViewById(R.id.comment_send);
        id_fl_root = (RelativeLayout) findViewById(R.id.id_fl_root);
        id_ll_start_study = (RelativeLayout) findViewById(R.id.id_ll_start_study);
        edit_comment = (EditText) findViewById(R.id.edit_comment);
        id_bt_start = (Button) findViewById(R.id.id_bt_start);
        mToolbar = (LinearLayout) findViewById(R.id.toolbar_new);
        id_stickyLayout = (StickyNavLayout) findViewById(R.id.id_stickyLayout);
        mTabs = (SimpleViewPagerIndicator) findViewById(R.id.id_indicator);
        mViewPager = (ViewPager) findViewById(R.id.vp_play_second);
        mPlayBtnView = (ImageView) findViewById(R.id.play_btn);
        header_left_img_new = (ImageView) findViewById(R.id.header_left_img_new);
        header_left_img = (ImageView) findViewById(R.id.header_left_img);
        // The old left header image is hidden, and the new header's left image takes over the back
        // action.
        header_left_img.setVisibility(View.GONE);
        header_right_img_new = (ImageView) findViewById(R.id.header_right_img_new);
        header_right_img = (ImageView) findViewById(R.id.header_right_img);
        // INVISIBLE still keeps the view clickable through performClick, which the new right
        // header image relies on.
        header_right_img.setVisibility(View.INVISIBLE);
        header_title = (TextView) findViewById(R.id.header_title_new);
        id_v_divider_header_new = findViewById(R.id.id_v_divider_header_new);
        tv_setOrderType = (TextView) findViewById(R.id.tv_setOrderType);
        id_ll_buy_course = (LinearLayout) findViewById(R.id.id_ll_buy_course);
        id_tv_buy_course = (TextView) findViewById(R.id.id_tv_buy_course);
        id_tv_free_listen = (TextView) findViewById(R.id.id_tv_free_listen);
        // Same view id as id_stickyLayout, so this is the sticky layout again, here cast to
        // LinearLayout. It is used only to dismiss the share dialog on a tap.
        LinearLayout activity_mail_list = (LinearLayout) findViewById(R.id.id_stickyLayout);

        try {
            String model = Build.MODEL;
            // Only for device models matching these checks, the root gets bottom padding equal to
            // the navigation bar height. Any exception, including a failed resource lookup in
            // getNavigationBarHeight, is caught so the rest of setup still runs.
            if (!TextUtils.isEmpty(model) && (model.equals("LLD-AL10") || model.contains("AL20"))) {
                int navigationBarHeight = getNavigationBarHeight();
                if (navigationBarHeight > 0) {
                    id_fl_root.setPadding(0, 0, 0, navigationBarHeight);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_start_time = (TextView) findViewById(R.id.tv_start_time);

        header_left_img_new.setOnClickListener(new View.OnClickListener() {
            // The back arrow first leaves landscape by forcing portrait and shrinking the player.
            // The activity finishes only when the requested orientation is not landscape.
            @Override
            public void onClick(View v) {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
                } else {
                    finish();
                }
            }
        });
        // Forwards the tap to the invisible header_right_img, so the click listener set on that
        // view, if any, is what runs.
        header_right_img_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                header_right_img.performClick();
            }
        });
        // mType true means a reservation can be opened, so setOrderType runs at once. False means
        // one is held, so showRelaseDialog asks for confirmation before calling setOrderType.
        tv_setOrderType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mType) {
                    showRelaseDialog();
                } else {
                    setOrderType();
                }
            }
        });
        // The comment text goes to the evaluation-tab fragment, which owns sending.
        // onCommentSuccess clears the field afterwards. Nothing happens until setDataToView has
        // created alft.
        comment_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alft != null) {
                    alft.sendComment(edit_comment.getText().toString());
                }
            }
        });
        // Switches to the list tab (index 1) and starts its first video with false. The
        // start-study bar is then hidden. This needs cvf, which exists only in the course layout.
        id_bt_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cvf != null) {
                    mViewPager.setCurrentItem(1);
                    cvf.startPlayVideoFirst(false);
                    id_ll_start_study.setVisibility(View.GONE);
                }
            }
        });
        // Same as start study but passes true, which starts the first video as a free trial
        // listen; the buy bar stays as it is.
        id_tv_free_listen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cvf != null) {
                    mViewPager.setCurrentItem(1);
                    cvf.startPlayVideoFirst(true);
                }
            }
        });
        activity_mail_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mShareDialog != null)
                    mShareDialog.dismiss();
            }
        });

        // For example, at a density of 3 this gives 411 px of scroll for the full fade.
        mCountHeight = DensityUtil.dip2px(this, 137);
        id_stickyLayout.setPreScroll(new StickyNavLayout.OnPreScroll() {
            @Override
            public void onPreScroll(int dx, int dy) {

                Log.v("TAG 1111 dy", "" + dy);
                Log.v("TAG 1111 scrollUnm", scrollUnm + "");
                // An upward scroll while already at or above the top resets the total to 0 instead
                // of driving it negative. Otherwise dy is added, and a downward scroll is clamped
                // at mCountHeight. One large upward step can still leave the total below zero, for
                // example 10 plus -30 gives -20. That value shows as transparent, and the next
                // upward step resets it to 0.
                if (!(dy < 0 && scrollUnm <= 0)) {
                    scrollUnm = scrollUnm + dy;
                    if (dy > 0 && scrollUnm > mCountHeight) {
                        scrollUnm = mCountHeight;
                    }
                    Log.v("TAG 2222 dy", dy + "");
                    Log.v("TAG 2222 overallXScroll", scrollUnm + "");
                    if (scrollUnm <= 0) {

                        mToolbar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                        header_title.setTextColor(Color.argb(0, 0, 0, 0));
                        id_v_divider_header_new.setBackgroundColor(Color.argb(0, 223, 223, 223));
                    } else if (scrollUnm > 0 && scrollUnm <= mCountHeight) {
                        // Alpha grows linearly with the scrolled fraction. For example, 200 of 411
                        // px gives 0.487 and an alpha of 124, applied alike to the toolbar
                        // background, the title text and the divider.
                        double fraction = ((double) scrollUnm) / ((double) mCountHeight);
                        double alpha = 255 * fraction;
                        mToolbar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                        header_title.setTextColor(Color.argb((int) alpha, 0, 0, 0));
                        id_v_divider_header_new.setBackgroundColor(Color.argb((int) alpha, 223, 223, 223));
                    } else {
                        mToolbar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                        header_title.setTextColor(Color.argb(255, 0, 0, 0));
                        id_v_divider_header_new.setBackgroundColor(Color.argb(255, 223, 223, 223));
                    }
                } else {
                    scrollUnm = 0;
                }
            }
        });


        //直播播放点击事件
        mPlayBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without network only a toast appears. On mobile data the confirmation dialog
                // decides whether to play. Only on Wi-Fi does the button take audio focus and
                // play, through the course list fragment when present and otherwise through
                // startPlay.
                if (!NetUtils.isNetworkAvalible(CoursePlayActivity.this)) {
                    ToastUtil.showToast(EApplication.getApplication(), getResources().getString(R.string.no_net_message), Toast.LENGTH_SHORT);
                } else {
                    if (!NetUtils.isWifiAvailable(EApplication.getApplication())) {
                        showNetStatueDialog();
                    } else {
                        AudioManageUtils.getInstance().getAudioFocus();
                        if (cvf != null) {
                            cvf.playAndReplay();
                        } else {
                            startPlay();
                        }
                    }
                }
            }
        });
        // Without a bean none of the fragments or the pager adapter are set up, and later calls
        // that read the bean must not run.
        if (mGetAllListBean != null) {
            setDataToView();
        }


        // Hiding the soft keyboard marks the sticky layout for a fresh layout pass so it is
        // measured again at full height. Showing it needs no action.
        onKeyBoardListener = new OnKeyBoardListener() {
            @Override
            public void onKeyBoardShow() {
            }

            @Override
            public void onKeyBoardHidden() {
                id_stickyLayout.forceLayout();
            }
        };

        // Buying needs a bean with a non-empty id and a logged-in user. Missing login opens the
        // login dialog and stops there, and a missing id only shows a toast.
        id_tv_buy_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGetAllListBean != null && !TextUtils.isEmpty(mGetAllListBean.getId())) {
                    if (!GotoUtils.isLogin(CoursePlayActivity.this)) {
                        StartActivityUtils.showLoginDialog(mContext);
                        return;
                    }
                    createOrder();
                    return;
                }
                ToastUtil.shortToast("未获取到课程数据！");
            }
        });

        setKeyBoardListener();
    }

    /**
     * Creates an order for the bean's id. Success is the string code "1", and then the returned
     * order id and orderTime are written into the bean before the permission check leads on to the
     * pay screen. The keys code, message, data and orderTime must all be present, because
     * getString throws on a missing one, and that JSONException is only printed.
     */
    public void createOrder() {
        PayConn.createOrder(this, mGetAllListBean.getId(), new PayConn.OnFisrtPageLintener() {
            @Override
            public void onRequestSuccess(String data) {
                MyLogUtils.v("创建订单" + data);
                try {
                    JSONObject jsobject = new JSONObject(data);
                    String state = jsobject.getString("code");
                    String message = jsobject.getString("message");
                    if (!"".equals(state) && state.equals("1")) {
                        //取值跳转去支付
                        String orderId = jsobject.getString("data");
                        String orderTime = jsobject.getString("orderTime");
                        mGetAllListBean.setOrderId(orderId);
                        mGetAllListBean.setOrderTime(orderTime);
                        ToastUtil.shortToast("创建订单成功！");
                        requestPermissions();
                    } else {
                        ToastUtil.shortToast("创建订单错误：" + message);
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Below Android M, or when READ_PHONE_STATE is already granted, this goes straight to the pay
     * order screen with the bean. Otherwise the permission is requested with request code 1, after
     * a rationale dialog when the system asks for one. In that dialog the negative button makes
     * the request and the positive one only closes it.
     */
    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) //权限校验
                    != PackageManager.PERMISSION_GRANTED) {
                //是否需要权限提示
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_PHONE_STATE)) {
                    //提示
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("程序需要获取相关信息，请稍后点击“允许”以完成支付")
                            .setPositiveButton("取消", null)
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(CoursePlayActivity.this
                                            , new String[]{Manifest.permission.READ_PHONE_STATE}
                                            , 1);
                                }
                            }).show();
                } else {
                    //请求权限方法
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_PHONE_STATE}, //权限组
                            1);
                }
            } else {
                GotoUtils.gotoPayOrderActivity(this, mGetAllListBean, 0);
            }
        } else {
            GotoUtils.gotoPayOrderActivity(this, mGetAllListBean, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode
            , @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                GotoUtils.gotoPayOrderActivity(this, mGetAllListBean, 0);
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("申请权限")
                        .setMessage("您拒绝了获取手机信息权限，请到权限管理打开该权限！")
                        .setPositiveButton("取消", null)
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, 10000);
                            }
                        }).show();
            }
        }
    }

    /**
     * Asks the server whether the bean's course was bought and logs the reply. On code "1" the
     * data and orderTime keys are read; a missing key ends in a caught JSONException.
     */
    public void checkIfBuyThisCourse() {
        PayConn.checkIfBuyThisCourse(this, mGetAllListBean.getId(), new PayConn.OnFisrtPageLintener() {
            @Override
            public void onRequestSuccess(String data) {
                MyLogUtils.v("是否购买该课程" + data);
                try {
                    JSONObject jsobject = new JSONObject(data);
                    String state = jsobject.getString("code");
                    if (!"".equals(state) && state.equals("1")) {
                        String orderId = jsobject.getString("data");
                        String orderTime = jsobject.getString("orderTime");
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adds a global layout listener that compares the root view height with the bottom of the
     * visible window frame. A gap above 300 px is taken as the keyboard height, for example a root
     * of 1920 and a frame bottom of 1100 store 820. The listener stays attached for the view's
     * lifetime.
     */
    private void checkKeyboardHeight(final View chatRootLayout) {
        chatRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                chatRootLayout.getWindowVisibleDisplayFrame(r);
                final int screenHeight = chatRootLayout.getRootView().getHeight();
                Log.d("TAG", "screenHeight: " + screenHeight);
                int heightDifference = screenHeight - r.bottom;
                if (heightDifference > 300) {
                    keyboardHeight = screenHeight - r.bottom;
                }
                if (keyboardHeight > KeyboardHeightLimit) {
                    Log.d("TAG", "keyboardHeight: " + keyboardHeight);
                }
            }
        });
    }

    /**
     * Callback for keyboard visibility changes, called by the listener that setKeyBoardListener
     * registers.
     */
    public interface OnKeyBoardListener {
        void onKeyBoardShow();

        void onKeyBoardHidden();
    }

    /**
     * Assigned in initView before setKeyBoardListener runs; the keyboard listener checks it for
     * null on each change.
     */
    public OnKeyBoardListener onKeyBoardListener;

    /**
     * Looks up the platform dimension by name. If the resource is missing, getIdentifier returns 0
     * and getDimensionPixelSize throws Resources.NotFoundException, which the caller in initView
     * catches.
     */
    private int getNavigationBarHeight() {
        Resources resources = this.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        Log.v("dbw", "Navi height:" + height);
        return height;
    }

    /**
     * Serves fragments and titles straight from the activity's lists. Fragments added after the
     * adapter is set are not reported to the pager, so both lists are filled before setAdapter.
     */
    class ActionNewFragmentPagerAdapter extends FragmentPagerAdapter {

        public ActionNewFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }

    /**
     * Turns the bean into the screen's state: the shortened title, the play URL, the visible
     * controls, the pager fragments, the share and web URLs, and the player settings. It runs once
     * from initView, and its branches depend on apply_from, check_status, code, isCourse and
     * mFromMylive.
     */
    private void setDataToView() {
        mAnchorId = mGetAllListBean.getUid();
        mImageUrl = mGetAllListBean.getImage();
        mTitle = mGetAllListBean.getTitle();
        if (mTitle != null) {
            StringBuilder shortTitle = null;
            if (!TextUtils.isEmpty(mTitle)) {
                // Titles longer than 10 characters keep their first 10 plus "...", so a
                // 14-character title becomes 13 characters. Empty titles are left unchanged.
                if (mTitle.length() > 10) {
                    shortTitle = new StringBuilder(mTitle.substring(0, 10));
                    shortTitle.append("...");
                } else {
                    shortTitle = new StringBuilder(mTitle);
                }
            }
            if (shortTitle != null) {
                mTitle = shortTitle.toString();
            }
        }
        // The share icon is dismissed only when check_status is "0"; any other value, including
        // null, keeps it.
        mSuperVideoPlayer.setDismissShareIcon("0".equals(mGetAllListBean.getCheck_status()));
        mAnchor = String.format(mContext.getResources().getString(R.string.player), mGetAllListBean.getNickname());

        // video_url wins when non-null. Otherwise the first play_url entry is used, which requires
        // a non-empty list.
        if (mGetAllListBean.getVideo_url() != null) {
            mPlayUrl = mGetAllListBean.getVideo_url();
        } else {
            if (mGetAllListBean.getPlay_url() != null)
                mPlayUrl = mGetAllListBean.getPlay_url().get(0);
        }
        //预告直播
        if ("2".equals(mGetAllListBean.getApply_from())) {
            switch (mGetAllListBean.getCheck_status()) {
                case "0"://待审核
                    mPlayBtnView.setVisibility(View.GONE);
                    break;
                case "3"://驳回
                    mPlayBtnView.setVisibility(View.GONE);
                    tv_start_time.setVisibility(View.VISIBLE);
                    tv_start_time.setText(String.format(mContext.getResources().getString(R.string.start_time), mGetAllListBean.getLive_time_str()));
                    break;
                case "1"://通过
                    mPlayBtnView.setVisibility(View.GONE);
                    tv_start_time.setVisibility(View.VISIBLE);
                    tv_start_time.setText(String.format(mContext.getResources().getString(R.string.start_time), mGetAllListBean.getLive_time_str()));
                    if (!mFromMylive) {
                        tv_start_time.setVisibility(View.VISIBLE);
                        tv_start_time.setText(String.format(mContext.getResources().getString(R.string.start_time), mGetAllListBean.getLive_time_str()));
                    }
                    break;
            }

            // Outside my-live, code overrides the check_status result. The play button is hidden
            // first, and only code 3 shows it again, with the start time hidden.
            if (!mFromMylive) {
                mPlayBtnView.setVisibility(View.GONE);
                //1 直播中 2预告中 3历史视频 4视频审核中 5视频审核驳回 6未设置URL 7未开始
                switch (mGetAllListBean.getCode()) {
                    case 1:
                        tv_start_time.setVisibility(View.VISIBLE);
                        tv_start_time.setText(mContext.getResources().getString(R.string.state_living));
                        break;
                    case 2:
                        tv_start_time.setVisibility(View.VISIBLE);
                        tv_start_time.setText(String.format(mContext.getResources().getString(R.string.start_time), mGetAllListBean.getLive_time_str()));
                        break;
                    case 7:
                        mPlayBtnView.setVisibility(View.GONE);
                        tv_start_time.setVisibility(View.VISIBLE);
                        tv_start_time.setText(String.format(mContext.getResources().getString(R.string.start_time), mGetAllListBean.getLive_time_str()));
                        break;
                    case 3:
                        tv_start_time.setVisibility(View.GONE);
                        mPlayBtnView.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        tv_start_time.setVisibility(View.GONE);
                        break;
                    case 5:
                        tv_start_time.setVisibility(View.GONE);
                        break;
                    case 6:
                        tv_start_time.setVisibility(View.GONE);
                        break;
                }
            }
            mPushUrl = mGetAllListBean.getPush_url();
            mNumber = String.format(mContext.getResources().getString(R.string.person_visited), mGetAllListBean.getLive_num());

            // The course layout builds three tabs (introduction, list, evaluation) with one
            // fragment each, all keyed by course_id. The list fragment also gets the bean's
            // step_id. The header shows the shortened title, and the play button becomes INVISIBLE
            // so it keeps its layout space.
            if (isCourse) {
                if (mGetAllListBean != null && !TextUtils.isEmpty(mGetAllListBean.getTitle())) {
                    mTitle = mGetAllListBean.getTitle();
                    if (mTitle != null) {
                        StringBuilder shortTitle = null;
                        if (!TextUtils.isEmpty(mTitle)) {
                            if (mTitle.length() > 10) {
                                shortTitle = new StringBuilder(mTitle.substring(0, 10));
                                shortTitle.append("...");
                            } else {
                                shortTitle = new StringBuilder(mTitle);
                            }
                        }
                        // shortTitle is not null here because the title was checked as non-empty above.
                        mTitle = shortTitle.toString();
                    }
                    header_title.setText(mTitle);
                }
                mPlayBtnView.setVisibility(View.INVISIBLE);
                mTabs.setVisibility(View.VISIBLE);
                mTitleList.add("介绍");
                mTitleList.add("列表");
                mTitleList.add("评价");

                String[] titls = new String[]{"介绍", "列表", "评价"};
                mTabs.setTitles(titls);
                // The tab title views are looked up only after setTitles. onChangeTabTitleColor
                // skips all coloring while tab_title_1 is null, which is the case outside this
                // branch.
                tab_title_1 = (TextView) mTabs.findViewById(R.id.view_tag_id1);
                tab_title_2 = (TextView) mTabs.findViewById(R.id.view_tag_id2);
                tab_title_3 = (TextView) mTabs.findViewById(R.id.view_tag_id3);
                cif = CourseIntroduceFragment.newInstance(course_id, "");
                mFragmentList.add(cif);

                cvf = CourseVideoListFragment.newInstance(course_id, mGetAllListBean == null ? "" : mGetAllListBean.getStep_id());
                mFragmentList.add(cvf);

                alft = AssignmentListFragment.newInstance(course_id, "");
                mFragmentList.add(alft);

                // Tab taps and pager swipes both go through onChangeTab, so the bottom bars, the
                // highlighted title and the saved tab position follow either kind of change.
                mTabs.setOnTitleButtonClicked(new SimpleViewPagerIndicator.OnTitleButtonClicked() {
                    @Override
                    public void onPositionClicked(int position) {
                        LogUtil.v("TAG", "onPositionClicked" + position);
                        mViewPager.setCurrentItem(position);
                        onChangeTab(position);
                    }
                });
                mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // Passes the swipe offset to the indicator so it moves along with the
                        // pager.
                        mTabs.scroll(position, positionOffset);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        onChangeTab(position);

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            } else {
                // Outside the course layout only the details fragment is added, with no title
                // entry.
                mLiveDetailsFragment = new LiveDetailsFragment();
                mFragmentList.add(mLiveDetailsFragment);
            }
        }
        else {
            // Every other apply_from value gets a single details tab. The code switch then chooses
            // the play URL and the visitor or reservation count text.
            mTitleList.add("详情");
            mLiveDetailsFragment = new LiveDetailsFragment();
            mLiveInteractionFragment = new LiveInteractionFragment();
            mFragmentList.add(mLiveDetailsFragment);
            switch (mGetAllListBean.getCode()) {
                case 1:
                    // Marks a live stream. onPlayFinish then broadcasts and closes the screen
                    // instead of offering a replay, and the mobile-data dialog restarts the stream
                    // through startPlay.
                    isLivePlaying = true;
                    mPlayUrl = mGetAllListBean.getVideo_url();
                    mNumber = String.format(mContext.getResources().getString(R.string.person_visiting), mGetAllListBean.getLive_num());
                    break;
                case 3:
                    mPlayUrl = mGetAllListBean.getVideo_url();
                    mNumber = String.format(mContext.getResources().getString(R.string.person_visited), mGetAllListBean.getLive_num());
                    break;
                case 2:
                    // A preview with no order_url shows the reservation toggle and the player's
                    // pre-show view instead of a play button. mType becomes true only when
                    // orderStatus is 0, so the toggle reads as available to reserve. With an
                    // order_url, that URL is played instead.
                    if (mGetAllListBean.getOrder_url() == null || "".equals(mGetAllListBean.getOrder_url())) {
                        mPlayBtnView.setVisibility(View.GONE);
                        tv_setOrderType.setVisibility(View.VISIBLE);
                        mSuperVideoPlayer.setPreShowView();
                        mNumber = String.format(mContext.getResources().getString(R.string.person_ordered), String.valueOf(mGetAllListBean.getOrder_num()));
                        if (mGetAllListBean.getOrderStatus() == 0) {
                            //设置状态是否可以预约
                            mType = true;
                        }
                    } else {
                        mPlayUrl = mGetAllListBean.getOrder_url();
                        mNumber = String.format(mContext.getResources().getString(R.string.person_ordered), String.valueOf(mGetAllListBean.getOrder_num()));
                    }
                    break;
                case 7:
                    mPlayBtnView.setVisibility(View.GONE);
                    tv_start_time.setVisibility(View.VISIBLE);
                    tv_start_time.setText(String.format(mContext.getResources().getString(R.string.start_time), mGetAllListBean.getLive_time_str()));
                    break;
                case 4:
                    mPlayBtnView.setVisibility(View.GONE);
                    tv_setOrderType.setVisibility(View.GONE);
                    ToastUtil.showToast(EApplication.getApplication(), "视频正在处理中，请耐心等待", Toast.LENGTH_SHORT);
                    mPlayUrl = mGetAllListBean.getVideo_url();
                    mNumber = String.format(mContext.getResources().getString(R.string.person_visited), mGetAllListBean.getLive_num());
                    break;
                case 5:
                    mPlayBtnView.setVisibility(View.GONE);
                    tv_setOrderType.setVisibility(View.GONE);
                    mPlayUrl = mGetAllListBean.getVideo_url();
                    mNumber = String.format(mContext.getResources().getString(R.string.person_visited), mGetAllListBean.getLive_num());
                    break;
                case 6:
                    mPlayBtnView.setVisibility(View.GONE);
                    tv_setOrderType.setVisibility(View.GONE);
                    mPlayUrl = mGetAllListBean.getVideo_url();
                    mNumber = String.format(mContext.getResources().getString(R.string.person_visited), mGetAllListBean.getLive_num());
                    break;
                default:
                    mPlayBtnView.setVisibility(View.GONE);
                    tv_setOrderType.setVisibility(View.GONE);
                    mPlayUrl = mGetAllListBean.getVideo_url();
                    mNumber = String.format(mContext.getResources().getString(R.string.person_visited), mGetAllListBean.getLive_num());
                    break;
            }
        }
        // From my-live, both check_status branches show the start time and hide the play button,
        // whatever the earlier branches set.
        if (mFromMylive) {
            if ("0".equals(mGetAllListBean.getCheck_status())) {
                tv_start_time.setVisibility(View.VISIBLE);
                tv_start_time.setText(String.format(mContext.getResources().getString(R.string.start_time), mGetAllListBean.getLive_time_str()));
                mPlayBtnView.setVisibility(View.GONE);

            } else {
                tv_start_time.setVisibility(View.VISIBLE);
                tv_start_time.setText(String.format(mContext.getResources().getString(R.string.start_time), mGetAllListBean.getLive_time_str()));
                mPlayBtnView.setVisibility(View.GONE);
            }
        }

        // Set only after mFragmentList holds every fragment for this bean.
        mViewPager.setAdapter(new ActionNewFragmentPagerAdapter(getSupportFragmentManager()));

        // The details web page URL includes the stored user id and the live id, and the share URL
        // includes only the live id.
        mLiveId = mGetAllListBean.getId();
        mWebUrl = CommonServerConstant.SERVER_IP_PORT + "/Admin/VisionDetail/detail/#!/live/uid/" + AccountUtil.getUserId(this) + "/liveid/" + mLiveId + "/";
        mShareUrl = CommonServerConstant.SERVER_IP_PORT + "/HoueLiveApi/liveInfo/id/" + mLiveId;
        // setOrderType reads this label back to choose request type 1 or 2, so the label and mType
        // have to stay in step.
        tv_setOrderType.setText(mType ? "开启预约" : "已预约");
        // The callback links player events such as finish, close, errors, share and orientation to
        // this activity. isLivePlaying tells the player whether the source is a live stream.
        mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
        mSuperVideoPlayer.isLivePlaying(isLivePlaying);
        mSuperVideoPlayer.setShowTitle();
        mSuperVideoPlayer.setImageUrl(mImageUrl);
        if(mLiveDetailsFragment !=null){
            mLiveDetailsFragment.loadWebViewUrl(mWebUrl);
        }
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    private boolean isLivePlaying;

    @Override
    protected void start() {
        super.start();

        if (mGetAllListBean != null && !TextUtils.isEmpty(mGetAllListBean.getStep_id())) {
            mTabs.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tab_title_2.performClick();
                    id_ll_start_study.setVisibility(View.GONE);
                }
            }, 2000);
        } else {
            onChangeTab(0);
        }
    }

    /**
     * 记录当前的哪个tab
     */
    private int mCurrentPosition = 0;

    /**
     * Records the tab, updates the bottom bars and title colors, and saves the index under
     * "course_tab_position". onConfigurationChanged reads that saved index back when returning to
     * portrait.
     */
    private void onChangeTab(int position) {
        mCurrentPosition = position;
        changeViewState(position);
        AccountUtil.setInt(this, "course_tab_position", mCurrentPosition);
    }

    /**
     * Decides the bottom bars per tab. Tab 0 shows start-study when bought or when buy_type is
     * "1", the buy bar with free listen for "2", and the buy bar without it otherwise. On tab 1 a
     * bought course shows neither bar. Tab 2 shows only the comment bar, and any other position,
     * such as -1 in landscape, hides all three. When not bought and buy_type is empty, the study
     * and buy bars keep their current visibility.
     */
    private void changeViewState(int position) {
        MyLogUtils.v("mGetAllListBean" + mGetAllListBean.toString());
        if (position == 0) {
            id_ll_comment.setVisibility(View.GONE);
            if (mGetAllListBean.isHas_buy()) {
                id_ll_start_study.setVisibility(View.VISIBLE);
                id_ll_buy_course.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(mGetAllListBean.getBuy_type())) {
                if (mGetAllListBean.getBuy_type().equals("1")) {
                    id_ll_start_study.setVisibility(View.VISIBLE);
                    id_ll_buy_course.setVisibility(View.GONE);
                } else if (mGetAllListBean.getBuy_type().equals("2")) {
                    id_ll_start_study.setVisibility(View.GONE);
                    id_ll_buy_course.setVisibility(View.VISIBLE);
                    id_tv_free_listen.setVisibility(View.VISIBLE);
                } else {
                    id_ll_start_study.setVisibility(View.GONE);
                    id_ll_buy_course.setVisibility(View.VISIBLE);
                    id_tv_free_listen.setVisibility(View.GONE);
                    id_tv_buy_course.setVisibility(View.VISIBLE);
                }
            }
        } else if (position == 1) {
            id_ll_comment.setVisibility(View.GONE);
            if (mGetAllListBean.isHas_buy()) {
                id_ll_start_study.setVisibility(View.GONE);
                id_ll_buy_course.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(mGetAllListBean.getBuy_type())) {
                if (mGetAllListBean.getBuy_type().equals("1")) {
                    id_ll_start_study.setVisibility(View.GONE);
                    id_ll_buy_course.setVisibility(View.GONE);
                } else if (mGetAllListBean.getBuy_type().equals("2")) {
                    id_ll_start_study.setVisibility(View.GONE);
                    id_ll_buy_course.setVisibility(View.VISIBLE);
                    id_tv_free_listen.setVisibility(View.VISIBLE);
                } else {
                    id_ll_start_study.setVisibility(View.GONE);
                    id_tv_free_listen.setVisibility(View.GONE);
                }
            }
        } else if (position == 2) {
            id_ll_comment.setVisibility(View.VISIBLE);
            id_ll_start_study.setVisibility(View.GONE);
            id_ll_buy_course.setVisibility(View.GONE);
        } else {
            id_ll_comment.setVisibility(View.GONE);
            id_ll_start_study.setVisibility(View.GONE);
            id_ll_buy_course.setVisibility(View.GONE);
        }
        onChangeTabTitleColor(position);
    }

    private TextView tab_title_1;
    private TextView tab_title_2;
    private TextView tab_title_3;

    /**
     * All three titles get the plain color first, then the selected index gets the highlight
     * color. An index outside 0 to 2 leaves all three plain.
     */
    private void onChangeTabTitleColor(int position) {
        if (tab_title_1 == null) {
            return;
        }
        tab_title_1.setTextColor(Color.parseColor("#FF585657"));
        tab_title_2.setTextColor(Color.parseColor("#FF585657"));
        tab_title_3.setTextColor(Color.parseColor("#FF585657"));
        if (position == 0) {
            tab_title_1.setTextColor(Color.parseColor("#FFA52B30"));
        } else if (position == 1) {
            tab_title_2.setTextColor(Color.parseColor("#FFA52B30"));
        } else if (position == 2) {
            tab_title_3.setTextColor(Color.parseColor("#FFA52B30"));
        }
    }

    /**
     * networkState is -1 for no network, 0 for mobile data and 1 for Wi-Fi. Mobile data pauses and
     * asks for confirmation only after playback has started at least once.
     */
    private void isNetConnect(int networkState) {
        switch (networkState) {
            // 无网络
            case -1:
                if (mSuperVideoPlayer != null)
                    mSuperVideoPlayer.onPause();
                Toast.makeText(EApplication.getApplication(), getResources().getString(R.string.no_net_message), Toast.LENGTH_SHORT).show();
                break;
            // 有网络,流量
            case 0:
                // Mobile data before the first playback returns without pausing or asking.
                if (!isStartPlaying)
                    return;
                if (mSuperVideoPlayer != null)
                    mSuperVideoPlayer.onPause();
                showNetStatueDialog();
                break;
            // 有网络 WiFi
            case 1:
                // Wi-Fi resumes the player even when playback had been paused on mobile data.
                if (mSuperVideoPlayer != null)
                    mSuperVideoPlayer.onResume();
                break;
        }
    }

    /**
     * Confirming on mobile data restarts a live stream through startPlay. isPlaying is cleared
     * first so that startPlay takes the play branch rather than pausing. Other media continue
     * through goOnPlay, and giving up closes the screen.
     */
    private void showNetStatueDialog() {
        if (mNetNoticeDialog == null) {
            mNetNoticeDialog = new LiveDialog(this, getResources().getString(R.string.is_4g_message), new LiveDialog.OnLiveDialogPressListener() {
                @Override
                public void onPressSure() {
                    if (isLivePlaying) {
                        isPlaying = false;
                        startPlay();
                    } else {
                        if (mSuperVideoPlayer != null)
                            mSuperVideoPlayer.goOnPlay();
                    }
                }

                @Override
                public void onPressGiveUp() {
                    finish();
                }
            });
        }
        mNetNoticeDialog.showDialog();
    }

    /**
     * Flips between pause and play from the isPlaying flag. The play branch first reports the
     * study status to the course list fragment.
     */
    private void startPlay() {
        if (isPlaying) {
            pauseVideo();
        } else {
            setCoursePlayStatus();
            playVideo();
        }
    }

    /**
     * Reports study status to the course list fragment with the bean's image, or an empty string
     * without a bean.
     */
    private void setCoursePlayStatus() {
        if (cvf != null) {
            cvf.setStudyStatus(mGetAllListBean == null ? "" : mGetAllListBean.getImage());
        }
    }

    /**
     * The flags are set before loading. The URL is handed to the player before loadVideo, so the
     * next load uses the latest mPlayUrl. runOnUiThread runs the block at once when already on the
     * UI thread, and only then does isStartPlaying turn true.
     */
    private void playVideo() {
        mPlayBtnView.setImageResource(R.mipmap.iv_live_pause);
        mSuperVideoPlayer.setVisibility(View.VISIBLE);
        mPlayBtnView.setVisibility(View.GONE);
        isFinish = false;
        isPlaying = true;
        if (mSuperVideoPlayer != null) {
            mSuperVideoPlayer.setPlayUrl(mPlayUrl);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isStartPlaying = true;
                    mSuperVideoPlayer.loadVideo();
                }
            });
        }
    }

    private LiveDetailsFragment mLiveDetailsFragment;
    private LiveDetailsFragment mLiveDetailsFragment1;
    private LiveDetailsFragment mLiveDetailsFragment2;
    private LiveInteractionFragment mLiveInteractionFragment;
    private ShareDialog mShareDialog;
    private String mTitle;
    private String mImageUrl;
    private TextView tv_start_time;
    private String mWebUrl;
    private String mNumber;
    private Dialog mDialog;
    private ChoiceDialog choiceDialog;
    private boolean mType = false;
    private boolean mFromMylive;
    private String mShareUrl;
    private boolean isCourse = true;
    private String mPlayUrl;
    private String mPushUrl;
    private String mLiveId;
    private String mAnchorId;
    private String mAnchor;
    private String course_id;
    private int keyboardHeight;
    private static final int KeyboardHeightLimit = 200; //软键盘出来了就要大于200才可以。

    /**
     * Called only while isPlaying is true, so the flip leaves it false. The play icon is restored
     * and the player is paused.
     */
    private void pauseVideo() {
        isPlaying = !isPlaying;
        mPlayBtnView.setImageResource(R.mipmap.iv_live_play);
        mSuperVideoPlayer.pausePlay(false);
    }

    /**
     * Reuses one share dialog. The same instance is dismissed from back() and from taps on the
     * sticky layout.
     */
    private void toShare() {
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(mContext);
        }
        mShareDialog.setContent(getResources().getString(R.string.share_content));
        mShareDialog.showSharePop(mTitle, mImageUrl, mShareUrl);
    }

    /**
     * Toggles the reservation for mLiveId: type "1" when the label reads the open-reservation
     * text, otherwise "2". On status 1, a Boolean is posted while this screen is unregistered, so
     * onEvent here doesn't close it. The label is then set from the returned message and mType
     * flipped. The loading dialog is dismissed on success, on parse errors, on failure and on an
     * invalid cookie.
     */
    private void setOrderType() {
        if (mDialog == null) {
            mDialog = WeiboDialogUtils.createLoadingDialog(this, "数据加载中");
        } else {
            if (mDialog != null) {
                mDialog.show();
            }
        }
        Map<String, String> hashMap = new HashMap<>();
        String userId = AccountUtil.getUserId(this);
        hashMap.put("uid", userId);
        if ("开启预约".equals(tv_setOrderType.getText().toString().trim())) {
            hashMap.put("type", "1");
        } else {
            hashMap.put("type", "2");
        }
        hashMap.put("live_id", mLiveId);
        RxBaseApi.getDefault(this, CommonServerConstant.SERVER_IP_PORT, null).executePost(this, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                try {
                    JSONObject jsonObject = new JSONObject(resultData);
                    int code = JsonUtils.getJsonInt(jsonObject, "status");
                    String message = JsonUtils.getJsonString(jsonObject, "message");
                    if (code == 1) {
                        EventBus.getDefault().unregister(CoursePlayActivity.this);
                        EventBus.getDefault().post(new Boolean(true));
                        EventBus.getDefault().register(CoursePlayActivity.this);
                        ToastUtil.showToast(CoursePlayActivity.this, message, Toast.LENGTH_LONG);
                        if (message.equals("取消预约成功")) {
                            tv_setOrderType.setText("开启预约");
                        } else {
                            tv_setOrderType.setText("已预约");
                        }
                        mType = !mType;
                    }
                    mDialog.dismiss();
                } catch (Exception e) {
                    mDialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errMessage) {
                mDialog.dismiss();
            }

            @Override
            public void onCookieInvalid(String errMessage) {
                mDialog.dismiss();
            }
        }, String.class, ServerConstant.SET_ORDER_TYPE, hashMap);
    }

    /**
     * Confirms giving up a reservation before setOrderType runs. It shares choiceDialog with
     * showErrorDialog, so each call resets the title, content and click handler.
     */
    private void showRelaseDialog() {
        if (choiceDialog == null) {
            choiceDialog = new ChoiceDialog(mContext);
        }
        choiceDialog.setTitle("温馨提示");
        choiceDialog.setContent("确定放弃预约吗？");
        choiceDialog.getDialog(new ChoiceDialog.OnChoiceClicListener() {
            @Override
            public void onDetermineCilck() {
                choiceDialog.dismiss();
                setOrderType();
            }
        });
        choiceDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFinish) {
            return;
        }
        if (mSuperVideoPlayer != null)
            mSuperVideoPlayer.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSuperVideoPlayer != null)
            mSuperVideoPlayer.onPause();
    }

    /**
     * Any Boolean on the default bus closes this screen after passing the event on to other
     * subscribers. setOrderType avoids this by unregistering around its own post.
     */
    @Subscribe
    public void onEvent(Boolean is) {
        // Its own repost comes back here while the screen is still registered.
        if (isFinishing()) return;
        EventBus.getDefault().post(new Boolean(true));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioManageUtils.getInstance().releaseAudioFocus();
        unRegisterReceiver();
        EventBus.getDefault().unregister(this);
        if (mSuperVideoPlayer != null)
            mSuperVideoPlayer.onDestroy();
        if (!EApplication.hasHomeActivity() && !TextUtils.isEmpty(AccountUtil.getUserId(EApplication.getApplication()))) {
            startActivity(new Intent(this, HomeActivity.class));
        }
    }

    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        @Override
        //视频出错时调用（不能链接等等）
        public void setNetDissconnect() {
            showErrorDialog("网络断开或播放错误");
        }

        @Override
        //关闭视频,或退出全屏
        public void onCloseVideo() {
            // Closing destroys the player and hides both the player and the play button, then
            // forces portrait if the screen was landscape.
            mSuperVideoPlayer.onDestroy();
            mPlayBtnView.setVisibility(View.GONE);
            mSuperVideoPlayer.setVisibility(View.GONE);
            resetPageToPortrait();
        }

        @Override
        //切换横竖屏
        public void onSwitchPageType() {
            // The requested orientation and the player's page type are switched together;
            // onConfigurationChanged then resizes the player and shows or hides the tabs.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
            }
        }

        @Override
        public void showTitle(boolean isShow) {

        }

        @Override
        public void setFileNotFound() {
            showErrorDialog("文件异常是否要退出该页面");
        }

        @Override
        public void onLoadVideoInfo(VodRspData vodRspData) {
        }

        // A live stream's end posts a Boolean, which closes other subscribers and, through
        // onEvent, this screen too, then shows the ended toast and finishes. A recorded video
        // instead sets isFinish, shows the replay icon and asks the course list to play the next
        // video.
        @Override
        public void onPlayFinish() {
            isPlaying = false;
            mPlayBtnView.setVisibility(View.GONE);
            if (isLivePlaying) {
                EventBus.getDefault().post(new Boolean(true));
                Toast.makeText(mContext, EApplication.getApplication().getResources().getString(R.string.state_live_ending), Toast.LENGTH_LONG).show();
                finish();
            } else {
                isFinish = true;
                mPlayBtnView.setVisibility(View.VISIBLE);
                mPlayBtnView.setImageResource(R.mipmap.iv_vedio_replay);
                if (cvf != null)
                    cvf.playNextVideo();
            }
        }

        @Override
        public void onBack() {
            back();
        }

        @Override
        public void goShare() {
            toShare();
        }

        @Override
        public void goBack() {
            back();
        }
    };

    /**
     * Any confirmation closes the screen. Used for connection, playback and file errors reported
     * by the player.
     */
    private void showErrorDialog(String content) {
        if (choiceDialog == null) {
            choiceDialog = new ChoiceDialog(mContext);
        }
        choiceDialog.setTitle("温馨提示");
        choiceDialog.setContent(content);
        choiceDialog.getDialog(new ChoiceDialog.OnChoiceClicListener() {
            @Override
            public void onDetermineCilck() {
                choiceDialog.dismiss();
                finish();
            }
        });
        choiceDialog.show();
    }

    /**
     * Dismisses the share dialog first. In landscape, back only returns to portrait. Otherwise
     * study status is reported when a course list exists, and then the screen finishes.
     */
    private void back() {
        if (mShareDialog != null) {
            mShareDialog.dismiss();
        }
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
        } else {
            if (cvf != null) {
                setCoursePlayStatus();
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the tab index is saved, and onRestoreInstanceState puts it back into
        // mCurrentPosition without selecting the tab.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("mCurrentPosition", mCurrentPosition);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mCurrentPosition = savedInstanceState.getInt("mCurrentPosition");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mSuperVideoPlayer == null) {
            return;
        }
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mTabs.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);     //设置Activity全屏

            getWindow().getDecorView().invalidate();
            float screenWidth = DensityUtil.getWidthInPx(this);
            float screenHeight = DensityUtil.getHeightInPx(this);
            mSuperVideoPlayer.getLayoutParams().height = (int) screenHeight;
            mSuperVideoPlayer.getLayoutParams().width = (int) screenWidth;
            changeViewState(-1);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mTabs.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);

            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            float screenWidth = DensityUtil.getWidthInPx(this);
            float screenHeight = DensityUtil.dip2px(CoursePlayActivity.this, 200);
            mSuperVideoPlayer.getLayoutParams().height = (int) screenHeight;
            mSuperVideoPlayer.getLayoutParams().width = (int) screenWidth;
            onChangeTab(AccountUtil.getInt(this, "course_tab_position"));
        }
    }

    /**
     * Forces portrait and shrinks the player only when landscape was requested; otherwise nothing
     * changes.
     */
    private void resetPageToPortrait() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
        }
    }

    /**
     * Listens for CONNECTIVITY_ACTION. It is called once from initView, and a second call would
     * register the same receiver again.
     */
    public void registerBroadcastReceiver() {
        if (mNetBroadcastReceiver == null) {
            mNetBroadcastReceiver = new NetBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetBroadcastReceiver, filter);
    }

    /**
     * Needs the matching registration from initView, because unregistering a receiver that isn't
     * registered throws IllegalArgumentException.
     */
    public void unRegisterReceiver() {
        if (mNetBroadcastReceiver != null)
            unregisterReceiver(mNetBroadcastReceiver);
    }

    /**
     * Called after a comment is sent. It clears the input and hides the keyboard.
     */
    public void onCommentSuccess() {
        edit_comment.setText("");
        InputMethodUtils.hiddenKeyboard(edit_comment, this);

    }

    /**
     * 获取当前选择课程列表Fragment，并播放当前视频
     */
    public void playCurrentVideo(CourseListBean course) {

        // A null course or an empty URL is ignored. A course that is neither bought nor free shows
        // a toast and a dialog whose confirm button presses the buy button. Otherwise a running
        // video is paused, which clears isPlaying, and stopped. The course is marked with play
        // state 1, so startPlay then takes its play branch with the new URL.
        if (course == null || TextUtils.isEmpty(course.getUrl())) {
            return;
        }
        if (!course.isHasBought() && !course.isIs_free()) {
            ToastUtil.showToast(this, "请先购买课程", Toast.LENGTH_LONG);
            BuySuccessDialog.createLoadingDialog(this, "提示", "您可以继续试听课程，或点击购买课程按钮获此全套课程", "取消", "购买课程", new BuySuccessDialog.OnDismissClickedListener() {

                @Override
                public void onClickConfirm() {
                    performBuyCourse();
                }

                @Override
                public void onClickCancel() {

                }
            });
            return;
        }
        mPlayUrl = course.getUrl();
        if (isPlaying) {
            pauseVideo();
            mSuperVideoPlayer.stop();
        }

        course.setPlayState(1);
        startPlay();
    }

    /**
     * Goes through the buy button's click handler, so the login and bean checks there apply to
     * this path too.
     */
    public void performBuyCourse() {
        id_tv_buy_course.performClick();
    }

    /**
     * Stores the URL for a later playVideo without starting playback; a null course or an empty
     * URL is ignored.
     */
    public void setPlayUrl(CourseListBean course) {
        if (course == null || TextUtils.isEmpty(course.getUrl())) {
            return;
        }
        mPlayUrl = course.getUrl();
    }

    /**
     * teacherDetail must not be null. The bottom bars of the current tab are refreshed even when the bean is
     * missing.
     */
    public void setBuyData(GetTeacherDetail teacherDetail) {
        // Both purchase fields are copied into the bean, so changeViewState sees the new state on
        // the refresh that follows.
        if (mGetAllListBean != null) {
            mGetAllListBean.setBuy_type(teacherDetail.getBuy_type());
            mGetAllListBean.setHas_buy(teacherDetail.isHas_bought());
        }
        onChangeTab(mCurrentPosition);
    }

    /**
     * An empty image keeps the current player image.
     */
    public void setCurrentHeadImg(String img) {
        if (TextUtils.isEmpty(img)) {
            return;
        }
        mSuperVideoPlayer.setImageUrl(img);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLogUtils.v("CoursePlayActivity requestCode:" +requestCode);
        MyLogUtils.v("CoursePlayActivity resultCode:" +resultCode);
        if(requestCode == 1000 && resultCode == 1001){
            if(mGetAllListBean !=null) {
                mGetAllListBean.setHas_buy(true);
            }
            onChangeTab(mCurrentPosition);
            cvf.setHasBought();
            EventBus.getDefault().post(new RefreshCourseEvent());
            onBuyCourseSuccess();
        }
    }

    /**
     * Shows the bought course's name from the introduction fragment, so cif must exist. The cancel
     * button opens the trade records screen, and the confirm button only closes the dialog.
     */
    private void onBuyCourseSuccess() {
        BuySuccessDialog.createLoadingDialog(this, "购买成功", "购买课程：《" + cif.getCourseName() + "》", "购买记录", "确定", new BuySuccessDialog.OnDismissClickedListener() {
            @Override
            public void onClickConfirm() {

            }

            @Override
            public void onClickCancel() {
                GotoUtils.gotoMyTradeActivity(CoursePlayActivity.this);
            }
        });
    }
}
