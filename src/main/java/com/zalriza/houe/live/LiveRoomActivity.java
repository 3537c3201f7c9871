/*
 * Runs the host's live broadcast screen: it reads the room details from the launching intent,
 * starts a camera preview, pushes the stream to the push address and receives room events through
 * the listener interface it implements. A one-second timer on a background thread counts elapsed
 * seconds and messages the main-thread handler, which refreshes the elapsed-time label, keeps the
 * recording dot blinking and asks the room for the viewer count. Incoming room messages either
 * start heart animations or are added to a chat list. Network changes are watched through a
 * broadcast receiver registered in initData and released in onDestroy, where the timer, handler
 * queue, animator and room are also torn down.
 */
package com.zalriza.houe.live;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.zalriza.houe.EApplication;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.LiveBean;
import com.zalriza.houe.live.adapter.ViewPagerFragmentPagerAdapter;
import com.zalriza.houe.live.interfaces.GetLiveLikeCountInterface;
import com.zalriza.houe.live.interfaces.GetLiveWatchCountInterface;
import com.zalriza.houe.live.liveroom.ILiveRoomListener;
import com.zalriza.houe.live.liveroom.LiveRoom;
import com.zalriza.houe.live.model.PusherInfo;
import com.zalriza.houe.live.model.TextChatMsg;
import com.zalriza.houe.live.permission.AndroidPermissions;
import com.zalriza.houe.live.room.BaseRoom;
import com.zalriza.houe.live.view.DivergeViewSecond;
import com.zalriza.houe.live.view.HintDialog;
import com.zalriza.houe.live.view.LiveDialog;
import com.zalriza.houe.live.view.LiveInteractionFragment;
import com.zalriza.houe.live.view.LiveTransparentFragment;
import com.zalriza.houe.live.view.TextMsgInputDialog;
import com.zalriza.houe.ui.receiver.NetBroadcastReceiver;
import com.zalriza.houe.ui.receiver.NetEvent;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.PicassoUtils;
import com.zalriza.houe.utils.ToastUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主播推流界面
 */
public class LiveRoomActivity
        extends BaseActivity
        implements ILiveRoomListener {

    private static final String TAG = LiveRoomActivity.class.getSimpleName();
    /**
     * Created in initVedio; onPause and onResume call it without a null check, so it must exist
     * once initView has run.
     */
    public LiveRoom mLiveRoom;

    private Activity mActivity;

    //房主头像
    public String mHostImage;
    private TXCloudVideoView mVideoView;

    private LiveDialog mLiveDialog;
    private LiveDialog mNetNoticeDialog;

    private VideoTimerTask mVideoTimerTask;
    private Timer          mVideoTimer;
    private TextView       mTimeText;
    /**
     * Counts timer ticks between viewer-count requests and is reset to zero whenever a request is
     * made.
     */
    private int mTickCount;
    private ImageView mRecordBall;
    /**
     * Elapsed broadcast seconds, incremented on the timer thread and read on the main thread in
     * updateWallTime.
     */
    private long      mSecond   = 0;
    private String mRoomName;
    private TextView mAnchorName;
    private DivergeViewSecond mHeartLayout;
    private String mGroupId;
    private TextView mAudienNumber;
    private boolean mIsLoginSuccess;
    /**
     * Holds the seven heart bitmaps loaded by initHeardView. onDestroy sets it to null, so the
     * animation and Provider check it before use.
     */
    private List<Bitmap> mHeardList = new ArrayList<>();
    /**
     * Next heart index for showThumbsUpAnimation, which wraps it back to 0 once it reaches the
     * list size.
     */
    private int          mIndex     = 0;
    private TextMsgInputDialog mTextMsgInputDialog;
    private ArrayList<TextChatMsg> mChatMsgList;
    private static final int UPDAT_WALL_TIME_TIMER_TASK = 1;
    private AndroidPermissions mPermissions;
    private static final int PERMISSIONS_REQUEST_CODE = 1;
    private String    mPushUrl;
    private NetBroadcastReceiver mNetBroadcastReceiver;
    private ViewPager mViewPager;
    private String mImageUrl;
    private String mTitle;
    private CircleImageView mIvHeader;
    private String mNumber;
    private GetLiveWatchCountInterface mGetLiveWatchCountInterface;
    private GetLiveLikeCountInterface  mGetLiveLikeCountInterface;
    private ObjectAnimator mObjAnim;
    private String         formatTime;

    /**
     * 更新直播时长显示
     */
    private void updateWallTime() {
        // Called on every tick, but it returns at once while the blink animator is running, so a
        // new animator is only made after the old one stops.
        startRecordAnimation();
        mTickCount++;
        // A request is made when the counter reads 1 or 120, and the counter is cleared right
        // after.
        if (mTickCount == 1 || mTickCount == 120) {
            mTickCount = 0;
            /**
             * 创建在线人数回调
             */
            if (mGetLiveWatchCountInterface == null)
                mGetLiveWatchCountInterface = new GetLiveWatchCountInterface() {
                    @Override
                    public void onGetLiveWatchCountSuccess(String liveCount) {
                        mAudienNumber.setText("观看人数" + liveCount);
                    }

                    @Override
                    public void onGetgetLiveWatchCountFail() {
                    }
                };
            mLiveRoom.getLiveWatchCount(mLiveId, mGetLiveWatchCountInterface);
        }
        String hour;
        String min;
        String sec;
        // Splits elapsed seconds into two-digit parts. For example, 3725 gives 01:02:05, and 65
        // gives 00:01:05 with the zero hour dropped, showing 01:05.
        long h = mSecond / 3600;
        long m = mSecond % 3600 / 60;
        long s = mSecond % 3600 % 60;
        hour = h < 10 ? "0" + h : (h + "");
        min = m < 10 ? "0" + m : (m + "");
        sec = s < 10 ? "0" + s : (s + "");
        if (hour.equals("00"))
            formatTime = min + ":" + sec;
        else
            formatTime = hour + ":" + min + ":" + sec;
        mTimeText.setText(formatTime);
    }

    /**
     * Built during construction on the main thread, so timer messages are handled there and can
     * touch views. Returning false lets the Handler's own handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPDAT_WALL_TIME_TIMER_TASK:
                    updateWallTime();
                    break;
            }
            return false;
        }
    });

    @Override
    public int setCustomStatusBarColor() {
        return R.color.black_000000;
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_live_room;
    }

    @Override
    protected void getIntentData(Intent intent) {
        // Only sets the status-bar flag from the base class; the intent extras are read later, in
        // initView.
        useThemestatusBarColor = true;
    }

    @Override
    protected void initInjector() {
    }

    @Override
    protected void initData() {
        // The receiver is created if needed, registered for connectivity changes, then given the
        // callback that passes the network state to isNetConnect.
        if (mNetBroadcastReceiver == null)
            mNetBroadcastReceiver = new NetBroadcastReceiver();
        registerBroadcastReceiver();
        mNetBroadcastReceiver.setNetEvent(new NetEvent() {
            @Override
            public void onNetChange(int networkState) {
                isNetConnect(networkState);
            }
        });
    }

    /**
     * State -1 shows the no_net_message toast and 0 shows the centered is_4g_message toast; every
     * other value is ignored.
     */
    private void isNetConnect(int networkState) {
        switch (networkState) {
            case -1:
                Toast.makeText(EApplication.getApplication(), getResources().getString(R.string.no_net_message), Toast.LENGTH_SHORT).show();
                break;
            case 0:
                ToastUtil.showToastCenter(EApplication.getApplication(), getResources().getString(R.string.is_4g_message), Toast.LENGTH_SHORT);
                break;
        }
    }

    public void registerBroadcastReceiver() {
        if (mNetBroadcastReceiver == null) {
            mNetBroadcastReceiver = new NetBroadcastReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetBroadcastReceiver, intentFilter);
    }

    /**
     * Called from onDestroy to pair with the registration made in initData.
     */
    public void unRegisterReceiver() {
        if (mNetBroadcastReceiver != null) {
            unregisterReceiver(mNetBroadcastReceiver);
        }
    }


    @Override
    protected void initView() {
        // The launching intent must carry a LiveBean under the key livebean. The image, title,
        // push address, id, count and host id all come from it.
        LiveBean mLiveBean = (LiveBean) getIntent().getSerializableExtra("livebean");
        mImageUrl = mLiveBean.getImage();
        mTitle = mLiveBean.getTitle();
        mPushUrl = mLiveBean.getPush_url();
        mLiveId = mLiveBean.getId();
        mNumber = mLiveBean.getLive_num();
        String mHostId = mLiveBean.getUid();
        mActivity = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mVideoView = (TXCloudVideoView) findViewById(R.id.video_view_full_screen);
        mRecordBall = (ImageView) findViewById(R.id.record_ball);
        mTimeText = (TextView) findViewById(R.id.tv_time);
        mAnchorName = (TextView) findViewById(R.id.tv_anchor_name);
        mHeartLayout = (DivergeViewSecond) findViewById(R.id.heart_layout_live_chat);
        mAudienNumber = (TextView) findViewById(R.id.tv_audien_number);
        mIvHeader = (CircleImageView) findViewById(R.id.iv_room_chat_head);
        // Loads the heart bitmaps only after mHeartLayout has been found, because initHeardView
        // uses that view.
        initHeardView();
        mAnchorId = mHostId;

        // 切换摄像头
        findViewById(R.id.rtmproom_camera_switcher_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLiveRoom != null) {
                    mLiveRoom.switchCamera();
                }
            }
        });

        //返回直播
        findViewById(R.id.tv_back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The back button in the layout opens the end-broadcast confirmation built
                        // by initBackDialog.
                        mLiveDialog.showDialog();
                    }
                });

        // 底部互动部件
        mTextMsgInputDialog = new TextMsgInputDialog(LiveRoomActivity.this, R.style.InputDialog);
        mTextMsgInputDialog.setmOnTextSendListener(
                new TextMsgInputDialog.OnTextSendListener() {
                    @Override
                    public void onTextSend(String msg, boolean tanmuOpen) {

                    }
                });

        mChatMsgList = new ArrayList<>();

        View headerView = View.inflate(this, R.layout.item_chat_header, null);
        mVideoView.setLogMargin(12, 12, 80, 60);

        mHostImage = mLiveBean.getHostimg();

        // The avatar and name come from the logged-in account rather than from the LiveBean.
        PicassoUtils.headimg(this, AccountUtil.getUserPortrait(EApplication.getApplication()), mIvHeader);

        mAnchorName.setText(AccountUtil.getUserNickname(EApplication.getApplication()));

        mAudienNumber.setText(String.format(this.getResources().getString(R.string.audien_number), mLiveBean.getLive_num()));

        // Requests permissions, starts the clock and then sets up the room and pusher. initVedio
        // runs straight away and does not wait for the permission result.
        getPermissions();
        initTime();
        initVedio();
    }

    private void initVedio() {
        // The room receives the live id and anchor id set in initView, and this activity becomes
        // its listener.
        this.mLiveRoom = new LiveRoom(EApplication.getApplication(), mLiveId, mAnchorId);
        mLiveRoom.initVedio(EApplication.getApplication());
        mLiveRoom.setLiveRoomListener(this);

        mLiveRoom.setMute(false);

        // The back dialog is built before pushing starts, so from here on onBackPressed shows the
        // confirmation instead of closing.
        initBackDialog();
        startPush();

        // 创建fragment的集合
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new LiveTransparentFragment());
        LiveInteractionFragment mLiveInteractionFragment = new LiveInteractionFragment();
        fragments.add(mLiveInteractionFragment);
        // 实例化viewpager
        mViewPager = (ViewPager) findViewById(R.id.vp_play_second);
        // 实例化适配器
        ViewPagerFragmentPagerAdapter adapter = new ViewPagerFragmentPagerAdapter(getSupportFragmentManager(), fragments, null);
        mViewPager.setAdapter(adapter);
        // Page 1, the interaction fragment, is shown first; swiping to page 0 reveals the
        // transparent fragment.
        mViewPager.setCurrentItem(1);

    }

    private void startPush() {
        // The preview is bound to the full-screen view before the stream is pushed to the address
        // taken from the LiveBean.
        mLiveRoom.startLocalPreview(mVideoView);
        mLiveRoom.setPauseImage(BitmapFactory.decodeResource(getResources(), R.drawable.pause_publish));
        mLiveRoom.startPushStream(mPushUrl, 2, new BaseRoom.PusherStreamCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                // A push failure only shows a toast, and the broadcast screen stays open.
                ToastUtil.showToast(EApplication.getApplication(), "推流失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess() {
                // Success only records the flag; nothing else reacts here.
                if (!mIsLoginSuccess) {
                    mIsLoginSuccess = true;
                }
            }
        });
    }

    private void errorGoBack(String title, int errCode, String errInfo) {

        // Leaves the room first, with no callback. The dialog's button then goes through
        // onBackPressed.
        mLiveRoom.exitRoom(null);

        new AlertDialog.Builder(mActivity)
                .setTitle(title)
                .setMessage(errInfo + "[" + errCode + "]")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed();
                    }
                })
                .show();
    }

    //*******************************初始化时间***************************************//

    private void initTime() {
        // A daemon timer, set by the true argument, that fires first after 1000 ms and then every
        // 1000 ms until onDestroy cancels it.
        mVideoTimer = new Timer(true);
        mVideoTimerTask = new VideoTimerTask();
        mVideoTimer.schedule(mVideoTimerTask, 1000, 1000);              //每隔1s发消息
    }

    private class VideoTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the timer thread, so it only counts and posts a message; the handler does
            // the view work.
            ++mSecond;
            mHandler.sendEmptyMessage(UPDAT_WALL_TIME_TIMER_TASK);
        }
    }

    //*******************************消息处理***************************************//

    private void addMessageItem(final String userName, final String content, final TextChatMsg.Aligment aligment) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stamps each message with its hour and minute, such as 14:05, and adds it to
                // mChatMsgList on the UI thread.
                SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
                String sendTime = TIME_FORMAT.format(new Date());
                mChatMsgList.add(new TextChatMsg(userName, sendTime, content, null, aligment));
            }
        });

    }

    //*******************************权限***************************************//
    private void getPermissions() {
        mPermissions = new AndroidPermissions(this,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        doChecking();
    }

    private void doChecking() {
        // If every permission is already held, the granted handler runs now. Otherwise the answer
        // arrives in onRequestPermissionsResult with request code 1.
        if (mPermissions.checkPermissions()) {
            onPermissionGranted();
        } else {
            mPermissions.requestPermissions(PERMISSIONS_REQUEST_CODE);
        }
    }

    private void onPermissionGranted() {

    }

    private void onPermissionDisable() {
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Picks the granted or denied handler from the returned permission and result arrays.
        if (mPermissions.areAllRequiredPermissionsGranted(permissions, grantResults)) {
            onPermissionGranted();
        } else {
            onPermissionDisable();
        }

    }

    //*******************************UI***************************************//
    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    //*******************************生命周期***************************************//

    @Override
    protected void onPause() {
        super.onPause();
        mLiveRoom.switchToBackground();
    }

    @Override
    public void onResume() {
        super.onResume();
        mLiveRoom.switchToForeground();
    }

    @Override
    protected void onDestroy() {
        // Tears down in this order: receiver, heart bitmaps, timer and queued messages, blink
        // animator, then the room's preview, its exit and the listener removal.
        super.onDestroy();
        unRegisterReceiver();
        if (mHeardList != null) {
            mHeardList.clear();
            mHeardList = null;
        }
        if (mVideoTimer != null)
            mVideoTimer.cancel();
        // Clearing the queue stops a tick posted before cancellation from running updateWallTime
        // after teardown.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        if (mVideoTimerTask != null)
            mVideoTimerTask.cancel();

        if (mObjAnim != null) {
            // Listeners are removed before ending, so calling end does not notify them.
            mObjAnim.removeAllListeners();
            mObjAnim.end();
            mObjAnim.cancel();
        }
        if (mLiveRoom != null) {
            mLiveRoom.stopLocalPreview();
            mLiveRoom.exitRoom(null);
            mLiveRoom.setLiveRoomListener(null);
        }
    }

    //**********************************iml******************************************//

    @Override
    public void onLoginSuccess(String usersig) {

    }

    @Override
    public void onLoginFail(String msg) {
        // Falls back to a fixed login-failure text when the room gives no message.
        ToastUtil.showToast(EApplication.getApplication(), msg == null ? "登陆失败" : msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void onEnterRoomSuccess(String groupid) {
        // Stores the group id the room reports when entry succeeds.
        this.mGroupId = groupid;
    }

    @Override
    public void onEnterRoomFail(String msg) {
        ToastUtil.showToast(EApplication.getApplication(), msg == null ? "进入房间失败" : msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void onGetPusherList(List<PusherInfo> pusherList) {

    }

    @Override
    public void onPusherJoin(PusherInfo pusherInfo) {

    }

    @Override
    public void onPusherQuit(PusherInfo pusherInfo) {

    }

    @Override
    public void onRecvRoomTextMsg(String roomid, String userId, String userName, String headPic, String msg) {
        // A message equal to this fixed string counts as a like and starts a heart; any other text
        // goes to the chat list with centered alignment.
        if ("76f92b85ce4507bf739e0b8c28cce37d".equals(msg)) {
            showThumbsUpAnimation();
        } else {
            addMessageItem(userName, msg, TextChatMsg.Aligment.CENTER);
        }
    }

    @Override
    public void onRecvRoomCustomMsg(String roomid, String userId, String userName, String headPic, String cmd, String msg) {
        // Any custom message starts a heart, whatever cmd and msg hold.
        showThumbsUpAnimation();
    }

    private void showThumbsUpAnimation() {
        if (mHeartLayout != null && mHeardList != null) {
            // Cycles through the seven bitmaps. After index 6 is used, mIndex becomes 7, which
            // equals the size, so the next call resets it to 0.
            if (mIndex == mHeardList.size()) {
                mIndex = 0;
            }
            mHeartLayout.startDiverges(mIndex);
            mIndex++;
        }
    }

    @Override
    public void onRoomClosed(String roomid) {
        // Dismissing the notice calls onBackPressed, which shows the end-broadcast dialog while
        // mLiveDialog is set.
        new HintDialog.Builder(mActivity)
                .setTittle("系统消息")
                .setContent(String.format("直播间【%s】解散了", mRoomName))
                .setButtonText("返回")
                .setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onBackPressed();
                    }
                }).show();
    }

    private void initHeardView() {

        // Each drawable is cast to BitmapDrawable, so these resources must be bitmap images.
        mHeardList.add((((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.heart0, null)).getBitmap()));
        mHeardList.add((((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.heart1, null)).getBitmap()));
        mHeardList.add((((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.heart2, null)).getBitmap()));
        mHeardList.add((((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.heart3, null)).getBitmap()));
        mHeardList.add((((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.heart4, null)).getBitmap()));
        mHeardList.add((((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.heart5, null)).getBitmap()));
        mHeardList.add((((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.heart6, null)).getBitmap()));

        // Posted so the view is measured first. The end point is the horizontal center at the top,
        // for example (360, 0) for a layout 720 pixels wide.
        mHeartLayout.post(new Runnable() {
            @Override
            public void run() {
                mHeartLayout.setEndPoint(new PointF(mHeartLayout.getMeasuredWidth() / 2, 0));
            }
        });
        mHeartLayout.setDivergeViewProvider(new Provider());
    }

    /**
     * Maps the index passed to startDiverges back to a heart bitmap. It returns null once
     * onDestroy has cleared the list.
     */
    class Provider implements DivergeViewSecond.DivergeViewProvider {
        @Override
        public Bitmap getBitmap(Object item) {
            return mHeardList == null ? null : mHeardList.get(((int) item));
        }
    }

    @Override
    public void onError(final int errorCode, final String errorMessage) {
        // Every room error goes to errorGoBack, which leaves the room and shows the code and text.
        errorGoBack("直播间错误", errorCode, errorMessage);
    }

    //*******************************返回键事件***************************************//
    public void onShowBackDialog() {
        if (mLiveDialog != null) {
            mLiveDialog.showDialog();
        }
    }


    @Override
    public void onBackPressed() {
        // While the confirmation dialog exists, back shows it instead of closing. Only the
        // dialog's confirm button finishes the activity.
        if (mLiveDialog != null) {
            onShowBackDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void initBackDialog() {
        mLiveDialog = new LiveDialog(this, "确定结束直播吗？", new LiveDialog.OnLiveDialogPressListener() {
            @Override
            public void onPressSure() {
                // Finishing the activity leads to onDestroy, which stops the preview and exits the
                // room.
                finish();
            }

            @Override
            public void onPressGiveUp() {

            }
        });
    }

    /**
     * 设置闪烁动画
     */
    private void startRecordAnimation() {
        if (mObjAnim != null && mObjAnim.isStarted()) {
            return;
        }
        // Fades the record dot from opaque to transparent and back each second, repeating until
        // onDestroy ends it.
        mObjAnim = ObjectAnimator.ofFloat(mRecordBall, "alpha", new float[]{1.0f, 0.0f, 1.0f});
        mObjAnim.setDuration(1000);
        mObjAnim.setRepeatCount(ObjectAnimator.INFINITE);
        mObjAnim.start();
    }
}
