/*
 * Defers a subclass's lazyLoad until the view exists and the fragment is visible, then marks the
 * data loaded so later visibility changes do not reload it. onActivityCreated and
 * setUserVisibleHint each set one flag and call showNewPostHint, so whichever arrives last
 * triggers the load.
 */
package com.tortatix.pwrd.game.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Fragment的基类
 *
 * 实现懒加载
 * lazyLoadEnabled：懒加载是否开启
 * isDataLoaded：数据只加载一次
 */
public abstract class BaseLazyFragment extends BaseFragment {
    protected boolean lazyLoadEnabled = true;
    protected boolean isViewCreated = false;
    protected boolean isVisibleToUser;
    protected boolean isDataLoaded = false;

    /**
     * 懒加载
     */
    protected abstract void lazyLoad();

    /**
     * 满足条件时执行懒加载
     */
    private void showNewPostHint() {
        // With lazy loading off, setUserVisibleHint returns early, so this runs from
        // onActivityCreated or a subclass's onVisible and loads on every call.
        if (!lazyLoadEnabled) {
            lazyLoad();
            return;
        }

        // 当所有标志都为true时，才加载数据
        // Load the data when all the tags are true
        if (!isViewCreated || !isVisibleToUser || isDataLoaded) {
            // isDataLoaded stays true unless a subclass clears it, so hiding and showing the
            // fragment again does not load a second time.
            return;
        }

        lazyLoad();
        isDataLoaded = true;
    }

    /**
     * Fragment不可见时执行的操作
     */
    protected void onInvisible() {
    }

    /**
     * 可见时执行加载
     */
    protected void onVisible() {
        showNewPostHint();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        showNewPostHint();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseFragment.onAttach has already run and obtained the dialog, so clearing the flag here
        // only makes showLoading and hideLoading do nothing.
        showLoadingDialog = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!lazyLoadEnabled) {
            return;
        }
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            onVisible();
        } else {
            this.isVisibleToUser = false;
            onInvisible();
        }
    }
}
