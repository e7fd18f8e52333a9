/*
 * Runs a login-path diagnosis as one chain of steps and reports a single result code with the logs
 * it gathered. loginServerCheck stores the ids and starts checkInternal on the shared pool. That
 * method fetches the SDK config, game id and game server, then resolves the check URL's host and
 * traces the route to it. It then checks the URL, probes the game server port, pings the game
 * server against configured limits and traces the route to it. Each step starts the next from its
 * success path or a listener callback, and a failing step calls uploadLoginCheck with its own code
 * instead; the builders and fields filled along the way are read at upload time and the listener
 * is called on the main thread.
 */
package com.tortatix.dfga.sdk.netcheck.check;

import android.content.Context;
import android.text.TextUtils;

import com.tortatix.dfga.sdk.bean.LoginCheckDetailResult;
import com.tortatix.dfga.sdk.manager.PreferencesTools;
import com.tortatix.dfga.sdk.net.NetService;
import com.tortatix.dfga.sdk.netcheck.bean.GamePingCfgBean;
import com.tortatix.dfga.sdk.netcheck.bean.GameServerBean;
import com.tortatix.dfga.sdk.netcheck.bean.NewCfgGameBean;
import com.tortatix.dfga.sdk.netcheck.bean.OpsResult;
import com.tortatix.dfga.sdk.netcheck.bean.SdkConfig;
import com.tortatix.dfga.sdk.netcheck.module.NetTelnet;
import com.tortatix.dfga.sdk.netcheck.module.NetTraceRoute;
import com.tortatix.dfga.sdk.netcheck.module.listener.NetTelnetListener;
import com.tortatix.dfga.sdk.netcheck.module.listener.NetTraceRouteListener;
import com.tortatix.dfga.sdk.netcheck.util.DomainUtils;
import com.tortatix.dfga.sdk.netcheck.util.NetworkConnectivity;
import com.tortatix.dfga.sdk.utils.Logger;
import com.tortatix.dfga.sdk.utils.NetWorkUtils;
import com.tortatix.dfga.sdk.utils.StringUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

/**
 * 登录检测
 */
public class ServerCheckController extends AbstractNetController {
    
    private static final String TAG = "DFGA_ServerCheck";
    
    /**
     * Server name from loginServerCheck, passed to the game server query in checkInternal.
     */
    private String mServerName;
    
    private SdkConfig mSdkConfig;
    
    private LoginCheckListener mLoginCheckListener;
    
    /**
     * Set by checkGameServerIp from the first ip:port entry; left unset when that entry has no
     * colon.
     */
    private String mGameServerIp;
    
    private String mGameServerPort;
    
    private String mCheckUrl;
    
    /**
     * Set only after the SDK route trace finishes, and reported by uploadLoginCheck as the SDK
     * availability text; on a fresh instance a chain that stops earlier reports its default false.
     */
    private boolean mCheckUrlResult;
    
    /**
     * These builders are appended to by listener callbacks and never cleared, so a controller
     * reused for a second check reports the text of both runs.
     */
    private StringBuilder mTelnetLog = new StringBuilder();
    
    private StringBuilder mDnsLog = new StringBuilder();
    
    private StringBuilder mTraceRouteLog = new StringBuilder();
    
    private StringBuilder mGameTraceRouteLog = new StringBuilder();
    
    /**
     * Ping output after StringUtils.getPingResult; null until pingGame runs.
     */
    private String mPingResult;
    
    public interface LoginCheckListener {
        void onLoginCheckComplete(Context context, String taskId, String userId,
                String checkUrl, int netCode, LoginCheckDetailResult result);
    }
    
    public ServerCheckController(Context context) {
        super(context);
    }
    
    /**
     * Runs on a pool thread. A missing config, game id or server list ends the check with only a
     * log line, so the listener is not called in those cases.
     */
    private void checkInternal() {
        // 配置
        OpsResult<SdkConfig> opsResult = NetService.querySdkConfigSync(mTaskId);
        if (null == opsResult || null == opsResult.getResult()) {
            Logger.e("can't get sdk configuration");
            return;
        }
        
        mSdkConfig = opsResult.getResult();
        Logger.d("get sdk config: " + mSdkConfig.toString());
        
        // gameId
        OpsResult<NewCfgGameBean> gameIdResult = NetService.queryGameIdSync(mAppId, mTaskId);
        if (null == gameIdResult || null == gameIdResult.getResult()) {
            Logger.e("get game Id failed.");
            return;
        }
        mGameId = gameIdResult.getResult().getGameId();
        Logger.d("get game configuration: " + gameIdResult.toString());
        
        // server
        Logger.d("serverName = " + mServerName + ", gameId = " + mGameId);
        OpsResult<List<GameServerBean>> gameServerResult = NetService.queryGameServerSync(
                mServerName, mGameId, "2");
        if (null == gameServerResult || null == gameServerResult.getResult()) {
            Logger.e("get game server failed");
            return;
        }
        
        List<GameServerBean> gameServerList = gameServerResult.getResult();
        // Only the first server is used; an empty list falls back to a blank GameServerBean
        // instead of stopping.
        GameServerBean gameServerBean = gameServerList.size() > 0 ? gameServerList.get(0)
                : new GameServerBean();
        Logger.d("get game server: " + gameServerBean.toString());
        
        // url，检测登录验证
        mCheckUrl = opsResult.getResult().getCheckUrl();
        // Without a check URL the chain stops here with no callback.
        if (TextUtils.isEmpty(mCheckUrl)) {
            return;
        }
        
        // ping,port
        checkGameServerIp(gameServerBean);
        
        // Step1:DNS parser check
        Logger.d("step1: domain check...");
        startDnsCheck(mCheckUrl);
    }
    
    private void checkGameServerIp(GameServerBean gameServerBean) {
        String ipPorts = gameServerBean.getIpPort();
        Logger.d("ipPorts = " + ipPorts);
        if (TextUtils.isEmpty(ipPorts)) {
            Logger.e("ipPorts is null!!!");
            return;
        }
        
        if (ipPorts.contains(",")) {
            ipPorts = ipPorts.split(",")[0];
        }
        
        if (!ipPorts.contains(":")) {
            return;
        }
        
        // lastIndexOf keeps any IPv6 colons inside the host part.
        int posPort = ipPorts.lastIndexOf(":");
        mGameServerPort = ipPorts.substring(posPort + 1);
        // Whitespace is stripped before the ":port" suffix is removed, then the IPv6 brackets are
        // dropped.
        mGameServerIp = ipPorts.replaceAll("\\s+", "").replace(":" + mGameServerPort, "").replace(
                "[", "").replace("]", "");
    }
    
    /**
     * step1：解析登录地址的HOST地址
     */
    private void parseDomain(String domain) {
        Logger.d("parse domain: " + domain);
        String ipResult = null;
        StringBuilder ipBuild = new StringBuilder();
        
        Map<String, Object> map = DomainUtils.getDomainIp(domain);
        // useTime must be a numeric string whenever remoteInet is present, since it goes through
        // Integer.parseInt.
        String time = (String)map.get("useTime");
        InetAddress[] remoteInet = (InetAddress[])map.get("remoteInet");
        if (remoteInet != null) {
            StringBuilder timeBuilder = new StringBuilder();
            // Above 1000 ms the time is shown in whole seconds by integer division: "1500" becomes
            // " (1s)", while "300" becomes " (300ms)".
            if (Integer.parseInt(time) > 1000) {
                timeBuilder.append(" (").append((Integer.parseInt(time)) / 1000).append("s)");
            } else {
                timeBuilder.append(" (").append(time).append("ms)");
            }
            String timeStr = timeBuilder.toString();
            for (InetAddress inetAddress : remoteInet) {
                ipBuild.append(inetAddress.getHostAddress());
                ipBuild.append(",");
            }
            // Drops the trailing comma left by the loop.
            ipBuild.setLength(ipBuild.length() - 1);
            
            // ipResult, the first resolved address, is only logged; mDnsLog keeps the full list
            // plus the time.
            ipResult = ipBuild.toString().split(",").length > 0 ? ipBuild.toString().split(",")[0]
                    : null;
            Logger.d("sdk dns check: " + ipResult);
            mDnsLog.append(ipBuild).append(timeStr);
            // success
            Logger.d(mDnsLog.toString());
            Logger.d("step 3: trace route sdk server...");
            // The URL check and the telnet step run from this listener's finish callback, so they
            // happen only after the trace ends; if traceRoute skips the trace (empty host or no
            // network), the chain stops without a report.
            traceRoute(domain, new NetTraceRouteListener() {
                
                @Override
                public void onTraceRouteUpdated(String result) {
                    Logger.e(result);
                    mTraceRouteLog.append(result);
                }
                
                @Override
                public void onTraceRouteFinished() {
                    // 登录验证
                    Logger.d("step 4: login check...");
                    // checkUrl is a blocking network call made inside the callback.
                    mCheckUrlResult = checkUrl(mContext, mCheckUrl);
                    Logger.d("check url: " + (mCheckUrlResult ? "success" : "failed"));
                    if (mCheckUrlResult == false) {
                        Logger.e("step 4 failed: server [" + mCheckUrl + "] is disable!");
                        uploadLoginCheck(9000004);
                        return;
                    }
                    
                    Logger.d("step 5: telnet server port...");
                    
                    // telnet
                    telnet(mGameServerIp, mGameServerPort);
                }
            });
            
        } else {
            // 解析DNS出错，域名解析有问题
            Logger.e("step 1 failed");
            // 9000001 marks a failed DNS lookup of the check URL's host.
            uploadLoginCheck(9000001);
        }
    }
    
    private void telnet(String serverIp, String serverPort) {
        // An empty port or one rejected by isPortValid reports 9000008; a non-empty port must be
        // numeric, as it is parsed before validation.
        if (TextUtils.isEmpty(serverPort) || !StringUtils.isPortValid(Integer.parseInt(serverPort))) {
            uploadLoginCheck(9000008);
            return;
        }
        
        NetTelnet netTelnet = NetTelnet.getInstance();
        // ping servers port
        InetAddress ipAddress = null;
        // A failed lookup is only logged, and execTelnet then receives a null address.
        try {
            ipAddress = InetAddress.getByName(serverIp);
        } catch (UnknownHostException e) {
            Logger.e(e.getMessage());
        }
        netTelnet.execTelnet(ipAddress, serverPort, new NetTelnetListener() {
            
            @Override
            public void onNetTelnetUpdated(String result) {
                Logger.e(result);
                mTelnetLog.append(result);
            }
            
            @Override
            public void onNetTelnetFinished(String result) {
                mTelnetLog.append(result);
                Logger.e(result);
                
                // Telnet counts as failed when the cleaned log is empty, shows a timeout, or
                // contains the DNS failure message text; each case reports 9000006.
                if (TextUtils.isEmpty(StringUtils.getValidData(mTelnetLog))
                        || StringUtils.isTelnetTimeOut(StringUtils.getValidData(mTelnetLog))
                        || mTelnetLog.toString().contains("DNS解析失败,主机地址不可达")) {
                    Logger.d("telnet game server: fail");
                    uploadLoginCheck(9000006);
                    return;
                }
                
                Logger.e("step 6: ping game server...");
                pingGameServer();
            }
        });
    }
    
    private void pingGameServer() {
        // Raw OpsResult, so the payload is cast to GamePingCfgBean when pingGame is called.
        OpsResult result = null;
        if (NetWorkUtils.isNetworkConnected(mContext)) {
            result = NetService.gamePingSync(mGameId);
        }
        // No network or no ping config reports 9000006, the same code as a failed telnet.
        if (null == result || null == result.getResult()) {
            uploadLoginCheck(9000006);
            return;
        }
        
        Logger.d("GamePingTask: " + result.toString());
        
        // ping game server
        Logger.d("server ip = " + mGameServerIp);
        pingGame(mGameServerIp, (GamePingCfgBean)result.getResult());
    }
    
    private void pingGame(String gameServerIp, GamePingCfgBean pingConfig) {
        
        int times = pingConfig.getTimes();
        // Pings with the configured count; the output is reduced by getPingResult before loss and
        // times are read from it.
        mPingResult = NetworkConnectivity.ping(gameServerIp, times, 0, 100);
        mPingResult = StringUtils.getPingResult(mPingResult);
        
        // 根据ping的结果判断，game服务器是否可用
        boolean gameValid = false;
        int packageLoss = StringUtils.getPackageLoss(mPingResult);
        double[] pingTimes = StringUtils.getPingTime(mPingResult);
        double packageDelay = 0;
        // getPingTime must return exactly three values; the second and third are checked as
        // average and maximum delay. Any other shape leaves gameValid false and reports 9000007.
        if (pingTimes != null && pingTimes.length == 3) {
            packageDelay = pingTimes[0];
            gameValid = checkPingResult(pingConfig, packageLoss, pingTimes[1], pingTimes[2]);
            Logger.e(gameValid + "");
        }
        
        if (gameValid) {
            Logger.d("step 7: trace route game server...");
            // TraceRoute game server
            traceRoute(gameServerIp, new NetTraceRouteListener() {
                
                @Override
                public void onTraceRouteUpdated(String result) {
                    Logger.e(result);
                    mGameTraceRouteLog.append(result);
                }
                
                @Override
                public void onTraceRouteFinished() {
                    Logger.e("step 7: finish");
                    uploadLoginCheck(9000000);
                }
            });
            return;
        }
        
        uploadLoginCheck(9000007);
    }
    
    /**
     * Passes when no measure exceeds its limit; equal values pass. With the defaults used when
     * pingConfig is null (loss 20, avg 150, max 200), loss 20, avg 150.0 and max 200.0 pass, while
     * max 200.5 fails.
     */
    private boolean checkPingResult(GamePingCfgBean pingConfig, int packageLoss, double avg, double max) {
        int packageLossValue;
        int avgValue;
        int maxValue;
        if (pingConfig != null) {
            packageLossValue = pingConfig.getDroppedOut();
            avgValue = pingConfig.getAvgDelay();
            maxValue = pingConfig.getMaxDelay();
        } else {
            packageLossValue = 20;
            avgValue = 150;
            maxValue = 200;
        }
        Logger.d("check ping result: PACKAGE_LOSS：" + packageLossValue + "\tAVG：" + avgValue
                + "\tMAX" + maxValue);
        Logger.d("check ping result: packageLoss：" + packageLoss + "\tavg：" + avg + "\tmax" + max);
        return !(packageLoss > packageLossValue || avg > avgValue || max > maxValue);
    }
    
    /**
     * Each early return here ends the chain without calling uploadLoginCheck, so the listener
     * hears nothing about a missing network or an unparseable host.
     */
    private void startDnsCheck(String loginUrl) {
        if (TextUtils.isEmpty(loginUrl)) {
            return;
        }
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            return;
        }
        
        String host = StringUtils.getHost(loginUrl);
        if (TextUtils.isEmpty(host)) {
            Logger.e(TAG, "can't parse url host");
            return;
        }
        parseDomain(host);
    }
    
    /**
     * The listener is called only when a trace actually starts; with an empty host or no network
     * nothing is called back.
     */
    private void traceRoute(String host, NetTraceRouteListener listener) {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        
        Logger.d(TAG, "traceRoute domain: " + host);
        if (NetWorkUtils.isNetworkConnected(mContext)) {
            NetTraceRoute tracer = new NetTraceRoute();
            tracer.startTraceRoute(host, listener);
        }
    }
    
    /**
     * Returns false without trying when offline, which the caller reports as 9000004.
     */
    private static boolean checkUrl(Context context, String url) {
        if (NetWorkUtils.isNetworkConnected(context)) {
            boolean result = NetService.checkUrlSync(url);
            Logger.d("check url [" + url + "] passed");
            return result;
        }
        return false;
    }
    
    /**
     * Does nothing when offline, so no callback reaches the listener then. Otherwise builds the
     * result from the logs gathered so far, empty for steps that did not run, and posts the
     * listener call to the main thread; the listener must be non-null.
     */
    private void uploadLoginCheck(final int netCode) {
        if (NetWorkUtils.isNetworkConnected(mContext)) {
            final LoginCheckDetailResult result = new LoginCheckDetailResult();
            String sdkName = mSdkConfig != null ? mSdkConfig.getSdkName() : "";
            result.setSdkCheck(StringUtils.getValidData(sdkName
                    + (mCheckUrlResult ? "可用" : "不可用")));
            result.setDnsParse(StringUtils.getValidData(mDnsLog));
            result.setSdkTraceroute(StringUtils.getValidData(mTraceRouteLog));
            result.setGamePing(StringUtils.getValidData(mPingResult));
            result.setGameTelnet(StringUtils.getValidData(mTelnetLog));
            result.setGameTraceroute(StringUtils.getValidData(mGameTraceRouteLog));
            
            mHandler.post(new Runnable() {
                
                @Override
                public void run() {
                    mLoginCheckListener.onLoginCheckComplete(mContext, mTaskId, mUserId,
                            mCheckUrl, netCode, result);
                }
            });
        }
    }
    
    /**
     * 登陆检测
     */
    public void loginServerCheck(int taskId, String serverName, String userId,
            LoginCheckListener listener) {
        // Returns at once; the check runs on the shared pool and the result arrives later through
        // the listener on the main thread.
        Logger.d("check login server:" + serverName);
        mLoginCheckListener = listener;
        mTaskId = String.valueOf(taskId);
        mServerName = serverName;
        mUserId = userId;
        // The app id is read from preferences for this task id and is needed by the game id query.
        mAppId = String.valueOf(PreferencesTools.getAppId(mContext, taskId));
        sExecutor.execute(new Runnable() {
            
            @Override
            public void run() {
                checkInternal();
            }
        });
        
    }
}
