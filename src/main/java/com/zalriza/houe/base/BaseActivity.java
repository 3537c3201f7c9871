/*
 * Gives subclass activities a fixed setup sequence in which each hook can use what the earlier
 * ones prepared. It also adds a swipe-back layout, a status bar style chosen by subclass hooks,
 * and loading, error and empty states shown through viewAnimator. The swipe layout is built before
 * the content view and attached only in onPostCreate. The three swipe-back interface methods
 * forward to that layout.
 */
package com.zalriza.houe.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ViewAnimator;

import com.zalriza.houe.R;
import com.zalriza.houe.ui.view.SwipeBackLayout;

import butterknife.ButterKnife;

/**
 * Activity 基类。onCreate 依次调用：initContentView（布局）、getIntentData、initInjector、initData、
 * initView、initViewAnimator，设置状态栏，最后 start()。
 * viewAnimator 是页面的状态布局（R.id.state_layout），子 View 依次为：0 加载中、1 出错（含重试按钮
 * R.id.id_bt_retry）、2 无数据。
 */
public abstract class BaseActivity extends AppCompatActivity implements SwipeBackActivityBase {
    /**
     * These values are child indices of the state layout, so its children must stay in this order.
     */
    private static final int STATE_PROGRESS = 0;
    private static final int STATE_ERROR = 1;
    private static final int STATE_EMPTY = 2;

    protected Context mContext;
    protected ViewAnimator viewAnimator;
    /** 直播页使用，LiveInteractionFragment 从宿主 Activity 读取 */
    public String mLiveId;
    public String mAnchorId;
    /** 为 true 时状态栏使用 setCustomStatusBarColor() 的颜色 */
    protected boolean useThemestatusBarColor = false;
    /**
     * Set in onCreate and not replaced afterwards, so it is non-null for the swipe-back methods
     * once onCreate has run.
     */
    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 先建好侧滑布局：子类可能在 initContentView 中调用 setSwipeBackEnable
        mSwipeBackLayout = new SwipeBackLayout(this);
        mSwipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onEdgeTouch(int edgeFlag) {
                onEdgeTouchActivity(edgeFlag);
            }
        });
        // The layout id from initContentView is inflated here, before any other subclass hook
        // runs.
        setContentView(initContentView());
        // 有 *_ViewBinding 的页面由 ButterKnife 绑定控件
        ButterKnife.bind(this);
        mContext = this;
        // 布局中有状态布局时先取出，initView 中即可使用；initViewAnimator 返回的优先
        viewAnimator = (ViewAnimator) findViewById(R.id.state_layout);
        // getIntentData and initInjector run before initData, so data setup can use whatever those
        // two prepared.
        getIntentData(getIntent());
        initInjector();
        // 子类在 initData 中准备 initView 要用的数据（如 HomeActivity 的 fragmentList）
        initData();
        initView();
        ViewAnimator animator = initViewAnimator();
        if (animator != null) {
            viewAnimator = animator;
        }
        // Styled after initView, so the translucent branch can find the content's first child.
        initStatusBar();
        start();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attached here, after onCreate has set the content view and run all hooks.
        mSwipeBackLayout.attachToActivity(this);
    }

    /**
     * @return 页面布局 id
     */
    protected abstract int initContentView();

    protected abstract void getIntentData(Intent intent);

    protected abstract void initInjector();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * @return 页面的状态布局，为 null 时使用布局中的 R.id.state_layout
     */
    protected abstract ViewAnimator initViewAnimator();

    /**
     * @return 是否使用半透明状态栏
     */
    protected abstract boolean isApplyStatusBarTranslucency();

    /**
     * 所有初始化完成后调用
     */
    protected void start() {
    }

    /**
     * @return true 时状态栏全透明，内容延伸到状态栏下
     */
    public boolean setStatusBarColorTransparent() {
        return false;
    }

    /**
     * @return 状态栏颜色的资源 id，0 为不设置；useThemestatusBarColor 为 true 时使用
     */
    public int setCustomStatusBarColor() {
        return 0;
    }

    public void refreshText(String text, String name) {
    }

    /**
     * 从屏幕边缘开始触摸时回调
     */
    public void onEdgeTouchActivity(int edgeFlag) {
    }

    private void initStatusBar() {
        // setStatusBarColor needs API 21, so older systems keep the theme's status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        // Order of precedence: full transparency, then the custom colour, then translucency; only
        // the first that applies is used.
        if (setStatusBarColorTransparent()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (useThemestatusBarColor && setCustomStatusBarColor() != 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // setCustomStatusBarColor returns a colour resource id, which is resolved to a colour
            // here.
            window.setStatusBarColor(ContextCompat.getColor(this, setCustomStatusBarColor()));
        } else if (isApplyStatusBarTranslucency()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 内容仍从状态栏下方开始
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                // Fitting system windows gives the root layout top padding for the status bar.
                content.getChildAt(0).setFitsSystemWindows(true);
            }
        }
    }

    /**
     * Shows the state layout over the page; an index with no child keeps the current child, e.g.
     * showEmptyView on a layout with only two children.
     */
    private void showState(int child) {
        if (viewAnimator == null) {
            return;
        }
        viewAnimator.setVisibility(View.VISIBLE);
        if (child < viewAnimator.getChildCount()) {
            viewAnimator.setDisplayedChild(child);
        }
    }

    public void showProgressBar() {
        showState(STATE_PROGRESS);
    }

    public void showErrorView() {
        showState(STATE_ERROR);
    }

    public void showEmptyView() {
        showState(STATE_EMPTY);
    }

    /**
     * 隐藏状态布局，显示页面内容
     */
    public void showNone() {
        if (viewAnimator != null) {
            viewAnimator.setVisibility(View.GONE);
        }
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        mSwipeBackLayout.scrollToFinishActivity();
    }
}
