/*
 * ButterKnife.bind in HeaderViewHolder's constructor creates this binding, which must finish
 * before setTitle or setTips can use the views.
 */
package com.tortatix.pwrd.game.ui.game.picker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortatix.pwrd.game.R;

/**
 * Binds header_title and header_tips to the HeaderViewHolder fields; unbind() releases them.
 */
public class HeaderViewHolder_ViewBinding implements Unbinder {
    private HeaderViewHolder holder;

    @UiThread
    public HeaderViewHolder_ViewBinding(HeaderViewHolder holder, View source) {
        this.holder = holder;

        // findRequiredViewAsType throws if header_title or header_tips is missing or not a
        // TextView, so a wrong header layout fails when the holder is created.
        holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'tvTitle'", TextView.class);
        holder.tvTips = Utils.findRequiredViewAsType(source, R.id.header_tips, "field 'tvTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HeaderViewHolder target = this.holder;
        // A second unbind() throws, since the holder reference is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        target.tvTitle = null;
        target.tvTips = null;
    }
}
