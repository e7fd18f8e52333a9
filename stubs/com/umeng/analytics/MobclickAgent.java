// Stand-in for the Umeng analytics SDK (not served): nothing is sent; the page-time calls are kept
// in memory, in order, as "resume <screen class>" / "pause <screen class>".
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    public static final List<String> pages = new ArrayList<>();

    public static void onResume(Context context) {
        pages.add("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        pages.add("pause " + context.getClass().getSimpleName());
    }
}
