// Stand-in for XPopup (not served by any registry): shows a PartShadowPopupView as a drop-down
// below an anchor view, over the activity's content, with a shade over the rest of the screen
// below the anchor; a tap on the shade, or on the anchor again, dismisses it.
package com.lxj.xpopup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.impl.PartShadowPopupView;

public class XPopup {
    private final Context context;
    private PartShadowPopupView popup;
    private View anchor;

    private XPopup(Context context) {
        this.context = context;
    }

    public static XPopup get(Context context) {
        return new XPopup(context);
    }

    public XPopup asCustom(PartShadowPopupView popup) {
        this.popup = popup;
        return this;
    }

    public XPopup atView(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public void show() {
        if (popup.getParent() != null) {
            popup.f();
            return;
        }
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        int[] at = new int[2];
        int[] origin = new int[2];
        anchor.getLocationInWindow(at);
        content.getLocationInWindow(origin);
        FrameLayout shade = new FrameLayout(context);
        shade.setBackgroundColor(0x80000000);
        shade.setOnClickListener(v -> popup.f());
        popup.setClickable(true);
        shade.addView(popup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = at[1] - origin[1] + anchor.getHeight();
        content.addView(shade, params);
    }
}
