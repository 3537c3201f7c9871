/*
 * Shows a splash image with a countdown "skip" label, then routes to the guide page, the login
 * screen or the home screen. On start it reads the cached splash info. Offline, it shows the
 * cached local image. Online, it requests the splash config and shows the new image, the cached
 * image or nothing. Every branch ends by starting a one-second timer that counts the static
 * DELAY_TIME down, updates the label and finally calls checkAndJump, which the label's click also
 * calls. When no image is available, the delay drops to 2000 ms and the label is hidden.
 */
package com.zalriza.houe.ui.splash;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.gson.reflect.TypeToken;
import com.zalriza.common.utils.GsonUtil;
import com.zalriza.common.utils.LogUtil;
import com.zalriza.common.utils.NetWorkUtil;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.GetOneScreenBean;
import com.zalriza.houe.bean.SplashInfo;
import com.zalriza.houe.content.SplashConn;
import com.zalriza.houe.ui.page.GuiderPageActivity;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.DensityUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.PicassoUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {
    private TextView id_tv_content;
    private Handler handler = new Handler();
    /**
     * Remaining countdown in milliseconds; it is static, so it is shared by every instance, and
     * start() resets it to 6000 before any branch may lower it to 2000.
     */
    private static long DELAY_TIME = 6 * 1000;
    private String mLastImageUrl = null;
    private TextView id_tv_author;
    private boolean isPage;
    private TextView tvJumpToHome;
    private Timer mTimer;
    private ImageView id_iv_splash;
    private int mScreenWidthPx;
    private int mScreenHeightPx;
    private CountDownTimer mCountDownTimer;
    /**
     * Splash info cached through AccountUtil, read in start(); the gif branch of the network
     * callback updates its local path and saves it back.
     */
    private SplashInfo splashInfo;

    @Override
    protected int initContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void getIntentData(Intent data) {

    }

    @Override
    protected void initInjector() {

    }

    @Override
    public boolean setStatusBarColorTransparent() {
        return true;
    }

    @Override
    protected void initData() {
        // When this activity is not the root of its task and was launched by a launcher MAIN
        // intent, it finishes at once, so tapping the launcher icon while the app's task already
        // exists does not stack a second splash on top.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            if (intent != null) {
                final String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
    }

    /**
     * Both overloads return the last splash image stored through AccountUtil; neither reads the
     * mLastImageUrl field.
     */
    public String getmLastImageUrl() {
        return AccountUtil.getSplashLastImg(this);
    }

    public String getmLastImageUrl(String mCurrent) {
        return AccountUtil.getSplashLastImg(this);
    }

    @Override
    protected void initView() {
        id_tv_content = (TextView) findViewById(R.id.id_tv_content);
        id_tv_author = (TextView) findViewById(R.id.id_tv_author);
        id_iv_splash = (ImageView) findViewById(R.id.id_iv_splash);
        //判断是否需要引导页
        isPage = AccountUtil.getIsPage(mContext);
        tvJumpToHome = (TextView) findViewById(R.id.id_tv_jump);
        // The skip label jumps at once, without waiting for the countdown.
        tvJumpToHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndJump();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a pending tick from calling checkAndJump after the activity is
        // gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }


    /**
     * 启动计时器
     */
    private void startCountTimer() {
        // Ticks every 1000 ms starting immediately; each tick runs on the Timer's own thread, so
        // view work is posted with runOnUiThread.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Trace from 6000: ticks at 0–4 s show 6, 5, 4, 3, 2 and leave 1000; at 5 s, 1000
                // is not above 1000, so it jumps and "1" is never shown. From 2000, it shows 2 and
                // jumps one second later.
                if (DELAY_TIME > 1000) {
                    final int time = (int) (DELAY_TIME / 1000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvJumpToHome.setText(String.format(getString(R.string.jump), String.valueOf(time)));
                        }
                    });
                    DELAY_TIME = DELAY_TIME - 1000;
                } else {
                    // The timer is cancelled before the jump is posted, so checkAndJump runs only
                    // once from the countdown.
                    if (null != mTimer) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkAndJump();
                        }
                    });
                }
            }
        }, 0, 1000);
    }


    @Override
    protected void start() {

        // Reset is needed because the static value keeps whatever an earlier instance counted down
        // to.
        DELAY_TIME = 6 * 1000;
        mScreenHeightPx = DensityUtil.getScreenHeightPix(this);
        mScreenWidthPx = DensityUtil.getScreenWidthPix(this);
        if (mScreenHeightPx == 2244) {
            int screenWidth = mScreenWidthPx;
        }
        splashInfo = AccountUtil.getSplashInfoBean(this);
        // 无网状态下
        if (!NetWorkUtil.isNetWorkConnected(this)) {
            // If cached info exists but its local path is empty, nothing is loaded, yet the full
            // 6-second countdown and the skip label remain.
            if (null != splashInfo) {
                String url = splashInfo.getLocal_path();
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains(".gif")) {
                        PicassoUtils.loadGif(this, url, id_iv_splash);
                    } else {
                        PicassoUtils.loadImage(this, splashInfo.getLocal_path(), id_iv_splash);
                    }
                }
            } else {
                // With nothing to show, the wait shrinks to two seconds and the skip label is
                // hidden.
                DELAY_TIME = 2000;
                tvJumpToHome.setVisibility(View.GONE);
            }
            startCountTimer();
        } else {
            //有网络才请求
            getSplashData();
        }


    }


    /**
     * When the stored flag read in initView is true, it opens home if logged in, otherwise login;
     * when false, it opens the guide page. In every case it applies a fade transition and finishes
     * the splash.
     */
    private void checkAndJump() {
        if (isPage) {
            if (GotoUtils.isLogin(this)) {
                GotoUtils.gotoHomeActivity(this);
            } else {
                GotoUtils.gotoLogin(this);
            }
        } else {
            startActivity(new Intent(SplashActivity.this, GuiderPageActivity.class));
        }
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        finish();
    }


    public void getSplashData() {
        // The timer is not started until one of the callbacks below runs, so the countdown begins
        // only after the request answers or fails.
        SplashConn.getOneScreen(this, new SplashConn.OngetDataListener() {
            @Override
            public void onData(String resultData) {
                LogUtil.v("闪屏信息：" + resultData, SplashActivity.this);

                GetOneScreenBean oneScreenBean = null;
                // An empty or unparsable response leaves the bean null; the empty catch drops the
                // exception, and control falls to the cached-image fallback.
                if (!TextUtils.isEmpty(resultData)) {
                    try {
                        oneScreenBean = GsonUtil.getInstance().fromJson(resultData, new TypeToken<GetOneScreenBean>() {
                        }.getType());
                    } catch (Exception e) {

                    }
                }
                // Only status 1 with non-null info and a non-empty URL shows a server image; each
                // other case uses the same fallback: the cached local image if its path is set,
                // otherwise a two-second wait with the skip label hidden.
                if (null != oneScreenBean && oneScreenBean.getStatus() == 1) {
                    if (null != oneScreenBean.getInfo()) {
                        String url = oneScreenBean.getInfo().getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            // A gif is loaded straight from its URL, and that URL is saved as the
                            // local path without updating the add time.
                            if (url.contains(".gif")) {
                                PicassoUtils.loadGif(SplashActivity.this, url, id_iv_splash);
                                if (splashInfo == null) {
                                    splashInfo = new SplashInfo();
                                }
                                splashInfo.setLocal_path(url);
                                AccountUtil.putSplashInfoBean(SplashActivity.this, splashInfo);
                            } else {
                                //判断当前广告是否和上一次相同，相同则不更新本地图片
                                if (null != splashInfo && !TextUtils.isEmpty(splashInfo.getAdd_time()) && !TextUtils.isEmpty(splashInfo.getLocal_path()) && splashInfo.getAdd_time().equals(oneScreenBean.getInfo().getAdd_time())) {

                                    // The add time matches the cached one, so the stored local
                                    // path is shown instead of fetching again.
                                    DELAY_TIME = 6 * 1000;
                                    PicassoUtils.loadImage(SplashActivity.this, splashInfo.getLocal_path(), id_iv_splash);
                                } else {
                                    // The server info is attached to the image view under a tag
                                    // key before the URL is handed to the splash-specific loader.
                                    id_iv_splash.setTag(R.id.view_tag_id3, oneScreenBean.getInfo());
                                    PicassoUtils.setImageViewForSplashActivity(SplashActivity.this, chooseSplashImg(oneScreenBean.getInfo()), id_iv_splash);
                                }
                            }

                        } else {
                            if (null != splashInfo && !TextUtils.isEmpty(splashInfo.getLocal_path())) {
                                setDefaultContent();
                            } else {
                                DELAY_TIME = 2000;
                                tvJumpToHome.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        if (null != splashInfo && !TextUtils.isEmpty(splashInfo.getLocal_path())) {
                            setDefaultContent();
                        } else {
                            DELAY_TIME = 2000;
                            tvJumpToHome.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (null != splashInfo && !TextUtils.isEmpty(splashInfo.getLocal_path())) {
                        setDefaultContent();
                    } else {
                        DELAY_TIME = 2000;
                        tvJumpToHome.setVisibility(View.GONE);
                    }
                }
                // Starts the countdown after every outcome of the response; the failure callback
                // below does the same after its fallback.
                startCountTimer();

            }

            @Override
            public void onFail(String errMessage) {

                if (null != splashInfo && !TextUtils.isEmpty(splashInfo.getLocal_path())) {
                    setDefaultContent();
                } else {
                    DELAY_TIME = 2000;
                    tvJumpToHome.setVisibility(View.GONE);
                }
                startCountTimer();
            }
        });

    }


    /**
     * Returns an empty string for null info or an empty URL, otherwise the URL itself; on its only
     * call path the URL was already checked as non-empty.
     */
    public String chooseSplashImg(SplashInfo oneScreen) {

        if (null == oneScreen || TextUtils.isEmpty(oneScreen.getUrl())) {
            return "";
        }
        return oneScreen.getUrl();

    }

    /**
     * Loads the cached local image only when a path is stored; otherwise it leaves the view
     * unchanged.
     */
    public void setDefaultContent() {

        if (null != splashInfo) {
            if (null != splashInfo && !TextUtils.isEmpty(splashInfo.getLocal_path())) {
                PicassoUtils.loadImage(this, splashInfo.getLocal_path(), id_iv_splash);
            }
        }
    }

}
