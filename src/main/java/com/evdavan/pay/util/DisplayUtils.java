/*
 * Converts dip to pixels and reports screen edge lengths, using system-wide display metrics
 * together with the orientation the activity requested, not the one currently shown.
 */
package com.evdavan.pay.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.util.Log;

public final class DisplayUtils {

    public static int dipToPx(Context context, int dip) {
        // Rounds to the nearest pixel by adding 0.5 before truncating: with density 1.5, 15 dip
        // gives 22.5 + 0.5 = 23.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    public static final class ScreenSize {
        public float longEdge;
        public float shortEdge;
    }

    public static ScreenSize getScreenSize(Activity activity) {
        ScreenSize size = new ScreenSize();
        int wid = Resources.getSystem().getDisplayMetrics().widthPixels;
        int hig = Resources.getSystem().getDisplayMetrics().heightPixels;
        // Portrait requests take the larger raw dimension as longEdge, so a 1080 by 1920 display
        // gives 1920 and 1080 whichever way the metrics report them.
        switch (activity.getRequestedOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                size.longEdge = wid > hig ? wid : hig;
                size.shortEdge = wid < hig ? wid : hig;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                size.longEdge = wid < hig ? wid : hig;
                size.shortEdge = wid > hig ? wid : hig;
                break;
            default:
                // Other requests, such as unspecified or sensor, keep raw height and width
                // unchanged and log an error.
                size.longEdge = hig;
                size.shortEdge = wid;
                Log.e("floatView", "!!! screen orientation is not support! !!!");
        }
        return size;
    }
}
