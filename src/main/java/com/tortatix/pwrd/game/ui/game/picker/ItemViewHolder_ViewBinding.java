package com.tortatix.pwrd.game.ui.game.picker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.b;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortatix.pwrd.game.R;

/**
 * Binds iv_icon, iv_del and tv_name of a game cell; a() nulls them again.
 */
public class ItemViewHolder_ViewBinding implements Unbinder {
    private ItemViewHolder holder;

    @UiThread
    public ItemViewHolder_ViewBinding(ItemViewHolder holder, View source) {
        this.holder = holder;

        holder.icon = b.a(source, R.id.iv_icon, "field 'icon'", SimpleDraweeView.class);
        holder.delete = b.a(source, R.id.iv_del, "field 'delete'", ImageView.class);
        holder.name = b.a(source, R.id.tv_name, "field 'name'", TextView.class);
    }

    @Override
    @CallSuper
    public void a() {
        ItemViewHolder target = this.holder;
        // A second a() call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        target.icon = null;
        target.delete = null;
        target.name = null;
    }
}
