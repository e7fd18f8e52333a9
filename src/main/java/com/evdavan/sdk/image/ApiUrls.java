/*
 * Builds the request addresses the client calls by joining a fixed path onto one of two host
 * strings: the account host for nearly everything, and the forum host for the forum script and
 * thread links. Every value is computed once during class initialization, in declaration order, so
 * the two host fields must stay above every URL that uses them; moved below, the joins would read
 * null and produce strings starting with "null". Most URLs are protected, which in a final class
 * leaves them readable only from this package; bbsHost, initConfigUrl and THEME_URL are public.
 */
package com.evdavan.sdk.image;

/**
 * Every URL here is a static string joined from a host field once, when this class is first
 * initialized. The system properties evdavan.sdk.userHost and evdavan.sdk.bbsHost, when set
 * before that, replace the hosts (a test points them at its stand-in server).
 */
public final class ApiUrls {
    /**
     * Not final, but assigning it after initialization changes none of the URLs below, which
     * already hold the joined string; if the property holds H, getUserInfoUrl is H +
     * "/m/newApi/getUserInfo".
     */
    protected static String userHost = System.getProperty("evdavan.sdk.userHost", "https://account-service.example");
    /**
     * The default uses plain http, unlike the https account default; it is public and non-final,
     * yet a later assignment leaves bbsApiUrl and THEME_URL on the old host.
     */
    public static String bbsHost = System.getProperty("evdavan.sdk.bbsHost", "http://forum-service.example");

    /**
     * Because userHost is not a constant, this static final is not a compile-time constant either,
     * so other classes read it at run time instead of inlining it, and that read triggers this
     * class's initialization.
     */
    public static final String initConfigUrl = userHost + "/m/newApi/initConfig";

    /**
     * This and THEME_URL are the only URLs built on bbsHost. THEME_URL already ends in a query
     * string, so a thread id must follow "&", e.g. THEME_URL + "&tid=42".
     */
    protected static final String bbsApiUrl = bbsHost + "/api/laohusdk/index.php";
    /** Links to a forum thread (with a tid parameter) start with this. */
    public static final String THEME_URL = bbsHost + "/forum.php?mod=viewthread";
    protected static final String getUserInfoUrl = userHost + "/m/newApi/getUserInfo";
    protected static final String sdkValidateUrl = userHost + "/m/newApi/sdkValidate";
    protected static final String remindUrl = userHost + "/m/newApi/remind";
    protected static final String newTipMsgUrl = userHost + "/m/newApi/getNewTipMsgUpdated";

    //获取登陆方式
    protected static final String loginOptionConfigUrl = userHost + "/m/newApi/query/loginOptionConfig";
    //服务条款
    protected static final String serviceTermsUrl = userHost + "/m/newApi/mobile/serviceTerms";
    protected static final String sendPhoneCaptchaUrl = userHost + "/m/newApi/sendPhoneCaptcha";
    protected static final String sendPhoneCaptchaForGameUrl = userHost + "/m/newApi/sendPhoneCaptchaForGame";
    protected static final String checkPhoneCaptchaUrl = userHost + "/m/newApi/checkPhoneCaptcha";
    protected static final String checkEmailCaptchaUrl = userHost + "/m/newApi/checkEmailCaptcha";
    protected static final String checkEmailCaptchaAndBindUrl = userHost + "/m/newApi/checkEmailCaptchaAndBind";
    protected static final String checkPhoneCaptchaAndBindUrl = userHost + "/m/newApi/checkPhoneCaptchaAndBind";
    protected static final String checkIdNumberUrl = userHost + "/m/newApi/checkIdNumber";
    protected static final String getOnLineDevicesUrl = userHost + "/m/newApi/getOnLineDevices";
    protected static final String offLineOneDeviceUrl = userHost + "/m/newApi/offLineOneDevice";
    protected static final String saveUserIdentificationUrl = userHost + "/m/newApi/saveUserIdentification";
    //邮箱验证码
    protected static final String sendEmailCaptchaUrl = userHost + "/m/newApi/sendEmailCaptcha";
    protected static final String secureLoginUrl = userHost + "/m/newApi/secureLogin";
    protected static final String smsLoginUrl = userHost + "/m/newApi/sms/login";
    /**
     * The native third-party logins sit under /m/newThird rather than /m/newApi, as does
     * getWebViewUrl further down.
     */
    protected static final String qqNativeLoginUrl = userHost + "/m/newThird/qqNativeLogin";
    protected static final String weiboNativeLoginUrl = userHost + "/m/newThird/weiboNativeLogin";
    protected static final String activeGameUrl = userHost + "/m/newApi/activeGame";

    //填写完善用户信息
    protected static final String completeUserInfoUrl = userHost + "/m/newApi/completeUserInfo";
    //游客登陆
    protected static final String tempLoginUrl = userHost + "/m/newApi/tempLogin";

    protected static final String changeNickNameUrl = userHost + "/m/newApi/changeNickName";

    /**
     * These WithOutLogin paths are separate endpoints from the plain captcha paths above, so
     * changing one set does not change the other.
     */
    protected static final String checkPhoneCaptchaWithOutLoginUrl = userHost + "/m/newApi/checkPhoneCaptchaWithOutLogin";
    protected static final String sendPhoneCaptchaWithOutLoginUrl = userHost + "/m/newApi/sendPhoneCaptchaWithOutLogin";
    protected static final String updatePwdByPhoneUrl = userHost + "/m/newApi/updatePwdByPhone";
    protected static final String updatePwdByEmailUrl = userHost + "/m/newApi/updatePwdByEmail";
    protected static final String sendEmailCaptchaWithOutLoginUrl = userHost + "/m/newApi/sendEmailCaptchaWithOutLogin";
    protected static final String checkEmailCaptchaWithOutLoginUrl = userHost + "/m/newApi/checkEmailCaptchaWithOutLogin";


    //检验注册
    protected static final String checkRegisterUsernameUrl = userHost + "/m/newApi/checkRegisterUsername";
    /**
     * Like loginOptionConfigUrl, this path carries an extra /query/ segment after newApi.
     */
    protected static final String whetherSetPasswordUrl = userHost + "/m/newApi/query/whetherSetPassword";

    protected static final String areaCodeListUrl = userHost + "/m/newApi/areaCode/list";

    protected static final String addTForSinaUrl = userHost + "/m/newApi/addTForSina";

    //创建新密码
    protected static final String createNewPasswordUrl = userHost + "/m/newApi/createNewPassword";

    protected static final String getAllMsgUrl = userHost + "/m/newApi/getAllMsg";
    protected static final String getLatestMsgUrl = userHost + "/m/newApi/getLatestMsg";
    protected static final String getWebViewUrl = userHost + "/m/newThird/getWebViewUrl";
    /**
     * Unlike its neighbours, this path has no /m/ segment, so it resolves directly under the
     * account host root.
     */
    protected static final String ltGiftPageUrl = userHost + "/newGetLtGiftPage";
    //我的礼包-全部
    protected static final String getAllValidGiftBagsUrl = userHost + "/m/newApi/getAllValidGiftBags";
    //兑换码礼包兑换
    protected static final String exchangeGiftCodeUrl = userHost + "/m/newApi/exchangeGiftCode";
    //获取红包记录
    protected static final String getUserRedPacketRecordUrl = userHost + "/m/newApi/getUserRedPacketRecord";
    //获取礼包内容
    protected static final String getGiftBagUrl = userHost + "/m/newApi/getGiftBag";
    protected static final String getUserScoreViewUrl = userHost + "/m/newApi/getUserScoreView";
    protected static final String getUserTaskInfoViewUrl = userHost + "/m/newApi/getUserTaskInfoView";

    /*添加好友，搜索    */
    //显示别人的用户信息
    protected static final String showUserInfoUrl = userHost + "/m/friends/showUserInfo";
    //搜索
    protected static final String findUserUrl = userHost + "/m/friends/findUser";
    //上传通信录
    protected static final String uploadContactsUrl = userHost + "/m/friends/uploadContacts";
    //添加粉丝
    protected static final String uploadFansUrl = userHost + "/m/friends/uploadFans";
    //获得粉丝
    protected static final String getFansUrl = userHost + "/m/friends/getFans";

    // 消息列表
    protected static final String getPmListsUrl = userHost + "/m/pm/getPmLists";
    //判断是否有新信息
    protected static final String hasNewPmUrl = userHost + "/m/pm/hasNewPm";
    // 站内信息
    protected static final String getPmUrl = userHost + "/m/pm/getPm";
    /**
     * From here the message paths share the /m/pm prefix instead of /m/newApi.
     */
    protected static final String getListMessagesUrl = userHost + "/m/pm/getListMessages";
    protected static final String startPmUrl = userHost + "/m/pm/startPm";
    protected static final String sendPmUrl = userHost + "/m/pm/sendPm";
    protected static final String getListMembersUrl = userHost + "/m/pm/getListMembers";
    protected static final String deleteAllMsgUrl = userHost + "/m/pm/deleteAllMsg";
    //退出消息列表
    protected static final String quitPmListUrl = userHost + "/m/pm/quitPmList";
    //编辑消息列表的名称
    protected static final String modifySubjectUrl = userHost + "/m/pm/modifySubject";
    protected static final String addMemberUrl = userHost + "/m/pm/addMember";
    //发送一条多媒体信息
    protected static final String sendMediaPmUrl = userHost + "/m/pm/sendMediaPm";
    protected static final String startMediaPmUrl = userHost + "/m/pm/startMediaPm";
    /**
     * The path ends in getPmMultiBytes1, with a trailing 1 that the field name leaves out.
     */
    protected static final String getPmMultiBytesUrl = userHost + "/m/pm/getPmMultiBytes1";


    /**
     * These two paths sit directly under /m, without the newApi segment used elsewhere.
     */
    protected static final String getKefuSwitchUrl = userHost + "/m/getKefuSwitch";
    protected static final String toKefuUrl = userHost + "/m/toKefu";

    //二维码相关
    protected static final String sdkCheckQrUrl = userHost + "/qr/sdkCheckQR";
    /**
     * The QR paths use two different roots outside /m: /qr for the check and /qrLogin for the
     * bind-login.
     */
    protected static final String sdkBindLoginQrUrl = userHost + "/qrLogin/sdkBindLoginQR";
}
