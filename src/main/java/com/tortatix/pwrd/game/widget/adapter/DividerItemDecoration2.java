package com.tortatix.pwrd.game.widget.adapter;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * A line between the rows of a vertical list.
 */
public class DividerItemDecoration2 extends DividerItemDecoration {
    public DividerItemDecoration2(Context context) {
        super(context, VERTICAL);
    }
}
