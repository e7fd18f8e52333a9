/*
 * Runs a network check for one game's download setup: it resolves the configured domain, fetches
 * up to three client URLs and reports the outcome to a server and to a CheckCallback. The outer
 * task only checks connectivity and starts DnsTestTask. After that, each stage starts the next one
 * from its onPostExecute through TaskUtils: DNS resolution, then CacheMd5Task (download, hash and
 * server compare), then submitReport with ReportSubmitTask. The stages pass data through instance
 * fields such as firstHostIp, fileInfo, clientMd5List, dnsTestPassed and cacheValid, so each stage
 * relies on what the earlier ones stored.
 */
package com.sellemex.asynctask;

import android.content.Context;
import android.text.TextUtils;

import com.sellemex.api.OpsApiClient;
import com.sellemex.bean.GameBean;
import com.sellemex.bean.GameUpdateCfgBean;
import com.sellemex.bean.ResponseBean;
import com.sellemex.module.AbstractNetCheckAsyncTask;
import com.sellemex.module.callback.CheckCallback;
import com.sellemex.utils.Logger2;
import com.sellemex.utils.NetworkUtils;
import com.sellemex.utils.StringUtils2;
import com.sellemex.utils.TaskUtils;
import com.sellemex.utils.ToastUtils;
import com.tortatix.dfga.sdk.utils.StringUtils;
import com.tortatix.pwrd.game.netcheck.R;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 类 说 明：游戏下载地址检测
 */
public class GameNetCheckTask extends AbstractNetCheckAsyncTask {

    /**
     * Cleared at the start of each startTest run; its contents are what onTestFinished hands to
     * listener.onResult.
     */
    private final StringBuilder output = new StringBuilder(256);
    private Context context;
    private String testUrl;
    private GameBean gameBean;
    /**
     * Set by startTest and cleared by stop; stop does nothing unless it is true.
     */
    private boolean running;
    private boolean networkAvailable;
    /**
     * Collects every resolved address of the domain. It is only appended to, so repeated
     * resolveHosts calls on one instance add to the earlier entries.
     */
    private List<String> hostAddresses;
    private CheckCallback listener;
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(
            2);
    /**
     * Static, so constructing any GameNetCheckTask replaces the executor for all instances, and
     * stop on one instance shuts down and nulls it for all of them.
     */
    private static ThreadPoolExecutor executor;
    /**
     * Holds either the comma-joined resolved addresses or the timing text built in resolveHosts;
     * submitReport sends it as the "dns" parameter.
     */
    private StringBuilder dnsResult = new StringBuilder();
    /**
     * Overwritten by resolveHosts and again by every formatHosts call, so after resolveHosts
     * returns it holds the last client host's lookup, not the domain's.
     */
    private InetAddress[] remoteAddresses;
    private boolean dnsTestPassed;
    /**
     * Numbered listing of the non-empty client URLs with their resolved hosts, built in
     * resolveHosts and later passed to listener.onSuccess and onStatus.
     */
    private StringBuilder fileInfo;
    /**
     * Either null or exactly three MD5 strings in url1..url3 order; submitReport only uses it when
     * the size is 3.
     */
    private List<String> clientMd5List;
    private OpsApiClient apiClient;
    private String firstHostIp;
    /**
     * Starts true and is set to false by CacheMd5Task when none of the three downloads yields
     * text; both the status and the final toast need it.
     */
    private boolean cacheValid = true;
    private com.sellemex.bean.GameUpdateCfgBean updateCfg;
    private int workOrderId;

    public GameNetCheckTask(Context context, GameBean gameBean,
                            GameUpdateCfgBean updateCfg, int workOrderId, CheckCallback listener) {
        this.context = context;
        this.gameBean = gameBean;
        this.updateCfg = updateCfg;
        // updateCfg must be non-null here, because its domain is read at once to become the URL
        // under test.
        this.testUrl = this.updateCfg.getDomain();
        this.workOrderId = workOrderId;
        this.listener = listener;
        this.running = false;
        hostAddresses = new ArrayList<String>();
        // One core thread and one maximum thread, so tasks on this executor run one at a time;
        // idle threads may end after 10 seconds.
        executor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
                workQueue, threadFactory);
        apiClient = new OpsApiClient(context);
    }

    private boolean resolveHosts(String domain) {
        // pingWithTime returns a map: "useTime" is read as a numeric string and "remoteInet" as
        // the resolved addresses, which is null when the lookup failed.
        Map<String, Object> remoteInetMap = NetworkUtils.pingWithTime(domain);
        String useTime = (String) remoteInetMap.get("useTime");
        remoteAddresses = (InetAddress[]) remoteInetMap.get("remoteInet");
        boolean pingOk = false;
        if (dnsResult == null) {
            dnsResult = new StringBuilder();
        }

        // A useTime above 5000 is divided by 1000 using integer division, so "7300" becomes "7"
        // and "420" stays "420".
        String errorMsg = " (" + (Integer.parseInt(useTime) > 5000 ? (Integer.parseInt(useTime) / 1000 + "") : useTime) + "";
        if (remoteAddresses == null) {
            // Only a first attempt whose useTime exceeds 10 * 1000 gets one retry; a faster
            // failure is reported straight away.
            if (Integer.parseInt(useTime) > 10 * 1000) {
                remoteInetMap = NetworkUtils.pingWithTime(domain);
                useTime = (String) remoteInetMap.get("useTime");
                remoteAddresses = (InetAddress[]) remoteInetMap.get("remoteInet");
                errorMsg = " (" + (Integer.parseInt(useTime) > 5000 ? (Integer.parseInt(useTime) / 1000 + "") : useTime) + "";
                if (remoteAddresses != null) {
                    pingOk = true;
                    String hostAddrs = "";
                    for (InetAddress remote : remoteAddresses) {
                        hostAddresses.add(remote.getHostAddress());
                        hostAddrs += remote.getHostAddress();
                        hostAddrs += ",";
                    }
                    hostAddrs = hostAddrs.substring(0, hostAddrs.length() - 1);
                    if (hostAddrs != null && hostAddrs.split(",") != null && hostAddrs.split(",").length > 0) {
                        firstHostIp = hostAddrs.split(",")[0];
                    }
                    dnsResult.append(firstHostIp);
                } else {
                    dnsResult.append(errorMsg + "");
                    pingOk = false;
                    if (null != listener) {
                        listener.onMessage(domain, firstHostIp, false);
                    }
                }
            } else {
                dnsResult.append(errorMsg + "");
                pingOk = false;
                if (null != listener) {
                    listener.onMessage(domain, firstHostIp, false);
                }
            }
        } else {
            pingOk = true;
            String hostAddrs = "";
            for (InetAddress remote : remoteAddresses) {
                hostAddresses.add(remote.getHostAddress());
                hostAddrs += remote.getHostAddress();
                hostAddrs += ",";
            }

            hostAddrs = hostAddrs.substring(0, hostAddrs.length() - 1);
            dnsResult.append(hostAddrs);
            if (hostAddrs != null && hostAddrs.split(",") != null && hostAddrs.split(",").length > 0) {
                firstHostIp = hostAddrs.split(",")[0];
            }
        }

        // The URL listing is built whether or not the domain resolved, because the DNS-failure
        // path also reports and fileInfo is later read unconditionally.
        String url1 = updateCfg.getClientUrl1();
        String url2 = updateCfg.getClientUrl2();
        String url3 = updateCfg.getClientUrl3();
        int count = 0;
        fileInfo = new StringBuilder();
        if (!TextUtils.isEmpty(url1)) {
            // count only rises for non-empty URLs, so if url1 is empty and url2 is set, url2 is
            // numbered 1.
            count++;
            fileInfo.append("")
                    .append(count)
                    .append(".")
                    .append(url1)
                    .append("")
                    .append(formatHosts(url1))
                    .append("");
        }
        if (!TextUtils.isEmpty(url2)) {
            count++;
            fileInfo.append("")
                    .append(count)
                    .append(".")
                    .append(url2)
                    .append("")
                    .append(formatHosts(url2))
                    .append("");
        }
        if (!TextUtils.isEmpty(url3)) {
            count++;
            fileInfo.append("")
                    .append(count)
                    .append(".")
                    .append(url3)
                    .append("")
                    .append(formatHosts(url3))
                    .append("");
        }

        return pingOk;
    }

    private String formatHosts(String url) {
        String[] split = url.split("/");
        // A literal IPv4 host is returned as it is, with no lookup.
        if (StringUtils2.isIpv4(split[2])) {
            return split[2];
        }
        StringBuilder builder = new StringBuilder();
        Map<String, Object> remoteInetMap = NetworkUtils.pingWithTime(split[2]);
        remoteAddresses = (InetAddress[]) remoteInetMap.get("remoteInet");
        if (remoteAddresses != null) {
            for (InetAddress inetAddr : remoteAddresses) {
                builder.append(inetAddr.getHostAddress());
                builder.append(", ");
            }
        }
        // host could not be resolved: nothing to trim
        if (builder.length() < 2) {
            return builder.toString();
        }
        // Drops the final ", ", so "a, b, " becomes "a, b".
        return builder.toString().substring(0, builder.length() - 2);
    }


    private String startTest() {
        // With no domain configured, nothing is started and the listener only gets an empty result
        // through onTestFinished.
        if (TextUtils.isEmpty(testUrl)) {
            return "";
        }
        running = true;
        output.setLength(0);
        networkAvailable = NetworkUtils.isNetworkAvailable(context);
        if (networkAvailable) {
            // Without a network, no stage is started, so no report is submitted and the listener
            // only receives the (empty) output.
            listener.onProgress(R.id.dns_check_message);
            TaskUtils.execute(new DnsTestTask());
        }

        // The DNS stage runs asynchronously through TaskUtils, so this returns before it finishes.
        // Later results reach the listener through its own callbacks, not through this return
        // value.
        return output.toString();
    }

    private void submitReport() {
        // A TreeMap keeps the request parameters sorted by key name.
        Map<String, String> reportParams = new TreeMap<>();
        reportParams.put("gameId", String.valueOf(gameBean.getId()));
        reportParams.put("workOrderId", String.valueOf(workOrderId));
        reportParams.put("dns", dnsResult.toString());
        String md51 = "", md52 = "", md53 = "";
        // On the DNS-failure path CacheMd5Task never runs, so the list is null and all three
        // hashes are sent as empty strings.
        if (clientMd5List != null && clientMd5List.size() == 3) {
            md51 = clientMd5List.get(0);
            md52 = clientMd5List.get(1);
            md53 = clientMd5List.get(2);
        }
        reportParams.put("clientMd51", md51);
        reportParams.put("clientMd52", md52);
        reportParams.put("clientMd53", md53);

        TaskUtils.execute(new ReportSubmitTask(reportParams));
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return doTest(params);
    }

    protected String doTest(Object[] params) {
        if (isCancelled()) {
            // A task cancelled before it starts returns null, and onTestFinished then skips the
            // listener because isCancelled is true.
            return null;
        }
        return startTest();
    }

    @Override
    protected ThreadPoolExecutor getExecutor() {
        return executor;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs after startTest has only launched the DNS stage, so it reports the output text, not
        // the outcome of the check.
        onTestFinished((String) result);
    }

    protected void onTestFinished(String result) {
        if (isCancelled()) {
            return;
        }
        if (null != listener) {
            listener.onResult(output.toString());
        }
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        reportProgress((String[]) values);
    }

    @Override
    protected void onCancelled() {
        stop();
    }

    protected void reportProgress(String... values) {
        if (isCancelled()) {
            return;
        }
        if (null != listener) {
            // Only the first progress value is forwarded, as an error message.
            listener.onError(values[0]);
        }

    }

    public void stop() {
        if (running) {
            // Cancelling the outer task does not reach DnsTestTask or later stages, because they
            // were handed to TaskUtils separately.
            cancel(true);
            if (executor != null) {
                if (!executor.isShutdown()) {
                    executor.shutdown();
                    executor = null;
                }
            }
            running = false;
        }
    }

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            // Threads are named "Trace #1", "Trace #2" and so on, sharing one counter across all
            // executors, and run at minimum priority.
            Thread thread = new Thread(r, "Trace #" + counter.getAndIncrement());
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    };

    class DnsTestTask extends PriorityAsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // Resolution and the per-URL lookups in resolveHosts block, so they run here off the
            // UI thread.
            dnsTestPassed = resolveHosts(testUrl);
            return dnsTestPassed;
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            // The flag is recomputed so that a null updateCfg counts as failure before its URLs
            // are read below.
            dnsTestPassed = updateCfg != null && ok;
            if (dnsTestPassed) {
                listener.onMessage(testUrl, firstHostIp, true);
                String url1 = updateCfg.getClientUrl1();
                String url2 = updateCfg.getClientUrl2();
                String url3 = updateCfg.getClientUrl3();
                listener.onProgress(R.id.download_file_test_message);
                // The three URLs are passed in url1..url3 order; uploadFileInfo rejects any other
                // argument count.
                TaskUtils.execute(new CacheMd5Task(), url1, url2, url3);
            } else {
                submitReport();
                listener.onMessage(testUrl, firstHostIp, false);
            }
        }
    }

    class CacheMd5Task extends PriorityAsyncTask<Object, Object, ResponseBean> {

        @Override
        protected ResponseBean doInBackground(Object... params) {
            return uploadFileInfo(params);
        }

        @Override
        protected void onPreExecute(Object... values) {
            super.onPreExecute(values);
            listener.onProgress(R.id.cache_test_message);
        }

        @Override
        protected void onPostExecute(ResponseBean bean) {
            onUploadResult(bean);
        }

        protected void onUploadResult(ResponseBean bean) {
            // Success needs a response, a server code of 0 and at least one non-empty download;
            // the report is submitted either way.
            boolean ok = bean != null && bean.getCode() == 0 && cacheValid;
            listener.onStatus(ok, fileInfo.toString());
            submitReport();
        }

        protected ResponseBean uploadFileInfo(Object[] params) {
            ResponseBean ret = null;
            if (params == null || params.length != 3) {
                return ret;
            }
            String url1, url2, url3;
            url1 = (String) params[0];
            url2 = (String) params[1];
            url3 = (String) params[2];
            byte[] content1 = null, content2 = null, content3 = null;
            content1 = TextUtils.isEmpty(url1) ? null : apiClient.httpGet(url1);
            content2 = TextUtils.isEmpty(url2) ? null : apiClient.httpGet(url2);
            content3 = TextUtils.isEmpty(url3) ? null : apiClient.httpGet(url3);

            String content1str = null, content2str = null, content3str = null;
            try {
                if (content1 != null) {
                    content1str = new String(content1, "UTF8");
                }
                if (content2 != null) {
                    content2str = new String(content2, "UTF8");
                }
                if (content3 != null) {
                    content3str = new String(content3, "UTF8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // An unset URL, a failed fetch and an empty body all count as empty; only when all
            // three are empty is the cache marked invalid.
            if (TextUtils.isEmpty(content1str) && TextUtils.isEmpty(content2str) && TextUtils.isEmpty(content3str)) {
                cacheValid = false;
            }

            // Called from the background thread before the hashes are computed or compared, so it
            // only reflects the download result.
            listener.onSuccess(cacheValid, fileInfo.toString());

            String md51 = "", md52 = "", md53 = "";
            if (!TextUtils.isEmpty(content1str)) {
                md51 = StringUtils.md5(content1str);
                Logger2.debug("Casey", "" + md51);
            }
            if (!TextUtils.isEmpty(content2str))
                md52 = StringUtils.md5(content2str);
            if (!TextUtils.isEmpty(content3str))
                md53 = StringUtils.md5(content3str);

            // Always three entries, blank where no text was fetched, so submitReport's size check
            // passes once this stage has run.
            clientMd5List = new ArrayList<>(3);
            clientMd5List.add(md51);
            clientMd5List.add(md52);
            clientMd5List.add(md53);

            // The server compares the client hashes for this game; the response drives
            // onUploadResult on the UI thread.
            ret = apiClient.gameUpdateCompare(gameBean.getId(), clientMd5List);
            return ret;
        }
    }

    private class ReportSubmitTask extends PriorityAsyncTask<Void, Void, ResponseBean> {

        private Map<String, String> reportParams;

        public ReportSubmitTask(Map<String, String> reportParams) {
            this.reportParams = reportParams;
        }

        @Override
        protected ResponseBean doInBackground(Void... params) {
            ResponseBean ret = null;
            // reportParams is only null if the task was built that way; submitReport always passes
            // a filled map.
            if (reportParams != null) {
                ret = apiClient.gameUpdateData(reportParams);
            } else {
                if (null != listener) {
                    listener.onNetworkError();
                }
            }
            return ret;
        }

        @Override
        protected void onPostExecute(ResponseBean bean) {
            // The toast reports overall success only if the server accepted the report and both
            // the DNS and download stages passed.
            boolean ok = bean != null && bean.getCode() == 0 && dnsTestPassed && cacheValid;
            ToastUtils.getInstance().showText(ok ? "" : "", true);
        }


    }
}
