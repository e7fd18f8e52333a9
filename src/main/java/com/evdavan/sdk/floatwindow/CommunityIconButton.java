/*
 * A narrow toolbar button for the floating window: it shows the community icon above its label,
 * and a tap opens the account forum through the platform singleton. Its drawable, string and
 * colours are looked up by resource name through ResourceHelper.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.resource.ResourceHelper;

public final class CommunityIconButton extends Button {
	
	
	public CommunityIconButton(Context context) {
		super(context);
		// setWidth takes raw pixels, so this button is 50 px wide whatever the screen density.
		// CommunityLabelButton converts its sizes from dp instead.
		setWidth(50);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        setPadding(0, 3, 0, 0);
        // Only the top drawable slot is filled, which places the icon above the text.
        setCompoundDrawablesWithIntrinsicBounds(0, ResourceHelper.getDrawableId(context, "lib_floatview_community_selector"), 0, 0);
        setText(ResourceHelper.getStringText(context, "FloatView_Btn_Community"));
        setTextSize(10);
        // A colour state list lets the label colour follow the button's pressed or selected state.
        setTextColor(context.getResources().getColorStateList(ResourceHelper.getColorId(context, "lib_floatview_textcolor_selector")));
        setBackgroundColor(ResourceHelper.getColorValue(context, "lib_transparent"));
        setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EvdavanPlatform.getInstance().startAccountForum(getContext());
			}
		});
	}

}
