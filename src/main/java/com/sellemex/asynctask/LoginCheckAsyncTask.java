/*
 * Runs a chained login network check as an async task and uploads one combined report. The
 * background step times a DNS lookup of the SDK domain and pings its first address through the
 * Handler, whose SDK ping result starts a traceroute of the domain. When that traceroute ends in
 * the SDK stage, the check URL is probed; on success the first game server host:port is
 * telnet-tested, accepted output fetches a ping config and pings the game host, and a ping within
 * thresholds starts a second traceroute whose end finishes the run. Trace lines go to per-stage
 * buffers chosen by the shared stage field, and many failure branches call reportResult and then a
 * CheckCallback method.
 */
package com.sellemex.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sellemex.api.NetworkHelper;
import com.sellemex.api.OpsApiClient;
import com.sellemex.bean.GameBean;
import com.sellemex.bean.GamePingCfgBean2;
import com.sellemex.bean.GameServerBean;
import com.sellemex.bean.ResponseBean;
import com.tortatix.dfga.sdk.netcheck.bean.SdkConfig;
import com.sellemex.module.AbstractNetCheckAsyncTask;
import com.sellemex.module.TelnetTester;
import com.sellemex.module.Tracerouter;
import com.sellemex.module.callback.CheckCallback;
import com.sellemex.module.callback.LogCallback;
import com.sellemex.module.callback.TaskCallback;
import com.sellemex.utils.Logger2;
import com.sellemex.utils.NetworkUtils;
import com.sellemex.utils.PingHelper;
import com.sellemex.utils.PingUtils;
import com.sellemex.utils.StringUtils2;
import com.sellemex.utils.TaskUtils;
import com.sellemex.utils.ToastUtils;
import com.tortatix.pwrd.game.netcheck.R;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Acts as the callback for TelnetTester and Tracerouter: onInfo, onWarning and onFailure receive
 * their output, and onCancel moves the chain on according to the current stage.
 */
public class LoginCheckAsyncTask extends AbstractNetCheckAsyncTask implements LogCallback, TaskCallback {

    private final int stageSdk = 1;// sdk
    private final int stageGame = 2;// 游戏

    private Context context;
    private String domain;//当前域名
    private String hostIp;
    private GameBean gameInfo;
    private GameServerBean gameServer;
    private int workOrderId;
    private int sdkId;
    private OpsApiClient serverApi;
    private CheckCallback callback;
    private List<String> ipList;
    private Handler handler;
    private InetAddress[] resolvedAddresses;
    private StringBuilder dnsResult;
    private StringBuilder sdkTraceBuffer;
    private StringBuilder gameTraceBuffer;

    private String host;
    private String port;
    private String sdkPing = "";
    private String gamePing = "";
    private String resolvedIp;

    /**
     * Filled from the game ping summary in the handler; maxRtt and packetLoss are sent with every
     * onFinish, so they read 0.0 and 0 if no game ping was parsed.
     */
    private double minRtt;
    private double avgRtt;
    private double maxRtt;
    private int packetLoss;
    /**
     * Set to stageSdk before the domain traceroute and to stageGame before the game-host
     * traceroute. onFailure picks the trace buffer by it and onCancel uses it to choose between
     * the server check and finishing; the initial 0 makes onFailure keep no copy of a line.
     */
    private int stage;

    /**
     * Static, so each new instance replaces the executor of earlier ones, and release shuts down
     * and clears whichever one is current.
     */
    private static ThreadPoolExecutor executor;
    /**
     * Capacity 2 with one core and one maximum thread: one task runs, two wait, and a further
     * submission is rejected by the executor's default abort policy. The same queue object backs
     * every executor the constructor creates.
     */
    private static final BlockingQueue<Runnable> workQueue;
    private static final ThreadFactory threadFactory;

    private TelnetTester telnetTester;
    private Tracerouter tracer;

    /**
     * Cleared at the start of each DNS check; collects warnings, verbose trace lines and
     * unrecognised handler text, and is what onResultReady and the handler send through onResult.
     */
    private final StringBuilder outputBuffer;

    /**
     * Accumulates telnet output across onInfo and onWarning calls, so onInfo judges the whole text
     * so far rather than only the newest piece.
     */
    private StringBuilder gameOutput = new StringBuilder();
    private String gameTelnet = "";
    private GamePingCfgBean2 pingConfig;

    private SdkConfig sdkConfig;//sdk 服务器信息bean
    /**
     * Result of the last checkUrl call; keeps its previous value when the network is unavailable
     * during the server check.
     */
    private boolean sdkCheckPassed;
    private final StringBuilder logBuffer;
    private boolean verbose;
    private final String logTag = "LoginCheckAsyncTask";
    /**
     * Set only by runDnsCheck once a domain is present; release does nothing while it is false.
     */
    private boolean running;

    static {
        workQueue = new LinkedBlockingQueue<>(2);
        threadFactory = new ThreadFactory() {
            private final AtomicInteger threadCounter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                // Threads are named "Trace #1", "Trace #2" and so on from one counter shared by
                // the factory, and run at minimum priority.
                Thread thread = new Thread(r, "Trace #" + threadCounter.getAndIncrement());
                thread.setPriority(Thread.MIN_PRIORITY);
                return thread;
            }
        };
    }

    public LoginCheckAsyncTask(Context context, GameBean gameInfo, SdkConfig sdkConfig,
                               GameServerBean gameServer, int workOrderId, CheckCallback callback) {
        super();
        this.outputBuffer = new StringBuilder(256);
        this.logBuffer = new StringBuilder(256);
        this.context = context;
        this.gameInfo = gameInfo;
        this.sdkConfig = sdkConfig;
        this.gameServer = gameServer;
        // sdkConfig must be non-null, since its domain is read here.
        this.domain = this.sdkConfig.getDomain();
        this.workOrderId = workOrderId;
        this.callback = callback;
        this.verbose = true;
        this.running = false;
        ipList = new ArrayList<>();
        executor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, workQueue, threadFactory);
        serverApi = new OpsApiClient(context);
        // The no-argument Handler binds to the constructing thread's Looper, so the task must be
        // created on a thread that has one; ping results posted to it are handled there.
        registerHandler();
    }

    /**
     * Pings the game host under the server-provided thresholds; per the handler's message codes,
     * results return as what 1 or 2.
     */
    private void startPing(String ip, GamePingCfgBean2 config) {
        PingHelper pingHelper = new PingHelper();
        pingHelper.startPingWithConfig(handler, ip, config);
    }


    /**
     * Runs a single-port telnet test with this object as callback; if the name cannot be resolved
     * the failure is only logged and test receives a null address. Output comes back through
     * onInfo and onWarning.
     */
    private void startTelnet(String domain, String port) {
        callback.onProgress(R.id.server_connect_test_message);
        this.telnetTester = TelnetTester.getInstance();
        InetAddress address = null;
        try {
            address = InetAddress.getByName(domain);
        } catch (UnknownHostException e) {
            Logger2.log(logTag, "-------" + "-" + e.getMessage());
        }
        List<String> ports = new ArrayList<>();
        ports.add(port);
        this.telnetTester.targets = ports;
        this.telnetTester.setCallback(this);
        this.telnetTester.test(address, port);
    }

    /**
     * Times a lookup through NetworkUtils.pingWithTime, whose map must hold "useTime" as a numeric
     * string (parseInt throws otherwise) and "remoteInet" as the address array.
     */
    private boolean handleDnsResult(String domain) {
        Map<String, Object> result = NetworkUtils.pingWithTime(domain);
        String thisUseTime = (String) result.get("useTime");
        resolvedAddresses = (InetAddress[]) result.get("remoteInet");
        if (dnsResult == null) {
            dnsResult = new StringBuilder();
        }

        int time = Integer.parseInt(thisUseTime);
        // Times above 5000 are cut to whole seconds by integer division: 6200 gives " (6", while
        // 300 gives " (300"; no closing parenthesis or unit is added.
        String times = " (" + (time > 5000 ? (time / 1000) + "" : thisUseTime) + "";

        String dns = "";
        if (resolvedAddresses != null) {
            for (int i = 0, l = resolvedAddresses.length; i < l; i++) {
                ipList.add(resolvedAddresses[i].getHostAddress());
                dns += resolvedAddresses[i].getHostAddress() + ",";
            }
            dns = dns.substring(0, dns.length() - 1);
            dnsResult.append(dns + times);
            if (dns != null) {
                if (dns.split(",") != null && dns.split(",").length > 0) {
                    // The first address becomes resolvedIp, which onMessage later reports.
                    resolvedIp = dns.split(",")[0];
                }
            }
            // The ping result reaches the handler as the SDK ping, which starts the domain
            // traceroute.
            startGamePing(resolvedIp);
            return true;
        } else {
            // A failed lookup ends the run: the report carries only the time suffix, and onMessage
            // signals failure.
            dnsResult.append("" + times);
            reportResult();
            if (callback != null) {
                callback.onMessage(domain, resolvedIp, false);
            }
            return false;
        }
    }

    /**
     * Results go to the handler; without network only onNetworkError is raised and the chain stops
     * here.
     */
    private void startGamePing(String ip) {
        if (NetworkHelper.getInstance(context).isNetworkAvailable()) {
            PingUtils pingUtils = new PingUtils();
            pingUtils.startPing(handler, ip);
        } else {
            if (callback != null) {
                callback.onNetworkError();
            }
        }
    }

    private void startTraceroute(String host) {
        if (NetworkHelper.getInstance(context).isNetworkAvailable()) {
            // The traceroute runs in TracerouteTask; its lines and end arrive through onFailure
            // and onCancel.
            TaskUtils.execute(new TracerouteTask(), new String[]{host});
        } else {
            if (callback != null) {
                callback.onNetworkError();
            }
        }
    }

    /**
     * Called from ServerConnectTask with the SDK check URL; a pass leads on to telnet, otherwise
     * the report is uploaded and onDetails reports false.
     */
    private void checkServerConnect(String ip) {
        if (serverApi != null) {
            if (NetworkHelper.getInstance(context).isNetworkAvailable()) {
                sdkCheckPassed = serverApi.checkUrl(ip);
            } else {
                if (callback != null) {
                    callback.onNetworkError();
                }
            }
            String msg;
            if (sdkCheckPassed) {
                Logger2.log(logTag, "");
                if (sdkConfig != null && !TextUtils.isEmpty(sdkConfig.getDomain())) {
                    callback.onDetails(ip, true, ipList);
                    // Only the first entry is used: "hostA:8001,hostB:8002" gives host "hostA" and
                    // port "8001". Without a colon, host and port keep earlier values while
                    // startTelnet is still called.
                    String ipPort = gameServer.getIpPort();
                    if (!TextUtils.isEmpty(ipPort)) {
                        if (ipPort.contains(",")) {
                            ipPort = ipPort.split(",")[0];
                            if (ipPort.contains(":")) {
                                host = ipPort.split(":")[0];
                                port = ipPort.split(":")[1];
                            }
                        } else if (ipPort.contains(":")) {
                            host = ipPort.split(":")[0];
                            port = ipPort.split(":")[1];
                        }
                        startTelnet(host, port);
                    }
                    // Returns without reportResult; on this path the later telnet and ping stages
                    // send the report.
                    return;
                }
                reportResult();
                msg = "";
            } else {
                reportResult();
                msg = "服务器不可用！！";
            }
            Logger2.log(logTag, msg);
            callback.onDetails(ip, false, ipList);
        }
    }

    /**
     * An empty domain returns "" without marking the task running. Otherwise the buffer's contents
     * at this point are returned while the DNS work continues in DnsResolveTask.
     */
    private String runDnsCheck() {
        if (TextUtils.isEmpty(domain)) {
            return "";
        }
        running = true;
        outputBuffer.setLength(0);
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onNetworkError();
        } else {
            callback.onProgress(R.id.dns_check_message);
            TaskUtils.execute(new DnsResolveTask());
        }
        return outputBuffer.toString();
    }

    /**
     * May run at any stage, so values from stages not reached are still at their defaults or null
     * builders; gameInfo and sdkConfig must be non-null. The upload runs in ReportUploadTask.
     */
    private void reportResult() {
        Map<String, String> params = new HashMap<>();
        params.put("sdkId", StringUtils2.nullToEmpty(String.valueOf(sdkId)));
        params.put("gameId", StringUtils2.nullToEmpty(String.valueOf(gameInfo.getId())));
        params.put("workOrderId", StringUtils2.nullToEmpty(String.valueOf(workOrderId)));
        params.put("dnsParse", StringUtils2.trimBuilder(dnsResult));
        params.put("sdkPing", StringUtils2.nullToEmpty(sdkPing));
        params.put("sdkTraceroute", StringUtils2.trimBuilder(sdkTraceBuffer));
        params.put("sdkCheck", sdkConfig.getSdkName() + (sdkCheckPassed ? "" : ""));
        params.put("gameTelnet", StringUtils2.nullToEmpty(gameTelnet));
        params.put("gamePing", StringUtils2.nullToEmpty(gamePing));
        params.put("gameTraceroute", StringUtils2.trimBuilder(gameTraceBuffer));
        TaskUtils.execute(new ReportUploadTask(params));
    }

    protected String runInBackground(Object... params) {
        if (isCancelled()) {
            return null;
        }
        if (sdkConfig != null) {
            // sdkId is copied here only for the report's sdkId entry.
            sdkId = sdkConfig.getId();
        }
        return runDnsCheck();
    }

    @Override
    protected ThreadPoolExecutor getExecutor() {
        return executor;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onPostExecute(Object result) {
        // onResultReady sends outputBuffer rather than this result value.
        onResultReady((String) result);
    }

    protected void onResultReady(String result) {
        if (isCancelled()) {
            return;
        }
        if (callback != null) {
            callback.onResult(outputBuffer.toString());
        }
    }

    /**
     * Only the first message is forwarded, and through onError, so every published warning or
     * verbose trace line reaches the callback that way.
     */
    protected void onProgress(String... message) {
        if (isCancelled()) {
            return;
        }
        if (callback != null) {
            callback.onError(message[0]);
        }
    }


    @Override
    protected void onCancelled() {
        release();
    }


    /**
     * Trace lines are filed into the buffer of the current stage; empty lines are dropped. In
     * verbose mode the line is also added to outputBuffer and logBuffer and published before the
     * buffer is chosen, so with no stage set it is shown but not stored.
     */
    @Override
    public void onFailure(String error) {
        StringBuilder traceBuffer;
        if (TextUtils.isEmpty(error)) {
            return;
        }
        if (tracer != null && tracer.verbose) {
            if (error.contains("") || error.contains("***")) {
                error += "\n";
            }
            outputBuffer.append(error);
            logBuffer.append(error);
            publishProgress(new String[]{error});
            switch (stage) {
                case stageSdk:
                    if (sdkTraceBuffer == null) {
                        sdkTraceBuffer = new StringBuilder();
                    }
                    traceBuffer = sdkTraceBuffer;
                    break;
                case stageGame:
                    if (gameTraceBuffer == null) {
                        gameTraceBuffer = new StringBuilder();
                    }
                    traceBuffer = gameTraceBuffer;
                    break;
                default:
                    return;
            }
        } else {
            switch (stage) {
                case stageSdk:
                    if (sdkTraceBuffer == null) {
                        sdkTraceBuffer = new StringBuilder();
                    }
                    traceBuffer = sdkTraceBuffer;
                    break;
                case stageGame:
                    if (gameTraceBuffer == null) {
                        gameTraceBuffer = new StringBuilder();
                    }
                    traceBuffer = gameTraceBuffer;
                    break;
                default:
                    return;
            }
        }
        traceBuffer.append(error);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        onProgress((String[]) values);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runInBackground(params);
    }


    /**
     * Telnet output is accepted when the accumulated text is non-empty, not all timeouts and
     * without the DNS-failure message; acceptance records a formatted summary (or the raw text if
     * formatting yields nothing) and starts GamePingTask for the game id.
     */
    @Override
    public void onInfo(String info) {
        gameOutput.append(info);
        if (!TextUtils.isEmpty(StringUtils2.trimBuilder(gameOutput)) && !StringUtils2.isAllTimeout(StringUtils2.trimBuilder(gameOutput)) &&
                !gameOutput.toString().contains("DNS解析失败,主机地址不可达")) {
            gameTelnet = StringUtils2.formatConnectResult(StringUtils2.trimBuilder(gameOutput));
            if (TextUtils.isEmpty(gameTelnet)) {
                gameTelnet = gameOutput.toString();
            }
            // Reports the host and port from the server check; the host is then re-read from the
            // first ipPort entry for the ping, and the port stays as it was.
            callback.onComplete(true, host, port);
            String ipPort = gameServer.getIpPort();
            if (!TextUtils.isEmpty(ipPort)) {
                if (ipPort.contains(",")) {
                    ipPort = ipPort.split(",")[0];
                    if (ipPort.contains(":")) {
                        host = ipPort.split(":")[0];
                    }
                } else if (ipPort.contains(":")) {
                    host = ipPort.split(":")[0];
                }
                callback.onProgress(R.id.net_delay_test_message);
                TaskUtils.execute(new GamePingTask(), new Integer[]{gameInfo.getId()});
            }
        } else {
            // On rejection the configured ipPort string stands in the report's telnet field, and
            // the run ends with onComplete(false).
            gameTelnet = gameServer.getIpPort() + "";
            reportResult();
            if (callback != null) {
                callback.onComplete(false, host, port);
            }
        }
    }

    /**
     * After the SDK traceroute with a check URL configured, announces DNS success and starts
     * ServerConnectTask; after the game traceroute with a host known, finishes as passed and
     * uploads the report. Other combinations do nothing.
     */
    @Override
    public void onCancel() {
        if (TextUtils.isEmpty(host) || stage != stageGame) {
            if (sdkConfig != null && !TextUtils.isEmpty(sdkConfig.getCheckUrl())
                    && stage == stageSdk) {
                if (callback != null) {
                    callback.onMessage(sdkConfig.getDomain(), resolvedIp, true);
                }
                callback.onProgress(R.id.login_auth_message);
                TaskUtils.execute(new ServerConnectTask());
            }
        } else {
            if (callback != null) {
                callback.onFinish(true, host, String.valueOf(maxRtt), String.valueOf(packetLoss));
            }
            reportResult();
        }
    }

    @Override
    public void onWarning(String warning) {

        // Warnings feed both the visible output and the telnet text that onInfo evaluates.
        outputBuffer.append(warning);
        gameOutput.append(warning);
        publishProgress(new String[]{warning});
    }


    /**
     * release
     */
    public void release() {
        // Stops the telnet and trace singletons, cancels this task with interruption, and shuts
        // down the static executor that other instances also reach through getExecutor; resetting
        // running makes a second call a no-op.
        if (!running) return;
        if (telnetTester != null) {
            telnetTester.stop();
            telnetTester = null;
        }
        if (tracer != null) {
            tracer.stop();
            tracer = null;
        }
        this.cancel(true);
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
            executor = null;
        }
        running = false;
    }

    /**
     * Uploads the report through dcAdd when the network is available; code 0 shows nothing, code
     * 99 shows the login_check_fail toast, any other response with a message shows that message,
     * and a null response shows nothing.
     */
    class ReportUploadTask extends PriorityAsyncTask<Void, Void, ResponseBean> {

        Map<String, String> params;
        public ReportUploadTask(Map<String, String> params) {
            this.params = params;
        }

        @Override
        protected ResponseBean doInBackground(Void... params) {
            if (this.params != null) {
                if (NetworkHelper.getInstance(context).isNetworkAvailable()) {
                    return serverApi.dcAdd(this.params);
                } else {
                    if (callback != null) {
                        callback.onNetworkError();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(ResponseBean response) {
            if (response != null && response.getCode() == 0) {

            } else if (response != null && response.getCode() == 99) {
                ToastUtils.getInstance().showResource(R.string.login_check_fail, true);
            } else if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                ToastUtils.getInstance().showText(response.getMessage(), true);
            }
        }
    }


    class ServerConnectTask extends PriorityAsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // sdkConfig must be non-null here; an empty check URL skips the server check entirely.
            if (!TextUtils.isEmpty(sdkConfig.getCheckUrl())) {
                checkServerConnect(sdkConfig.getCheckUrl());
            }
            return null;
        }
    }


    class DnsResolveTask extends PriorityAsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Starts the chain: handleDnsResult either pings the first address or reports failure.
            handleDnsResult(domain);
            return null;
        }
    }

    /**
     * Fetches the ping thresholds for the game id, then stores them in pingConfig, which the
     * handler later passes to isWithinThreshold, and pings the host.
     */
    private class GamePingTask extends PriorityAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchPing(params);
        }

        protected void handlePingResult(ResponseBean<GamePingCfgBean2> response) {
            if (response != null && response.getResult() != null) {
                Logger2.log(logTag, "GamePingTask------->" + response.toString());
                pingConfig = response.getResult();
                startPing(host, pingConfig);
            } else {
                if (callback != null) {
                    reportResult();
                    callback.onFinish(false, host, String.valueOf(maxRtt), String.valueOf(packetLoss));
                }
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            handlePingResult((ResponseBean<GamePingCfgBean2>) result);
        }

        protected ResponseBean<GamePingCfgBean2> fetchPing(Object... params) {
            if (params != null && params.length > 0) {
                // params[0] must be the Integer game id; the cast fails otherwise.
                int gameId = (Integer) params[0];
                if (NetworkHelper.getInstance(context).isNetworkAvailable()) {
                    return serverApi.getGamePing(gameId);
                } else {
                    if (callback != null) {
                        callback.onNetworkError();
                    }
                }
            }
            return null;
        }
    }

    private class TracerouteTask extends PriorityAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return runTraceroute(params);
        }

        protected Void runTraceroute(Object... params) {
            if (params != null && params.length > 0) {
                String domain = (String) params[0];
                // The tracer is kept in the outer field so release can stop it and onFailure can
                // read its verbose flag.
                LoginCheckAsyncTask.this.tracer = Tracerouter.getInstance();
                LoginCheckAsyncTask.this.tracer.setCallback(LoginCheckAsyncTask.this);
                LoginCheckAsyncTask.this.tracer.verbose = LoginCheckAsyncTask.this.verbose;
                LoginCheckAsyncTask.this.tracer.trace(domain);
            }
            return null;
        }
    }


    // what: 0 = sdk ping result, 1 = game ping result, 2 = game ping finished without check
    private Handler registerHandler() {
        // Dispatches posted ping results by what code, ignoring everything once the task is
        // cancelled.
        return handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (isCancelled()) {
                    return;
                }
                if (msg != null && msg.obj != null && msg.what == 0) {
                    sdkPing = msg.obj.toString();
                    // Empty SDK ping text returns here with no traceroute and no report.
                    if (TextUtils.isEmpty(sdkPing)) {
                        return;
                    } else {
                        stage = stageSdk;
                        startTraceroute(domain);//sdk ping成功后  开始追踪路由
                    }
                    return;
                }
                if (msg != null && msg.obj != null && msg.what == 1) {
                    gamePing = msg.obj.toString();
                    packetLoss = StringUtils2.parsePacketLoss(gamePing);
                    // A summary must parse into exactly three values, min, avg and max; anything
                    // else leaves result false, so the run finishes as failed.
                    double[] rttStats = StringUtils2.parseRttStats(gamePing);
                    boolean result = false;
                    if (rttStats != null && rttStats.length == 3) {
                        minRtt = rttStats[0];
                        avgRtt = rttStats[1];
                        maxRtt = rttStats[2];
                        // Passes only when loss and times fit the pingConfig fetched by
                        // GamePingTask; a null config is passed as is.
                        result = PingHelper.isWithinThreshold(pingConfig, packetLoss, avgRtt, maxRtt);
                    }
                    if (result) {
                        stage = stageGame;
                        startTraceroute(host);//游戏 ping完成 进行  追踪路由
                    } else {
                        reportResult();
                        callback.onFinish(false, host, String.valueOf(maxRtt), String.valueOf(packetLoss));
                    }
                    return;
                }
                if(msg != null && msg.obj != null && msg.what == 2) {
                    // The ping ended without a threshold check: its text is kept for the report
                    // and the run finishes as failed.
                    gamePing = msg.obj.toString();
                    reportResult();
                    callback.onFinish(false, host, String.valueOf(maxRtt), String.valueOf(packetLoss));
                    return;
                }
                if (msg != null && msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                    // Any other non-empty text is appended, and the whole buffer, not just the new
                    // piece, is resent through onResult.
                    outputBuffer.append(msg.obj.toString());
                    if (callback != null)
                        callback.onResult(outputBuffer.toString());
                }
            }
        };
    }
}
