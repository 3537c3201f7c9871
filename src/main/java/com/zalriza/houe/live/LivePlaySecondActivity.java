/*
 * Shows one live stream. The intent's GetAllListBean supplies the title, presenter line, visitor
 * count, play URL, share URL and details-page URL, and setDataToView puts these into the header
 * views, the SuperLivingPlayer and a one-tab ViewPager holding LiveDetailsFragment. Playback
 * starts only from the play button, which checks connectivity first and asks before using a
 * non-Wi-Fi network. After that, mIsStartPlay lets the connectivity receiver stop, prompt or
 * resume the player. The EventBus registration, the network receiver and the audio focus taken at
 * play are all released in onDestroy.
 */
package com.zalriza.houe.live;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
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
import com.zalriza.houe.live.model.GetAllListBean;
import com.zalriza.houe.live.view.LiveDetailsFragment;
import com.zalriza.houe.live.view.LiveDialog;
import com.zalriza.houe.live.view.LiveInteractionFragment;
import com.zalriza.houe.ui.home.HomeActivity;
import com.zalriza.houe.ui.home.dialog.ShareDialog;
import com.zalriza.houe.ui.receiver.NetBroadcastReceiver;
import com.zalriza.houe.ui.receiver.NetEvent;
import com.zalriza.houe.ui.view.MediaController;
import com.zalriza.houe.ui.view.SuperLivingPlayer;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.AudioManageUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.NetUtils;
import com.zalriza.houe.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第二版播放界面
 */

public class LivePlaySecondActivity extends BaseActivity {
    private static final String TAG = LivePlaySecondActivity.class.getSimpleName();

    /**
     * Tab titles and pages are parallel lists handed to the pager adapter. initData adds one entry
     * to each, so index i of one matches index i of the other.
     */
    private List<String> mTitleList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();
    private LinearLayout ll_details,rl_inputdlg_view;
    private TextView tv_title;
    private TextView tv_anchor;
    private TextView tv_number;
    private String mWebUrl;
    private String mShareUrl;
    private int mCode;
    private String mImageUrl;
    private String mTitle;
    private String mAnchor;
    private String mNumber;
    /**
     * The live item that every display field is derived from. It is set from the "livebean" extra,
     * or rebuilt in getPushData just before a restart.
     */
    private GetAllListBean mGetAllListBean;

    private NetBroadcastReceiver mNetBroadcastReceiver;
    private LiveInteractionFragment mLiveInteractionFragment;
    private LiveDetailsFragment mLiveDetailsFragment;

    private SuperLivingPlayer mPlayer;
    private String mPlayUrl;
    private TabLayout mTabs;
    private ViewPager mViewPager;
    private LiveDialog mNetNoticeDialog;
    private ShareDialog mShareDialog;
    /**
     * Stays false until playback is started from the play button or confirmed in the mobile-data
     * dialog. Nothing in this class sets it back to false.
     */
    private boolean mIsStartPlay;
    private ImageView play_btn;
    private long admireTime = 0L;
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Requests the live advertisement for the current user id. When the response status is 1, it
     * replaces this screen with a new instance for the advertised item. The outer "info" field is
     * itself a JSON string, and its own "info" string is what gets parsed into GetAllListBean.
     */
    private void getPushData(){
        Map<String, String> map = new HashMap<>();
        map.put("uid", AccountUtil.getUserId(this));

        // The base URL is the common server address plus path. The endpoint constant and the uid
        // map are passed as the last two arguments.
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT+
                CommonServerConstant.SERVER_PATH, null).executePost(mContext, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("数据", "直播广告:"+data);
                // An empty body or a status other than 1 leaves the screen unchanged. The failure
                // and cookie callbacks also do nothing.
                if (!TextUtils.isEmpty(data)){
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        int status = JsonUtils.getJsonInt(jsonObject,"status");
                        if (status==1){
                            String info = JsonUtils.getJsonString(jsonObject,"info");
                            // If info does not parse, infoJson stays null, the next call
                            // throws, and the outer catch swallows it, so no restart happens.
                            JSONObject infoJson = null;
                            try {
                                infoJson = new JSONObject(info);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            infoJson.getString("image");
                            String getAllList = infoJson.getString("info");
                            mGetAllListBean = JSONArray.parseObject(getAllList, GetAllListBean.class);
                            // Starting a new instance and then finishing this one swaps the live
                            // item shown. The fade animations replace the default transition.
                            Intent intent = new Intent(LivePlaySecondActivity.this, LivePlaySecondActivity.class);
                            intent.putExtra("livebean", mGetAllListBean);
                            startActivity(intent);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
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
            public void onFailure(String message) {

            }

            @Override
            public void onCookieInvalid(String message) {

            }
        }, String.class, ServerConstant.HOUELIVE_GETLIVEADV,map);
    }
    @Override
    protected int initContentView() {
        return R.layout.activity_live_play_second;
    }

    @Override
    protected void getIntentData(Intent intent) {
        // Copies fields from the "livebean" extra. If anything throws, for example a missing bean
        // or an empty play_url list, the exception is printed and the remaining assignments are
        // skipped.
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
            List<String>play_url=mGetAllListBean.getPlay_url();
            // Only the first entry of play_url is ever handed to the player.
            mPlayUrl=play_url.get(0);
            mNumber = String.format(EApplication.getApplication().getResources().getString(R.string.person_visiting), mGetAllListBean.getLive_num());

            mLiveId = mGetAllListBean.getId();
            // The details-page URL puts the user id and live id after a "#!" fragment. For
            // example, uid 7 and live id 42 give ".../live/uid/7/liveid/42/".
            mWebUrl = CommonServerConstant.SERVER_IP_PORT+"/Admin/VisionDetail/detail/#!/live/uid/" + AccountUtil.getUserId(this) + "/liveid/" + mLiveId + "/";
            //分享路径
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

    /**
     * Builds the single details tab and registers for connectivity broadcasts. The receiver's
     * listener routes every network change into isNetConnect.
     */
    @Override
    protected void initData() {
        mTitleList.add("详情");
        mLiveDetailsFragment = new LiveDetailsFragment();
        mFragmentList.add(mLiveDetailsFragment);
        // registerBroadcastReceiver repeats this same null check, so either order of creation
        // leaves exactly one receiver instance.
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
    }

    //网络改变后
    private void isNetConnect(int networkState) {
        // Three states are handled. -1 stops the player and shows the no-network toast. 0 stops
        // the player and, once the user has started playback, shows the mobile-data prompt. 1
        // restarts playback if it was started and the player is not stopped. Any other value is
        // ignored.
        switch (networkState) {
            case -1:
                if (mPlayer != null) {
                    mPlayer.stop();
                }
                Toast.makeText(EApplication.getApplication(), getResources().getString(R.string.no_net_message), Toast.LENGTH_SHORT).show();
                break;
            case 0:
                if (mPlayer != null) {
                    mPlayer.stop();
                }
                // Before the user has pressed play there is nothing to confirm, so only the stop
                // happens.
                if (!mIsStartPlay) return;
                //提醒是否用流量
                showNetStatue();
                break;
            case 1:
                if (!mIsStartPlay) return;
                // While the player's isStop flag is set, regaining this network state does not
                // restart playback.
                if (mPlayer.isStop)return;
                mPlayer.startPlay();
                break;
        }
    }

    /**
     * The dialog is built once and reused. Confirming starts playback exactly as the Wi-Fi path of
     * the play button does, and declining closes the screen.
     */
    private void showNetStatue() {
        if (mNetNoticeDialog == null) {
            mNetNoticeDialog = new LiveDialog(this, getResources().getString(R.string.is_4g_message), new LiveDialog.OnLiveDialogPressListener() {
                @Override
                public void onPressSure() {
                    mIsStartPlay = true;
                    AudioManageUtils.getInstance().getAudioFocus();
                    mPlayer.startPlay();
                    play_btn.setVisibility(View.GONE);
                }

                @Override
                public void onPressGiveUp() {
                    finish();
                }
            });
        }
        mNetNoticeDialog.showDialog();
    }


    @Override
    protected void initView() {
        // This registration is paired with the unregister in onDestroy. The class subscribes
        // through onEvent(String).
        EventBus.getDefault().register(this);
        mPlayer = (SuperLivingPlayer) findViewById(R.id.live_player);
        mPlayer.setType(false);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_anchor = (TextView)findViewById(R.id.tv_anchor);
        tv_number = (TextView)findViewById(R.id.tv_number);
        ll_details=(LinearLayout)findViewById(R.id.ll_details);
        play_btn=(ImageView)findViewById(R.id.play_btn);

        mTabs = (TabLayout) findViewById(R.id.tabs_play_second);

        mViewPager = (ViewPager) findViewById(R.id.vp_play_second);

        rl_inputdlg_view= (LinearLayout) findViewById(R.id.rl_inputdlg_view);

        findViewById(R.id.iv_thumbs_up);
        findViewById(R.id.iv_thumbs_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Tapping the message input hides rl_inputdlg_view; refreshText makes it visible again.
        findViewById(R.id.tv_input_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_inputdlg_view.setVisibility(View.INVISIBLE);
            }
        });

        play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network, the button only shows a toast. With a network but no Wi-Fi, it
                // asks first through the mobile-data dialog.
                if (!NetUtils.isNetworkAvalible(LivePlaySecondActivity.this)) {
                    ToastUtil.showToast(EApplication.getApplication(), getResources().getString(R.string.no_net_message), Toast.LENGTH_SHORT);
                    return;
                }
                if (!NetUtils.isWifiAvailable(EApplication.getApplication())) {
                    showNetStatue();
                    return;
                }
                // This flag gates the automatic stop, prompt and resume in isNetConnect; it is set
                // on this Wi-Fi path and when the mobile-data dialog is confirmed.
                mIsStartPlay = true;
                // Audio focus is taken before the stream starts and is released in onDestroy.
                AudioManageUtils.getInstance().getAudioFocus();
                mPlayer.startPlay();
                play_btn.setVisibility(View.GONE);
            }
        });
        // Runs last because it writes into the views looked up above.
        setDataToView();
    }

    /**
     * Recomputes the display fields from mGetAllListBean and pushes them into the header, the
     * player and the details fragment. These are the same values getIntentData derives, minus the
     * play URL and anchor id. It needs the bean from getIntentData and the lists and fragment from
     * initData.
     */
    private void setDataToView() {
        mTabs.setupWithViewPager(mViewPager);
        mViewPager.setAdapter(new ViewPagerFragmentPagerAdapter(
                getSupportFragmentManager(),
                mFragmentList,
                mTitleList));

        mCode = mGetAllListBean.getCode();
        mImageUrl = mGetAllListBean.getImage();
        mTitle = mGetAllListBean.getTitle();
        mAnchor = String.format(mContext.getResources().getString(R.string.player), mGetAllListBean.getNickname());
        mNumber = String.format(mContext.getResources().getString(R.string.person_visiting), mGetAllListBean.getLive_num());
        mLiveId = mGetAllListBean.getId();
        mWebUrl = CommonServerConstant.SERVER_IP_PORT+"/Admin/VisionDetail/detail/#!/live/uid/" + AccountUtil.getUserId(this) + "/liveid/" + mLiveId + "/";
        //分享路径
        mShareUrl = CommonServerConstant.SERVER_IP_PORT + "/HoueLiveApi/liveInfo/id/" + mLiveId;

        setTitle(mTitle);
        tv_title.setText(mTitle);
        tv_anchor.setText(mAnchor);
        tv_number.setText(mNumber);
        // The callback is attached before the URLs, so orientation toggles, share, back and finish
        // events from the player reach this screen.
        mPlayer.setLivePlayCallbackImplListener(mLivePlayCallback);
        mPlayer.setPlayUrl(mPlayUrl);
        mPlayer.setImageUrl(mImageUrl);
        // The details fragment exists only after initData; without it, the web page is simply not
        // loaded.
        if (mLiveDetailsFragment != null) {
            mLiveDetailsFragment.loadWebViewUrl(mWebUrl);
        }
    }

    /**
     * The page toggle flips the requested orientation together with the matching page type:
     * landscape with EXPAND, portrait with SHRINK. onPlayFinish posts Boolean true on EventBus,
     * shows the end-of-live toast and closes the screen.
     */
    SuperLivingPlayer.LivePlayCallbackImpl mLivePlayCallback = new SuperLivingPlayer.LivePlayCallbackImpl() {
        @Override
        public void onSwitchPageType() {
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
            EventBus.getDefault().post(new Boolean(true));
            Toast.makeText(mContext, EApplication.getApplication().getResources().getString(R.string.state_live_ending), Toast.LENGTH_LONG).show();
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

    /**
     * Shared by the system back key and the player's back control. Any share dialog is dismissed
     * first. In landscape, back only returns to portrait and SHRINK; a back from portrait finishes
     * the screen.
     */
    private void back() {
        if (mShareDialog != null) {
            mShareDialog.dismiss();
        }
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mPlayer.setPageType(MediaController.PageType.SHRINK);
        } else {
            finish();
        }
    }

    /**
     * The dialog is created once, but its content and share details are set again on every call.
     */
    private void toShare() {
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(mContext);
        }
        //设置分享内容
        mShareDialog.setContent(getResources().getString(R.string.share_content));
        //分享
        mShareDialog.showSharePop(mTitle, mImageUrl, mShareUrl);
    }

    /**
     * Listens for CONNECTIVITY_ACTION. The matching unRegisterReceiver call is made in onDestroy.
     */
    public void registerBroadcastReceiver() {
        if (mNetBroadcastReceiver == null) {
            mNetBroadcastReceiver = new NetBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetBroadcastReceiver, filter);
    }

    public void unRegisterReceiver() {
        if (mNetBroadcastReceiver != null) {
            unregisterReceiver(mNetBroadcastReceiver);
        }
    }

    /**
     * In landscape, the window goes fullscreen, the player is sized to the screen's pixel width
     * and height, and the details panel is hidden. In portrait, the fullscreen and no-limits flags
     * are cleared, the player stays full width but 200 dp tall, and the details panel is shown.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mPlayer == null) return;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //如果是横屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Redraws the decor view so the fullscreen flag takes effect before the player is
            // resized.
            getWindow().getDecorView().invalidate();
            // The player ends up getWidthInPx wide and getHeightInPx tall, filling the screen.
            float width = DensityUtil.getWidthInPx(this);
            float height = DensityUtil.getHeightInPx(this);
            mPlayer.getLayoutParams().height = (int) height;
            mPlayer.getLayoutParams().width = (int) width;
            ll_details.setVisibility(View.GONE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //如果是竖屏
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // Clears only the fullscreen bit and keeps every other window flag already set.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            float width = DensityUtil.getWidthInPx(this);
            // 200 dp is converted to pixels, so the portrait player height scales with screen
            // density.
            float height = DensityUtil.dip2px(this, 200);
            mPlayer.getLayoutParams().height = (int) height;
            mPlayer.getLayoutParams().width = (int) width;
            ll_details.setVisibility(View.VISIBLE);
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

    @Subscribe
    public void onEvent(String event) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player's isStop flag suppresses resuming, while onPause below is always forwarded.
        if (mPlayer.isStop)
            return;
        mPlayer.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayer.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If no HomeActivity exists and a user id is stored, the home screen is started as this
        // one closes.
        if (!EApplication.hasHomeActivity()&&!TextUtils.isEmpty(AccountUtil.getUserId(EApplication.getApplication()))) {
            Intent homeIntent = new Intent(LivePlaySecondActivity.this, HomeActivity.class);
            startActivity(homeIntent);
        }
        Log.e(TAG, "onDestroy");
        // Undoes, in turn, the audio focus taken at play, the EventBus registration from initView,
        // the player, and the receiver registered in initData.
        AudioManageUtils.getInstance().releaseAudioFocus();
        EventBus.getDefault().unregister(this);
        mPlayer.onDestroy();
        unRegisterReceiver();
    }

    @Override
    public void onBackPressed() {
        back();
    }



    @Override
    public void refreshText(String text, String name) {
        // Shows the input bar again after the message-input tap hid it.
        rl_inputdlg_view.setVisibility(View.VISIBLE);
    }
}
