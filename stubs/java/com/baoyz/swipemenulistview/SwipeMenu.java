/*
 * Stand-in for SwipeMenuListView's SwipeMenu (com.baoyz.swipemenulistview): the items of one row's menu.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    final List<SwipeMenuItem> mMenuItems = new ArrayList<>();

    public SwipeMenu(Context context) {
    }

    public void addMenuItem(SwipeMenuItem item) {
        mMenuItems.add(item);
    }
}
