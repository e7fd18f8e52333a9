/*
 * Builds the vertical menu column with, from top to bottom, account, community, message and kefu
 * buttons, centred across the column. Dividers sit between them, and the community and kefu
 * buttons are each wrapped in a tagged sub-layout with their divider. Each button is 36 dp tall
 * and 75 dp wide, or 90 dp wide on low-density screens.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.evdavan.sdk.Proguard;
import com.evdavan.sdk.util.DensityUtil;

public class SpreadVerticalLayout extends LinearLayout implements Proguard {

	private MessageFloatView mFloatViewMessageItem;

	public SpreadVerticalLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		// A density of exactly 1.5 keeps 75 dp, while a density of 1.0 switches to 90 dp.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 75), DensityUtil.dip2px(context, 36));
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// 屏幕密度低于1.5时使用更宽的按钮
		if (dm.density < 1.5) {
			layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 90), DensityUtil.dip2px(context, 36));
		}
		// The message button is kept in a field so getMessageView can reach its dot.
		mFloatViewMessageItem = new MessageFloatView(context);

		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		addView(new AccountLargeButton(context), layoutParams);

		// Each wrapper puts its divider above the button and carries a tag, so the pair forms one
		// child of the column.
		LinearLayout llayFlashM2 = new LinearLayout(getContext());
		llayFlashM2.setOrientation(LinearLayout.VERTICAL);
		llayFlashM2.setGravity(Gravity.CENTER_HORIZONTAL);
		llayFlashM2.addView(new HorizontalDividerView(context));
		llayFlashM2.addView(new CommunityLabelButton(context), layoutParams);
		llayFlashM2.setTag("community_item_tag");
		addView(llayFlashM2);

		// The divider above the message button is added straight to the column, not inside a
		// wrapper.
		addView(new HorizontalDividerView(context));
		addView(mFloatViewMessageItem, layoutParams);

		LinearLayout llayFlashM3 = new LinearLayout(getContext());
		llayFlashM3.setOrientation(LinearLayout.VERTICAL);
		llayFlashM3.setGravity(Gravity.CENTER_HORIZONTAL);
		llayFlashM3.addView(new HorizontalDividerView(context));
		llayFlashM3.addView(new KefuButton(context), layoutParams);
		llayFlashM3.setTag("kefu_item_tag");
		addView(llayFlashM3);
	}

	public View getMessageView() {
		// Returns the message button's new-message dot.
		return mFloatViewMessageItem.getNewMessageDot();
	}

	/**
	 * Only one side of the padding changes, and the other three are kept.
	 */
	public void setPaddingLeft(int paddingLeft) {
		setPadding(paddingLeft, getPaddingTop(), getPaddingRight(), getPaddingBottom());
	}

	public void setPaddingRight(int paddingRight) {
		setPadding(getPaddingLeft(), getPaddingTop(), paddingRight, getPaddingBottom());
	}
}
