/*
 * Builds the paths of the startup and ad images under the app's private files directory, and stops
 * an ad view's countdown on release.
 */
package com.tortatix.pwrd.game.ui.welcome;

import android.content.Context;

import com.tortatix.pwrd.game.utils.PreferenceHelper;
import com.tortatix.pwrd.game.widget.AdvertisingView;

public class WelcomeAdHelper {

    private boolean adShown = false;
    private final String startupImagePath;
    private final String adImagePath;
    private PreferenceHelper prefs;
    private AdvertisingView adView;

    public WelcomeAdHelper(Context context) {
        prefs = new PreferenceHelper(context);

        startupImagePath = getStartupImagePath(context);
        adImagePath = getAdImagePath(context);
    }

    /**
     * This method is static so other code can get the same path without an instance. For example,
     * a files dir of /data/x/files gives /data/x/files/startup_img.jpg.
     */
    public static String getStartupImagePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/startup_img.jpg";
    }

    public static String getAdImagePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/adverting_img.jpg";
    }

    public void release() {
        // With no ad view attached, release does nothing.
        if (adView != null) {
            adView.cancelCountdown();
        }
    }
}
