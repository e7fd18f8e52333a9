/*
 * Plain settings holder that BasePayManager loads from stored JSON and ConfigStore saves, both
 * through Gson, which reads and writes the private fields directly. Unset numbers stay 0 and
 * appKey stays null.
 */
package com.evdavan.pay;

/**
 * SDK配置信息类
 */
public class PayConfig {

    private boolean debugLog;
    private int appId;
    private String appKey;
    private int channelId;
    /**
     * Has no accessor, so it can only change through the stored JSON, though it still takes part
     * in Gson round trips and toString.
     */
    private int screenOrientation;
    private boolean fullScreen;

    public final int getAppId() {
        return appId;
    }

    public final void setAppId(int appId) {
        this.appId = appId;
    }

    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public final void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public final String getAppKey() {
        return appKey;
    }

    public final void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public final int getChannelId() {
        return channelId;
    }

    public final void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public final boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public String toString() {
        return "Config{" +
                "isDebugLog=" + debugLog +
                ", appId=" + appId +
                ", appKey='" + appKey + '\'' +
                ", channelId=" + channelId +
                ", screenOrientation=" + screenOrientation +
                ", isFullScreen=" + fullScreen +
                '}';
    }

}
