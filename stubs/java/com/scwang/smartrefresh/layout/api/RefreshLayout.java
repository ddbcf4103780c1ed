package com.scwang.smartrefresh.layout.api;

/** Stand-in for SmartRefreshLayout 1.x's layout interface (1.x is not served by Maven Central). */
public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
