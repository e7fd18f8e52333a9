/*
 * Holds the floating-ball settings that EvdavanPlatform copies in, turns them into a FloatConfig
 * and hands that to FloatServiceManager, and offers static helpers that start or stop the float
 * service. setFloatViewParams must run before applyFloatViewParams for the copied values to be
 * used. mChangeCount is raised only by setCanAdsorbMove and decides whether the adsorb flag is
 * passed as stored or inverted.
 */
package com.evdavan.sdk;

import android.app.Activity;
import android.content.Context;

import com.evdavan.sdk.bean.FloatViewType;
import com.evdavan.sdk.floatwindow.AbstractFloatView;
import com.evdavan.sdk.floatwindow.FloatConfig;
import com.evdavan.sdk.floatwindow.FloatServiceManager;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.WelcomeToast;

/**
 *  悬浮球控制器
 */
public final class FloatViewController {
	
	/**
	 * Single shared controller. EvdavanPlatform feeds it settings through setFloatViewParams and
	 * setCanAdsorbMove.
	 */
	private static final FloatViewController INSTANCE = new FloatViewController();
	private FloatViewController(){
	}
	public static FloatViewController getInstance() { return INSTANCE; }
	
	//默认拖到由左边缩回去
	private AbstractFloatView.Direction mDirection = AbstractFloatView.Direction.LEFT;
	//左右缩进去的位置点
	private float mDirectionY = 0.2f;
	//默认可以吸边
	private boolean mCanAdsorbMove	= true;
	//setCanAdsorbMove 的调用次数
	private int mChangeCount;
	//默认菜单类型
	private short mFloatViewType = FloatViewType.getDefaultFloatViewType();
	
	public final void setFloatViewParams(AbstractFloatView.Direction direction, float directionY, boolean isCanAdsorb, short floatViewType){
		mDirection = direction;
		mDirectionY = directionY;
		mCanAdsorbMove = isCanAdsorb;
		mFloatViewType = floatViewType;
	}

	/**
	 * The count is never reset, so after one call every later applyFloatViewParams uses the stored
	 * value directly.
	 */
	public final void setCanAdsorbMove(boolean isCanAdsorb){
		mCanAdsorbMove = isCanAdsorb;
		mChangeCount++;
	}
	
	/**
	 * 未调用过 setCanAdsorbMove 时吸边设置取反
	 */
	public final void applyFloatViewParams(){
		// With the defaults (true, count 0) the builder gets false; after setCanAdsorbMove(false)
		// it gets false, and after setCanAdsorbMove(true) it gets true.
		FloatConfig config = new FloatConfig.FloatConfigBuilder(mFloatViewType)
												.setDirection(mDirection)
												.setRatio(mDirectionY)
												.setAdsorb(mChangeCount != 0? mCanAdsorbMove : !mCanAdsorbMove)
												.build();
		FloatServiceManager.getInstance().applyConfig(config);	
	}

	/**
	 * 显示悬浮窗
	 * @param context 必须是Activity
	 */
	public static void showFloatView(Context context){
		boolean isError = false;
		// A Context that is not an Activity only gets the toast, and the service is not started.
		if(!(context instanceof Activity)){
			WelcomeToast.showToast(context, ResourceHelper.getStringText(context, "lib_startFloatView_context_error"));
			isError = true;
		}
		//isError为true时不执行
		if(isError){
			return;
		}
		FloatServiceManager.getInstance().startFloatService(context);
	}

	/**
	 * 刷新悬浮球的禁用状态
	 */
	public static void refreshFloatView(Context context, boolean isDisable, boolean isDummy) {
		// The hidden flag is set before either branch, so a dummy refresh with isDisable false
		// still updates it and leaves the service as it is.
		FloatServiceManager.getInstance().setHidden(isDisable);
		if(isDisable)
			FloatServiceManager.getInstance().stopFloatService(context);
		else if(isDummy)
			return;
		else
			FloatServiceManager.getInstance().startFloatService(context);
	}

	/**
	 * 隐藏悬浮窗
	 */
	public static void hideFloatView(Context context) {
		FloatServiceManager.getInstance().stopFloatService(context);
	}
}
