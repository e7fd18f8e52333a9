/*
 * A vertical separator 1 px wide that fills its parent's height, less 2 px at the top and bottom.
 * It is painted with a dotted drawable looked up by name.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.evdavan.sdk.resource.ResourceHelper;

public final class VerticalSeparatorView extends View {

	public VerticalSeparatorView(Context context) {
		super(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1,
                LinearLayout.LayoutParams.MATCH_PARENT);
		// These margins are raw pixels, not dp, so the gap does not scale with screen density.
		lp.topMargin = 2;
		lp.bottomMargin = 2;
        setLayoutParams(lp);
		setBackgroundResource(ResourceHelper.getDrawableId(context, "lib_seperate_line_port_dot"));
		setVisibility(VISIBLE);
	}

}
