/*
 * Checks the game's three update download URLs and reports a result code with a per-URL list of
 * address and file MD5. updateServerCheck stores the ids and runs checkInternal on the shared
 * pool. That method fetches the game id and update config, resets the per-run lists, and calls
 * check for each URL in order. check resolves a non-IP host, then downloadFileGetMd5 fetches the
 * file, hashes it and records an UpdateCheckResult. When every download succeeded, the collected
 * MD5s are sent for comparison and the outcome code is posted to the listener on the main thread.
 */
package com.tortatix.dfga.sdk.netcheck.check;

import android.content.Context;
import android.text.TextUtils;

import com.tortatix.dfga.sdk.bean.UpdateCheckResult;
import com.tortatix.dfga.sdk.manager.PreferencesTools;
import com.tortatix.dfga.sdk.net.DfgaHttpEngine;
import com.tortatix.dfga.sdk.net.NetService;
import com.tortatix.dfga.sdk.netcheck.bean.GameUpdateCfgBean;
import com.tortatix.dfga.sdk.netcheck.bean.NewCfgGameBean;
import com.tortatix.dfga.sdk.netcheck.bean.OpsResult;
import com.tortatix.dfga.sdk.netcheck.common.Constants;
import com.tortatix.dfga.sdk.netcheck.util.DomainUtils;
import com.tortatix.dfga.sdk.utils.Logger;
import com.tortatix.dfga.sdk.utils.NetWorkUtils;
import com.tortatix.dfga.sdk.utils.StringUtils;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 更新检测
 */
public class ServerUpdateController extends AbstractNetController {
    
    public interface UpdateCheckListener {
        void onUpdateCheckComplete(Context context, int taskId, String userId, int netCode,
                List<UpdateCheckResult> result);
    }
    
    /**
     * MD5s of successfully downloaded files in URL order; created in checkInternal, so it must
     * exist before downloadFileGetMd5 runs.
     */
    private List<String> mMd5ContentList;
    
    /**
     * Every address resolved during a run, across all URLs.
     */
    private List<String> mRemoteIpList = new ArrayList<String>();
    
    /**
     * One entry per downloaded URL, successful or not; uploadUpdateCheck passes on a copy.
     */
    private List<UpdateCheckResult> mData = new ArrayList<UpdateCheckResult>();
    
    private final String SEPARATOR = ",";
    
    /**
     * Turns false on the first empty download or DNS error and stays false for the rest of the
     * run, so later URLs are recorded with an empty MD5 and no comparison is sent.
     */
    private boolean mGetFileMd5Result = true;
    
    /**
     * Holds the addresses from the latest lookup. It is cleared before each host is resolved.
     */
    private InetAddress[] mRemoteInet;
    
    private UpdateCheckListener mCheckListener;
    
    public ServerUpdateController(Context context) {
        super(context);
    }
    
    /**
     * 发起网络请求获取更新地址的md5值
     * 
     * @param strUrl 更新地址
     */
    private void check(String strUrl) {
        // 解析HOST
        if (TextUtils.isEmpty(strUrl)) {
            // An empty URL is skipped silently, so a config with fewer than three URLs still runs.
            return;
        }
        String host = StringUtils.getHost(strUrl);
        Logger.d("GetFileMD5Task host: " + host);
        
        // url可能是ip，不能取hostname
        if (!StringUtils.isIP(host)) {
            // 解析DNS
            mRemoteInet = null;
            // mRemoteInet was cleared just above, so parseDomain does a fresh lookup for this
            // host; a literal IP host skips this and goes straight to the download.
            String ip = parseDomain(host);
            
            // 根据DNS解析结果为空，抛出异常。
            if (TextUtils.isEmpty(ip)) {
                Logger.e(" 域名解析有问题，请联系ISP供应商客服");
                // A DNS failure reports 9000012 at once and skips this URL's download; the
                // remaining URLs are still checked.
                uploadUpdateCheck(9000012);
                return;
            }
        }
        downloadFileGetMd5(strUrl);
        
    }
    
    /**
     * 下载文件并读取MD5
     * 
     * @param strUrl 文件地址
     */
    private void downloadFileGetMd5(String strUrl) {
        String strMd5 = "";
        // Blocking GET; the whole body is kept as a string and hashed.
        String result = new DfgaHttpEngine(strUrl, DfgaHttpEngine.HttpMethod.GET).execute();
        
        Logger.e((result == null ? 0 : result.length()) + "");
        if (result == null || "".equals(result)) {
            mGetFileMd5Result = false;
        }
        String ipAddress = getIpOfUrl(strUrl);
        if (TextUtils.equals(ipAddress, Constants.DNS_ERROR)) {
            mGetFileMd5Result = false;
        }
        if (strUrl.contains(ipAddress)) {
            ipAddress = "";
        }
        
        if (!mGetFileMd5Result) {
            mData.add(new UpdateCheckResult(strUrl, ipAddress, strMd5));
            return;
        }
        
        strMd5 = StringUtils.md5(result);
        
        Logger.d("url:\t " + strUrl + "\tMd5:" + strMd5);
        mMd5ContentList.add(strMd5);
        
        mData.add(new UpdateCheckResult(strUrl, ipAddress, strMd5));
        
    }
    
    public void updateServerCheck(int taskId, String userId, UpdateCheckListener listener) {
        // The app id is looked up for this task before the pool thread reads it.
        mAppId = String.valueOf(PreferencesTools.getAppId(mContext, taskId));
        mTaskId = String.valueOf(taskId);
        mCheckListener = listener;
        mUserId = userId;
        sExecutor.execute(new Runnable() {
            
            @Override
            public void run() {
                checkInternal();
            }
        });
    }
    
    private void checkInternal() {
        String clientUrl1 = "";
        String clientUrl2 = "";
        String clientUrl3 = "";
        // Replaced below once a comparison result is known.
        int netCode = 9000000;
        // 查询gameId
        OpsResult<NewCfgGameBean> gameIdResult = NetService.queryGameIdSync(mAppId, mTaskId);
        if (null == gameIdResult || null == gameIdResult.getResult()) {
            Logger.e("get gameId failed");
            // A missing game id or update config ends the run with no callback.
            return;
        }
        mGameId = gameIdResult.getResult().getGameId();
        
        OpsResult<GameUpdateCfgBean> updateCfgBeanResult = NetService.queryGameUpdateConfigSync(mGameId);
        if (null == updateCfgBeanResult || null == updateCfgBeanResult.getResult()) {
            Logger.e("get game update config failed");
            return;
        }
        
        GameUpdateCfgBean updateCfgBean = updateCfgBeanResult.getResult();
        clientUrl1 = updateCfgBean.getClientUrl1();
        clientUrl2 = updateCfgBean.getClientUrl2();
        clientUrl3 = updateCfgBean.getClientUrl3();
        
        // Reset for each run.
        mMd5ContentList = new ArrayList<String>();
        mData = new ArrayList<UpdateCheckResult>();
        mRemoteIpList = new ArrayList<String>();
        mGetFileMd5Result = true;
        // 分别check三个更新地址
        check(clientUrl1);
        check(clientUrl2);
        check(clientUrl3);
        
        // With any failed download, no report is sent from here.
        if (mGetFileMd5Result) {
            // 更新检测
            OpsResult<Object> result = NetService.gameMd5CompareSync(mGameId, mMd5ContentList);
            if (result != null) {
                Logger.e(result.toString());
                // Server code 0 gives 9000000; any other code gives 9000013, and no response gives
                // 9000012.
                if (result.getCode() == 0 && mGetFileMd5Result) {
                    netCode = 9000000;
                } else {
                    netCode = 9000013;
                }
            } else {
                netCode = 9000012;
            }
            
            uploadUpdateCheck(netCode);
        }
    }
    
    /** 根据传入的URL地址，获取连接上的ip地址 */
    private String getIpOfUrl(String strUrl) {
        Logger.d("url: [" + strUrl + "]");
        URL url = null;
        InetAddress[] input = null;
        List<String> list = new ArrayList<String>();
        if (!TextUtils.isEmpty(strUrl)) {
            try {
                url = new URL(strUrl);
                Logger.d("url URL.getHost()-------" + url.getHost());
                // A literal IP host is returned as is.
                if (StringUtils.isIP(url.getHost())) {
                    return url.getHost();
                }
                // Resolves all addresses for the host; each is turned back into a host string
                // through getIP, and the list is joined by getStringFromList.
                input = InetAddress.getAllByName(url.getHost());
                
                Logger.d("array: [" + Arrays.toString(input) + "]");
            } catch (UnknownHostException e) {
                e.printStackTrace();
                
                // An unknown host returns the DNS_ERROR marker, which downloadFileGetMd5 treats as
                // a failure.
                return Constants.DNS_ERROR;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // A malformed URL falls back to extracting the host with the pattern in getIP.
                return getIP(strUrl);
            }
            if (input != null) {
                for (InetAddress inetAddress : input) {
                    list.add(getIP(url.getProtocol() + "://" + inetAddress.getHostAddress()));
                }
            }
        }
        Logger.d("getIpOfUrl list --------" + list.toString());
        Logger.d("getIpOfUrl list result ---------" + StringUtils.getStringFromList(list));
        return StringUtils.getStringFromList(list);
    }
    
    /**
     * Returns the host of a URL after cutting off whatever the scheme-host-port pattern does not
     * cover, or null if what is left still fails to parse.
     */
    private String getIP(String url) {
        Pattern pattern = Pattern
                .compile("((http|ftp|https)://)(([a-zA-Z0-9._-]+)|([0-9]{1,3}.[0-9]{1,3}.[0-9]{1,3}.[0-9]{1,3}))(([a-zA-Z]{2,6})|(:[0-9]{1,4})?)");
        
        Matcher matcher = pattern.matcher(url);
        if (!matcher.matches()) {
            
            // Splitting on the same pattern leaves the trailing text as split[1], whose length is
            // cut from the end. For a URL with path /a/b, split yields "" and "/a/b", leaving
            // scheme and host; without a second part, split[0] is used.
            String[] split = url
                    .split("((http|ftp|https)://)(([a-zA-Z0-9._-]+)|([0-9]{1,3}.[0-9]{1,3}.[0-9]{1,3}.[0-9]{1,3}))(([a-zA-Z]{2,6})|(:[0-9]{1,4})?)");
            if (split.length > 1) {
                url = url.substring(0, url.length() - split[1].length());
            } else {
                url = split[0];
            }
            
        }
        
        URL parsedUrl = null;
        try {
            parsedUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (parsedUrl != null) {
            return parsedUrl.getHost();
        } else {
            return null;
        }
    }
    
    /**
     * 解析域名获取ip地址
     * 
     * @param host 域名
     * @return ip地址
     */
    private String parseDomain(String host) {
        String remoteIP = null;
        
        StringBuilder ipBuild = new StringBuilder();
        StringBuilder dnsBuilder = new StringBuilder();
        // Reuses the addresses already in mRemoteInet without a lookup; check() clears the field
        // first, so calls from check take the lookup branch.
        if (mRemoteInet != null) {
            for (InetAddress remoteIp : mRemoteInet) {
                mRemoteIpList.add(remoteIp.getHostAddress());
                ipBuild.append(remoteIp.getHostAddress());
                ipBuild.append(SEPARATOR);
            }
            // Drops the trailing separator; the first address becomes the return value.
            remoteIP = ipBuild.substring(0, ipBuild.length() - 1);
            Logger.d("domain---------" + host + "\tDNS parse result:  " + remoteIP);
            dnsBuilder.append(remoteIP);
            remoteIP = remoteIP != null && remoteIP.split(SEPARATOR).length > 0 ? remoteIP
                    .split(SEPARATOR)[0] : null;
        } else {
            // Looks the host up twice; only the second lookup's addresses are kept.
            Map<String, Object> firstLookup = DomainUtils.getDomainIp(host);
            
            String firstTime = (String)firstLookup.get("useTime");
            mRemoteInet = (InetAddress[])firstLookup.get("remoteInet");
            Map<String, Object> secondLookup = DomainUtils.getDomainIp(host);
            
            String secondTime = (String)secondLookup.get("useTime");
            mRemoteInet = (InetAddress[])secondLookup.get("remoteInet");
            
            if (mRemoteInet != null) {
                for (InetAddress remoteIp : mRemoteInet) {
                    mRemoteIpList.add(remoteIp.getHostAddress());
                    ipBuild.append(remoteIp.getHostAddress());
                    ipBuild.append(SEPARATOR);
                }
                remoteIP = ipBuild.substring(0, ipBuild.length() - 1);
                
                remoteIP = remoteIP != null && remoteIP.split(SEPARATOR).length > 0 ? remoteIP
                        .split(SEPARATOR)[0] : null;
                
            } else {
                // 解析DNS出错，域名解析有问题
                dnsBuilder.append(Constants.DNS_ERROR);
                Logger.e("parseDomain ---- 域名解析有问题，请联系ISP供应商客服111");
                
            }
        }
        
        Logger.d("dns check parse domain-----------" + dnsBuilder.toString());
        // Null when the lookup found nothing, which check reports as 9000012.
        return remoteIP;
    }
    
    private void uploadUpdateCheck(final int netCode) {
        // When offline, nothing is posted and the listener is not called.
        if (NetWorkUtils.isNetworkConnected(mContext)) {
            final List<UpdateCheckResult> data = new ArrayList<UpdateCheckResult>(mData);
            mHandler.post(new Runnable() {
                
                @Override
                public void run() {
                    // mTaskId was built from an int, so parsing it gives back the original task
                    // id. A copy of mData taken when posting is passed.
                    mCheckListener.onUpdateCheckComplete(mContext, Integer.parseInt(mTaskId),
                            mUserId, netCode, data);
                }
            });
        }
    }
    
}
