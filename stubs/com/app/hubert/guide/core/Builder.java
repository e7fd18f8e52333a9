// Stand-in for NewbieGuide (not served by any registry): collects a guide's label and pages;
// a() shows it, once per label (the count is kept in SharedPreferences "NewbieGuide").
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.SharedPreferences;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {
    private final Activity activity;
    private final List<GuidePage> pages = new ArrayList<>();
    private String label;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    /** The label the guide is remembered by. */
    public Builder a(String label) {
        this.label = label;
        return this;
    }

    public Builder a(GuidePage page) {
        pages.add(page);
        return this;
    }

    /** Shows the guide unless this label was shown before. */
    public Controller a() {
        Controller controller = new Controller(activity, pages);
        SharedPreferences prefs = activity.getSharedPreferences("NewbieGuide", Activity.MODE_PRIVATE);
        if (prefs.getInt(label, 0) < 1) {
            prefs.edit().putInt(label, prefs.getInt(label, 0) + 1).apply();
            controller.show();
        }
        return controller;
    }
}
