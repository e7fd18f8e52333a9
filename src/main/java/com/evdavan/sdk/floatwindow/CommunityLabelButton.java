/*
 * A wider, horizontal version of the community button: the icon sits on the left and a single-line
 * label beside it. All sizes are converted from dp, so it scales with screen density. A tap opens
 * the account forum, the same action as CommunityIconButton.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.DensityUtil;

public final class CommunityLabelButton extends Button {
	

	public CommunityLabelButton(Context context) {
		super(context);
		setWidth(DensityUtil.dpToPx(context, 75));
        setHeight(DensityUtil.dpToPx(context, 36));
        // The first argument is the left drawable slot, so the icon comes before the text.
        setCompoundDrawablesWithIntrinsicBounds(ResourceHelper.getDrawableId(context, "lib_floatview_community_selector"),
                0, 0, 0);
        setGravity(android.view.Gravity.CENTER);
        setCompoundDrawablePadding(DensityUtil.dpToPx(context, 2));
        setText(ResourceHelper.getStringText(context, "FloatView_Btn_Community"));
        setTextSize(10);
        setSingleLine();
        setTextColor(context.getResources().getColorStateList(ResourceHelper.getColorId(context, "lib_floatview_textcolor_selector")));
        setBackgroundColor(ResourceHelper.getColorValue(context, "lib_transparent"));
        // This call sets all four paddings, so only the 8 dp left inset remains and top, right and
        // bottom become zero. It runs after the other styling calls.
        setPadding(DensityUtil.dpToPx(context, 8), 0, 0, 0);
        setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EvdavanPlatform.getInstance().startAccountForum(getContext());
			}
		});
	}

}
