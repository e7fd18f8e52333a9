/*
 * Horizontal row of equal-width ConsoleTabs kept in step with a ViewPager. Selecting a position,
 * whether by tapping a tab or by the pager reporting a new page, runs setSelect, which recolors
 * every tab, moves the pager and tells its ConsoleAdapter the position. setViewPager must come
 * before setTabs, because setTabs ends by selecting tab 0 and so reads the pager and its adapter,
 * which must already be a ConsoleAdapter.
 */
package com.tortatix.console.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.tortatix.console.adapter.ConsoleAdapter;
import com.tortatix.console.log.PLog;

import java.util.ArrayList;
import java.util.List;

public class ConsoleTabPagerIndicator extends LinearLayout
{

	/**
	 * Only onPageSelected acts, so swipes feed into the same selection path as taps.
	 */
	ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener()
	{
		@Override
		public void onPageScrollStateChanged(int state)
		{
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels)
		{
		}

		@Override
		public void onPageSelected(int position)
		{
			setSelect(position);
		}
	};

	private Context mContext;

	private List<ConsoleTab> mConsoleTabs;
	private ViewPager mViewPager;

	public ConsoleTabPagerIndicator(Context context)
	{
		this(context, null);
	}

	public ConsoleTabPagerIndicator(Context context, AttributeSet attrs)
	{
		this(context, attrs, -1);
	}

	public ConsoleTabPagerIndicator(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context)
	{
		mContext = context;
		setHorizontalGravity(Gravity.NO_GRAVITY);
		mConsoleTabs = new ArrayList<ConsoleTab>();
	}

	private void setSelect(int position)
	{
		// Only the tab whose index equals position is marked; a position outside the list leaves
		// every tab unselected.
		for (int i=0; i<mConsoleTabs.size(); i++)
		{
			mConsoleTabs.get(i).setSelect(mContext, i == position ? true : false);
		}
		mViewPager.setCurrentItem(position);

		ConsoleAdapter consoleAdapter = (ConsoleAdapter) mViewPager.getAdapter();
		consoleAdapter.setSelect(position);
	}

	public void setTabs(String[] names)
	{
		if (names == null || names.length < 1)
		{
			PLog.e("tab is null!!!");
			throw new NullPointerException("tab is null!!!");
		}

		// Width 0 with weight 1 splits the row evenly; this one params object is shared by every
		// tab.
		LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1;

		OnTabClickListener onTabClickListener = new OnTabClickListener();

		// Index counts only named tabs, so empty names are skipped without leaving gaps: for
		// {"SDK", "", "JS"} the tabs get indices 0 and 1.
		int index = 0;
		for (String name : names)
		{
			if (!TextUtils.isEmpty(name))
			{
				ConsoleTab consoleTab = new ConsoleTab(mContext);
				consoleTab.setLayoutParams(layoutParams);
				consoleTab.setTab(name, index);
				consoleTab.setOnTabClickListener(onTabClickListener);
				addView(consoleTab);
				mConsoleTabs.add(consoleTab);
				index ++;
			}
		}

		// Thrown also when every name was empty, so at least one tab exists before tab 0 is
		// selected.
		if (mConsoleTabs.size() <= 0)
		{
			PLog.e("The count of tabs that has name is 0!!!");
			throw new NullPointerException("The count of tabs that has name is 0!!!");
		}

		setSelect(0);
	}

	public void setViewPager(ViewPager viewPager)
	{
		this.mViewPager = viewPager;
		this.mViewPager.addOnPageChangeListener(mOnPageChangeListener);
	}

	class OnTabClickListener implements ConsoleTab.OnTabClickListener
	{
		@Override
		public void onClick(int index)
		{
			setSelect(index);
		}
	}
}
