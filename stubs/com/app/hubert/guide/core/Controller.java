// Stand-in for NewbieGuide (not served by any registry): puts a guide's pages, one after the
// other, over the whole activity window; b() takes the guide away.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.app.hubert.guide.model.GuidePage;

import java.util.List;

public class Controller {
    private final Activity activity;
    private final List<GuidePage> pages;
    private int index = -1;
    private ViewGroup shown;

    Controller(Activity activity, List<GuidePage> pages) {
        this.activity = activity;
        this.pages = pages;
    }

    /** Shows the next page, or ends the guide after the last. */
    public void show() {
        b();
        if (++index < pages.size()) {
            shown = pages.get(index).inflate(activity, this);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(shown,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Removes the guide from the screen. */
    public void b() {
        if (shown != null && shown.getParent() != null) {
            ((ViewGroup) shown.getParent()).removeView(shown);
        }
        shown = null;
    }
}
