package com.evdavan.sdk.platform;

import android.app.Activity;
import android.content.Context;

/**
 * 游戏系统
 * 
 */
public interface GameSystem {


	/**
	 * 设置Debug模式
	 * 
	 * @param enable
	 *            true 开发模式 false 正常模式
	 */
	void setDebugMode(Context context, boolean enable);

	/**
	 * onResume()生命周期的调用
	 */
	void onResume(Activity activity, String currentActivityMark);

	/**
	 * onPause()生命周期的调用
	 */
	void onPause(Activity activity, String currentActivityMark);

	/**
	 * onCreate()生命周期的调用
	 */
	void onCreate(String currentActivityMark);

	/**
	 * onDestroy()生命周期的调用
	 */
	void onDestroy(String currentActivityMark);

	/**
	 * onAttachedToWindow()生命周期的调用
	 */
	void onAttachedToWindow(Activity activity, String currentActivityMark);

	/**
	 * 获取设备Id
	 * 
	 * @return 设备编号
	 */
	String getDeviceId(Context context);

	/**
	 * 设置隐藏个人充值信息
	 * 
	 * @param isHide
	 *            true 隐藏 false 显示
	 */
	void hidePersonChargeInfo(Context context, boolean isHide);

	/**
	 * 是否 隐藏个人充值信息
	 * 
	 * @return true 隐藏 false 显示
	 */
	boolean isHidePersonChargeInfo(Context context);

	/**
	 * 设置充值页面全屏
	 * 
	 * @param isFullScreen
	 *            true 全屏 false 非全屏
	 */
	void setFullScreen(Context context, boolean isFullScreen);

	/**
	 * 充值页面是否全屏
	 * 
	 * @return true 全屏 false 非全屏
	 */
	boolean isFullScreen(Context context);

	/**
	 * 设置是否隐藏浮标
	 * 
	 * 
	 * @param isHide
	 *            true 隐藏 false 显示
	 * @param currentActivityMark
	 *            标志唯一的activity,用于区分浮标的点击事件
	 */
	void setHideFloatView(Activity activity, String currentActivityMark, boolean isHide);
}
