/*
 * Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), which no registry serves: a ListView
 * whose rows get a menu from the SwipeMenuCreator. Swiping a row open is the device's part;
 * performMenuItemClick(position, index) acts as a swipe on a row followed by a tap on a menu item.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnMenuItemClickListener {
        /** @return true to keep the menu open */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    /**
     * Opens the menu of the row at position and taps its item at index.
     * @return false when there is no such row or menu item, else the listener's answer
     */
    public boolean performMenuItemClick(int position, int index) {
        if (mMenuCreator == null || mOnMenuItemClickListener == null || position < 0 || position >= getCount()) {
            return false;
        }
        SwipeMenu menu = new SwipeMenu(getContext());
        mMenuCreator.create(menu);
        if (index < 0 || index >= menu.mMenuItems.size()) {
            return false;
        }
        return mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
    }
}
