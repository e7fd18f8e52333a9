/*
 * Overlay console for showing logs: a small floating button at the top right opens a panel
 * inflated from the console layout, and the panel's hide button closes it again. Three label views
 * pick whether the adapter shows sdk, log or apk entries, while the pager and its tab indicator
 * are set up only once setTabs supplies tab names. addLog and initData pass entries to the adapter
 * and do nothing before setTabs has run. A registered OnConsoleClickListener hears each open or
 * close and each clear request.
 */
package com.tortatix.console.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatix.console.adapter.ConsoleAdapter;
import com.tortatix.console.log.PLog;
import com.tortatix.activity.manager.ScreenManager2;
import com.tortatix.console.model.ConsoleLog;
import com.tortatix.console.utils.ColorUtils;
import com.tortatix.console.utils.RUtil;

import java.util.List;

public class ConsoleView extends RelativeLayout
{
	/**
	 * Ids of the three label views; switchTab and changeTabBg map them to views and to adapter
	 * type strings.
	 */
	private static final int TAB_SDK = 0;
	private static final int TAB_JS = 1;
	private static final int TAB_APK = 2;

	private Button mConsoleBtn;
	private RelativeLayout mConsoleLayout;

	private Button mClearBtn;

	private Button mHideBtn;
	private OnConsoleClickListener onConsoleClickListener;
	private ViewPager mViewPager;
	private ConsoleTabPagerIndicator mTabPagerIndicator;
	private ConsoleAdapter mConsoleAdapter;
	private Context mContext;
	private TextView mSDKTv;
	private TextView mJSTv;
	private TextView mAPKTv;
	/**
	 * -1 means no label is selected yet, so the first switchTab always proceeds.
	 */
	private int mCurrentTab = -1;

	public ConsoleView(Context context)
	{
		this(context, null);
	}

	public ConsoleView(Context context, AttributeSet attrs)
	{
		this(context, attrs, -1);
	}

	public ConsoleView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Paints the previous label gray and the new one white; an id that matches no label, such as
	 * the initial -1, leaves that side untouched.
	 */
	private void changeTabBg(int lastTab, int currentTab)
	{
		TextView lastTv = null;
		TextView currentTv = null;
		if (lastTab == TAB_SDK)
		{
			lastTv = mSDKTv;
		}
		else if (lastTab == TAB_JS)
		{
			lastTv = mJSTv;
		}
		else if (lastTab == TAB_APK)
		{
			lastTv = mAPKTv;
		}

		if (currentTab == TAB_SDK)
		{
			currentTv = mSDKTv;
		}
		else if (currentTab == TAB_JS)
		{
			currentTv = mJSTv;
		}
		else if (currentTab == TAB_APK)
		{
			currentTv = mAPKTv;
		}

		if (lastTv != null)
		{
			lastTv.setBackgroundColor(ColorUtils.getColor(mContext, "gray"));
		}
		if (currentTv != null)
		{
			currentTv.setBackgroundColor(ColorUtils.getColor(mContext, "white"));
		}
	}

	private void init(Context context)
	{
		mContext = context;

		int resourceId = RUtil.getResLayoutId(context, "console");
		PLog.d("resourceId = " + resourceId);

		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent, so layout attributes on the root of the console layout are
		// not applied here; it starts hidden until the button is pressed.
		mConsoleLayout = (RelativeLayout) inflater.inflate(resourceId, null, false);
		mConsoleLayout.setVisibility(GONE);

		initUI(context, mConsoleLayout);
		addView(mConsoleLayout);

		mConsoleBtn = new Button(context);
		LayoutParams consoleLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int margin = ScreenManager2.getInstance().dpToPx(context, 10);
		consoleLayoutParams.rightMargin = margin;
		consoleLayoutParams.bottomMargin = margin;
		// The button is added after the layout, so it draws above it.
		consoleLayoutParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
		mConsoleBtn.setLayoutParams(consoleLayoutParams);
		mConsoleBtn.setText(RUtil.getResString(context, "console_name"));
		mConsoleBtn.setTextColor(Color.WHITE);
		mConsoleBtn.setBackgroundResource(RUtil.getResDrawableId(context, "console_bg"));
		addView(mConsoleBtn);

		mConsoleBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showConsole(true);
			}
		});
	}

	private void initUI(Context context, View consoleLayout)
	{
		mSDKTv = (TextView) consoleLayout.findViewById(RUtil.getResViewId(context, "console_log_sdk"));
		mJSTv = (TextView) consoleLayout.findViewById(RUtil.getResViewId(context, "console_log_js"));
		mAPKTv = (TextView) consoleLayout.findViewById(RUtil.getResViewId(context, "console_log_apk"));
		mViewPager = (ViewPager) consoleLayout.findViewById(RUtil.getResViewId(context, "console_viewpager"));
		mTabPagerIndicator = (ConsoleTabPagerIndicator) consoleLayout.findViewById(RUtil.getResViewId(context, "console_tab_indicator"));
		mClearBtn = (Button) consoleLayout.findViewById(RUtil.getResViewId(context, "console_clear"));
		mHideBtn = (Button) consoleLayout.findViewById(RUtil.getResViewId(context, "console_hide"));

		// Clearing depends on a listener: with none set, a tap neither notifies anyone nor empties
		// the adapter.
		mClearBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (onConsoleClickListener != null)
				{
					onConsoleClickListener.onClear();

					ConsoleAdapter adapter = (ConsoleAdapter) mViewPager.getAdapter();
					if (adapter != null)
					{
						adapter.clearLog();
					}
				}
			}
		});

		mHideBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showConsole(false);
			}
		});

		mSDKTv.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switchTab(TAB_SDK);
			}
		});

		mJSTv.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switchTab(TAB_JS);
			}
		});

		mAPKTv.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				switchTab(TAB_APK);
			}
		});

		// Runs while the pager has no adapter yet, so only the SDK label is highlighted; the
		// adapter learns a type only on a later label tap that changes the tab.
		switchTab(TAB_SDK);
	}

	/**
	 * Button and panel are shown alternately, and this view's own background turns gray behind the
	 * open panel and transparent when it is closed.
	 */
	private void showConsole(boolean show)
	{
		mConsoleBtn.setVisibility(show ? GONE : VISIBLE);
		mConsoleLayout.setVisibility(show ? VISIBLE : GONE);
		setBackgroundColor(show ? Color.GRAY : Color.TRANSPARENT);
		if (onConsoleClickListener != null)
		{
			onConsoleClickListener.onConsole(show);
		}
	}

	private void switchTab(int index)
	{
		// Tapping the label that is already active does nothing, so setType is not repeated for
		// the same type.
		if (mCurrentTab == index)
		{
			return;
		}
		changeTabBg(mCurrentTab, index);
		mCurrentTab = index;
		if (mViewPager != null)
		{
			// SDK maps to sdk, JS to log and APK to apk; any other id falls back to sdk.
			String type = "sdk";
			if (mCurrentTab == TAB_APK)
			{
				type = "apk";
			}
			else if (mCurrentTab == TAB_JS)
			{
				type = "log";
			}

			ConsoleAdapter adapter = (ConsoleAdapter) mViewPager.getAdapter();
			if (adapter != null)
			{
				adapter.setType(type);
			}
		}
	}

	/**
	 * Dropped silently until setTabs has created the adapter.
	 */
	public void addLog(ConsoleLog log)
	{
		if (mConsoleAdapter != null)
		{
			mConsoleAdapter.addLog(log);
		}
	}

	public void initData(List<ConsoleLog> list)
	{
		if (mConsoleAdapter != null)
		{
			mConsoleAdapter.addLog(list);
		}
	}

	public void setOnConsoleClickListener(OnConsoleClickListener onConsoleClickListener)
	{
		this.onConsoleClickListener = onConsoleClickListener;
	}

	public void setTabs(String[] tabs)
	{
		// The adapter is built once from the first tab names and wired to the pager before the
		// indicator gets them, since the indicator's setTabs selects tab 0 through the pager's
		// adapter.
		if (mConsoleAdapter == null)
		{
			mConsoleAdapter = new ConsoleAdapter(mContext, tabs);
			mViewPager.setAdapter(mConsoleAdapter);
			mTabPagerIndicator.setViewPager(mViewPager);
		}

		mTabPagerIndicator.setTabs(tabs);
	}

	public interface OnConsoleClickListener
	{
		public void onClear();

		public void onConsole(boolean flag);
	}

}
