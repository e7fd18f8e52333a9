package com.tortatix.dfga.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tortatix.dfga.sdk.bean.LoginCheckDetailResult;
import com.tortatix.dfga.sdk.bean.UpdateCheckResult;
import com.tortatix.dfga.sdk.common.AlarmType;
import com.tortatix.dfga.sdk.common.Constant;
import com.tortatix.dfga.sdk.manager.ClientLogConfigManager;
import com.tortatix.dfga.sdk.manager.DeviceInfoManager;
import com.tortatix.dfga.sdk.manager.PreferencesTools;
import com.tortatix.dfga.sdk.manager.TaskInfoManager;
import com.tortatix.dfga.sdk.manager.UploadStrategyManager;
import com.tortatix.dfga.sdk.net.DownloadParams;
import com.tortatix.dfga.sdk.net.JsonHelper;
import com.tortatix.dfga.sdk.netcheck.check.ServerCheckController;
import com.tortatix.dfga.sdk.netcheck.check.ServerUpdateController;
import com.tortatix.dfga.sdk.task.GameLoginCorrectTask;
import com.tortatix.dfga.sdk.task.GameLoginFailTask;
import com.tortatix.dfga.sdk.task.NetFailUploadTask;
import com.tortatix.dfga.sdk.task.SaveEventTask;
import com.tortatix.dfga.sdk.task.SaveNetCheckEventTask;
import com.tortatix.dfga.sdk.task.SaveNetCorrectTask;
import com.tortatix.dfga.sdk.utils.AppUtils;
import com.tortatix.dfga.sdk.utils.AsyncTaskUtils;
import com.tortatix.dfga.sdk.utils.CrashUtils;
import com.tortatix.dfga.sdk.utils.DeviceUtils;
import com.tortatix.dfga.sdk.utils.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DfgaImpl implements IDfgaAction {
  private static final String TAG = "DfgaImpl";

  private Context mContext;

  /**
   * Application context is saved before the id check, so a call with taskId or appId of 0 still
   * stores it. Later steps run in order: task info is stored first, then crash capture, then the
   * upload host (null accessType means MAIN_LAND).
   */
  @Override
  public void initAppInfo(final Activity activity, final int taskId, final int appId, final int channelId,
                          final String taskVersion, final AccessType accessType) {
    if (null == activity) {
      Logger.e(TAG, "DfgaSdk initAppInfo: context is null");
      return;
    }

    //保存上下文
    mContext = activity.getApplicationContext();

    //taskId和appId不能为0
    if (taskId == 0 || appId ==0) {
      Logger.e("init failed: taskId or appId cannot be 0!");
      return;
    }

    //保存taskid和appid
    TaskInfoManager.getInstance().putTaskInfo(mContext, taskId, appId, channelId, taskVersion);

    //初始化崩溃捕捉系统
    CrashUtils.getInstance().init(mContext);

    //设置上传的默认服务器
    DownloadParams.setHostViaAccessType(accessType == null ? AccessType.MAIN_LAND : accessType);

    //2、设置AppList上报逻辑
    scanApp(taskId);

    //3、同步日志采集配置
    ClientLogConfigManager.INSTANCE.updateConfigFromNet(mContext, taskId);

    //4、设置DeviceInfo上报逻辑
    DeviceInfoManager.getInstance().generateDeviceInfoAndSave(mContext, accessType);

    //5、启动客户端数据上传和服务端检测的定时任务
    if (!UploadStrategyManager.getInstance().isAlarmAlive()) {
      // Repeated initAppInfo calls leave a running alarm alone rather than start a second one.
      UploadStrategyManager.getInstance().startAlarm(mContext, AlarmType.CLIENT_AND_MONITOR);
    }

    //6、记录DFGA接入的信息
    Logger.d("DfgaSDK initAppInfo: taskId = %d, appId = %d, channelId = %d, taskVersion = %s, AccessType = %s",
            taskId, appId, channelId, taskVersion, String.valueOf(accessType));
  }

  @Override
  public void uploadEvent(final Context context, final int taskId, final String eventKey, final Map<String, String> hints) {
    if (null == context) {
      Logger.e(TAG, "upload Event context == null");
      return;
    }

    if (taskId == 0) {
      Logger.e(TAG, "taskId cannot be 0!");
      return;
    }

    if (TextUtils.isEmpty(eventKey)) {
      Logger.e(TAG, "eventKey cannot be null!");
      return;
    }

    // The hints map is serialized for the log before the task runs, including when it is null.
    Logger.d(TAG, "uploadEventsSync \t " + "taskId = " + taskId + "  eventKey= " + eventKey + "  hint= "
            + JsonHelper.mapToJson(hints));

    generateEventAndSave(context, taskId, eventKey, hints);
  }

  @Override
  public void checkLogin(final Context context, final int taskId, final String gameServerName, final String gameZoneId,
                         final int accountType) {
    if (null == context) {
      Logger.e(TAG, "checkLogin context is null!");
      return;
    }

    if (taskId == 0) {
      Logger.e(TAG, "taskId cannot be 0!");
      return;
    }

    if (TextUtils.isEmpty(gameServerName)) {
      Logger.e(TAG, "gameServerName cannot be null!");
      return;
    }

    new ServerCheckController(context).loginServerCheck(taskId, gameServerName, gameZoneId, new ServerCheckController.LoginCheckListener() {
      @Override
      public void onLoginCheckComplete(Context context, String taskId, String userId, String checkUrl, int netCode, LoginCheckDetailResult loginCheckDetailResult) {
        // The listener gets taskId back as a String; Integer.parseInt throws NumberFormatException
        // unless it holds a decimal int.
        AsyncTaskUtils.executeTask(new SaveNetCheckEventTask(context, Integer.parseInt(taskId), userId,
                checkUrl, netCode, loginCheckDetailResult));
      }
    });
  }

  @Override
  public void checkUpdate(final Context context, final int taskId, final String gameResVersion, final int type) {
    if (null == context) {
      Logger.e(TAG, "checkUpdate context is null!");
      return;
    }

    if (taskId == 0) {
      Logger.e(TAG, "taskId cannot be 0!");
      return;
    }

    new ServerUpdateController(context).updateServerCheck(taskId, gameResVersion, new ServerUpdateController.UpdateCheckListener() {
      @Override
      public void onUpdateCheckComplete(Context context, int taskId, String userId, int netCode, List<UpdateCheckResult> results) {
        AsyncTaskUtils.executeTask(new SaveNetCheckEventTask(context, taskId, userId, netCode, results));
      }
    });
  }

  @Override
  public void uploadNetError(final Context context, final int taskId, final String domain, final String remote, final String port,
                             final String protocol, final String version, final Map<String, String> attInfoMap) {
    // Arguments go to the task with no null or zero checks, unlike uploadEvent.
    new NetFailUploadTask(context, taskId, domain, remote, port, protocol, version, attInfoMap).execute();
  }

  @Override
  public void uploadNetCorrect(final Context context, final int taskId, final String domain, final String remote,
                               final int port, final Map<String, String> attInfoMap) {
    new SaveNetCorrectTask(context, taskId, domain, remote, port, attInfoMap).execute();
  }

  @Override
  public void gameLoginError(final Context context, final String gameRole, final String gameServerName,
                             final String gameZoneId) {
    if (null == context) {
      Logger.e(TAG, "gameLogin context is null!");
      return;
    }
    // taskId is read via the context saved by initAppInfo, not the context passed in, so
    // initAppInfo must have run first.
    int taskId = PreferencesTools.getTaskid(mContext);
    if (taskId == 0) {
      Logger.e(TAG, "taskId cannot be 0!");
      return;
    }
    new GameLoginFailTask(context, taskId, gameRole, gameServerName, gameZoneId).execute();
  }

  @Override
  public void gameLoginCorrect(final Context context, final String gameHost) {
    Logger.d(TAG, "gameLogin, domain = " + gameHost);
    if (null == context) {
      Logger.e(TAG, "gameLogin context is null!");
      return;
    }
    // Same as gameLoginError: taskId comes from preferences through the context saved at init.
    int taskId = PreferencesTools.getTaskid(mContext);
    if (taskId == 0) {
      Logger.e(TAG, "taskId cannot be 0!");
      return;
    }
    new GameLoginCorrectTask(context, taskId, gameHost).execute();
  }

  @Override
  public void setAfId(final Context context, final String afId) {
    PreferencesTools.setAfId(context, afId);
  }

  @Override
  public void setGooglePlayAdId(Context context, String adId) {
    PreferencesTools.setAdId(context, adId);
  }

  @Override
  public void setDebugMode(boolean isDebug) {
    Logger.setDebug(isDebug);
  }

  @Override
  public HashMap<String, String> getDeviceInfo(Context context) {
    return DeviceInfoManager.getInstance().getDeviceInfo(context);
  }

  @Override
  public String getDeviceId(Context context) {
    return DeviceUtils.getDeviceUUID(context);
  }

  /**
   * Empty body; DfgaPlatform still wraps the call in a try/catch.
   */
  @Override
  public void dispose(Context context) {
  }

  /**
   * 生成事件，并保存到本地数据库
   */
  private void generateEventAndSave(Context context, int taskId, String eventKey, Map<String, String> hints) {
    new SaveEventTask(context, taskId, eventKey, hints).execute();
  }

  /**
   * 设置上传AppList的规则
   */
  private void scanApp(int taskId) {
    // Both this value and the stored scan time are epoch seconds, so INTERVAL_APP_SCAN is compared
    // in seconds.
    long currentTime = System.currentTimeMillis() / 1000;
    long interval = PreferencesTools.getAppScanInterval(mContext);
    Logger.d("currentTime " + currentTime + "----------interval " + interval);
    // The stored value is the time of the last scan, not an interval. Scans when nothing is stored
    // (0) or, e.g., stored 1000 and now 1000 + INTERVAL_APP_SCAN + 1. An elapsed time equal to the
    // constant does not scan.
    if ((interval == 0) || (currentTime - interval > Constant.RcInterval.INTERVAL_APP_SCAN)) {
      Logger.d("interval == 0 || currentTime - interval > INTERVAL_APP_SCAN");

      // The timestamp is written before the scan, so the next window is counted from here even if
      // the scan throws.
      PreferencesTools.setAppScanInterval(mContext, currentTime);

      List<String> lastList = AppUtils.getFormerInstallApp(mContext);
      // First scan, or an empty saved list: only the baseline is stored and no appList event is
      // sent.
      if ((lastList == null) || (lastList.size() == 0)) {
        List<String> nowList = AppUtils.getNowInstallAppList(mContext);
        AppUtils.saveInstalledAppList(mContext, nowList);
      } else {
        List<String> nowList = AppUtils.getNowInstallAppList(mContext);

        List<String> both = AppUtils.getBoth(lastList, nowList);
        List<String> add = AppUtils.getAddedAppList(lastList, nowList);
        List<String> del = AppUtils.getDeletedAppList(lastList, nowList);
        HashMap<String, String> receptor = new HashMap<String, String>();
        // Each list becomes Arrays.toString text, e.g. ["a", "b"] becomes "[a, b]".
        receptor.put("both", Arrays.toString(both.toArray()));
        receptor.put("add", Arrays.toString(add.toArray()));
        receptor.put("del", Arrays.toString(del.toArray()));

        // The current list becomes the new baseline before upload, so the next diff is against
        // this scan.
        AppUtils.saveInstalledAppList(mContext, nowList);

        // Calls DfgaImpl.uploadEvent directly, so its context, taskId and eventKey checks apply.
        uploadEvent(mContext, taskId, "appList", receptor);
      }
    } else {
      Logger.d("app scan:interval != 0 || currentTime - interval <= INTERVAL_APP_SCAN");
    }
  }
}
