/*
 * Wires the picker's views and its complete button: the constructor fills three fields from the
 * content view and routes complete-button clicks to onCompleteClicked, while unbind() clears the
 * fields, detaches the listener and drops both references.
 */
package com.tortatix.pwrd.game.ui.game.picker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortatix.pwrd.game.R;

public class GamePickerActivity_ViewBinding implements Unbinder {
    private GamePickerActivity activity;
    /**
     * Kept so that unbind() can detach the click listener.
     */
    private View completeButton;

    @UiThread
    public GamePickerActivity_ViewBinding(GamePickerActivity activity, View source) {
        this.activity = activity;

        activity.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
        activity.rvGamePicker = Utils.findRequiredViewAsType(source, R.id.rv_game_picker, "field 'rvGamePicker'", RecyclerView.class);
        activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        completeButton = Utils.findRequiredView(source, R.id.tv_complete, "method 'onCompleteClicked'");
        // DebouncingOnClickListener drops clicks that come right after another, so a double tap
        // runs onCompleteClicked once.
        completeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The anonymous class captures the constructor parameter, not the field, so
                // clearing the field in unbind() does not release the activity; removing the
                // listener does.
                activity.onCompleteClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GamePickerActivity target = this.activity;
        // A second unbind() call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.mTitle = null;
        target.rvGamePicker = null;
        target.mToolbar = null;

        completeButton.setOnClickListener(null);
        completeButton = null;
    }
}
