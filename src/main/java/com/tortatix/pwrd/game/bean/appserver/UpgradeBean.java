package com.tortatix.pwrd.game.bean.appserver;

/**
 * The newest app version on the server: its code, name, what changed and where the APK is.
 */
public class UpgradeBean {
    private int versionCode;
    private String versionName;
    private String content;
    private String url;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
