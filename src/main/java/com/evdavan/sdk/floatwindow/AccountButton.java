/*
 * Builds a compact account button: a transparent button with the account icon above a 10 sp label,
 * styled from named resources found through ResourceHelper. A click asks the platform singleton to
 * open the account home screen with the button's own context.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.resource.ResourceHelper;

public final class AccountButton extends Button {
    public AccountButton(Context context) {
        super(context);

        // The width of 50 is in raw pixels, not converted from dp, and the height fills the
        // parent.
        setWidth(50);
        setHeight(LayoutParams.FILL_PARENT);
        setPadding(0, 3, 0, 0);

        // The drawable goes in the top slot of the left, top, right, bottom order, so the icon
        // sits above the text; zero in the other slots means no drawable there.
        setCompoundDrawablesWithIntrinsicBounds(
                0,
                ResourceHelper.getDrawableId(context,
                        "lib_floatview_personage_selector"), 0, 0);
        setText(ResourceHelper.getStringText(context,
                "FloatView_Btn_Account"));
        setTextSize(10);
        setTextColor(context.getResources().getColorStateList(
                ResourceHelper.getColorId(context,
                        "lib_floatview_textcolor_selector")));
        setBackgroundColor(ResourceHelper.getColorValue(context,
                "lib_transparent"));

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                EvdavanPlatform.getInstance().startAccountHome(getContext());
            }
        });
    }
}
