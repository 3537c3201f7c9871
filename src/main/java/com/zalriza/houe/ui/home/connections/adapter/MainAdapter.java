/*
 * Section adapter for a vlayout DelegateAdapter. It inflates the given layout for each row and
 * shows exactly count rows, placed by the LayoutHelper it was given. Rows are not bound to any
 * data, so every row looks the same.
 */
package com.zalriza.houe.ui.home.connections.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

/**
 * 人脉页的一段：按给定布局显示 count 行
 */
public class MainAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private int mLayoutId;
    private int mCount;

    public MainAdapter(Context context, LayoutHelper layoutHelper, int layoutId, int count) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mLayoutId = layoutId;
        this.mCount = count;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the helper passed in, which decides how this section's rows are arranged.
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract. The
        // inflated view is the whole row.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Fixed when the adapter is built; changing it means building a new adapter.
        return mCount;
    }
}
