/*
 * Holds an app's id, key and channel id as plain mutable fields with defaults, set and read by
 * callers; it carries no Gson annotations.
 */
package com.evdavan.sdk.bean;

public final class AppInfo {
    private int appId;
    private String appName = "";
    private String appKey = "";
    /**
     * Stays -1 until setChannelId is called.
     */
    private int channelId = -1;

    public final int getAppId() {
        return appId;
    }

    public final void setAppId(final int appId) {
        this.appId = appId;
    }

    public final void setAppKey(final String appKey) {
        this.appKey = appKey;
    }

    public final String getAppKey() {
        return appKey;
    }

    public final void setChannelId(final int channelId) {
        this.channelId = channelId;
    }

    public final int getChannelId() {
        return channelId;
    }

    /**
     * Ends with Object's toString, so the output closes with the class name and identity hash.
     */
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("AppInfo{");
        sb.append("appId=").append(appId);
        sb.append(", appKey='").append(appKey).append('\'');
        sb.append(", channelId=").append(channelId);
        sb.append("} ").append(super.toString());
        return sb.toString();
    }
}
