/*
 * Connects the list's pull and load-more gestures to the fragment. A pull starts a refreshing
 * LoadTask, and load-more starts a paged LoadTask from lastId only while hasMore is true.
 */
package com.evdavan.sdk.ui.theme;

import com.evdavan.sdk.ui.view.RefreshListView;

/**
 * 收藏主题列表的刷新事件
 * 
 * @see RefreshListView.RefreshListener
 * 
 */
final class CollectionRefreshListener implements RefreshListView.RefreshListener {

    final CollectionFragment fragment;

    CollectionRefreshListener(CollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        // 首次进入和主动刷新一页数据
        fragment.new LoadTask().execute();
    }

    @Override
    public final void more() {
        // 进入下一页的帖列表
        if (fragment.hasMore) {
            fragment.new LoadTask(fragment.lastId).execute();
        }
    }
}
