/*
 * Builds the horizontal button row of the opened menu. The integer "flag" attribute from its XML
 * sets the order: 0 gives account, community, message, kefu from left to right, and 1 gives nearly
 * the reverse. The community and kefu buttons are each wrapped with a separator in a tagged
 * sub-layout, so each pair forms a single child.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evdavan.sdk.Proguard;
import com.evdavan.sdk.util.DensityUtil;

public class SpreadLinearLayout extends LinearLayout implements Proguard {

	private MessageButtonLayout mFloatViewMessageItem;

	public SpreadLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {

		// Each button is 50 dp wide and fills the row's height.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 50), LinearLayout.LayoutParams.MATCH_PARENT);

		// This is created before the switch so getMessageView works for any flag. With a flag
		// other than 0 or 1 it is never added and the row stays empty.
		mFloatViewMessageItem = new MessageButtonLayout(context);

		// A missing or non-numeric attribute makes parseInt throw NumberFormatException, which
		// stops the constructor.
		int flag = Integer.parseInt(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "flag"));
		switch (flag) {
		case 0:
			addView(new AccountButton(context), layoutParams);

			LinearLayout llayFlashM2 = new LinearLayout(getContext());
			llayFlashM2.setOrientation(LinearLayout.HORIZONTAL);
			llayFlashM2.addView(new VerticalSeparatorView(context));
			llayFlashM2.addView(new CommunityIconButton(context), layoutParams);
			// The tag sits on the wrapper, so the button and its separator form one child.
			llayFlashM2.setTag("community_item_tag");
			addView(llayFlashM2, layoutParams);

			addView(new VerticalSeparatorView(context));
			addView(mFloatViewMessageItem, layoutParams);

			LinearLayout llayFlashM3 = new LinearLayout(getContext());
			llayFlashM3.setOrientation(LinearLayout.HORIZONTAL);
			llayFlashM3.addView(new VerticalSeparatorView(context));
			llayFlashM3.addView(new VerticalKefuButton(context), layoutParams);
			llayFlashM3.setTag("kefu_item_tag");
			addView(llayFlashM3, layoutParams);
			break;
		// In flag 1 the wrappers are added without layoutParams, so they get the default
		// LinearLayout params instead of the 50 dp width.
		case 1:
			LinearLayout llFlashM3 = new LinearLayout(getContext());
			llFlashM3.setOrientation(LinearLayout.HORIZONTAL);
			llFlashM3.addView(new VerticalKefuButton(context), layoutParams);
			llFlashM3.setTag("kefu_item_tag");
			addView(llFlashM3);

			addView(mFloatViewMessageItem, layoutParams);
			addView(new VerticalSeparatorView(context));

			LinearLayout llFlashM2 = new LinearLayout(getContext());
			llFlashM2.setOrientation(LinearLayout.HORIZONTAL);
			llFlashM2.addView(new VerticalSeparatorView(context));
			llFlashM2.addView(new CommunityIconButton(context), layoutParams);
			llFlashM2.setTag("community_item_tag");
			addView(llFlashM2);

			// This separator is added to the kefu wrapper after that wrapper is already in the
			// row, so it sits to the right of the kefu button.
			llFlashM3.addView(new VerticalSeparatorView(context));
			addView(new AccountButton(context), layoutParams);
			break;
		}
	}

	public View getMessageView() {
		// Returns the message button's new-message dot.
		return mFloatViewMessageItem.getNewDot();
	}

	/**
	 * Only the left padding changes; the other sides keep their values.
	 */
	public void setPaddingLeft(int paddingLeft) {
		setPadding(paddingLeft, getPaddingTop(), getPaddingRight(), getPaddingBottom());
	}

	public void setPaddingRight(int paddingRight) {
		setPadding(getPaddingLeft(), getPaddingTop(), paddingRight, getPaddingBottom());
	}
}
