/*
 * Subclasses implement bindViewConvert instead of convert; the hosting activity is kept for them
 * to read.
 */
package com.zalriza.houe.base.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * RecyclerView 适配器基类：每行使用 layoutResId 布局，子类在 bindViewConvert 中绑定数据。
 * 调用方自行 setAdapter。
 */
public abstract class BaseRecycleAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    private Activity mActivity;

    public BaseRecycleAdapter(int layoutResId, List<T> data, Activity activity, RecyclerView recyclerView) {
        super(layoutResId, data);
        // Stored as given; getActivity returns null if null was passed.
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * BaseQuickAdapter calls this for each bound row, with that row's item.
     */
    @Override
    protected void convert(BaseViewHolder helper, T item) {
        bindViewConvert(helper, item);
    }

    protected abstract void bindViewConvert(BaseViewHolder helper, T item);
}
