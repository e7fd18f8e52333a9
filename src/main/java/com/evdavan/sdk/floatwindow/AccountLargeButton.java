/*
 * Builds the wider account button: 75 by 36 dp, with the icon left of a single-line, centred 10 sp
 * label and a 2 dp gap between them. It has a transparent background and 8 dp of left padding. A
 * click opens the account home through the platform singleton, as the compact button does.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.DensityUtil;

public final class AccountLargeButton extends Button {
    public AccountLargeButton(Context context) {
        super(context);

        // Sizes here go through DensityUtil.dpToPx, unlike the compact button's fixed pixel width.
        setWidth(DensityUtil.dpToPx(context, 75));
        setHeight(DensityUtil.dpToPx(context, 36));
        // The drawable is in the left slot this time, so the icon sits beside the label instead of
        // above it.
        setCompoundDrawablesWithIntrinsicBounds(
                ResourceHelper.getDrawableId(context,
                        "lib_floatview_personage_selector"), 0, 0, 0);
        setText(ResourceHelper.getStringText(context,
                "FloatView_Btn_Account"));
        setTextSize(10);
        setSingleLine();
        setGravity(Gravity.CENTER);
        setCompoundDrawablePadding(DensityUtil.dpToPx(context, 2));
        setTextColor(context.getResources().getColorStateList(
                ResourceHelper.getColorId(context,
                        "lib_floatview_textcolor_selector")));
        setBackgroundColor(ResourceHelper.getColorValue(context,
                "lib_transparent"));
        setPadding(DensityUtil.dpToPx(context, 8), 0, 0, 0);
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                EvdavanPlatform.getInstance().startAccountHome(getContext());
            }
        });
    }

}
