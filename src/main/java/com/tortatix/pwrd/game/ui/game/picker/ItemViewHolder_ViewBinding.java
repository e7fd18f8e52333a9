/*
 * Created by ButterKnife.bind in ItemViewHolder's constructor, it assigns the holder's three view
 * fields, and unbind() sets them and its own holder reference to null.
 */
package com.tortatix.pwrd.game.ui.game.picker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortatix.pwrd.game.R;

/**
 * Binds iv_icon, iv_del and tv_name of a game cell; unbind() nulls them again.
 */
public class ItemViewHolder_ViewBinding implements Unbinder {
    private ItemViewHolder holder;

    @UiThread
    public ItemViewHolder_ViewBinding(ItemViewHolder holder, View source) {
        this.holder = holder;

        // Each lookup throws if the id is missing or the view has another type; iv_icon must be a
        // SimpleDraweeView because the sections load images into it by URI.
        holder.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", SimpleDraweeView.class);
        holder.delete = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'delete'", ImageView.class);
        holder.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ItemViewHolder target = this.holder;
        // A second unbind() call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        target.icon = null;
        target.delete = null;
        target.name = null;
    }
}
