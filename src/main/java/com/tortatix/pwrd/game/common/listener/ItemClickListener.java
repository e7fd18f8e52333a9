/*
 * Callback that hands a listener both the clicked view and its typed item.
 */
package com.tortatix.pwrd.game.common.listener;

import android.view.View;

/**
 * item click listener
 */
public interface ItemClickListener<T> {

    void onItemClick(View view, T item);

}
