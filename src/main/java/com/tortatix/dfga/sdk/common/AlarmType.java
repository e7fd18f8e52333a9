package com.tortatix.dfga.sdk.common;

/**
 * Which upload alarm UploadStrategyManager starts or stops.
 */
public enum AlarmType {
    CLIENT,
    MONITOR,
    CLIENT_AND_MONITOR
}
