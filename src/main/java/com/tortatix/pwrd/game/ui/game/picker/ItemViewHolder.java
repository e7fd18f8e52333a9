package com.tortatix.pwrd.game.ui.game.picker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One game cell with an icon, a name and a delete mark that SelectedGamesSection makes visible.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    @BindView
    SimpleDraweeView icon;
    @BindView
    ImageView delete;
    @BindView
    TextView name;

    ItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
