/*
 * Callback given the clicked row's view and its position in the adapter.
 */
package com.zalriza.houe.ui.home.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
