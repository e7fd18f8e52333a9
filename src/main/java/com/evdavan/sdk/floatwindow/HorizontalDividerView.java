/*
 * A thin horizontal rule, 60 dp wide and 1 dp tall, drawn with a divider drawable looked up by
 * name. It gets LinearLayout parameters, so the intended size applies inside a LinearLayout.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.DensityUtil;

public final class HorizontalDividerView extends View {

	public HorizontalDividerView(Context context) {
		super(context);
        setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dpToPx(
                context, 60), DensityUtil.dpToPx(context, 1)));
		setBackgroundResource(ResourceHelper.getDrawableId(context, "lib_windows_divider"));
		setVisibility(VISIBLE);
	}

}
