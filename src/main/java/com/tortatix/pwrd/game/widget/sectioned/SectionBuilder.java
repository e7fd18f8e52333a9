package com.tortatix.pwrd.game.widget.sectioned;

import android.support.annotation.LayoutRes;

/**
 * The layouts of one Section (item, and optional header, empty and failed rows) and whether its
 * items may be reordered by dragging.
 */
public class SectionBuilder {
    int itemLayout;
    int headerLayout;
    int emptyLayout;
    int failedLayout;
    boolean draggable;

    public static SectionBuilder newBuilder() {
        return new SectionBuilder();
    }

    public SectionBuilder itemLayout(@LayoutRes int layout) {
        itemLayout = layout;
        return this;
    }

    public SectionBuilder headerLayout(@LayoutRes int layout) {
        headerLayout = layout;
        return this;
    }

    public SectionBuilder emptyLayout(@LayoutRes int layout) {
        emptyLayout = layout;
        return this;
    }

    public SectionBuilder failedLayout(@LayoutRes int layout) {
        failedLayout = layout;
        return this;
    }

    public SectionBuilder draggable() {
        draggable = true;
        return this;
    }

    public SectionBuilder build() {
        return this;
    }
}
