/*
 * Callback that receives the clicked view and its position in the list.
 */
package com.tortatix.pwrd.game.base;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
