// Stands in for RefreshState of SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.constant),
// with only the states this app compares against.
package com.scwang.smartrefresh.layout.constant;

/**
 * What a {@code SmartRefreshLayout} is doing: idle, refreshing, or loading more.
 */
public enum RefreshState {
    None,
    Refreshing,
    Loading
}
