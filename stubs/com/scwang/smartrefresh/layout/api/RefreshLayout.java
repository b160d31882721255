/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry here serves:
 * the layout's interface, with the members the app calls on it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends the refresh after the given delay (ms). */
    RefreshLayout finishRefresh(int delayed);

    /** Ends the load-more after the given delay (ms). */
    RefreshLayout finishLoadMore(int delayed);
}
