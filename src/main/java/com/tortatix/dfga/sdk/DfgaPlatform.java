package com.tortatix.dfga.sdk;

import android.app.Activity;
import android.content.Context;

import com.tortatix.dfga.sdk.utils.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Enum singleton: INSTANCE is created once by the class loader, and every call reaches DfgaImpl
 * through mDelegate.
 */
public enum DfgaPlatform implements IDfgaAction {
  INSTANCE;

  private static final String TAG = "DfgaPlatform";

  private IDfgaAction mDelegate;
  private DfgaPlatform () {
    // The proxy forwards each IDfgaAction method to this one DfgaImpl; a method added to the
    // interface is forwarded without changes here.
    mDelegate = getDelegateInstance(new DfgaImpl());
  }
  private IDfgaAction getDelegateInstance(final IDfgaAction delegate) {
    return  (IDfgaAction)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {IDfgaAction.class}, new InvocationHandler() {
      @Override
      public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // An exception from DfgaImpl arrives wrapped in InvocationTargetException. Since the
        // interface does not declare it, the proxy rethrows it as UndeclaredThrowableException, a
        // RuntimeException.
        return method.invoke(delegate, args);
      }
    });
  }
  public static DfgaPlatform getInstance() {
      return INSTANCE;
  }

  /**
   * @param   activity    调用该接口的Activity，请勿使用getApplicationContext()对Activity进行伪装
   * @param   taskId      taskid
   * @param   appId       对应平台的appid
   * @param   channelId   对应的渠道号
   * @param   taskVersion 游戏的版本号
   * @param   accessType  接入区域，为null时使用AccessType.MAIN_LAND
   */
  @Override
  public void initAppInfo(Activity activity, int taskId, int appId, int channelId, String taskVersion, AccessType accessType) {
    try {
      // The catch of Exception also catches the proxy's UndeclaredThrowableException, so a failed
      // init never reaches the caller.
      mDelegate.initAppInfo(activity, taskId, appId, channelId, taskVersion, accessType);
    } catch (Exception e) {
      e.printStackTrace();
      Logger.e(TAG, "DfgaSDK initAppInfo error:" + e);
    }
  }

  /**
   * 初始化DfgaSDK
   *
   * @see AccessType
   * @see DfgaPlatform#initAppInfo(Activity, int, int, int, String, AccessType)
   */
  @Deprecated
  public void initAppInfo(Context context, int taskId, int appId, int channelId, String taskVersion) {
    try {
      // Only an Activity is accepted; any other Context only logs an error. The region is always
      // MAIN_LAND.
      if (context instanceof Activity) {
        mDelegate.initAppInfo((Activity)context, taskId, appId, channelId, taskVersion, AccessType.MAIN_LAND);
      } else {
        Logger.e(TAG, "请使用Activity来代替Context对象进行初始化！！！！");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void uploadEvent(Context context, int taskId, String eventKey, Map<String, String> hints) {
    // Not wrapped in try/catch: errors from DfgaImpl reach the caller as
    // UndeclaredThrowableException. The same holds for checkLogin, checkUpdate, the net and game
    // login calls, and getDeviceId.
    mDelegate.uploadEvent(context, taskId, eventKey, hints);
  }

  /**
   * 服务器证书检测
   * @param   gameServerName  游戏服务器名称
   * @param   gameZoneId      游戏所属大区
   * @param   accountType     游戏账号类型
   */
  @Override
  public void checkLogin(Context context, int taskId, String gameServerName, String gameZoneId, int accountType) {
    mDelegate.checkLogin(context, taskId, gameServerName, gameZoneId, accountType);
  }

  /**
   * 游戏资源更新检测
   * @param   gameResVersion  当前游戏的资源版本号
   */
  @Override
  public void checkUpdate(Context context, int taskId, String gameResVersion, int accountType) {
    // This last argument is the one DfgaImpl names type.
    mDelegate.checkUpdate(context, taskId, gameResVersion, accountType);
  }

  /**
   * 网络异常上报
   *
   * @param domain      异常的连接
   * @param remote      该连接对应的ip地址
   * @param port        用于连接的端口
   * @param protocol    使用的协议
   * @param version     使用的http协议版本
   * @param attInfoMap  其他连接相关信息
   */
  @Override
  public void uploadNetError(Context context, int taskId, String domain, final String remote, String port, String protocol,
                             String version, Map<String, String> attInfoMap) {
    mDelegate.uploadNetError(context, taskId, domain, remote, port, protocol, version, attInfoMap);
  }

  @Override
  public void uploadNetCorrect(Context context, int taskId, String domain, String remote, int port, Map<String, String> attInfoMap) {
    mDelegate.uploadNetCorrect(context, taskId, domain, remote, port, attInfoMap);
  }

  /**
   * 游戏登录异常上报
   */
  @Override
  public void gameLoginError(Context context, String roleId,
                             String gameServerName, String gameZoneId) {
    mDelegate.gameLoginError(context, roleId, gameServerName, gameZoneId);
  }

  @Override
  public void gameLoginCorrect(Context context, String gameHost) {
    mDelegate.gameLoginCorrect(context, gameHost);
  }

  /**
   * 设置appsflyer平台生成的id
   */
  @Override
  public void setAfId(Context context, String afId) {
    try {
      mDelegate.setAfId(context, afId);
    } catch (Exception e) {
      e.printStackTrace();
      Logger.e(TAG, "DfgaSDK setAfId error : " + e);
    }
  }

  @Override
  public void setGooglePlayAdId(Context context, String adId) {
    try {
      mDelegate.setGooglePlayAdId(context, adId);
    } catch (Exception e) {
      e.printStackTrace();
      Logger.e(TAG, "DfgaSDK setGooglePlayAdId error : " + e);
    }
  }

  @Override
  public void setDebugMode(boolean isDebug) {
    try {
      mDelegate.setDebugMode(isDebug);
    } catch (Exception e) {
      e.printStackTrace();
      Logger.e(e.getMessage());
    }
  }

  @Override
  public HashMap<String, String> getDeviceInfo(Context context) {
    try {
      return mDelegate.getDeviceInfo(context);
    } catch (Exception e) {
      e.printStackTrace();
      Logger.e(TAG, "DfgaSDK getDeviceInfo error : " + e);
    }
    // On any failure the caller gets null, not an empty map.
    return null;
  }

  /**
   * 获取设备uuid
   */
  @Override
  public String getDeviceId(Context context) {
    return mDelegate.getDeviceId(context);
  }

  /**
   * 释放DFGA环境
   */
  @Override
  public void dispose(Context context) {
    try {
      mDelegate.dispose(context);
    } catch (Exception e) {
      e.printStackTrace();
      Logger.e(TAG, "DfgaSDK dispose error : " + e);
    }
  }
}
