/*
 * Wires AccountActivity to its layout. The constructor looks up four views in the given root and
 * stores them into the activity's fields. It also attaches a debounced click listener to the back
 * view, and that listener forwards to onClick. unbind undoes this by nulling the fields and
 * removing the listener, and it may run only once per instance.
 */
package com.tortatix.pwrd.game.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortatix.pwrd.game.R;

public class AccountActivity_ViewBinding implements Unbinder {
    private AccountActivity target;

    /**
     * Kept only so that unbind can remove the click listener from the back view.
     */
    private View topReturnView;

    @UiThread
    public AccountActivity_ViewBinding(final AccountActivity target, View source) {
        this.target = target;

        View view;
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'titleTextView'", TextView.class);
        // findRequiredView throws when the id is absent from the root, and the description string
        // names the field and method in the error.
        view = Utils.findRequiredView(source, R.id.top_return, "field 'backTextView' and method 'onClick'");
        target.backTextView = Utils.castView(view, R.id.top_return, "field 'backTextView'", TextView.class);
        topReturnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mBindEmail = Utils.findRequiredViewAsType(source, R.id.tv_bind_email, "field 'mBindEmail'", TextView.class);
        target.mBindPhone = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone, "field 'mBindPhone'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountActivity target = this.target;
        // A second unbind call fails here because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTextView = null;
        target.backTextView = null;
        target.mBindEmail = null;
        target.mBindPhone = null;

        topReturnView.setOnClickListener(null);
        topReturnView = null;
    }
}
