package com.tortatix.dfga.sdk;

/**
 * Region of the analytics servers; DownloadParams.setHostViaAccessType picks the client-log host
 * from it, and EAST_ASIA also reports the ad and AppsFlyer ids with the device info.
 */
public enum AccessType {
  MAIN_LAND,
  EAST_ASIA
}
