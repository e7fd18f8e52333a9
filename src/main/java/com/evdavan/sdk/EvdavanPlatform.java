/*
 * Serves as the single entry point games call for SDK setup, login, payment, sharing, account
 * queries, lifecycle hooks and floating-ball settings. Each interface method picks one of three
 * lazily created implementations (initialization, services, system) and calls the same method,
 * with the same arguments, on a new java.lang.reflect.Proxy built over it, so the call ends in
 * that implementation and exceptions it throws reach the game unchanged. A few methods check their
 * arguments first and throw IllegalArgumentException before any delegation. Floating-ball options
 * are kept in fields here and pushed to FloatViewController only when initAppInfo runs, so they
 * must be set before that call; setCanAdsorbMove is the one setter that also reaches the
 * controller at once. Static helpers register and unregister receivers with LocalBroadcastManager.
 */
package com.evdavan.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.evdavan.pay.bean.EvdavanOrder;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.FloatViewType;
import com.evdavan.sdk.floatwindow.AbstractFloatView;
import com.evdavan.sdk.platform.EvdavanApi;
import com.evdavan.sdk.platform.GameSystem;
import com.evdavan.sdk.platform.GameSystemImpl;
import com.evdavan.sdk.platform.PlatformInitializer;
import com.evdavan.sdk.platform.EvdavanPlatformImpl;
import com.evdavan.sdk.platform.PlatformServiceImpl;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.TextHelper;
import com.evdavan.sdk.util.WelcomeToast;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 *  SDK 接口
 */
public final class EvdavanPlatform implements Proguard , PlatformInitializer, EvdavanApi, GameSystem, InvocationHandler {
	
	// 初始化失败
	public static final short INIT_FAILED = -1;
	// 初始化成功
	public static final short INIT_SUCCESS = 0;
	
	// 唯一登录标识
	public static final short EVDAVAN_LOGIN_UNIQUE = 1;
	// 唯一登录标识
	public static final short TORTATIX_LOGIN_UNIQUE = 2;
	// 普通的登录
	public static final short NORMAL_LOGIN = 0;
	
	/**
	 * 分享至微信好友
	 */
	public static final short WEIXIN_SHARE_TO_FRIEND = 0;
	/**
	 * 分享至微信朋友圈
	 */
	public static final short WEIXIN_SHARE_TO_COMMUNITY = 1;
	/**
	 *  绑定QQ账号
	 */
	public static final short BIND_QQ = 0;

	/**
	 *  绑定新浪微博账号
	 */
	public static final short BIND_SINA = 2;
	
	/**
	 * "绑定或改绑手机号码"界面关闭时发出的广播的actionString
	 */
	public static final String ACTION_BIND_OR_VERIFY_PHONE_BROADCAST = "evdavan.intent.action.BIND_OR_VERIFY_PHONE";
	/**
	 * 从"绑定或改绑手机号码"界面关闭时发出的广播中获取"绑定情况"的参数名称
	 */
	public static final String BIND_OR_VERIFY_PHONE_BROADCAST_PARAM_KEY = "bind_or_verify_phone";
	/**
	 * 接收到的"绑定或改绑手机号码"界面关闭时发出的广播,有返回绑定或者验证结果,绑定结果为: 成功
	 */
	public static final int BIND_OR_VERIFY_PHONE_BROADCAST_PARAM_VALUE_BIND_SUCCESS = 1;
	/**
	 * 接收到的"绑定或改绑手机号码"界面关闭时发出的广播,有返回绑定或者验证结果,验证结果为: 成功
	 */
	public static final int BIND_OR_VERIFY_PHONE_BROADCAST_PARAM_VALUE_VERIFY_SUCCESS = 2;
	/**
	 * 接收到的"绑定或改绑手机号码"界面关闭时发出的广播,有返回绑定或者验证结果,验证结果为: 失败
	 */
	public static final int BIND_OR_VERIFY_PHONE_BROADCAST_PARAM_VALUE_VERIFY_FAIL = 3;
	
	/**
	 * 尝试做PC登录时,登录成功的广播
	 */
	public static final String ACTION_PC_LOIGN_SUCCESS_BROADCAST = "evdavan.intent.action.PCLOIGN_SUCCESS";
	
	/**
	 * SDK 初始化监听器
	 */
	public interface OnInitListener {
		/**
		 * 初始化结束
		 * @param resultCode -1失败，0成功
		 */
		void initFinished(int resultCode);
	}
	
	/**
	 * 登录监听器
	 */
	public interface OnLoginListener{
		/**
		 * 登录结束
		 * @param resultCode ResponseCode#PLATFORM_LOGIN_SUCCESS
		 *  ResponseCode#PLATFORM_ACCOUNT_UPDATE_SUCCESS
		 *  ResponseCode#PLATFORM_LOGIN_FAIL
		 * 	ResponseCode#PLATFORM_LOGIN_CANCEL
		 */
		void finishLoginProgress(int resultCode);
	}
	/**
	 * 支付监听器
	 */
	public interface OnPayProcessListener{
		/**
		 * 结束支付流程
		 */
		void finishPayProcess(int resultCode);
	}
	/**
	 * 分享监听器
	 */
	public interface OnShareListener{
		/**
		 * 分享回调
		 */
		void onShareCallBack(int code);
	}
	/**
	 *  帐号相关监听
	 */
	public interface OnAccountListener{
		/**
		 * 帐号相关回调
		 */
		void onCallBack(int code);
	}
	
	/**
	 * 获取当前实名认证用户的信息监听
	 */
	public interface OnIdentificationListener{
		/**
		 * 进行实名认证结束时调用
		 */
		void identificationFinished();
	}
	
	/**
	 * Passed to getValidAccount, which forwards it unchanged to the service implementation; the
	 * callback receives an Account.
	 */
	public interface OnValidAccountListener{
		/**
		 * 获取到有效帐号
		 */
		void onValidAccount(Account account);
	}
	
	/**
	 * 注册成功回调
	 */
	public interface OnRegisterSuccessListener{
		/**
		 * Listener type accepted by setOnRegisterSuccessListener, which hands it unchanged to the
		 * service implementation.
		 */
		void onRegisterSucceeded(short loginType, boolean isComplete);
	}
	
	/**
	 * 实例
	 */
	private static final EvdavanPlatform INSTANCE = new EvdavanPlatform();
	/**
	 * Private so that the INSTANCE singleton is the only EvdavanPlatform.
	 */
	private EvdavanPlatform() {
	}
	/**
	 * INSTANCE is created when the class loads, so every caller shares one object and with it the
	 * three lazily created implementations and the floating-ball fields.
	 */
	public static EvdavanPlatform getInstance() {
		return INSTANCE;
	}
	
	/**
	 * 注册本地广播接收器
	 * @param context
	 * @param broadcastReceiver
	 * @param actions 要监听的action,空的action会被忽略
	 */
	public static void registerReceiver(Context context, BroadcastReceiver broadcastReceiver, String[] actions){
		// Null or empty input returns before anything is registered. If every entry is skipped,
		// the receiver is still registered, with a filter that lists no action.
		IntentFilter filter = new IntentFilter();
		
		//结束
		if(actions == null || actions.length == 0)
			return;
		
		for(String action : actions){
			// Entries for which TextHelper.isEmptyOrNull is true are skipped one at a time; the
			// rest are added in order.
			if(TextHelper.isEmptyOrNull(action))
				continue;
			filter.addAction(action);
		}
		// Registration goes through LocalBroadcastManager, so the receiver only hears broadcasts
		// sent through that same manager inside this app process, and must be removed with
		// unRegisterReceiver rather than Context.unregisterReceiver.
		LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, filter);
	}
	
	/**
	 * Pass the same receiver object that was given to registerReceiver.
	 */
	public static void unRegisterReceiver(Context context, BroadcastReceiver broadcastReceiver){
		LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
	}
	
	/**
	 * Each field starts null and is filled by its getter below on first use; every later
	 * delegation reuses that object.
	 */
	private PlatformInitializer mGameAppImpl = null;
	private EvdavanApi mGameCommonImpl = null;
	private GameSystem mGameSystemImpl = null;
	
	/**
	 * 初始化相关的实现
	 */
	private PlatformInitializer getGameAppImpl() {
		if (mGameAppImpl == null) {
			// EvdavanPlatformImpl backs init, initAppInfo and getChannelId.
			mGameAppImpl = new EvdavanPlatformImpl();
		}
		return mGameAppImpl;
	}
	
	/**
	 * 功能接口, 给游戏提供的一些实用的接口方法
	 */
	private EvdavanApi getGameCommonImpl() {
		if (mGameCommonImpl == null) {
			// One PlatformServiceImpl backs every EvdavanApi method here, so any state it keeps is
			// shared across login, payment and account calls.
			mGameCommonImpl = new PlatformServiceImpl();
		}
		return mGameCommonImpl;
	}
	
	/**
	 * 系统相关方法的实现
	 */
	private GameSystem getGameSystemImpl() {
		if (mGameSystemImpl == null) {
			mGameSystemImpl =  new GameSystemImpl();
		}
		return mGameSystemImpl;
	}
	 
	
	/**
	 * 代理目标
	 */
	private Object mTarget;
	
	//默认拖到由左边缩回去
	private AbstractFloatView.Direction mDirection = AbstractFloatView.Direction.LEFT;
	//左右缩进去的位置点
	private float mDirectionY = 0.2f;
	//默认可以吸边
	private boolean mCanAdsorbMove	= true;
	//默认浮动菜单选择方向
	private boolean mIsFloatViewMenuHorizontal = false;
	//默认不使用小菜单
	private boolean mIsUseSmallFloatView = false;
	//默认菜单类型
	private short mFloatViewType = FloatViewType.getDefaultFloatViewType();
	 
	/**
	 * 利用InvocationHandler 动态代理，把功能接口代码分离，对调用者透明
	 */
	private Object initProxy(final Object target) {
		// Each proxy forwards to the target it was built for, so a later initProxy call on
		// another thread does not change where an earlier proxy's calls go.
		mTarget = target;
		// getInterfaces lists only the interfaces the concrete class itself declares, not those of
		// its superclasses, and each call site's cast needs the wanted interface among them or it
		// throws ClassCastException.
		Class<? extends Object> clz = target.getClass();
		// A new proxy is built on every delegation; it serves one call and is not stored.
		return Proxy
				.newProxyInstance(clz.getClassLoader(), clz.getInterfaces(), new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						// Uses the captured target parameter, not the mTarget field.
						return invokeTarget(target, method, args);
					}
				});
	}

	/**
	 * Method.invoke wraps anything the target throws in InvocationTargetException; rethrowing the
	 * cause lets callers catch the target's own exception type instead of an
	 * UndeclaredThrowableException raised by the proxy.
	 */
	private static Object invokeTarget(Object target, Method method, Object[] args) throws Throwable {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getTargetException();
		}
	}
	
	@Override
	public final void init(Context context, OnInitListener onInitListener) {
		// Both arguments are required; a null for either throws before any implementation is
		// created.
		if(context == null || onInitListener == null){
			throw new IllegalArgumentException("Context and OnInitListener and currentActivity all can't be null！");
		}
		// Any Context that is not an Activity, such as an Application context, is rejected here.
		if(!(context instanceof Activity)){
			throw new IllegalArgumentException("Context should be instance of Activity！");
		}
		((PlatformInitializer)initProxy(getGameAppImpl())).init(context, onInitListener);
	}

	/**
	 * The EvdavanApi methods below each build a fresh proxy over the shared PlatformServiceImpl
	 * and forward the call unchanged.
	 */
	@Override
	public final void loginForGame(Context context) {
		((EvdavanApi)initProxy(getGameCommonImpl())).loginForGame(context);
	}
	
	@Override
	public final void loginForGame(Context context, boolean isNeedFastLog) {
		((EvdavanApi)initProxy(getGameCommonImpl())).loginForGame(context, isNeedFastLog);
	}
	
	@Override
	public final void loginForGame(Context context, OnLoginListener onLoginListener) {
		((EvdavanApi)initProxy(getGameCommonImpl())).loginForGame(context, onLoginListener);
	}
	
	@Override
	public final void loginForGame(Context context, OnLoginListener onLoginListener, boolean isNeedFastLog) {
		((EvdavanApi)initProxy(getGameCommonImpl())).loginForGame(context, onLoginListener, isNeedFastLog);
	}
	
	@Override
	public final void setOnRegisterSuccessListener(OnRegisterSuccessListener onRegisterSuccessListener) {
		((EvdavanApi)initProxy(getGameCommonImpl())).setOnRegisterSuccessListener(onRegisterSuccessListener);
	}
	
	@Override
	public final void doEvdavanLogin(Context context) {
		((EvdavanApi)initProxy(getGameCommonImpl())).doEvdavanLogin(context);
	}

	@Override
	public final void doEvdavanLogin(Context context, OnLoginListener onLoginListener) {
		((EvdavanApi)initProxy(getGameCommonImpl())).doEvdavanLogin(context, onLoginListener);
	}

	@Override
	public final void doTortatixLogin(Context context) {
		((EvdavanApi)initProxy(getGameCommonImpl())).doTortatixLogin(context);
	}

	@Override
	public final void doTortatixLogin(Context context, OnLoginListener onLoginListener) {
		((EvdavanApi)initProxy(getGameCommonImpl())).doTortatixLogin(context, onLoginListener);
	}
	
	/**
	 * Order data and listener are forwarded as given; no null check happens at this level.
	 */
	@Override
	public final void payment(Context context, EvdavanOrder payMessages, OnPayProcessListener onPayProcessListener) {
		((EvdavanApi)initProxy(getGameCommonImpl())).payment(context, payMessages, onPayProcessListener);
	}
	
	
	@Override
	public final void identification(Context context, boolean isForceIdentification,
			OnIdentificationListener onIdentificationListener) {
		((EvdavanApi)initProxy(getGameCommonImpl())).identification(context, isForceIdentification, onIdentificationListener);
	}
	@Override
	public final boolean isHasIdentification(Context context) {
		return ((EvdavanApi)initProxy(getGameCommonImpl())).isHasIdentification(context);
	}

	@Override
	public final void verifyPhoneState(Context context) {
		((EvdavanApi)initProxy(getGameCommonImpl())).verifyPhoneState(context);
	}

	@Override
	public final String getExternalInviteUrl(Context context) {
		return ((EvdavanApi)initProxy(getGameCommonImpl())).getExternalInviteUrl(context);
	}
	
	@Override
	public final void startAccountForum(Context context) {
		((EvdavanApi)initProxy(getGameCommonImpl())).startAccountForum(context);
	}

	@Override
	public final void startAccountHome(Context context) {
		((EvdavanApi)initProxy(getGameCommonImpl())).startAccountHome(context);
	}

	@Override
	public final void startCustomerForum(Context context) {
		((EvdavanApi)initProxy(getGameCommonImpl())).startCustomerForum(context);
	}

	@Override
	public final void startScanCode(Context context) {
		((EvdavanApi)initProxy(getGameCommonImpl())).startScanCode(context);
	}

	@Override
	public final void shareToWeixinFriend(Context context, String title, String content, String targetUrl, String imageUrl) {
		((EvdavanApi)initProxy(getGameCommonImpl())).shareToWeixinFriend(
				context, title, content, targetUrl, imageUrl);
	}

	@Override
	public final void shareToWeixinCommunity(Context context, String title, String content, String targetUrl, String imageUrl) {
		((EvdavanApi)initProxy(getGameCommonImpl())).shareToWeixinCommunity(
				context, title, content, targetUrl, imageUrl);
	}

	@Override
	public final void shareToSinaWeibo(Context context, String text, String packagePathName) {
		((EvdavanApi)initProxy(getGameCommonImpl())).shareToSinaWeibo(
				context, text, packagePathName);
	}
	
	@Override
	public final void shareToSinaWeibo(Context context, String text, String packagePathName,OnShareListener onShareListener) {
		((EvdavanApi)initProxy(getGameCommonImpl())).shareToSinaWeibo(
				context, text, packagePathName, onShareListener);
	}
	
	/**
	 * Arguments go in a different order than this method's parameters: targetUrl is passed second
	 * and content third, appName is not forwarded, and null fills the sixth slot.
	 */
	@Override
	public final void openPickerToShare(Context context, String appName, String title, String content,String targetUrl, String imageUrl, OnShareListener onShareListener) {
		// The implementation reads (title, page address, text, picture address, picture file).
		((EvdavanApi)initProxy(getGameCommonImpl())).openPickerToShare(context, title, targetUrl, content, imageUrl, null, onShareListener);
	}
	
	@Override
	public final void openPolicyOnWebView(Context context, String policy) {
		((EvdavanApi)initProxy(getGameCommonImpl())).openPolicyOnWebView(context, policy);
	}
	
	/**
	 * 初始化微信分享的apikey
	 * @param appId
	 */
	@Override
	public final void initWeixin(Context context, String appId) {
		((EvdavanApi)initProxy(getGameCommonImpl())).initWeixin(context, appId);
	}

	@Override
	public final void logoutAccount(Context context) {
		((EvdavanApi)initProxy(getGameCommonImpl())).logoutAccount(context);
	}
	
	@Override
	public final boolean isHasBindCellphone(Context context){
		return ((EvdavanApi)initProxy(getGameCommonImpl())).isHasBindCellphone(context);
	}
	
	@Override
	public final boolean isHasBindEmail(Context context){
		return ((EvdavanApi)initProxy(getGameCommonImpl())).isHasBindEmail(context);
	}
	
	@Override
	public final boolean isCurrentAccountTemporary(Context context){
		return ((EvdavanApi)initProxy(getGameCommonImpl())).isCurrentAccountTemporary(context);
	}

	/**
	 * synchronized locks the shared singleton, so this call and getCurrentAccount never run at the
	 * same time; the other methods take no lock and may run alongside them.
	 */
	@Override
	public final synchronized int getLoginStatus(Context context){
		return ((EvdavanApi)initProxy(getGameCommonImpl())).getLoginStatus(context);
	}
	
	@Override
	public final void startBindOrChangeBindPhone(Context context) {
		// Checked here so a null Context fails with this message before a proxy is built.
		if(context == null){
			throw new IllegalArgumentException("Context can't be null!");
		}
		((EvdavanApi)initProxy(getGameCommonImpl())).startBindOrChangeBindPhone(context);
	}
	
	 
	/**
	 * Runs the initializer's initAppInfo first, then copies this object's floating-ball fields
	 * into FloatViewController and applies them. Setters such as setDirection or
	 * setFloatViewMenuHorizontal called after this point change only the fields here until
	 * initAppInfo runs again.
	 */
	@Override
	public final void initAppInfo(android.app.Activity context, final int appId, final String appKey) {
		((PlatformInitializer)initProxy(getGameAppImpl())).initAppInfo(context, appId, appKey);
		
		//初始化"悬浮球设置"
		FloatViewController.getInstance().setFloatViewParams(mDirection, mDirectionY, mCanAdsorbMove, mFloatViewType);
		// The adsorb value applied depends on whether setCanAdsorbMove was ever called: with the
		// default true and no such call the controller's config receives false, while an earlier
		// setCanAdsorbMove(true) makes it receive true.
		FloatViewController.getInstance().applyFloatViewParams();
	}
	
	@Override
	public final void getValidAccount(final Context context,final OnValidAccountListener onValidAccountListener) {
		((EvdavanApi)initProxy(getGameCommonImpl())).getValidAccount(context, onValidAccountListener);
	}
	
	@Override
	public final synchronized Account getCurrentAccount(Context context) {
		return ((EvdavanApi)initProxy(getGameCommonImpl())).getCurrentAccount(context);
	}

	/**
	 * Reads mTarget, which holds whichever target initProxy last stored and is null before the
	 * first delegation. The proxies made by initProxy use their own handler, so their calls do not
	 * come through here.
	 */
	@Override
	public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// An exception from the target is rethrown as it was thrown by the target.
		return invokeTarget(mTarget, method, args);
	}

	/**
	 * System-related methods from here on delegate through the GameSystemImpl-backed proxy.
	 */
	@Override
	public final String getDeviceId(Context context) {
		return ((GameSystem)initProxy(getGameSystemImpl())).getDeviceId(context);
	}

	@Override
	public final void setDebugMode(Context context, boolean isDebug) {
		((GameSystem)initProxy(getGameSystemImpl())).setDebugMode(context, isDebug);
	}

	@Override
	public final void hidePersonChargeInfo(Context context, boolean isHide) {
		((GameSystem)initProxy(getGameSystemImpl())).hidePersonChargeInfo(context, isHide);
	}

	@Override
	public final void onAttachedToWindow(Activity activity, String className) {
		((GameSystem)initProxy(getGameSystemImpl())).onAttachedToWindow(activity, className);
	}

	@Override
	public final void onCreate(String className) {
		((GameSystem)initProxy(getGameSystemImpl())).onCreate(className);
	}

	@Override
	public final void onDestroy(String className) {
		((GameSystem)initProxy(getGameSystemImpl())).onDestroy(className);
	}
	
	@Override
	public final void onResume(Activity activity, String className) {
		((GameSystem)initProxy(getGameSystemImpl())).onResume(activity, className);
	}
	
	@Override
	public final void onPause(Activity activity, String className) {
		((GameSystem)initProxy(getGameSystemImpl())).onPause(activity, className);
	}

	@Override
	public final boolean isFullScreen(Context context) {
		return ((GameSystem)initProxy(getGameSystemImpl())).isFullScreen(context);
	}

	/**
	 * 设置是否全屏
	 */
	@Override
	public final void setFullScreen(Context context, boolean isFullScreen) {
		((GameSystem)initProxy(getGameSystemImpl())).setFullScreen(context, isFullScreen);
	}

	@Override
	public final void setHideFloatView(Activity activity, String className, boolean isHide) {
		((GameSystem)initProxy(getGameSystemImpl())).setHideFloatView(activity, className, isHide);
	}

	@Override
	public final void setLoginListener(OnLoginListener onLoginListener) {
		((EvdavanApi)initProxy(getGameCommonImpl())).setLoginListener(onLoginListener);
	}

	@Override
	public final void startCustomer(Context context) {
		((EvdavanApi)initProxy(getGameCommonImpl())).startCustomer(context);
	}

	@Override
	public final int getChannelId(Context context) {
		// Goes through the initialization implementation, like init and initAppInfo, not the
		// service one.
		return ((PlatformInitializer)initProxy(getGameAppImpl())).getChannelId(context);
	}

	@Override
	public final void setRoleAndServer(Context context, String roleId, String roleName,  int roleLevel, String serverId) {
		// The Context and the three strings are required; roleLevel is forwarded without any
		// check, so zero or negative values pass.
		if(context == null || TextHelper.isEmptyOrNull(roleId) || TextHelper.isEmptyOrNull(roleName) || TextHelper.isEmptyOrNull(serverId) ){
			throw new IllegalArgumentException("Role and server info can't be null!");
		}
		((EvdavanApi)initProxy(getGameCommonImpl())).setRoleAndServer(context, roleId, roleName, roleLevel, serverId);
	}

	@Override
	public final boolean isHidePersonChargeInfo(Context context) {
		return ((GameSystem)initProxy(getGameSystemImpl())).isHidePersonChargeInfo(context);
	}
	
	/**
	 * Only stored; it reaches the floating ball when initAppInfo next runs.
	 */
	public final void setDirection(AbstractFloatView.Direction direction) {
		mDirection = direction;
	}
	
	/**
	 * Passed to the float config as its ratio on the next initAppInfo; the default is 0.2.
	 */
	public final void setDirectionY(float directionY) {
		mDirectionY = directionY;
	}
	
	/**
	 * @param canAdsorbMove the mCanAdsorbMove to set
	 */
	public final void setCanAdsorbMove(boolean canAdsorbMove) {
		mCanAdsorbMove = canAdsorbMove;
		// Unlike the other setters, this one also updates FloatViewController at once. Each call
		// raises the controller's change count, which switches applyFloatViewParams from inverting
		// the value to using it as is.
		FloatViewController.getInstance().setCanAdsorbMove(canAdsorbMove);
	}

	/**
	 * @return the mDirection
	 */
	public final AbstractFloatView.Direction getDirection() {
		return mDirection;
	}

	/**
	 * @return the mDirectionY
	 */
	public final float getDirectionY() {
		return mDirectionY;
	}

	/**
	 * @return the mCanAdsorbMove
	 */
	public final boolean getCanAdsorbMove() {
		return mCanAdsorbMove;
	}
	
	
	/**
	 * 浮动菜单子项是否使用水平布局, 如果是使用小浮动球,则不生效 (默认垂直)
	 * @param context 上下文
	 * @param horizontal true为水平布局, false执行垂直
	 */
	public final void setFloatViewMenuHorizontal(Context context,
			boolean horizontal) {
		if(context == null){
			throw new IllegalArgumentException(" Context can't be null ! ");
		}
		// The horizontal flag is stored even when the small-ball branch below rejects it.
		mIsFloatViewMenuHorizontal = horizontal;
		
		// Starts at 3; only the branch for the regular floating ball replaces it.
		int floatViewType = 3;
		// Outcomes: small ball with horizontal gives 3 plus a toast and an early return; small
		// ball with vertical keeps 3; otherwise horizontal gives 1 and vertical gives 2.
		if(mIsUseSmallFloatView){
			//小浮动球不支持水平菜单
			if(horizontal){
				mFloatViewType = 3;
				WelcomeToast.showToast(context, ResourceHelper.getStringText(context, "lib_EvdavanPlatform_not_support"));
				return;
			}
		} else {
			floatViewType = mIsFloatViewMenuHorizontal? 1: 2;
		}
		
		// Only stored here; FloatViewController sees the new type on the next initAppInfo.
		mFloatViewType = (short) floatViewType;
	}
	
	/**
	 * 是否使用小浮动球, 默认false
	 * @param useSmallFloatView
	 */
	public final void setUseSmallFloatView(boolean useSmallFloatView) {
		// Does not recompute mFloatViewType, so call it before setFloatViewMenuHorizontal for the
		// type to reflect it.
		mIsUseSmallFloatView = useSmallFloatView;
	}
	
	/**
	 * 设置WifiPowerLock
	 * @param isLock
	 */
	public final void setOpenWifiPowerLock(Context context,boolean isLock){
		// Delegates directly to NetworkUtil2 for this context; no proxy is involved.
		NetworkUtil2.getInstance(context).setWifiPowerLock(isLock);
	}
 
}
