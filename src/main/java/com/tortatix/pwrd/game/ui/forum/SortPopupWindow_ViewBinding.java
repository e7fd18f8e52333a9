/*
 * Ties SortPopupWindow's two sort icons to its fields and routes a click on either one to
 * switchSort with the clicked view, which tells them apart by id. Both views are kept so that
 * unbind can detach their listeners.
 */
package com.tortatix.pwrd.game.ui.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortatix.pwrd.game.R;

public class SortPopupWindow_ViewBinding implements Unbinder {
    private SortPopupWindow target;

    private View postTimeView;
    private View lastReplyView;

    @UiThread
    public SortPopupWindow_ViewBinding(final SortPopupWindow target, View source) {
        this.target = target;

        View view;
        // findRequiredView raises an error that uses this description if the id is missing from
        // source.
        view = Utils.findRequiredView(source, R.id.iv_sort_post_time, "field 'ivPostTime' and method 'switchSort'");
        target.ivPostTime = Utils.castView(view, R.id.iv_sort_post_time, "field 'ivPostTime'", ImageView.class);
        postTimeView = view;
        // The debouncing listener drops rapid repeat taps, so a quick double tap posts one sort
        // event.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchSort(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_sort_last_reply, "field 'ivLastReply' and method 'switchSort'");
        target.ivLastReply = Utils.castView(view, R.id.iv_sort_last_reply, "field 'ivLastReply'", ImageView.class);
        lastReplyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchSort(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SortPopupWindow target = this.target;
        // target is cleared first, so a second unbind throws instead of touching views whose
        // fields are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivPostTime = null;
        target.ivLastReply = null;

        // Listeners are detached so the icons no longer call into the popup after unbind.
        postTimeView.setOnClickListener(null);
        postTimeView = null;
        lastReplyView.setOnClickListener(null);
        lastReplyView = null;
    }
}
