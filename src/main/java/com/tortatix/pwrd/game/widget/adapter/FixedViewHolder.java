package com.tortatix.pwrd.game.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A holder for a row that binds no data (header, footer, empty or failed view).
 */
public class FixedViewHolder extends RecyclerView.ViewHolder {
    public FixedViewHolder(View itemView) {
        super(itemView);
    }
}
