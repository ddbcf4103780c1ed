package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Stand-in for SmartRefreshLayout 1.x's refresh listener (1.x is not served by Maven Central). */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
