// Stand-in for SmartRefreshLayout's RefreshState (com.scwang.smartrefresh): where a pull or a refresh/load stands.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, PullUpToLoad, ReleaseToLoad, Loading;

    public boolean isFooter() {
        return ordinal() >= PullUpToLoad.ordinal();
    }
}
