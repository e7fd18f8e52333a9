package com.tortatix.dfga.sdk;

/** The region an app reports its analytics to; it picks the upload host (DownloadParams). */
public enum AccessType {
    MAIN_LAND,
    EAST_ASIA
}
