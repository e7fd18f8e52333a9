// Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout): one page-title tab per page
// of a ViewPager, selecting pages both ways; notifyDataSetChanged rebuilds the tabs from the adapter.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.tortatix.standin.ui.PagerTabStrip;

public class SlidingTabLayout extends PagerTabStrip {
    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void notifyDataSetChanged() {
        populate();
    }
}
