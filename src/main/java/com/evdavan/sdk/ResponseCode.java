package com.evdavan.sdk;

/**
 *  状态码
 */
public class ResponseCode implements Proguard {

	/**以下是支付回调*/
	/**
	 * 订单：成功
	 */
	public static final int PLATFORM_ORDER_SUCCESS                = 0;
	/**
	 * 订单：失败
	 */
	public static final int PLATFORM_ORDER_FAIL                   = 1;
	/**
	 * 支付：成功
	 */
	public static final int PLATFORM_ORDER_PAY_SUCCESS = 2;
	/**
	 * 支付：失败
	 */
	public static final int PLATFORM_ORDER_PAY_FAIL    = 3;
	
	/**以下是分享回调*/
	/**
	 * 分享：成功
	 */
	public static final int PLATFORM_SHARE_SUCCESS = 0;
	/**
	 * 分享：失败
	 */
	public static final int PLATFORM_SHARE_FAIL    = 1;
	
	/**以下是登录回调*/
	/**
	 *  帐号信息更新成功
	 */
	public static final int PLATFORM_ACCOUNT_UPDATE_SUCCESS                =  0;
	/**
	 *  帐号信息更新失败
	 */
	public static final int PLATFORM_ACCOUNT_UPDATE_FAIL                   =  1;
	/**
	 *  帐号信息更新时Token失效
	 */
	public static final int PLATFORM_ACCOUNT_UPDATE_TOKEN_INVALID          =  2;
	/**
	 *   登录成功
	 */
	public static final int PLATFORM_LOGIN_SUCCESS                         =  1;
	/**
	 *   登录失败
	 */
	public static final int PLATFORM_LOGIN_FAIL                            =  2;
	/**
	 *   取消登录
	 */
	public static final int PLATFORM_LOGIN_CANCEL                          =  3;
	/**
	 *  隐藏悬浮球
	 */
	public static final int PLATFORM_HIDDEN                                =  4;
	/**
	 *  切换账号
	 */
	public static final int PLATFORM_CHANGE_ACCOUNT                        =  6;
	/**
	 *  注销账号
	 */
	public static final int PLATFORM_LOGOUT                                =  5;
	
	
	
	/**
	 *  错误
	 */
	public static final int PLATFORM_ERROR                                 = -1;
	/**
	 * 切换账号成功显示提示气泡
	 */
	public static final int PLATFORM_LOGIN_SUCCESS_AND_TIP                 = 7;


}
