package com.tortatix.dfga.sdk.utils;

import android.os.Build;

public class OsVersionUtils {
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
