/*
 * Inflates the fragment's root once and keeps it in view, so every hook after inflation can find
 * its children there. The state switching works like BaseActivity's, but there is no loading
 * shortcut; child 0 is reached only through viewAnimator itself.
 */
package com.zalriza.houe.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import com.zalriza.houe.R;

/**
 * Fragment 基类。onCreateView 加载 initContentView() 的布局，然后依次调用 getBundle、initInjector、
 * initData、initView、initViewAnimator、start()。
 * viewAnimator 的子 View 与 BaseActivity 相同：0 加载中、1 出错、2 无数据。
 */
public abstract class BaseFragment extends Fragment {
    private static final int STATE_ERROR = 1;
    private static final int STATE_EMPTY = 2;

    /** 根布局 */
    protected View view;
    protected ViewAnimator viewAnimator;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false: the container only supplies layout params, and the fragment
        // manager adds the returned view itself.
        view = inflater.inflate(initContentView(), container, false);
        // 布局中有状态布局时先取出，initView 中即可使用；initViewAnimator 返回的优先
        viewAnimator = (ViewAnimator) view.findViewById(R.id.state_layout);
        getBundle(getArguments());
        initInjector();
        // 子类在 initData 中准备 initView 要用的数据（如 MineNewFragment 缓存的用户信息）
        initData();
        // initView receives the same root that onCreateView returns.
        initView(view);
        ViewAnimator animator = initViewAnimator();
        if (animator != null) {
            viewAnimator = animator;
        }
        // start runs before the view is returned, so the view is not yet attached to a window.
        start();
        return view;
    }

    public abstract int initContentView();

    /**
     * @param bundle getArguments()，可能为 null
     */
    public abstract void getBundle(Bundle bundle);

    public abstract void initInjector();

    public abstract void initView(View view);

    public abstract void initData();

    /**
     * @return 状态布局，为 null 时使用布局中的 R.id.state_layout
     */
    protected abstract ViewAnimator initViewAnimator();

    /**
     * 所有初始化完成后调用
     */
    protected void start() {
    }

    private void showState(int child) {
        if (viewAnimator == null) {
            return;
        }
        viewAnimator.setVisibility(View.VISIBLE);
        // An index with no child leaves the current one showing.
        if (child < viewAnimator.getChildCount()) {
            viewAnimator.setDisplayedChild(child);
        }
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
}
