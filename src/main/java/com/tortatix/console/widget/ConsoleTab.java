/*
 * One clickable tab cell: a centered 14sp label filling the cell and a 1dp strip along its bottom
 * edge. setTab gives it a label and index, setSelect recolors both label and strip, and a click
 * hands the stored index to the registered OnTabClickListener. Colors are looked up by resource
 * name each time they are set.
 */
package com.tortatix.console.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatix.activity.manager.ScreenManager2;
import com.tortatix.console.utils.ColorUtils;

class ConsoleTab extends RelativeLayout
{

	private View mIndicator;
	/**
	 * Stays -1 until setTab runs, and the click handler reports nothing while it is negative.
	 */
	private int mIndex = -1;
	private TextView mTabTv;

	private OnTabClickListener mOnTabClickListener;

	public ConsoleTab(Context context)
	{
		this(context, null);
	}

	public ConsoleTab(Context context, AttributeSet attrs)
	{
		this(context, attrs, -1);
	}

	public ConsoleTab(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context)
	{
		mTabTv = new TextView(context);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mTabTv.setLayoutParams(layoutParams);
		mTabTv.setTextColor(ColorUtils.getColor(context, "black"));
		mTabTv.setTextSize(14);
		mTabTv.setGravity(Gravity.CENTER);
		addView(mTabTv);

		mIndicator = new View(context);
		// Converts 1dp to pixels so the strip keeps the same physical thickness on any screen
		// density.
		int height = ScreenManager2.getInstance().dpToPx(context, 1);
		LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				height);
		// ALIGN_PARENT_BOTTOM pins the indicator to the bottom edge.
		indicatorParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
		mIndicator.setBackgroundColor(ColorUtils.getColor(context, "gray_dark"));
		mIndicator.setLayoutParams(indicatorParams);
		addView(mIndicator);

		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A click before a listener is set, or before setTab, is ignored.
				if (mOnTabClickListener != null)
				{
					if (mIndex > -1)
					{
						mOnTabClickListener.onClick(mIndex);
					}
				}
			}
		});
	}

	public void setOnTabClickListener(OnTabClickListener onTabClickListener)
	{
		this.mOnTabClickListener = onTabClickListener;
	}

	/**
	 * Selected uses the log_tab_select color for both label and strip; unselected restores black
	 * text on a gray_dark strip, matching init.
	 */
	public void setSelect(Context context, boolean isSelect)
	{
		mTabTv.setTextColor(ColorUtils.getColor(context, isSelect ? "log_tab_select" : "black"));
		mIndicator.setBackgroundColor(ColorUtils.getColor(context, isSelect ? "log_tab_select" : "gray_dark"));
	}

	public void setTab(String name, int index)
	{
		this.mIndex = index;
		mTabTv.setText(name);
	}

	public static interface OnTabClickListener
	{
		public void onClick(int index);
	}

}
