/*
 * One share-menu entry: target platform, shown label and icon, and the name used in the
 * not-installed message.
 */
package com.tortatix.pwrd.game.sharelibrary;

import android.support.annotation.DrawableRes;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareItem {
    public SHARE_MEDIA media;
    public String label;
    public String platformName;

    @DrawableRes
    public int iconRes;
}
