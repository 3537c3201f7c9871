/*
 * Holds a title and a string list for rows inflated from item_user_connection, and reports the row
 * count from its own reference to the list given to the constructor.
 */
package com.zalriza.houe.ui.home.connections.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalriza.houe.R;

import java.util.List;

public class BasePagerListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    List<String> data = null;
    private String title;

    public BasePagerListAdapter(String title, @Nullable List<String> data) {
        super(R.layout.item_user_connection, data);
        this.title = title;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // The count comes from the list captured in the constructor, not from the base adapter's
        // list, so a list given later through setNewData does not change it; a null list here
        // throws NullPointerException.
        return data.size();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {


    }


    private class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);

        }
    }
}
