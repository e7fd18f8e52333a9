// Stand-in for the Umeng analytics SDK (not served): page-time calls are no-ops, nothing is sent or kept.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
