/*
 * A spinner image that rotates continuously while visible and stops when hidden. Attachment to a
 * window, visibility changes reported by the framework and direct setVisibility calls all lead to
 * startAnimation or stopAnimation. startAnimation checks the view's own visibility before running
 * a single rotation that is created on first use.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class ViewProgress extends ImageView {

    private RotateAnimation mRotateAnimation;

    public ViewProgress(Context context) {
        super(context);
    }

    public ViewProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void setVisibleState(int visibility) {
        // The visibility may come from an ancestor through onVisibilityChanged, so hiding a parent
        // also stops the spin.
        if (visibility == GONE || visibility == INVISIBLE) {
            stopAnimation();
        } else {
            startAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        setVisibleState(visibility);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        setVisibleState(visibility);
    }

    public void startAnimation() {
        // Clearing first means a repeated start restarts the rotation instead of layering another
        // animation on it.
        stopAnimation();

        if (getVisibility() != VISIBLE) {
            return;
        }

        if (mRotateAnimation == null) {
            // One full turn about the view's centre every 1500 ms, repeating forever at constant
            // speed.
            mRotateAnimation = new RotateAnimation(0.0f,
                    360f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            mRotateAnimation.setDuration(1500);
            mRotateAnimation.setRepeatCount(Animation.INFINITE);
            mRotateAnimation.setRepeatMode(Animation.RESTART);
            mRotateAnimation.setInterpolator(new LinearInterpolator());
        }

        startAnimation(mRotateAnimation);
    }

    public void stopAnimation() {
        clearAnimation();
    }
}
