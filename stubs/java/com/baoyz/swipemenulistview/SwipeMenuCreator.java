/*
 * Stand-in for SwipeMenuListView's menu creator (com.baoyz.swipemenulistview).
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
