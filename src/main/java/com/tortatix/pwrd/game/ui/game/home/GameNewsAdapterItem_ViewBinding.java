package com.tortatix.pwrd.game.ui.game.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.b;

import com.tortatix.pwrd.game.R;

/**
 * Holds the three text views of GameNewsAdapterItem; a() clears them again.
 */
public class GameNewsAdapterItem_ViewBinding implements Unbinder {
    private GameNewsAdapterItem target;

    @UiThread
    public GameNewsAdapterItem_ViewBinding(GameNewsAdapterItem target, View source) {
        this.target = target;

        target.type = b.a(source, R.id.type, "field 'type'", TextView.class);
        target.title = b.a(source, R.id.title, "field 'title'", TextView.class);
        target.date = b.a(source, R.id.date, "field 'date'", TextView.class);
    }

    @Override
    @CallSuper
    public void a() {
        GameNewsAdapterItem target = this.target;
        // a() works once: a second call finds target null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.type = null;
        target.title = null;
        target.date = null;
    }
}
