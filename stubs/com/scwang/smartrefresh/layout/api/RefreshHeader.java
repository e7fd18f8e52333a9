// Stand-in for SmartRefreshLayout's RefreshHeader (com.scwang.smartrefresh): the view shown above the content while pulled down or refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {
    View getView();

    void onStateChanged(RefreshState state);
}
