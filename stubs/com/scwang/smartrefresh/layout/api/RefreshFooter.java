// Stand-in for SmartRefreshLayout's RefreshFooter (com.scwang.smartrefresh): the view shown below the content while pulled up or loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshFooter {
    View getView();

    void onStateChanged(RefreshState state);
}
