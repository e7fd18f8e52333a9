package com.tortatix.pwrd.game.widget.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The view of one kind of list row: its layout, a one-time hook when the row view is made, and
 * the binding of an item on every bind.
 */
public interface ViewDelegate<T> {

    @LayoutRes
    int getLayoutId();

    void bindView(View view);

    void bindData(RecyclerView.ViewHolder holder, T data, int position);
}
