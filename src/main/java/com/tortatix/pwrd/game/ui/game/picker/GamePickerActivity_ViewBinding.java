package com.tortatix.pwrd.game.ui.game.picker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.a;
import butterknife.internal.b;

import com.tortatix.pwrd.game.R;

/**
 * Binds the toolbar, title and list of GamePickerActivity, and routes the complete button to
 * onCompleteClicked.
 */
public class GamePickerActivity_ViewBinding implements Unbinder {
    private GamePickerActivity activity;
    /**
     * Kept so that a() can detach the click listener.
     */
    private View completeButton;

    @UiThread
    public GamePickerActivity_ViewBinding(GamePickerActivity activity, View source) {
        this.activity = activity;

        activity.mTitle = b.a(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
        activity.rvGamePicker = b.a(source, R.id.rv_game_picker, "field 'rvGamePicker'", RecyclerView.class);
        activity.mToolbar = b.a(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        completeButton = b.a(source, R.id.tv_complete, "method 'onCompleteClicked'");
        // A click goes straight to onCompleteClicked on the activity passed in.
        completeButton.setOnClickListener(new a() {
            @Override
            public void a(View clickedView) {
                activity.onCompleteClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void a() {
        GamePickerActivity target = this.activity;
        // A second a() call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.mTitle = null;
        target.rvGamePicker = null;
        target.mToolbar = null;

        // Removing the listener drops the button's reference to the activity.
        completeButton.setOnClickListener(null);
        completeButton = null;
    }
}
