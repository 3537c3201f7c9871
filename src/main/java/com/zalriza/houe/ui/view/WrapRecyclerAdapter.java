/*
 * Wraps another RecyclerView adapter so that fixed header views come before its items and footer
 * views after them. Each header and footer is keyed by its own view type in a SparseArray.
 * Positions split into headers, then inner items shifted by the header count, then footers. Item
 * calls go to the inner adapter with the shifted position, while headers and footers get plain
 * holders around their stored views and are never bound.
 */
package com.zalriza.houe.ui.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 说明：装饰者的模式写RecyclerAdapter 使其兼容 head footer 的布局的增加
 */

public class WrapRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Keys are the view types reported for each header or footer and must not match any type the
     * inner adapter uses, since onCreateViewHolder checks these arrays first.
     */
    private SparseArray<View> headerViews;
    private SparseArray<View> footerViews;
    private RecyclerView.Adapter innerAdapter;

    public WrapRecyclerAdapter(RecyclerView.Adapter adapter) {
        this.innerAdapter = adapter;
        headerViews = new SparseArray<>();
        footerViews = new SparseArray<>();
    }

    final boolean isHeaderPosition(int position) {
        return position < headerViews.size();
    }

    /**
     * 获取当前展示的数量
     */
    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + headerViews.size() + footerViews.size();
    }

    /**
     * 获取当前位置 对应的item 的viewType
     */
    @Override
    public int getItemViewType(int position) {
        // Example with 2 headers, 5 items and 1 footer (count 8): position 1 gives the second
        // header key, position 3 gives the inner type at 1, and position 7 gives the footer key at
        // 7 - 2 - 5 = 0.
        if (isHeaderPosition(position)) {
            return headerViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            position = position - headerViews.size() - innerAdapter.getItemCount();
            return footerViews.keyAt(position);
        } else {
            return innerAdapter.getItemViewType(position - headerViews.size());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            return;// do nothing
        } else if (isFooterPosition(position)) {
            return;// do nothing
        }
        innerAdapter.onBindViewHolder(holder, position - headerViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderViewType(viewType)) {
            return createWrappedHolder(headerViews.get(viewType));
        } else if (isFooterViewType(viewType)) {
            return createWrappedHolder(footerViews.get(viewType));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * ViewHolder is abstract, hence the empty anonymous subclass.
     */
    private RecyclerView.ViewHolder createWrappedHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    private boolean isHeaderViewType(int viewType) {
        return headerViews.indexOfKey(viewType) >= 0;
    }

    private boolean isFooterViewType(int viewType) {
        return footerViews.indexOfKey(viewType) >= 0;
    }

    private boolean isFooterPosition(int position) {
        return position >= headerViews.size() + innerAdapter.getItemCount();
    }

    /**
     * In a GridLayoutManager, headers and footers take a full row and items take one span each.
     * Nothing is set if the layout manager is not a GridLayoutManager when this is called.
     */
    public void setGridSpanLookup(RecyclerView recyclerView) {

        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) recyclerView.getLayoutManager();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    if (isHeaderPosition(position)) {
                        return gridManager.getSpanCount();
                    } else if (isFooterPosition(position)) {
                        return gridManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }
}
