package com.tortatix.dfga.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Implemented by DfgaPlatform, the public entry, and by DfgaImpl, which does the work. A method
 * added here needs an override in both.
 */
public interface IDfgaAction {
  void checkLogin(Context context, int taskId, String gameServerName, String gameZoneId, int accountType);

  /**
   * The last parameter is named type in DfgaImpl.
   */
  void checkUpdate(Context context, int taskId, String gameResVersion, int accountType);

  void dispose(Context context);

  void gameLoginCorrect(Context context, String gameHost);

  void gameLoginError(Context context, String roleId, String gameServerName, String gameZoneId);

  String getDeviceId(Context context);

  HashMap<String, String> getDeviceInfo(Context context);

  void initAppInfo(Activity activity, int taskId, int appId, int channelId, String taskVersion, AccessType accessType);

  void setAfId(Context context, String afId);

  void setDebugMode(boolean isDebug);

  void setGooglePlayAdId(Context context, String adId);

  void uploadEvent(Context context, int taskId, String eventKey, Map<String, String> hints);

  void uploadNetCorrect(Context context, int taskId, String domain, String remote, int port, Map<String, String> attInfoMap);

  void uploadNetError(Context context, int taskId, String domain, String remote, String port, String protocol, String version,
                      Map<String, String> attInfoMap);
}
