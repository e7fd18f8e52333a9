package com.tortatix.pwrd.game.utils;

import android.content.Context;

import com.tortatix.pwrd.game.sharelibrary.ShareManager;

/**
 * Start of the UMeng services at application start: the share platforms' keys.
 */
public class UmengUtils {

    public static void init(Context context) {
        ShareManager.getInstance(context).configPlatforms();
    }
}
