/*
 * Keeps the default display's pixel size, read once by init, and turns dp into pixels using the
 * given context's density. Until init runs, both getters return 0.
 */
package com.tortatix.activity.manager;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.tortatix.console.log.PLog;

public class ScreenManager2 {

    private ScreenManager2() {
    }

    public static ScreenManager2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final ScreenManager2 INSTANCE = new ScreenManager2();
    }

    private int screenWidth;
    private int screenHeight;

    public int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the truncating cast rounds positive values to the nearest pixel: 10 dp
        // at density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
        return (int) (dp * scale + 0.5f);
    }

    public void init(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills the metrics of the default display, so the sizes read below can differ from those
        // of a split window.
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        PLog.i(screenWidth + "x" + screenHeight);
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }
}
