/*
 * Holds one game cell, with icon, delete mark and name views bound in the constructor; both picker
 * sections create and fill it.
 */
package com.tortatix.pwrd.game.ui.game.picker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortatix.pwrd.game.R;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_icon)
    SimpleDraweeView icon;
    /**
     * Only SelectedGamesSection sets this visible.
     */
    @BindView(R.id.iv_del)
    ImageView delete;
    @BindView(R.id.tv_name)
    TextView name;

    ItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
