package com.tortatix.activity.widget;

import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

/**
 * Progress drawable for the navigation bar's horizontal progress bar in one colour ("#rrggbb"
 * or "#aarrggbb"); a colour Color.parseColor rejects throws IllegalArgumentException.
 */
class ProgressDrawableHelper {
    static Drawable create(String colorHex) {
        int color = Color.parseColor(colorHex);
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{new ColorDrawable(Color.TRANSPARENT),
                new ClipDrawable(new ColorDrawable(color), Gravity.LEFT, ClipDrawable.HORIZONTAL)});
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.progress);
        return drawable;
    }
}
