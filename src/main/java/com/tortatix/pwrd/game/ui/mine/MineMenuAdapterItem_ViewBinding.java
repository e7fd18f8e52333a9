/*
 * Binds MineMenuAdapterItem to a row view by finding the icon and name views in the given root and
 * storing them into its fields. unbind nulls both fields and throws if called twice.
 */
package com.tortatix.pwrd.game.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortatix.pwrd.game.R;

public class MineMenuAdapterItem_ViewBinding implements Unbinder {
    private MineMenuAdapterItem target;

    @UiThread
    public MineMenuAdapterItem_ViewBinding(MineMenuAdapterItem target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view is of another type, and the
        // message names the field.
        target.ivMenuIcon = Utils.findRequiredViewAsType(source, R.id.iv_menu_icon, "field 'ivMenuIcon'", ImageView.class);
        target.tvMenuName = Utils.findRequiredViewAsType(source, R.id.tv_menu_name, "field 'tvMenuName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineMenuAdapterItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivMenuIcon = null;
        target.tvMenuName = null;
    }
}
