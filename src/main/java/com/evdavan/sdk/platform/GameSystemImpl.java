/*
 * Tracks each activity by a caller-supplied mark so the floating view is shown once the window is
 * attached and shown again on later resumes. onCreate stores true; onAttachedToWindow shows the
 * view and flips the entry to false; onResume shows it only when the entry is false; onPause hides
 * it for any tracked mark; and onDestroy drops the entry. Marks never passed to onCreate are
 * ignored by these lifecycle methods. The other methods forward debug and display settings to
 * Logger2, the pay manager, DfgaTracker and AppPreferences.
 */
package com.evdavan.sdk.platform;

import android.app.Activity;
import android.content.Context;

import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.FloatViewController;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.TextHelper;
import com.pwrd.framework.base.device.AppInfoProvider;

import java.util.HashMap;

/**
 * 游戏系统设置相关实现
 */
public final class GameSystemImpl implements GameSystem {

	private final String tag = "GameSystemI";

	/**
	 * Maps a mark to true between onCreate and the first onAttachedToWindow, and to false after
	 * it; a missing key means the activity is not tracked.
	 */
	private HashMap<String, Boolean> activityStates;

	public GameSystemImpl() {
		activityStates = new HashMap<String, Boolean>();
	}

	/**
	 * 设置Debug模式
	 * 
	 * @param enable
	 *            true 开发模式 false 正常模式
	 */
	@Override
	public void setDebugMode(Context context, boolean enable) {
		Logger2.setDebug(enable);
		CorePlatform.getInstance().getPayManager(context).setDebugLog(enable);
		DfgaTracker.getInstance().setDebugMode(enable);
	}

	/**
	 * onResume()生命周期的调用
	 */
	@Override
	public void onResume(Activity activity,String currentActivityMark) {

		// Every lifecycle method rejects an empty or null mark, because the mark is the map key.
		if (TextHelper.isEmptyOrNull(currentActivityMark)) {
			throw new IllegalArgumentException("currentActivityMark can't be null ! ");
		}
		Logger2.debug(tag, "GameSystemI onResume()   currentActivityMark=" + currentActivityMark + " map.get(currentActivityMark)=" + activityStates.get(currentActivityMark));

		// True means the window is not attached yet, so showing is left to onAttachedToWindow. For
		// example, onCreate("main"), then attach (shows, stores false), then onPause (hides), then
		// onResume sees false and shows again.
		if (activityStates.get(currentActivityMark) != null) {
			// The null check above is required, because unboxing a missing Boolean for this
			// comparison would throw NullPointerException.
			if (activityStates.get(currentActivityMark) == false) {
				FloatViewController.getInstance().showFloatView(activity);
			}
		}
	}

	/**
	 * onPause()生命周期的调用
	 */
	@Override
	public void onPause(Activity activity,String currentActivityMark) {
		if (TextHelper.isEmptyOrNull(currentActivityMark)) {
			throw new IllegalArgumentException("currentActivityMark can't be null ! ");
		}
		Logger2.debug(tag, "GameSystemI onPause()   currentActivityMark=" + currentActivityMark + " map.get(currentActivityMark)=" + activityStates.get(currentActivityMark));

		// Hides for any tracked mark whatever its state, so a pause before attach also hides.
		if (activityStates.get(currentActivityMark) != null) {
			FloatViewController.getInstance().hideFloatView(activity);
		}
	}

	@Override
	public void onCreate(String currentActivityMark) {
		if (TextHelper.isEmptyOrNull(currentActivityMark)) {
			throw new IllegalArgumentException("currentActivityMark can't be null ! ");
		}
		// Calling onCreate again for a tracked mark resets it to true, so the next
		// onAttachedToWindow shows the view once more.
		activityStates.put(currentActivityMark, true);
		Logger2.debug(tag, "GameSystemI onCreate()   currentActivityMark=" + currentActivityMark);

	}

	@Override
	public void onDestroy(String currentActivityMark) {
		if (TextHelper.isEmptyOrNull(currentActivityMark)) {
			throw new IllegalArgumentException("currentActivityMark can't be null ! ");
		}
		Logger2.debug(tag, "GameSystemI onDestroy()   currentActivityMark=" + currentActivityMark + " map.get(currentActivityMark)=" + activityStates.get(currentActivityMark));

		if (activityStates.get(currentActivityMark) != null) {
			activityStates.remove(currentActivityMark);
		}
	}

	@Override
	public void onAttachedToWindow(Activity activity, String currentActivityMark) {
		if (TextHelper.isEmptyOrNull(currentActivityMark)) {
			throw new IllegalArgumentException("currentActivityMark can't be null ! ");
		}
		Logger2.debug(tag, "GameSystemI onAttachedToWindow()   currentActivityMark=" + currentActivityMark + " map.get(currentActivityMark)=" + activityStates.get(currentActivityMark));

		if (activityStates.get(currentActivityMark) != null) {
			// Only the first attach after onCreate shows the view here. Flipping the entry to
			// false stops a repeated attach from showing it again and leaves later showings to
			// onResume.
			if (activityStates.get(currentActivityMark) == true) {
				FloatViewController.getInstance().showFloatView(activity);
				activityStates.put(currentActivityMark, false);
			}
		}
	}

	/**
	 * 获取设备Id
	 * 
	 * @return 设备编号
	 */
	@Override
	public String getDeviceId(Context context) {

		return AppInfoProvider.getDeviceId(context);
	}

	/**
	 * 设置隐藏个人充值信息
	 * 
	 * @param isHide
	 *            true 隐藏 false 显示
	 */
	@Override
	public void hidePersonChargeInfo(Context context, boolean isHide) {
		// Stored only in preferences; isHidePersonChargeInfo reads the same key and defaults to
		// false when it was never set.
		AppPreferences.getInstance().saveBooleanPref(context, "isHideChargeInfo", isHide);

	}

	/**
	 * 是否 隐藏个人充值信息
	 * 
	 * @return true 隐藏 false 显示
	 */
	@Override
	public boolean isHidePersonChargeInfo(Context context) {
		return AppPreferences.getInstance().getBooleanPref(context, "isHideChargeInfo", false);
	}

	/**
	 * 设置充值页面全屏
	 * 
	 * @param isFullScreen
	 *            true 全屏 false 非全屏
	 */
	@Override
	public void setFullScreen(Context context, boolean isFullScreen) {
		// Writes both the preference that isFullScreen reads and the live pay manager setting.
		AppPreferences.getInstance().saveBooleanPref(context, "isFullScreen", isFullScreen);
		CorePlatform.getInstance().getPayManager(context).setFullScreen(isFullScreen);
	}

	/**
	 * 充值页面是否全屏
	 * 
	 * @return true 全屏 false 非全屏
	 */
	@Override
	public boolean isFullScreen(Context context) {
		// Defaults to true when never set, matching the full-screen value that initAppInfo puts in
		// the pay config.
		return AppPreferences.getInstance().getBooleanPref(context, "isFullScreen", true);
	}

	/**
	 * 设置是否隐藏浮标
	 * 
	 * @param isHide
	 *            true 隐藏 false 显示
	 * @param currentActivityMark
	 *            标志唯一的activity,用于区分浮标的点击事件
	 */

	@Override
	public void setHideFloatView(Activity activity,String currentActivityMark, boolean isHide) {
		// The third argument to refreshFloatView is true only for a mark never registered by
		// onCreate or already destroyed; both tracked states pass false.
		if (activityStates.get(currentActivityMark) != null) {
			if (activityStates.get(currentActivityMark) == false) {
				FloatViewController.getInstance().refreshFloatView(activity,isHide,false);
			} else {
				FloatViewController.getInstance().refreshFloatView(activity,isHide,false);
			}
		} else {
			FloatViewController.getInstance().refreshFloatView(activity,isHide,true);
		}
	}

}
