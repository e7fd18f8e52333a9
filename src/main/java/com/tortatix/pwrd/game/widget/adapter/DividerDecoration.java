package com.tortatix.pwrd.game.widget.adapter;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * A line between rows, in the list's orientation; the drawable may be replaced.
 */
public class DividerDecoration extends DividerItemDecoration {
    public DividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
