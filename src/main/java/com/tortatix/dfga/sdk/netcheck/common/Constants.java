/*
 * Groups the codes the network check reports: a ping-failure message, an Android system-type
 * value, a DNS error text, result codes for the login and update checks, and the kinds of ping
 * target.
 */
package com.tortatix.dfga.sdk.netcheck.common;

public class Constants {
    public static String GET_PING_FAIL = "获取ping结果失败";
    public static String SYS_TYPE_ANDROID = "2";
    public static String DNS_ERROR = "DNS error";

    public static final class LoginCheckType {

        public static final int LOGIN_CHECK_SUCCESS = 9000000;

        public static final int DNS_SDK_SERVER_FAIL = 9000001;   //SDK接口域名信息解析失败
        public static final int TRACERT_SDK_SERVER_FAIL = 9000003; //traceroute SDK接口服务器失败
        public static final int LOGIN_CERT_FAIL = 9000004; //登录验证失败
        public static final int TELNET_GAME_SERVER_FAIL = 9000005; //telnet 游戏服务器失败
        public static final int PING_GAME_SERVER_FAIL = 9000006; //ping 游戏服务器失败
        public static final int PING_GAME_SERVER_SUCCESS = 9000007; //ping 游戏服务器成功
        public static final int TRACERT_GAME_SERVER_FAIL = 9000008; //traceroute 游戏服务器失败
    }

    /**
     * Its success code equals LOGIN_CHECK_SUCCESS (9000000), so a code on its own does not tell
     * which check produced it.
     */
    public static final class UpdateCheckType {

        public static final int UPDATE_CHECK_SUCCESS = 9000000;

        public static final int DOWNLOAD_FAIL = 9000012;//下载失败
        public static final int CACHE_FAIL = 9000013;// 校验失败
    }

    /**
     * Selectors for which server is pinged, kept apart from the 9000000-range result codes.
     */
    public static final class PingType {
        public static final int PING_SDK_SERVER = 1;
        public static final int PING_GAME_SERVER = 2;
    }
}
