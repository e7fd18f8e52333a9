// Stand-in for the androidplus utility library (not served by any registry): pixel conversion.
package com.androidplus.util;

import android.content.Context;

public class PixelUtil {
    /** dp to whole pixels for the context's display density, rounded. */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
