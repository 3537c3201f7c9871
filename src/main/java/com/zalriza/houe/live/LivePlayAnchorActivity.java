/*
 * Plays one live stream full screen from a GetAllListBean passed in the "livebean" extra, with a
 * two-page ViewPager over the player whose second page is the interaction fragment. getIntentData
 * pulls the stream fields, initData builds the pages and registers a connectivity receiver, and
 * initView binds the views and starts playback, asking for confirmation when not on Wi-Fi. A
 * daemon Timer ticks once a second into mHandler on the main thread, which refreshes the watch and
 * like counts through the interaction fragment's liveRoom. Network events, orientation changes and
 * the player's callbacks stop, resume, resize or close the stream, and onDestroy releases the
 * timer, queued messages, player, receiver, EventBus registration and audio focus.
 */
package com.zalriza.houe.live;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSONArray;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.common.utils.DensityUtil;
import com.zalriza.houe.EApplication;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.live.adapter.ViewPagerFragmentPagerAdapter;
import com.zalriza.houe.live.interfaces.GetLiveLikeCountInterface;
import com.zalriza.houe.live.interfaces.GetLiveWatchCountInterface;
import com.zalriza.houe.live.model.GetAllListBean;
import com.zalriza.houe.live.view.LiveInteractionFragment;
import com.zalriza.houe.live.view.LiveTransparentFragment;
import com.zalriza.houe.ui.home.dialog.ShareDialog;
import com.zalriza.houe.ui.receiver.NetBroadcastReceiver;
import com.zalriza.houe.ui.receiver.NetEvent;
import com.zalriza.houe.ui.view.MediaController;
import com.zalriza.houe.ui.view.SuperLivingPlayer;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.AudioManageUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.NetUtils;
import com.zalriza.houe.utils.PicassoUtils;
import com.zalriza.houe.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mLiveId, mAnchorId, mContext and useThemestatusBarColor are not declared here and are inherited
 * from BaseActivity; the stream fields below are filled from the same bean both in getIntentData
 * and again in setDataToView.
 */
public class LivePlayAnchorActivity extends BaseActivity {
    // UI
    private SuperLivingPlayer mPlayer;
    private CircleImageView mIvHeader;
    private TextView mAnchorName;
    private TextView mAudienNumber;
    private LinearLayout ll_details;
    private TextView tv_back;
    // 监听网络状态
    private NetBroadcastReceiver mNetBroadcastReceiver;
    // Timer
    private Timer mVideoTimer;
    private VideoTimerTask mVideoTimerTask;
    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so it runs on the main looper; VideoTimerTask only posts here, which moves each count
     * refresh onto the UI thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == UPDAT_WALL_TIME_TIMER_TASK) {
                mTickCount++;
                if (mTickCount == 1) {
                    updateWallTime();
                }
                // With one tick a second, refreshes happen at tick 1 and when the count reaches
                // 300; the reset to 0 makes the next tick count 1 again, so refreshes fall on
                // ticks 1, 300, 301, 600, 601 and so on.
                if (mTickCount == 300) {
                    mTickCount = 0;
                    updateWallTime();
                }
            }
            return false;
        }
    });
    // Data
    private String mPlayUrl;
    private String mImageUrl;
    private String mTitle;
    private String mAnchor;
    private String mNumber;
    /**
     * Ticks since the last reset; updateWallTime also sets it to 0 when the room is not ready, so
     * the retry happens at the next tick.
     */
    private int mTickCount;
    private List<Fragment> mFragmentList;
    private int mCode;
    private GetLiveLikeCountInterface mGetLiveLikeCountInterface;
    private GetLiveWatchCountInterface mGetLiveWatchCountInterface;
    private GetAllListBean mGetAllListBean;
    private ViewPager mViewPager;
    private LiveInteractionFragment mLiveInteractionFragment;
    private ShareDialog mShareDialog;
    private String mWebUrl;
    private static final String TAG = LivePlayAnchorActivity.class.getSimpleName();
    private com.zalriza.houe.live.view.LiveDialog mLiveDialog;
    /**
     * Mobile-data prompt shared by startPlay and isNetConnect: whichever builds it first fixes its
     * listener, and the other reuses that one.
     */
    private com.zalriza.houe.live.view.LiveDialog mNetNoticeDialog;
    /**
     * Set only when playback starts on Wi-Fi or is confirmed on mobile data; isNetConnect ignores
     * mobile and Wi-Fi events until it is true.
     */
    private boolean mIsStartPlay;
    private static final int UPDAT_WALL_TIME_TIMER_TASK = 1;
    private long admireTime = 0;
    private String mShareUrl;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Posts the current user id for the live advert action; when the reply has status 1 it parses
     * the nested info JSON, reads its info string as a GetAllListBean with fastjson, and replaces
     * this screen with a fresh instance playing that bean, fading between the two. Other statuses,
     * failures and cookie errors leave the current stream as it is.
     */
    private void getPushData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", AccountUtil.getUserId(this));
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(mContext, new HttpResultSubscriber<String>() {

                    @Override
                    public void onSuccess(String resultData) {
                        Log.i("数据", "直播广告:" + resultData);
                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                                JSONObject json = new JSONObject(resultData);

                                if (JsonUtils.getJsonInt(json, "status") == 1) {
                                    String json_info = JsonUtils.getJsonString(json, "info");
                                    JSONObject json_info_object = null;
                                    try {
                                        // If this parse fails, json_info_object stays null, and the
                                        // next call throws into the outer Exception catch, so
                                        // nothing is relaunched.
                                        json_info_object = new JSONObject(json_info);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    json_info_object.getString("image");
                                    String info = json_info_object.getString("info");
                                    mGetAllListBean = JSONArray.parseObject(info, GetAllListBean.class);
                                    Intent intent = new Intent(LivePlayAnchorActivity.this, LivePlayAnchorActivity.class);
                                    intent.putExtra("livebean", mGetAllListBean);
                                    startActivity(intent);
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    // Finishing after the launch leaves only the new instance on
                                    // the stack.
                                    finish();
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
                    }

                    @Override
                    public void onCookieInvalid(String message) {
                    }

                }, String.class, ServerConstant.HOUELIVE_GETLIVEADV, map);


    }

    @Override
    protected int initContentView() {

        return R.layout.activity_live_play_anchor;
    }

    @Override
    protected void getIntentData(Intent intent) {
        try {
            useThemestatusBarColor = true;
            if (getIntent() != null) {
                mGetAllListBean = (GetAllListBean) getIntent().getSerializableExtra("livebean");
            }
            mAnchorId = mGetAllListBean.getUid();
            mCode = mGetAllListBean.getCode();
            mImageUrl = mGetAllListBean.getImage();
            mTitle = mGetAllListBean.getTitle();
            mAnchor = String.format(EApplication.getApplication().getResources().getString(R.string.player), mGetAllListBean.getNickname());
            // Only the first URL of play_url is ever played.
            mPlayUrl = mGetAllListBean.getPlay_url().get(0);
            mNumber = String.format(EApplication.getApplication().getResources().getString(R.string.person_visiting), mGetAllListBean.getLive_num());
            mLiveId = mGetAllListBean.getId();
            mWebUrl = CommonServerConstant.SERVER_IP_PORT + "/Admin/VisionDetail/detail/#!/live/uid/" + AccountUtil.getUserId(this) + "/liveid/" + mLiveId + "/";
            // The share link needs only the live id: for live id 42 its path ends in
            // /HoueLiveApi/liveInfo/id/42, while mWebUrl also carries the current user id.
            mShareUrl = CommonServerConstant.SERVER_IP_PORT + "/HoueLiveApi/liveInfo/id/" + mLiveId;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int setCustomStatusBarColor() {
        return R.color.black_000000;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initData() {
        mFragmentList = new ArrayList();
        mFragmentList.add(new LiveTransparentFragment());
        mLiveInteractionFragment = new LiveInteractionFragment();
        mFragmentList.add(mLiveInteractionFragment);

        if (mNetBroadcastReceiver == null) {
            mNetBroadcastReceiver = new NetBroadcastReceiver();
        }
        // Registered here and unregistered only in onDestroy, so network events keep arriving
        // while the activity is paused.
        registerBroadcastReceiver();
        mNetBroadcastReceiver.setNetEvent(new NetEvent() {
            @Override
            public void onNetChange(int networkState) {
                isNetConnect(networkState);
            }
        });

    }

    private void isNetConnect(int networkState) {
        // Both the no-network and mobile cases stop the player first; any state other than -1, 0
        // or 1 falls to default and does nothing.
        switch (networkState) {
            // No network
            case -1:
                if (mPlayer != null) {
                    mPlayer.stop();
                }
                Toast.makeText(EApplication.getApplication(), getResources().getString(R.string.no_net_message), Toast.LENGTH_SHORT).show();
                break;
            // Mobile data
            case 0:
                if (mPlayer != null) {
                    mPlayer.stop();
                }
                // Prompt only when playback was started through startPlay (on Wi-Fi or confirmed
                // in its dialog). Otherwise the player stays stopped with no dialog.
                if (!mIsStartPlay) {
                    return;
                }
                // If startPlay built this dialog first, its listener is the one used, so
                // confirming here also sets mIsStartPlay and takes audio focus.
                if (null == mNetNoticeDialog) {
                    mNetNoticeDialog = new com.zalriza.houe.live.view.LiveDialog(this, getResources().getString(R.string.is_4g_message), new com.zalriza.houe.live.view.LiveDialog.OnLiveDialogPressListener() {
                        @Override
                        public void onPressSure() {
                            mPlayer.startPlay();
                        }

                        @Override
                        public void onPressGiveUp() {
                            finish();
                        }
                    });
                }
                mNetNoticeDialog.showDialog();
                break;
            // Wi-Fi
            case 1:
                if (!mIsStartPlay) {
                    return;
                }
                // Restarts only when the player's isStop flag is clear; onResume checks the same
                // flag before resuming.
                if (mPlayer.isStop) {
                    return;
                }
                mPlayer.startPlay();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {

        // Paired with the unregister in onDestroy; registration needs at least one @Subscribe
        // method, which onEvent provides.
        EventBus.getDefault().register(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mPlayer = (SuperLivingPlayer) findViewById(R.id.live_player);
        mPlayer.setPauseImage(BitmapFactory.decodeResource(getResources(), R.drawable.pause_publish));
        mPlayer.setType(true);
        mPlayer.setImageGone();
        tv_back = (TextView) findViewById(R.id.tv_back);
        mAnchorName = (TextView) findViewById(R.id.tv_anchor_name);
        mIvHeader = (CircleImageView) findViewById(R.id.iv_room_chat_head);
        mAudienNumber = (TextView) findViewById(R.id.tv_audien_number);
        mViewPager = (ViewPager) findViewById(R.id.vp_play_second);
        mViewPager.setAdapter(new ViewPagerFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList, null));
        mViewPager.setCurrentItem(1);
        ll_details = (LinearLayout) findViewById(R.id.ll_details);

        // Skipping setDataToView here means no timer is created, which the null check on
        // mVideoTimer in onDestroy allows for.
        if (mPlayUrl == null) {
            finish();
            return;
        }
        setDataToView();
        ImageView playimg = (ImageView) findViewById(R.id.play_btn);
        // Must follow setDataToView, which hands the player its URL and callback before startPlay
        // asks it to play.
        startPlay(playimg);
        View v_root = findViewById(R.id.v_root);
        setViewHeight(v_root);
        float w = DensityUtil.getWidthInPx(this);
        float h = DensityUtil.getHeightInPx(this);
        // The player starts out filling the whole screen; onConfigurationChanged later sizes it to
        // the screen in landscape or to full width by 200 dp in portrait.
        mPlayer.getLayoutParams().height = (int) h;
        mPlayer.getLayoutParams().width = (int) w;

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });


    }

    private void showExitDialog() {
        // Built once and reused by both the back key and the back label; confirming calls back(),
        // which in landscape only returns to portrait and otherwise finishes.
        if (mLiveDialog == null) {
            mLiveDialog = new com.zalriza.houe.live.view.LiveDialog(this, "确定退出直播吗？", new com.zalriza.houe.live.view.LiveDialog.OnLiveDialogPressListener() {
                @Override
                public void onPressSure() {

                    back();
                }

                @Override
                public void onPressGiveUp() {

                }
            });
        }
        mLiveDialog.showDialog();
    }

    /**
     * Sets the spacer view's height to the system status_bar_height dimension, looked up by name
     * in the android package; if that lookup gives no id the height is 0.
     */
    private void setViewHeight(View v_root) {
        WindowManager wm = this.getWindowManager();
        Point point = new Point();  //这个point可以获取宽、高
        wm.getDefaultDisplay().getSize(point);
        int width = point.x;
        int height = point.y;
        int result = 0;
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        v_root.getLayoutParams().height = result;
    }

    /**
     * Three outcomes: with no network it only shows a toast and leaves mIsStartPlay false; off
     * Wi-Fi it shows the mobile-data dialog and waits for the user; on Wi-Fi it starts at once and
     * hides the play button.
     */
    private void startPlay(ImageView playimg) {
        if (!NetUtils.isNetworkAvalible(this)) {
            ToastUtil.showToast(EApplication.getApplication(), getResources().getString(R.string.no_net_message), Toast.LENGTH_SHORT);
            return;
        }

        if (!NetUtils.isWifiAvailable(EApplication.getApplication())) {
            if (null == mNetNoticeDialog) {
                mNetNoticeDialog = new com.zalriza.houe.live.view.LiveDialog(this, getResources().getString(R.string.is_4g_message), new com.zalriza.houe.live.view.LiveDialog.OnLiveDialogPressListener() {
                    @Override
                    public void onPressSure() {
                        mIsStartPlay = true;
                        AudioManageUtils.getInstance().getAudioFocus();
                        mPlayer.startPlay();

                    }

                    @Override
                    public void onPressGiveUp() {
                        finish();
                    }
                });
            }
            mNetNoticeDialog.showDialog();
            return;
        }

        // The Wi-Fi path and the mobile-data dialog's confirm set this flag, so later network
        // changes prompt again or resume.
        mIsStartPlay = true;
        // Audio focus is taken on these paths and released in onDestroy.
        AudioManageUtils.getInstance().getAudioFocus();
        mPlayer.startPlay();
        playimg.setVisibility(View.GONE);
    }

    /**
     * Re-derives the same fields as getIntentData, fills the header views, gives the player its
     * callback, URL and cover image, and starts the refresh timer; views must already be bound and
     * mGetAllListBean set.
     */
    private void setDataToView() {

        mCode = mGetAllListBean.getCode();
        mImageUrl = mGetAllListBean.getImage();
        PicassoUtils.headimg(this, mGetAllListBean.getHostimg(), mIvHeader);
        mTitle = mGetAllListBean.getTitle();
        mAnchor = String.format(mContext.getResources().getString(R.string.player), mGetAllListBean.getNickname());
        mNumber = String.format(mContext.getResources().getString(R.string.person_visiting), mGetAllListBean.getLive_num());
        mAnchorName.setText(mGetAllListBean.getNickname());
        mLiveId = mGetAllListBean.getId();
        mWebUrl = CommonServerConstant.SERVER_IP_PORT + "/Admin/VisionDetail/detail/#!/live/uid/" + AccountUtil.getUserId(this) + "/liveid/" + mLiveId + "/";
        mShareUrl = CommonServerConstant.SERVER_IP_PORT + "/HoueLiveApi/liveInfo/id/" + mLiveId;
        setTitle(mTitle);
        mPlayer.setLivePlayCallbackImplListener(mLivePlayCallback);
        mPlayer.setPlayUrl(mPlayUrl);
        mPlayer.setImageUrl(mImageUrl);
        initTime();

    }

    private void initTime() {
        // A daemon Timer (the true argument) does not keep the process alive; the first tick comes
        // after 1000 ms, then one every 1000 ms.
        mVideoTimer = new Timer(true);
        mVideoTimerTask = new VideoTimerTask();
        mVideoTimer.schedule(mVideoTimerTask, 1000, 1000);
    }


    private void back() {
        // The share dialog is dismissed first so it is not left showing when the orientation
        // changes or the activity finishes.
        if (mShareDialog != null)
            mShareDialog.dismiss();

        // Checks the requested orientation that onSwitchPageType sets, not the current
        // configuration.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mPlayer.setPageType(MediaController.PageType.SHRINK);
        } else {
            finish();
        }

    }

    /**
     * Given to the player in setDataToView; the player's fullscreen toggle, end of stream, share
     * and back actions arrive here.
     */
    SuperLivingPlayer.LivePlayCallbackImpl mLivePlayCallback = new SuperLivingPlayer.LivePlayCallbackImpl() {
        @Override
        public void onSwitchPageType() {
            // A requested landscape orientation switches to portrait with SHRINK; anything else,
            // portrait or unspecified, switches to landscape with EXPAND, and
            // onConfigurationChanged handles the layout for each.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mPlayer.setPageType(MediaController.PageType.EXPAND);
            }
        }

        @Override
        public void onPlayFinish() {
            Toast.makeText(mContext, EApplication.getApplication().getResources().getString(R.string.state_live_ending), Toast.LENGTH_LONG).show();
            // The end of the stream shows the ending message and closes the screen.
            finish();
        }

        @Override
        public void onBack() {

        }

        @Override
        public void goShare() {
            toShare();
        }

        @Override
        public void goBack() {
            back();
        }

        @Override
        public void showTitle(boolean isShow) {

        }

    };

    private void toShare() {
        // Created once and reused; each call resets its content and shows the title, cover image
        // and the share URL built from the live id.
        if (mShareDialog == null)
            mShareDialog = new ShareDialog(mContext);
        mShareDialog.setContent(getResources().getString(R.string.share_content));
        mShareDialog.showSharePop(mTitle, mImageUrl, mShareUrl);

    }


    /**
     * Runs on the Timer's own thread, so it only posts a message and leaves all view work to
     * mHandler.
     */
    private class VideoTimerTask extends TimerTask {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(UPDAT_WALL_TIME_TIMER_TASK);
        }

    }

    /**
     * Asks the interaction fragment's liveRoom for two counts of mLiveId: the watch count goes
     * into the audience label and the like count back into the fragment; both listeners are built
     * on first use and reused.
     */
    private void updateWallTime() {
        // The interaction page may not be built yet at the first tick (a slow start); the counts
        // then go out on the next tick.
        if (mLiveInteractionFragment.liveRoom == null) {
            mTickCount = 0;
            return;
        }
        // 观看于聊天室人数
        if (mGetLiveWatchCountInterface == null) {
            mGetLiveWatchCountInterface = new GetLiveWatchCountInterface() {
                @Override
                public void onGetLiveWatchCountSuccess(String watchCount) {
                    // Puts the raw count string into a fixed label, so a count of 37 shows
                    // 观看人数37人.
                    mAudienNumber.setText("观看人数" + watchCount + "人");
                }

                @Override
                public void onGetgetLiveWatchCountFail() {

                }
            };
        }
        mLiveInteractionFragment.liveRoom.getLiveWatchCount(mLiveId, mGetLiveWatchCountInterface);


        if (mGetLiveLikeCountInterface == null) {
            mGetLiveLikeCountInterface = new GetLiveLikeCountInterface() {
                @Override
                public void onGetLiveLikeCountSuccess(String likeCount) {
                    mLiveInteractionFragment.setLiveNumber(likeCount);
                }

                @Override
                public void onGetLiveLikeCountFail() {

                }
            };
        }
        mLiveInteractionFragment.liveRoom.getLiveLikeCount(mLiveId, mGetLiveLikeCountInterface);

    }

    /**
     * 注册广播
     */
    public void registerBroadcastReceiver() {
        if (mNetBroadcastReceiver == null) {
            mNetBroadcastReceiver = new NetBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        // 实例化IntentFilter对象
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // 注册广播接收
        registerReceiver(mNetBroadcastReceiver, filter);
    }

    /**
     * 注销广播
     */
    public void unRegisterReceiver() {
        // The null check covers a receiver that was never made; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        if (mNetBroadcastReceiver != null) {
            unregisterReceiver(mNetBroadcastReceiver);
        }
    }

    /**
     * # 屏幕方向监听事件
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reads the orientation from the current resources rather than newConfig; landscape goes
        // fullscreen, sizes the player to the screen and hides the details panel, while portrait
        // clears the fullscreen and no-limits flags, sets full width by 200 dp and shows the
        // details again.
        super.onConfigurationChanged(newConfig);
        // 如果直播间没有进入就返回
        if (mPlayer == null) {
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {     // 横竖屏切换
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().invalidate();
            float w = DensityUtil.getWidthInPx(this);
            float h = DensityUtil.getHeightInPx(this);
            mPlayer.getLayoutParams().height = (int) h;
            mPlayer.getLayoutParams().width = (int) w;
            ll_details.setVisibility(View.GONE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // Clears only the fullscreen bit in the window attributes and keeps every other flag.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            float w = DensityUtil.getWidthInPx(this);
            // 200 dp converted to pixels by DensityUtil, so the portrait player height scales with
            // screen density.
            float h = DensityUtil.dip2px(this, 200);

            mPlayer.getLayoutParams().height = (int) h;
            mPlayer.getLayoutParams().width = (int) w;
            ll_details.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        // No ViewAnimator is supplied to the base class.
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stopped player is not resumed, matching the check isNetConnect makes before restarting
        // on Wi-Fi.
        if (mPlayer.isStop) {
            return;
        }
        mPlayer.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarded whether or not the player is stopped.
        mPlayer.onPause();

    }

    @Subscribe
    public void onEvent(String event) {
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy");
        // Cancelling the timer stops new ticks, and removeCallbacksAndMessages drops ticks already
        // queued so updateWallTime does not run after destruction; the player and receiver are
        // released before super.onDestroy.
        AudioManageUtils.getInstance().releaseAudioFocus();
        EventBus.getDefault().unregister(this);
        if (mVideoTimer != null) {
            mVideoTimer.cancel();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mPlayer.onDestroy();
        unRegisterReceiver();
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        showExitDialog();
    }


    @Override
    public void refreshText(String text, String name) {

    }
}
