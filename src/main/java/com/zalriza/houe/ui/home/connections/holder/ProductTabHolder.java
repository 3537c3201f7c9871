/*
 * Declares a RecyclerView row holder that looks up the row's TabLayout once, at construction, and
 * exposes it through the public tabLayout field.
 */
package com.zalriza.houe.ui.home.connections.holder;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalriza.houe.R;

public class ProductTabHolder extends RecyclerView.ViewHolder{
    public TabLayout tabLayout;

    public ProductTabHolder(View itemView) {
        super(itemView);
        tabLayout = (TabLayout) itemView.findViewById(R.id.tablayout);

    }
}
