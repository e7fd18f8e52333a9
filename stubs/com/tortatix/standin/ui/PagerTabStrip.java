// Stand-in helper shared by the SmartTabLayout and FlycoTabLayout stand-ins: a scrolling row with
// one tab per page of a ViewPager and a bar under the selected one. Tapping a tab selects its page;
// selecting a page selects its tab and scrolls it into view.
package com.tortatix.standin.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PagerTabStrip extends HorizontalScrollView {
    private static final int SELECTED = 0xFFFF7A00;
    private static final int NORMAL = 0xFF777777;
    private final LinearLayout mTabs;
    private final Paint mBar = new Paint();
    private final float mDp;
    private ViewPager mPager;
    private final ViewPager.OnPageChangeListener mPageWatcher = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    protected PagerTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDp = getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        mBar.setColor(SELECTED);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        if (mPager != null) {
            mPager.removeOnPageChangeListener(mPageWatcher);
        }
        mPager = viewPager;
        mPager.addOnPageChangeListener(mPageWatcher);
        populate();
    }

    /** Rebuilds the tabs from the pager's adapter. */
    protected void populate() {
        mTabs.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View tab = createTab(mTabs, i, adapter);
            final int position = i;
            tab.setOnClickListener(v -> mPager.setCurrentItem(position));
            mTabs.addView(tab);
        }
        select(mPager.getCurrentItem());
    }

    /** A tab showing the page title; container is the LinearLayout that holds the tabs. */
    protected View createTab(ViewGroup container, int position, PagerAdapter adapter) {
        TextView tab = new TextView(getContext());
        tab.setText(adapter.getPageTitle(position));
        tab.setGravity(Gravity.CENTER);
        tab.setPadding((int) (16 * mDp), 0, (int) (16 * mDp), 0);
        tab.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{SELECTED, NORMAL}));
        tab.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return tab;
    }

    private void select(int position) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            mTabs.getChildAt(i).setSelected(i == position);
        }
        View tab = mTabs.getChildAt(position);
        if (tab != null) {
            post(() -> smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mPager == null ? null : mTabs.getChildAt(mPager.getCurrentItem());
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), getHeight() - 3 * mDp, tab.getRight(), getHeight(), mBar);
        }
    }
}
