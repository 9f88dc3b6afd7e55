// Stands in for OnLoadMoreListener of SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.listener).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Called when the content reaches its end (scrolled or pulled up there) and loading more is enabled.
 */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
