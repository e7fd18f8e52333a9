/*
 * Implements the inactive state of a floating view's touch state machine. It reacts to init, drag
 * and release events by swapping the view's state object and managing delayed messages on the
 * view's Handler. Message 2 triggers the new-message check, and message 5 is queued with the
 * adsorb delay. Both are cancelled once a drag or a cancelled release starts interaction.
 * smallType picks which view class's static sCurrentState records the state.
 */
package com.evdavan.sdk.floatwindow;

import android.os.Handler;

import com.evdavan.sdk.resource.ResourceHelper;

public final class FloatStateHandler implements FloatState {
    private AbstractFloatView floatView;
    private Handler handler;

    FloatStateHandler(AbstractFloatView view) {
        floatView = view;
        // The Handler is captured once here, so the view must already return a non-null Handler
        // when this object is built.
        handler = floatView.getHandler();
    }

    @Override
    public void onDrag() {
        if (floatView.getFloatViewGroup().isInteracting()) {
            floatView.getFloatViewGroup();
        }
        
        // Cancelling both timers first stops a queued new-message check or adsorb step from firing
        // mid-drag.
        handler.removeMessages(2);
        handler.removeMessages(5);
        floatView.setState(floatView.getActiveFoldMenuState());
    }

    @Override
    public void onInit() {
        if (floatView.getFloatView() != null) {
            floatView.setCanClick(true);

            // smallType selects the logo drawable and which class's static sCurrentState is set to
            // INACTIVE_STATE.
            if (floatView.smallType()) {
                floatView.getFloatView().setBackgroundResource(ResourceHelper.getDrawableId(floatView.getFloatView().getContext(), "lib_floatview_small_logo_selector"));

                SmallFloatView.sCurrentState = AbstractFloatView.FloatViewState.INACTIVE_STATE;
            } else {
                floatView.getFloatView().setBackgroundResource(ResourceHelper.getDrawableId(floatView.getFloatView().getContext(), "lib_floatview_logo_selector"));

                FloatView.sCurrentState = AbstractFloatView.FloatViewState.INACTIVE_STATE;
            }
            // Removing any pending message 2 before sending means a repeated onInit leaves one
            // new-message check queued rather than two.
            handler.removeMessages(2);
            handler.sendMessageDelayed(handler.obtainMessage(2), AbstractFloatView.OBTAIN_NEW_MESSAGE_BTN_DELAY);

            handler.sendMessageDelayed(handler.obtainMessage(5), AbstractFloatView.CHANGE_ADSORB_STATE_DELAY);
        
        }
    }

    @Override
    public void onUp(boolean isCancel) {
        // A false isCancel leaves the state and timers unchanged.
        if (isCancel) {
            if (floatView.getFloatViewGroup().isInteracting()) {
                floatView.getFloatViewGroup();
            }
            
            handler.removeMessages(2);
            handler.removeMessages(5);

            floatView.setState(floatView.getActiveUnfoldMenuState());
            // Touch stays off after the menu spreads; this class never turns it back on.
            floatView.setCanTouch(false);

            floatView.spread();
        }
    }
}
