/*
 * RecyclerView adapter for ApplyMessageInfo rows, built on BaseRecycleAdapter. It binds no data,
 * so each row shows the item layout as inflated.
 */
package com.zalriza.houe.ui.home.applymessage;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zalriza.houe.base.adapter.BaseRecycleAdapter;
import com.zalriza.houe.bean.ApplyMessageInfo;

import java.util.List;

public class ApplyMessageAdapter extends BaseRecycleAdapter<ApplyMessageInfo> {
    /**
     * Passes every argument straight to the base class.
     */
    public ApplyMessageAdapter(int layoutResId, List<ApplyMessageInfo> data, Activity mActivity, RecyclerView recyclerView) {
        super(layoutResId, data, mActivity, recyclerView);
    }

    @Override
    protected void bindViewConvert(BaseViewHolder baseViewHolder, ApplyMessageInfo applyMessageInfo) {

    }
}
