package com.evdavan.sdk.platform;

import android.content.Context;

import com.evdavan.pay.bean.EvdavanOrder;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;

/**
 * EvdavanApi:接口定义
 */
public interface EvdavanApi {

    /**
     * 获取已登录的账号
     */
    Account getCurrentAccount(Context activity);

    /**
     * 注销当前操作的账号.
     */
    void logoutAccount(Context activity);

    /**
     * 获取有效账号
     * 
     * @param listener
     *            账号验证监听器
     */
    void getValidAccount(Context activity, EvdavanPlatform.OnValidAccountListener listener);

    /**
     * 跳转到老虎账号中心
     */
    void startAccountHome(Context context);

    /**
     * 游戏登录
     * 
     * @param context
     *            上下文
     * @param listener
     *            登录回调监听
     */
	void loginForGame(Context context, EvdavanPlatform.OnLoginListener listener);

    /**
     * 游戏登录
     * 
     * @param context
     *            上下文
     */
	void loginForGame(Context context, boolean isCloseCallback);

    /**
     * 完美账号登录.
     */
	void doTortatixLogin(final Context context);

    /**
     * 完美账号登录
     */
    void doTortatixLogin(final Context context, EvdavanPlatform.OnLoginListener listener);

    /**
     * 进入账号论坛
     */
    void startAccountForum(Context activity);

    /**
     * 进入客户论坛
     */
    void startCustomerForum(Context activity);

    /**
     * 微博分享
     */
    void shareToSinaWeibo(Context context, String text, String packagePathName);

    /**
     * 微博分享
     */
    void shareToSinaWeibo(Context context, String text, String packagePathName, EvdavanPlatform.OnShareListener listener);

    /**
     * 打开分享选择
     */
    void openPickerToShare(Context context, String appTitle, String text, String packagePathName, String imageUrl, String messageExt,
                                 EvdavanPlatform.OnShareListener listener);

    /**
     * 跳转到老虎支付
     * 
     * @param order
     *            订单
     * @param listener
     *            充值回调监听
     */
    void payment(final Context context, EvdavanOrder order, EvdavanPlatform.OnPayProcessListener listener);

	/**
	 * 初始化微信
	 */
    void initWeixin(Context context,String weixinAppId);

    /**
     * 微信分享给好友
     */
    void shareToWeixinFriend(Context context, String title, String content, String packagePath, String url);

    /**
     * 微信分享朋友圈
     */
    void shareToWeixinCommunity(Context context, String title, String content, String packagePath, String url);
    
	/**
	 * 设置注册成功监听
	 */
    void setOnRegisterSuccessListener(EvdavanPlatform.OnRegisterSuccessListener l);

	/**
	 * 返回登录状态
	 */
    int getLoginStatus(Context context);

	/**
	 * 统一登录接口
	 * 
	 * @param context
	 *            上下文
	 */
    void doEvdavanLogin(Context context);

	/**
	 * 统一登录接口
	 * 
	 * @param context
	 *            上下文
	 * @param listener
	 *            登录回调监听
	 */
    void doEvdavanLogin(Context context, EvdavanPlatform.OnLoginListener listener);

	/**
	 * 游戏登录
	 * 
	 * @param context
	 *            上下文
	 */
    void loginForGame(Context context);

	/**
	 * 游戏登录
	 * 
	 * @param context
	 *            上下文
	 * @param listener
	 *            登录回调监听
	 */
    void loginForGame(Context context, EvdavanPlatform.OnLoginListener listener, boolean enableTourist);

	/**
	 * 获取当前账号手机号绑定状态
	 * 
	 * @return 绑定true 否则false
	 */
    boolean isHasBindCellphone(Context context);

	/**
	 * 打开手机验证界面
	 */
    void verifyPhoneState(Context context);

	/**
	 * 设置角色/区服信息
	 */
    void setRoleAndServer(Context context, String roleId, String roleName, int serverId, String serverName);

	/**
	 * 绑定老虎手机或更换绑定老虎手机号
	 */
    void startBindOrChangeBindPhone(Context context);

	/**
	 * 打开二维码扫描界面
	 */
    void startScanCode(Context context);

	/**
	 * 拉起老虎客户系统
	 * 
	 * @param context
	 *            上下文对象
	 */
    void startCustomer(Context context);

	/**
	 * 调用sdk的实人认证接口
	 * 
	 * @param listener
	 *            认证结果回调
	 */
    void identification(Context context, boolean isVerifyAuthListerner, EvdavanPlatform.OnIdentificationListener listener);

	/**
	 * @return 获取用户是否已通过认证
	 */
    boolean isHasIdentification(Context context);

	/**
	 * @return 获取当前账号是否有绑定邮箱
	 */
    boolean isHasBindEmail(Context context);

	/**
	 * 返回邀请url
	 */
    String getExternalInviteUrl(Context context);

	void openPolicyOnWebView(Context context, String strLicenseUrl);
	
	boolean isCurrentAccountTemporary(Context context);
    
    void setLoginListener(EvdavanPlatform.OnLoginListener listener);
	
}
