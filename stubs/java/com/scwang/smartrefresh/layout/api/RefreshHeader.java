// Stands in for RefreshHeader of SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * A header that {@code SmartRefreshLayout} shows above its content while pulled down or refreshing.
 */
public interface RefreshHeader {

    /** The view the layout places above the content. */
    View getView();
}
