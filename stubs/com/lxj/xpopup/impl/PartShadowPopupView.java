// Stand-in for XPopup (not served by any registry): the drop-down popup view that XPopup shows
// below an anchor. It inflates its getImplLayoutId() layout into itself when constructed, calls
// the a() hook once when first on screen, and f() dismisses it.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class PartShadowPopupView extends FrameLayout {
    private boolean created;

    public PartShadowPopupView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getImplLayoutId(), this, true);
    }

    protected abstract int getImplLayoutId();

    /** Runs once, when the popup is first shown. */
    protected void a() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!created) {
            created = true;
            a();
        }
    }

    /** Dismisses the popup: takes it and its shade off the screen. */
    public void f() {
        ViewGroup shade = (ViewGroup) getParent();
        if (shade == null) return;
        shade.removeView(this);
        if (shade.getParent() != null) ((ViewGroup) shade.getParent()).removeView(shade);
    }
}
