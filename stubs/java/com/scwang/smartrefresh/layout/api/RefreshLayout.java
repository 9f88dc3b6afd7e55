// Stands in for RefreshLayout of SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api),
// with only what this app uses: the type of the refresh and load-more callbacks' parameter.
package com.scwang.smartrefresh.layout.api;

/**
 * The refresh container, as handed to {@code OnRefreshListener} and {@code OnLoadMoreListener}.
 */
public interface RefreshLayout {
}
