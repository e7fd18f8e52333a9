/*
 * Connects a news row delegate to its views: the constructor fills its type, title and date fields
 * from the row view and unbind() detaches them, so the constructor must run before bindData
 * touches those fields.
 */
package com.tortatix.pwrd.game.ui.game.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortatix.pwrd.game.R;

/**
 * Holds the three text views of GameNewsAdapterItem; unbind() clears them again.
 */
public class GameNewsAdapterItem_ViewBinding implements Unbinder {
    private GameNewsAdapterItem target;

    @UiThread
    public GameNewsAdapterItem_ViewBinding(GameNewsAdapterItem target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when a view id is absent or of another type, so a layout
        // without these ids fails here instead of at bind time.
        target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameNewsAdapterItem target = this.target;
        // unbind() works once: a second call finds target null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.type = null;
        target.title = null;
        target.date = null;
    }
}
