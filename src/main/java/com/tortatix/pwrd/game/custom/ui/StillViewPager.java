/*
 * A ViewPager whose user paging can be switched off. While the flag is set, touch handling and
 * horizontal scroll checks report nothing. Touches then pass to the pages, and parents see the
 * pager as not scrollable.
 */
package com.tortatix.pwrd.game.custom.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class StillViewPager extends ViewPager {
    /**
     * While this is true, only touch paging is blocked. Pages can still be changed through
     * ViewPager's own methods.
     */
    private boolean noScroll = false;
    public StillViewPager(Context context) {
        super(context);
    }

    public StillViewPager(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (noScroll)
            return false;
        else
            return super.canScrollHorizontally(direction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves touches to the child views inside the current page.
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

}
