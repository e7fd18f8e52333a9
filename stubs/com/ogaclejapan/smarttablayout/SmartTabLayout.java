// Stand-in for SmartTabLayout (com.ogaclejapan.smarttablayout): one tab per page of a ViewPager,
// made by the custom TabProvider when one is set, else a page-title text; selects pages both ways.
package com.ogaclejapan.smarttablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tortatix.standin.ui.PagerTabStrip;

public class SmartTabLayout extends PagerTabStrip {
    private TabProvider mTabProvider;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes effect at the next setViewPager. */
    public void setCustomTabView(TabProvider provider) {
        mTabProvider = provider;
    }

    @Override
    protected View createTab(ViewGroup container, int position, PagerAdapter adapter) {
        return mTabProvider != null ? mTabProvider.createTabView(container, position, adapter)
                : super.createTab(container, position, adapter);
    }

    public interface TabProvider {
        View createTabView(ViewGroup container, int position, PagerAdapter adapter);
    }
}
