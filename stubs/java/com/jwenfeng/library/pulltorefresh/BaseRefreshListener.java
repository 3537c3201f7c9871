/*
 * Stand-in for the jwenfeng pull-to-refresh library's listener (com.jwenfeng.library.pulltorefresh).
 */
package com.jwenfeng.library.pulltorefresh;

public interface BaseRefreshListener {

    /** Pulled down at the top. */
    void refresh();

    /** Pulled up at the bottom. */
    void loadMore();
}
