package com.tortatix.pwrd.game.utils;

import android.net.Uri;

public class UriUtils {

    public static String uriToPath(Uri uri) {
        return uri == null ? null : Uri.decode(uri.toString().replaceAll("file://", ""));
    }

    /**
     * True for null or zero length. Whitespace counts as non-empty.
     */
    public static boolean isEmpty(String str) {
        return !(null != str && str.length() != 0);
    }
}
