/*
 * Shows one stream item passed in as a serialized "livebean" extra: it fills the header views and
 * a one-tab pager, sets up the video player, and lets the user play, book or cancel a booking,
 * share, or go to a live room. initView wires the listeners, registers a connectivity receiver and
 * EventBus, and then calls setDataToView only when the bean is non-null. setDataToView picks the
 * play URL and the button and label states from apply_from, check_status, code and the from_mylive
 * flag. The playback flags isPlaying, isStartPlaying, isFinish and isLivePlaying are shared by the
 * network callback, the lifecycle methods and the player callback. A Boolean posted on EventBus
 * acts as a close signal between screens, and onDestroy undoes every registration.
 */
package com.zalriza.houe.live;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.common.utils.DensityUtil;
import com.zalriza.houe.EApplication;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.live.model.GetAllListBean;
import com.zalriza.houe.live.utils.VodRspData;
import com.zalriza.houe.live.view.LiveDetailsFragment;
import com.zalriza.houe.live.view.LiveDialog;
import com.zalriza.houe.live.view.LiveInteractionFragment;
import com.zalriza.houe.ui.home.HomeActivity;
import com.zalriza.houe.ui.home.dialog.ChoiceDialog;
import com.zalriza.houe.ui.home.dialog.ShareDialog;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.ui.receiver.NetBroadcastReceiver;
import com.zalriza.houe.ui.receiver.NetEvent;
import com.zalriza.houe.ui.view.MediaController;
import com.zalriza.houe.ui.view.SuperVideoPlayer;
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
import org.json.JSONObject;

public class LivePlaybackActivity extends BaseActivity {
    private List<String> mTitleList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Read from the "livebean" extra in getIntentData and forwarded unchanged, under the same key,
     * to LiveRoomActivity or LivePlayAnchorActivity from the enter-live button.
     */
    private GetAllListBean mGetAllListBean;
    /**
     * Copied from the "from_mylive" extra in initData. setDataToView and the enter-live click
     * handler both branch on it, so it has to be set before either of them runs.
     */
    private boolean mFromMylive;
    private TextView tv_title;
    private TextView tv_anchor;
    private TextView tv_number;

    private LinearLayout ll_other;//主播、观看人数
    private LinearLayout ll_enter_live;//进入直播按钮
    private TextView tv_anchor2;
    private TextView tv_number2;
    /**
     * Toggled by startPlay and cleared by onPlayFinish. The network prompt's confirm button
     * resumes the player when this is true and calls startPlay otherwise.
     */
    private boolean isPlaying;
    /**
     * Set only for code 1 on the non-"2" apply_from path. It is passed to the player and decides
     * whether the end of playback closes the screen or offers a replay.
     */
    private boolean isLivePlaying;
    /**
     * Set when a non-live video finishes, so that onResume does not resume the player and the
     * replay icon stays shown. startPlay clears it.
     */
    private boolean isFinish;
    /**
     * Set inside the Runnable that calls loadVideo. Until then, a networkState 0 change is
     * ignored.
     */
    private boolean isStartPlaying;
    /**
     * True only for the duration of the synchronous EventBus post in setOrderType, so that onEvent
     * ignores the event this screen sends itself after a booking change.
     */
    private boolean mPostingOrderEvent;
    private TextView tv_setOrderType;
    private String mImageUrl;
    private TextView tv_start_time;
    private Button bt_enter_live;
    private LinearLayout ll_details;
    private String mAnchor;
    /**
     * Holds the bean's code. setDataToView switches on getCode() directly rather than on this
     * copy.
     */
    private int mCode;
    /**
     * The loading dialog for setOrderType. It is built on the first request and shown again on
     * later ones.
     */
    private Dialog mDialog;
    private ImageView mPlayBtnView;
    private String mPlayUrl;
    private String mPushUrl;
    private String mShareUrl;
    private SuperVideoPlayer mSuperVideoPlayer;
    private TabLayout mTabs;
    private String mTitle;
    private ViewPager mViewPager;
    private String mWebUrl;
    /**
     * Only delegates to super, so a new intent neither replaces mGetAllListBean nor redraws the
     * views.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_live_playback_old;
    }

    @Override
    protected void getIntentData(Intent intent) {
        useThemestatusBarColor = true;
        // Reads getIntent() rather than the intent parameter. A missing extra leaves the bean
        // null, and initView then skips setDataToView.
        if (getIntent() != null) {
            mGetAllListBean = (GetAllListBean) getIntent().getSerializableExtra("livebean");
        }

    }

    /**
     * 设置状态栏颜色
     */
    @Override
    public int setCustomStatusBarColor() {
        // 根据activity自定义状态栏
        return R.color.black_000000;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initData() {
        mFromMylive = getIntent().getBooleanExtra("from_mylive", false);
    }

    @Override
    protected void initView() {

        // Creating the receiver here means the instance that registerBroadcastReceiver registers
        // is the same one that gets the NetEvent listener below.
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
        // Keeps the screen on for as long as this window is shown, not only while a video is
        // playing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registers for the Boolean close events handled in onEvent. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mSuperVideoPlayer = (SuperVideoPlayer) findViewById(R.id.video_player_item_1);
        mTabs = (TabLayout) findViewById(R.id.tabs_play_second);
        mViewPager = (ViewPager) findViewById(R.id.vp_play_second);
        mPlayBtnView = (ImageView) findViewById(R.id.play_btn);
        tv_setOrderType = (TextView) findViewById(R.id.tv_setOrderType);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_setOrderType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While mType is true the label reads as the booking prompt, and a tap books
                // straight away. Otherwise a confirmation dialog comes first, and its confirm
                // button sends the same request, which then cancels.
                if (mType) {
                    setOrderType();
                } else {
                    showRelaseDialog();
                }
            }
        });
        LinearLayout activity_mail_list = (LinearLayout) findViewById(R.id.activity_mail_list);
        // A tap anywhere on the root layout closes the share dialog if one was opened.
        activity_mail_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mShareDialog != null) {
                    mShareDialog.dismiss();
                }
            }
        });

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_anchor = (TextView) findViewById(R.id.tv_anchor);
        tv_number = (TextView) findViewById(R.id.tv_number);
        ll_other = (LinearLayout) findViewById(R.id.ll_other);
        ll_enter_live = (LinearLayout) findViewById(R.id.ll_enter_live);
        tv_anchor2 = (TextView) findViewById(R.id.tv_anchor2);
        tv_number2 = (TextView) findViewById(R.id.tv_number2);
        bt_enter_live = (Button) findViewById(R.id.bt_enter_live);
        bt_enter_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An apply_from of "1" is refused with a toast. Both navigation branches need
                // check_status "1", so any other status makes the tap do nothing.
                if ("1".equals(mGetAllListBean.getApply_from())) {
                    ToastUtil.showToastCenter(EApplication.getApplication(), "请从专业设备直播", Toast.LENGTH_SHORT);
                    return;
                }
                // When from_mylive is set, the room screen is started plainly. The anchor screen
                // is started for result instead, and onActivityResult closes this screen when it
                // returns.
                if ("1".equals(mGetAllListBean.getCheck_status()) && mFromMylive) {//审核已通过
                    Intent intent = new Intent(LivePlaybackActivity.this, LiveRoomActivity.class);
                    intent.putExtra("livebean", mGetAllListBean);
                    startActivity(intent);
                } else if ("1".equals(mGetAllListBean.getCheck_status())) {//审核已通过
                    Intent intent = new Intent(LivePlaybackActivity.this, LivePlayAnchorActivity.class);
                    intent.putExtra("livebean", mGetAllListBean);
                    startActivityForResult(intent, 0);

                }
            }
        });
        ll_details = (LinearLayout) findViewById(R.id.ll_details);
        mPlayBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network a toast is shown. On a non-Wi-Fi connection the confirm button
                // of the prompt calls startPlay without the audio-focus request below. Only the
                // Wi-Fi path takes audio focus first.
                if (!NetUtils.isNetworkAvalible(LivePlaybackActivity.this)) {
                    ToastUtil.showToast(EApplication.getApplication(), getResources().getString(R.string.no_net_message), Toast.LENGTH_SHORT);
                    return;
                }
                if (!NetUtils.isWifiAvailable(EApplication.getApplication())) {
                    showNetStatueDialog();
                    return;
                }


                AudioManageUtils.getInstance().getAudioFocus();
                startPlay();

            }
        });

        // Without a bean the views keep their layout defaults and the pager gets no adapter.
        if (mGetAllListBean != null) {
            setDataToView();
        }

    }

    /**
     * True only for code 2 with no order_url and orderStatus 0, and flipped after each successful
     * booking request. It picks the booking label, makes a label tap book directly, and makes the
     * player's onBack close the screen without leaving landscape first.
     */
    private boolean mType;

    /**
     * Runs in three passes that each overwrite visibility and button text: an apply_from "2"
     * branch or the other branch, then the from_mylive override, then the shared setup. Example:
     * apply_from "2", check_status "1", from_mylive false, code 3. The status switch hides the
     * play button, the code switch shows ll_other and the play button and hides ll_enter_live, and
     * the override is skipped, so the play button is what the user sees.
     */
    private void setDataToView() {
        mAnchorId = mGetAllListBean.getUid();

        mCode = mGetAllListBean.getCode();
        mImageUrl = mGetAllListBean.getImage();
        mTitle = mGetAllListBean.getTitle();
        mSuperVideoPlayer.setDismissShareIcon("0".equals(mGetAllListBean.getCheck_status()));
        mAnchor = String.format(mContext.getResources().getString(R.string.player), mGetAllListBean.getNickname());
        // video_url takes precedence over the first play_url entry. An empty play_url list makes
        // get(0) throw IndexOutOfBoundsException.
        if (mGetAllListBean.getVideo_url() != null) {
            mPlayUrl = mGetAllListBean.getVideo_url();
        } else if (mGetAllListBean.getPlay_url() != null) {
            mPlayUrl = mGetAllListBean.getPlay_url().get(0);
        }
        if ("2".equals(mGetAllListBean.getApply_from())) {//专业直播是个例外
            // A switch on a null String throws NullPointerException, so this branch needs a
            // non-null check_status. Statuses other than "0" to "4" change nothing here.
            switch (mGetAllListBean.getCheck_status()) {
                case "0":
                    ll_enter_live.setVisibility(View.VISIBLE);
                    ll_other.setVisibility(View.GONE);
                    mPlayBtnView.setVisibility(View.GONE);
                    bt_enter_live.setText(getString(R.string.check_status_pre));
                    bt_enter_live.setBackgroundResource(R.drawable.iv_state_live_pred_bg);
                    break;
                case "1":
                    mPlayBtnView.setVisibility(View.GONE);
                    ll_enter_live.setVisibility(View.VISIBLE);
                    tv_start_time.setVisibility(View.VISIBLE);
                    tv_start_time.setText(String.format(mContext.getResources().getString(R.string.start_time), mGetAllListBean.getLive_time_str()));
                    bt_enter_live.setText(getString(R.string.check_status_start));
                    if (mFromMylive) {
                        ll_enter_live.setVisibility(View.VISIBLE);
                        ll_other.setVisibility(View.GONE);
                    } else {
                        tv_start_time.setVisibility(View.VISIBLE);
                        tv_start_time.setText(String.format(mContext.getResources().getString(R.string.start_time), mGetAllListBean.getLive_time_str()));
                    }
                    bt_enter_live.setBackgroundResource(R.drawable.iv_state_live_vedio_bg);
                    break;
                case "2":
                    bt_enter_live.setText(getString(R.string.check_status_no_pass));
                    bt_enter_live.setBackgroundResource(R.drawable.iv_state_lived_bg);
                    break;
                case "3":
                    mPlayBtnView.setVisibility(View.GONE);
                    tv_start_time.setVisibility(View.VISIBLE);
                    tv_start_time.setText(String.format(mContext.getResources().getString(R.string.start_time), mGetAllListBean.getLive_time_str()));
                    bt_enter_live.setText(getString(R.string.check_status_un_start));
                    bt_enter_live.setBackgroundResource(R.drawable.iv_state_lived_bg);
                    break;
                case "4":
                    bt_enter_live.setText(getString(R.string.check_status_un_end));
                    bt_enter_live.setBackgroundResource(R.drawable.iv_state_lived_bg);
                    break;
            }
            // For viewers who did not come from their own list, the enter button is shown but not
            // clickable. Code 1 makes it clickable again, and code 3 replaces it with the play
            // button.
            if (!mFromMylive) {
                ll_enter_live.setVisibility(View.VISIBLE);
                mPlayBtnView.setVisibility(View.GONE);
                bt_enter_live.setClickable(false);
                switch (mGetAllListBean.getCode()) {
                    case 1:
                        bt_enter_live.setClickable(true);
                        tv_start_time.setVisibility(View.VISIBLE);
                        tv_start_time.setText(mContext.getResources().getString(R.string.state_living));
                        bt_enter_live.setText(mContext.getResources().getString(R.string.check_status_pass));
                        bt_enter_live.setBackgroundResource(R.drawable.iv_state_living_bg);
                        break;
                    case 2:
                        tv_start_time.setVisibility(View.VISIBLE);
                        tv_start_time.setText(String.format(mContext.getResources().getString(R.string.start_time), mGetAllListBean.getLive_time_str()));
                        bt_enter_live.setText(mContext.getResources().getString(R.string.state_live_vedio));
                        bt_enter_live.setBackgroundResource(R.drawable.iv_state_live_pred_bg);
                        break;
                    case 3:
                        ll_other.setVisibility(View.VISIBLE);
                        ll_enter_live.setVisibility(View.GONE);
                        tv_start_time.setVisibility(View.GONE);
                        mPlayBtnView.setVisibility(View.VISIBLE);
                        bt_enter_live.setText(mContext.getResources().getString(R.string.state_live_end));
                        bt_enter_live.setBackgroundResource(R.drawable.iv_state_live_end_bg);
                        break;
                    case 4:
                        tv_start_time.setVisibility(View.GONE);
                        bt_enter_live.setText(mContext.getResources().getString(R.string.state_lived));
                        bt_enter_live.setBackgroundResource(R.drawable.iv_state_lived_bg);
                        break;
                    case 5:
                        tv_start_time.setVisibility(View.GONE);
                        bt_enter_live.setText(mContext.getResources().getString(R.string.state_live_exception));
                        bt_enter_live.setBackgroundResource(R.drawable.iv_state_lived_bg);
                        break;
                    case 6:
                        tv_start_time.setVisibility(View.GONE);
                        bt_enter_live.setText(mContext.getResources().getString(R.string.state_live_pre_exception));
                        bt_enter_live.setBackgroundResource(R.drawable.iv_state_lived_bg);
                        break;
                    case 7:
                        mPlayBtnView.setVisibility(View.GONE);
                        tv_start_time.setVisibility(View.VISIBLE);
                        tv_start_time.setText(String.format(mContext.getResources().getString(R.string.start_time), mGetAllListBean.getLive_time_str()));
                        bt_enter_live.setText(getString(R.string.check_status_un_start));
                        bt_enter_live.setBackgroundResource(R.drawable.iv_state_lived_bg);
                        break;
                }
            }
            mPushUrl = mGetAllListBean.getPush_url();
            // On this path the person count always uses the person_visited format, whatever the
            // code is.
            mNumber = String.format(mContext.getResources().getString(R.string.person_visited), mGetAllListBean.getLive_num());
            tv_anchor2.setText(mAnchor);
            tv_number2.setText(mNumber);
            // This path gives the pager a single details tab, and so does the other branch below.
            mTitleList.add("详情");
            mLiveDetailsFragment = new LiveDetailsFragment();
            mFragmentList.add(mLiveDetailsFragment);
        } else {


            mTitleList.add("详情");
            mLiveDetailsFragment = new LiveDetailsFragment();
            mLiveInteractionFragment = new LiveInteractionFragment();
            mFragmentList.add(mLiveDetailsFragment);
            ll_other.setVisibility(View.VISIBLE);
            // Code 1 plays video_url as a live stream. Code 2 plays order_url when it is
            // non-empty; otherwise the play button gives way to the booking label and the player's
            // pre-show view. Code 7 sets neither mPlayUrl nor mNumber, so the count text is set
            // from a null string.
            switch (mGetAllListBean.getCode()) {
                case 1:
                    isLivePlaying = true;
                    mPlayUrl = mGetAllListBean.getVideo_url();
                    mNumber = String.format(mContext.getResources().getString(R.string.person_visiting), mGetAllListBean.getLive_num());
                    break;
                case 2:
                    // An empty order_url is treated the same as a missing one, which leaves
                    // nothing to play.
                    if (mGetAllListBean.getOrder_url() != null && !"".equals(mGetAllListBean.getOrder_url())) {
                        mPlayUrl = mGetAllListBean.getOrder_url();
                        mNumber = String.format(mContext.getResources().getString(R.string.person_ordered), String.valueOf(mGetAllListBean.getOrder_num()));
                        break;
                    } else {
                        mPlayBtnView.setVisibility(View.GONE);
                        tv_setOrderType.setVisibility(View.VISIBLE);
                        mSuperVideoPlayer.setPreShowView();
                        mNumber = String.format(mContext.getResources().getString(R.string.person_ordered), String.valueOf(mGetAllListBean.getOrder_num()));
                        if (mGetAllListBean.getOrderStatus() == 0) {
                            mType = true;
                        }
                        break;
                    }
                case 3:
                    mPlayUrl = mGetAllListBean.getVideo_url();
                    mNumber = String.format(mContext.getResources().getString(R.string.person_visited), mGetAllListBean.getLive_num());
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
                case 7:
                    mPlayBtnView.setVisibility(View.GONE);
                    tv_start_time.setVisibility(View.VISIBLE);
                    tv_start_time.setText(String.format(mContext.getResources().getString(R.string.start_time), mGetAllListBean.getLive_time_str()));
                    break;
                default:
                    mPlayBtnView.setVisibility(View.GONE);
                    tv_setOrderType.setVisibility(View.GONE);
                    mPlayUrl = mGetAllListBean.getVideo_url();
                    mNumber = String.format(mContext.getResources().getString(R.string.person_visited), mGetAllListBean.getLive_num());
                    break;
            }
        }
        // For the user's own streams this block decides the header on its own. The enter button is
        // always shown and the play button is always hidden. Check_status "0" gets the pre text,
        // and every other status gets the start text.
        if (mFromMylive) {
            if ("0".equals(mGetAllListBean.getCheck_status())) {//预告
                tv_start_time.setVisibility(View.VISIBLE);
                tv_start_time.setText(String.format(mContext.getResources().getString(R.string.start_time), mGetAllListBean.getLive_time_str()));
                ll_enter_live.setVisibility(View.VISIBLE);
                ll_other.setVisibility(View.GONE);
                mPlayBtnView.setVisibility(View.GONE);
                bt_enter_live.setText(getString(R.string.check_status_pre));
                bt_enter_live.setBackgroundResource(R.drawable.iv_state_live_pred_bg);
            } else {
                tv_start_time.setVisibility(View.VISIBLE);
                tv_start_time.setText(String.format(mContext.getResources().getString(R.string.start_time), mGetAllListBean.getLive_time_str()));
                ll_enter_live.setVisibility(View.VISIBLE);
                ll_other.setVisibility(View.GONE);
                mPlayBtnView.setVisibility(View.GONE);
                bt_enter_live.setText(getString(R.string.check_status_start));
                bt_enter_live.setBackgroundResource(R.drawable.iv_state_live_vedio_bg);
            }
        }


        mTabs.setupWithViewPager(mViewPager);
        mViewPager.setAdapter(new ActionNewFragmentPagerAdapter(getSupportFragmentManager()));
        mLiveId = mGetAllListBean.getId();
        // Both URLs end with the live id. For a live id of "12" the share URL ends in
        // /HoueLiveApi/liveInfo/id/12. The web URL also carries the current user id and is loaded
        // into the details tab at the end of this method.
        mWebUrl = CommonServerConstant.SERVER_IP_PORT + "/Admin/VisionDetail/detail/#!/live/uid/" + AccountUtil.getUserId(this) + "/liveid/" + mLiveId + "/";
        mShareUrl = CommonServerConstant.SERVER_IP_PORT + "/HoueLiveApi/liveInfo/id/" + mLiveId;

        // setOrderType later decides between type 1 and type 2 by reading this label back, so the
        // label and mType have to change together.
        tv_setOrderType.setText(mType ? "开启预约" : "已预约");
        setTitle(mTitle);
        tv_title.setText(mTitle);
        tv_anchor.setText(mAnchor);
        tv_number.setText(mNumber);

        // The callback, the live flag and the cover image are given to the player here, before the
        // user presses play.
        mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
        mSuperVideoPlayer.isLivePlaying(isLivePlaying);
        mSuperVideoPlayer.setShowTitle();
        mSuperVideoPlayer.setImageUrl(mImageUrl);
        if (mLiveDetailsFragment != null) {
            mLiveDetailsFragment.loadWebViewUrl(mWebUrl);
        }
    }

    /**
     * networkState 1 resumes the player. 0 is ignored until playback has started, and then it pauses
     * and shows the same prompt the play button gives off Wi-Fi. -1 pauses and shows the
     * no-network toast.
     */
    private void isNetConnect(int networkState) {
        // Values other than 1, 0 and -1 fall through the switch and do nothing.
        switch (networkState) {
            case 1:
                if (mSuperVideoPlayer != null) {
                    mSuperVideoPlayer.onResume();
                }
                break;
            case 0:
                if (!isStartPlaying) {
                    return;
                } else {
                    if (mSuperVideoPlayer != null) {
                        mSuperVideoPlayer.onPause();
                    }
                    showNetStatueDialog();
                    break;
                }
            case -1:
                if (mSuperVideoPlayer != null) {
                    mSuperVideoPlayer.onPause();
                }
                Toast.makeText(EApplication.getApplication(), getResources().getString(R.string.no_net_message), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private LiveDialog mNetNoticeDialog;

    /**
     * The prompt is built once and reused. Confirm resumes playback that was paused, or starts it;
     * give up closes the screen.
     */
    private void showNetStatueDialog() {
        // The dialog keeps this listener for its whole life, and the listener reads the fields at
        // press time, so it always acts on the current playback state.
        if (mNetNoticeDialog == null) {
            mNetNoticeDialog = new LiveDialog(this, getResources().getString(R.string.is_4g_message), new LiveDialog.OnLiveDialogPressListener() {
                @Override
                public void onPressSure() {
                    if (isPlaying) {
                        mSuperVideoPlayer.onResume();
                    } else if (isLivePlaying) {
                        startPlay();
                    } else {
                        startPlay();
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
     * Acts as a toggle. When a video is playing, it pauses it and shows the play icon. Otherwise
     * it shows the player, hides the button, hands it mPlayUrl and queues loadVideo. runOnUiThread
     * runs the Runnable at once when it is called on the main thread.
     */
    private void startPlay() {
        if (isPlaying) {
            // XOR with true is a negation, so this sets isPlaying to false.
            isPlaying = isPlaying ^ true;
            mPlayBtnView.setImageResource(R.mipmap.iv_live_play);
            mSuperVideoPlayer.pausePlay(false);
        } else {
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
    }

    /**
     * The player calls into the activity through these methods for closing, rotating, sharing,
     * going back, reaching the end and reporting errors.
     */
    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        @Override
        public void onCloseVideo() {
            // Destroys the player and hides both the player and its button. After that, only a new
            // startPlay can show video again.
            mSuperVideoPlayer.onDestroy();
            mPlayBtnView.setVisibility(View.GONE);
            mSuperVideoPlayer.setVisibility(View.GONE);
            resetPageToPortrait();
        }

        @Override
        public void onSwitchPageType() {
            // Flips the requested orientation and the player's page type together.
            // onConfigurationChanged then resizes the player for the new orientation.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//返回竖屏
                mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//返回横屏
                mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
            }
        }

        @Override
        public void onPlayFinish() {
            isPlaying = false;
            mPlayBtnView.setVisibility(View.GONE);
            // At the end of a live stream, posts the close event, which other registered screens
            // and this screen's own onEvent receive, and then closes. A recorded video instead
            // stays open with a replay icon, and a tap on it goes back through startPlay's
            // not-playing branch.
            if (isLivePlaying) {
                EventBus.getDefault().post(new Boolean(true));
                Toast.makeText(mContext, EApplication.getApplication().getResources().getString(R.string.state_live_ending), Toast.LENGTH_LONG).show();
                finish();
            } else {
                isFinish = true;
                mPlayBtnView.setVisibility(View.VISIBLE);
                mPlayBtnView.setImageResource(R.mipmap.iv_vedio_replay);
                Toast.makeText(mContext, getResources().getString(R.string.state_vedio_ending), Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onBack() {
            // While the booking label is in its unbooked state, back closes the screen even in
            // landscape. Otherwise back() first returns to portrait.
            if (mType) {
                finish();
            } else {
                back();
            }

        }

        @Override
        public void showTitle(boolean visibility) {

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
        public void onLoadVideoInfo(VodRspData vodRspData) {

        }

        @Override
        public void setNetDissconnect() {
            // This and the file-error case share the ChoiceDialog with showRelaseDialog. Each call
            // replaces its content and listener, and confirming closes the screen.
            showErrorDialog("网络断开或播放错误");
        }

        @Override
        public void setFileNotFound() {
            showErrorDialog("文件异常是否要退出该页面");
        }

    };
    private ShareDialog mShareDialog;

    /**
     * The share dialog is created once. Its text is reset on every call, and it is given the
     * title, cover image and mShareUrl built in setDataToView.
     */
    private void toShare() {
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(mContext);
        }
        mShareDialog.setContent(getResources().getString(R.string.share_content));
        mShareDialog.showSharePop(mTitle, mImageUrl, mShareUrl);
    }

    /**
     * Sends uid, type and live_id to SET_ORDER_TYPE. The type is "1" when the label shows the
     * booking prompt and "2" otherwise. Example: if the label is the prompt and the server replies
     * with status 1 and a message other than the cancel text, the label switches to booked and
     * mType becomes false. The next tap then goes through the confirmation dialog and sends type
     * "2".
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
                        // EventBus delivers a default-mode event to subscribers on the posting
                        // thread before post returns. onEvent therefore sees the flag and leaves
                        // this screen open, while other registered screens still receive the
                        // event.
                        mPostingOrderEvent = true;
                        EventBus.getDefault().post(new Boolean(true));
                        mPostingOrderEvent = false;
                        ToastUtil.showToast(LivePlaybackActivity.this, message, Toast.LENGTH_LONG);
                        // The new label is chosen by comparing the server's message with the exact
                        // cancel text, not by the type that was sent.
                        if (message.equals("取消预约成功")) {
                            tv_setOrderType.setText("开启预约");
                        } else {
                            tv_setOrderType.setText("已预约");
                        }
                        mType = !mType;
                    }
                    // The loading dialog is dismissed for every outcome: a status other than 1, a
                    // parse exception, a failure and an invalid cookie.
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

    private ChoiceDialog choiceDialog;
    private String mNumber;
    /**
     * Reached only while mType is false. Confirming calls setOrderType, which sends type "2"
     * because the label no longer shows the booking prompt.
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
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a recorded video has finished, the player is left paused so that the replay state
        // stays on screen.
        if (isFinish) return;
        if (mSuperVideoPlayer != null) {
            mSuperVideoPlayer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSuperVideoPlayer != null) {
            mSuperVideoPlayer.onPause();
        }
    }

    @Subscribe
    public void onEvent(Boolean is) {
        // Its own repost comes back here while the screen is still registered, and its own
        // booking event is not taken as a reason to close.
        if (isFinishing() || mPostingOrderEvent) return;
        // Reposts the close event so that it also reaches the screens registered after the
        // original post was delivered, and then closes this screen.
        EventBus.getDefault().post(new Boolean(true));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes initView's audio focus, receiver and EventBus registrations before destroying the
        // player.
        AudioManageUtils.getInstance().releaseAudioFocus();
        unRegisterReceiver();
        EventBus.getDefault().unregister(this);
        if (mSuperVideoPlayer != null) {

            mSuperVideoPlayer.onDestroy();
        }
        // When no home screen is alive and a user id is stored, the home screen is started so that
        // closing this screen does not leave the app without it.
        if (!EApplication.hasHomeActivity() && !TextUtils.isEmpty(AccountUtil.getUserId(EApplication.getApplication()))) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
        }
    }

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
     * The first press in landscape only rotates back to portrait and shrinks the player, and a
     * second press closes the screen. Any open share dialog is dismissed on both presses.
     */
    private void back() {
        if (mShareDialog != null) {
            mShareDialog.dismiss();
        }
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//返回竖屏
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mSuperVideoPlayer == null) {
            return;
        }
        // In landscape the window goes fullscreen, the player takes the full screen size in
        // pixels, and the details area is hidden. In portrait the fullscreen and no-limits flags
        // are cleared, and the player gets the full width and a 200 dp height.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().invalidate();
            float width = DensityUtil.getWidthInPx(this);
            float height = DensityUtil.getHeightInPx(this);
            mSuperVideoPlayer.getLayoutParams().height = (int) height;
            mSuperVideoPlayer.getLayoutParams().width = (int) width;
            ll_details.setVisibility(View.GONE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            float width = DensityUtil.getWidthInPx(this);
            float height = DensityUtil.dip2px(this, 200.f);
            mSuperVideoPlayer.getLayoutParams().height = (int) height;
            mSuperVideoPlayer.getLayoutParams().width = (int) width;
            ll_details.setVisibility(View.VISIBLE);

        }
    }

    private void resetPageToPortrait() {
        // Only acts while landscape is requested, so calling it in portrait changes nothing.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//变为竖屏
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
        }
    }

    private LiveDetailsFragment mLiveDetailsFragment;
    private LiveInteractionFragment mLiveInteractionFragment;

    /**
     * Serves mFragmentList and mTitleList by the same index, so the two lists have to be filled in
     * step. setDataToView adds one entry to each before setting the adapter.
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

    private NetBroadcastReceiver mNetBroadcastReceiver;

    // 注册监听网络的BroadcastReceiver
    public void registerBroadcastReceiver() {
        // 注册网络变化监听的BroadcastReceiver
        if (mNetBroadcastReceiver == null) {
            mNetBroadcastReceiver = new NetBroadcastReceiver();
        }
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetBroadcastReceiver, mFilter);
    }

    /**
     * Called only from onDestroy, which pairs it with the single registration made in initView.
     */
    public void unRegisterReceiver() {
        // 解除网络变化监听的BroadcastReceiver
        if (mNetBroadcastReceiver != null) {
            unregisterReceiver(mNetBroadcastReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result closes this screen, including a cancel. The only activity started for
        // result here is LivePlayAnchorActivity.
        finish();
    }
}
