/*
 * A RecyclerView that hands RecyclerView a WrapRecyclerAdapter for any non-null adapter, wrapping
 * a plain adapter when needed. An observer keeps the wrapper informed of changes in the plain
 * adapter.
 */
package com.zalriza.houe.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 说明：自定义的 RecyclerView 主要目的达到兼容head 和 footer 添加的目的
 */

public class WrapRecyclerView extends RecyclerView {

    /**
     * Registered only on a plain inner adapter. Each change is passed on to wrapAdapter with the
     * ranges as given, and a move is passed as a single notifyItemMoved from fromPosition to
     * toPosition.
     */
    private AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {

            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            wrapAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
            wrapAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            wrapAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            wrapAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            wrapAdapter.notifyItemMoved(fromPosition, toPosition);
        }
    };

    /**
     * The adapter last passed to setAdapter, wrapped or not; it equals wrapAdapter when the caller
     * supplied a WrapRecyclerAdapter.
     */
    Adapter mAdapter;

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer is removed from the previous adapter only if that adapter was a plain one,
        // matching where it is registered below.
        if (mAdapter != null) {
            if (mAdapter != wrapAdapter) {
                mAdapter.unregisterAdapterDataObserver(dataObserver);
            }
            mAdapter = null;
        }
        mAdapter = adapter;
        // Null clears both references and the RecyclerView's adapter, and no observer is
        // registered.
        if (adapter == null) {
            wrapAdapter = null;
            super.setAdapter(null);
            return;
        }

        if (adapter instanceof WrapRecyclerAdapter) {
            wrapAdapter = (WrapRecyclerAdapter) adapter;
        } else {
            wrapAdapter = new WrapRecyclerAdapter(adapter);
        }
        // 实际设置给 RecyclerView 的是包装后的 adapter
        super.setAdapter(wrapAdapter);
        // 监听原 adapter 的数据变化，同步通知包装 adapter
        if (mAdapter != wrapAdapter) {
            mAdapter.registerAdapterDataObserver(dataObserver);
        }

        // Runs last and reads the current layout manager, so a GridLayoutManager must be set
        // before setAdapter for headers and footers to span a full row.
        wrapAdapter.setGridSpanLookup(this);
    }

    WrapRecyclerAdapter wrapAdapter;

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
