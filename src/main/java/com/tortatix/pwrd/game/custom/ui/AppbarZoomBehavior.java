/*
 * Extends the standard AppBarLayout scroll behaviour. It tracks heights on each layout, toggles a
 * floating view by how far the bar has collapsed, and resets an image zoom when a nested scroll
 * ends. A nested scroll sets the flinging flag, and a downward pre-fling over 100 clears it. The
 * flag picks between an animated and an instant reset when the scroll stops.
 */
package com.tortatix.pwrd.game.custom.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tortatix.pwrd.game.utils.DensityUtils;

public class AppbarZoomBehavior extends AppBarLayout.Behavior {

    //基础信息
    private int zoomImageHeight;
    private int appBarHeight;

    //滚动信息
    private float overScroll;
    private float startScale;
    private boolean flinging;
    private int expandedBottom;
    ValueAnimator animator;

    /**
     * This is the status bar height plus 5 dp. With a 72 px status bar at density 3, it comes to
     * 87 px.
     */
    private int collapseThreshold = 0; //视图展开、折叠的门槛
    private ViewGroup floatingView;
    private ImageView zoomImage;

    public AppbarZoomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        collapseThreshold = DensityUtils.getStatusBarHeight(context) + DensityUtils.dp2px(context, 5.0F);
    }

    private void captureHeights(AppBarLayout appBarLayout) {
        // Turning off clipping lets children be drawn outside the bar's bounds.
        appBarLayout.setClipChildren(false);
        // This is recorded on every layout and is the height the bar's bottom is restored to.
        appBarHeight = appBarLayout.getHeight();
        if (zoomImage != null) {
            zoomImageHeight = zoomImage.getHeight();
        }

    }

    private void restoreZoom(final AppBarLayout appBarLayout) {
        // A reset is done only when overScroll is positive. overScroll is cleared first, so a
        // later stop does not repeat it.
        if (overScroll > 0) {
            overScroll = 0;
            if (flinging == true) {
                // Over 220 ms, the image scale runs from startScale back to 1.
                animator = ValueAnimator.ofFloat(startScale, 1.0f).setDuration(220);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        ViewCompat.setScaleX(zoomImage, value);
                        ViewCompat.setScaleY(zoomImage, value);
                        int finalHeight = expandedBottom - appBarHeight;
                        // The bottom eases from expandedBottom to appBarHeight. With 900, 600 and
                        // a fraction of 0.5, it is set to 750.
                        int yValue = (int) (expandedBottom - finalHeight * animation.getAnimatedFraction());
                        appBarLayout.setBottom(yValue);

                    }
                });
                animator.start();
            } else {
                // Without the flag, the scale and the bar's bottom snap straight back.
                ViewCompat.setScaleX(zoomImage, 1.0f);
                ViewCompat.setScaleY(zoomImage, 1.0f);
                appBarLayout.setBottom(appBarHeight);
            }
        }
    }

    public boolean handleFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        // Only a downward velocity over 100 clears the flag. In every case the fling is still
        // passed to the default behaviour.
        if (velocityY > 100) {
            flinging = false;
        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout appBarLayout, int layoutDirection) {
        boolean result = super.onLayoutChild(parent, appBarLayout, layoutDirection);
        // This runs after the default layout, so the heights captured are the final laid-out ones.
        captureHeights(appBarLayout);
        return result;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        return handleFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, appBarLayout, target, dx, dy, consumed, type);
        // The default scroll has already been applied above, so getBottom reflects this scroll
        // step.
        if (floatingView == null) {
            return;
        }
        // The floating view shows once the bar's bottom reaches the threshold and hides again as
        // it expands.
        if(appBarLayout.getBottom()<=collapseThreshold){
            floatingView.setVisibility(View.VISIBLE);
        }else{
            floatingView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Every nested scroll is accepted, whatever its axes, and it marks the gesture as flinging
        // until a fast downward fling clears it.
        flinging = true;
        return true;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, int type) {
        // The zoom is reset before the default stop handling runs.
        restoreZoom(appBarLayout);
        super.onStopNestedScroll(coordinatorLayout, appBarLayout, target, type);
    }
}
