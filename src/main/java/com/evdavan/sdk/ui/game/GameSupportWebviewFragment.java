/*
 * Hosts a web page in a dialog-sized or full-screen fragment configured from its arguments, which
 * onInitData reads before onInitViewDataAndAction builds the web view clients and loads mUrl. A
 * numeric webview type decides which tracker events fire: type 1 when the view is built, type 2 on
 * load errors and retries. Web file-upload requests go through ChooseFileWebChromeClient, which
 * parks the WebView callback in mUploadMessage until onActivityResult answers it under request
 * code 11. Downloads started by the page go to an external viewer, while downloadBySystem and
 * DownloadCompleteReceiver form a separate DownloadManager path that opens the finished file.
 */
package com.evdavan.sdk.ui.game;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.BaseWebViewCertainFragment;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.NetworkUtil2;

import java.util.HashMap;

public class GameSupportWebviewFragment extends BaseWebViewCertainFragment {

    /**
     * Fixed title text, used only when the page's own title is not shown.
     */
    private String mTitleMessage;
    /**
     * The WebView upload callback waiting for a picker result. It holds one request at a time,
     * because each new request replaces it, and onActivityResult clears it after answering.
     */
    private ValueCallback<Uri> mUploadMessage;
    private boolean mIsShowRefreshButton = true;
    private boolean mIsShowNextPreviousButton = true;
    private boolean mIsFullScreen;
    private boolean mIsShowWebTitle = false;
    String mUrl;
    /**
     * With 1, openSetPolicyView is uploaded when the view is built. With 2, error and retry events
     * carrying mUrl are uploaded. Any other value, including the default 0, uploads nothing.
     */
    int mWebviewType;

    /**
     * Reloads the page, then picks the visible layout from connectivity at the moment of retry.
     * Offline puts the error layout back at once. Online keeps the web view, and a later load
     * failure can still bring the error back through onErrorException.
     */
    @Override
    protected void onErrorRetry() {
        if (mWebviewType == 2) {
            HashMap<String, String> otherParams = ResourceHelper.uidParams(mContext);
            otherParams.put("url", mUrl);
            DfgaTracker.getInstance();
            DfgaTracker.uploadEvent(mContext, "clickPPTipsSubpageRetryButton", otherParams);
        }
        mNetErrorLayout.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.reload();
        if (!NetworkUtil2.getInstance(mContext).isNetworkConnected()) {
            mNetErrorLayout.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
        } else {
            mNetErrorLayout.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no arguments it calls goBack() but still goes on to pick the fragment size, and mUrl
     * stays null.
     */
    @Override
    protected void onInitData() {
        super.onInitData();
        if (getArguments() != null) {
            mTitleMessage = getArguments().getString(
                    "extra_webview_title");
            mUrl = getArguments().getString(
                    "extra_url_to_load");
            // getBoolean without a default returns false for a missing key. So when arguments
            // exist but omit these keys, the refresh and next/previous buttons are hidden despite
            // the true field defaults.
            mIsShowRefreshButton = getArguments().getBoolean(
                    "extra_wether_show_refresh_button");
            mIsShowNextPreviousButton = getArguments().getBoolean(
                    "extra_wether_show_next_previous_button");
            mIsFullScreen = getArguments().getBoolean(
                    "extra_is_full_screen", false);
            mIsShowWebTitle = getArguments().getBoolean(
                    "extra_wether_show_web_title", false);
            mWebviewType = getArguments().getInt(
                    "extra_webview_type", 0);
        } else {
            goBack();
        }
        if (mIsFullScreen) {
            setFragmentSize(FULL_FRAGMENT_DIALOG);
        } else {
            setFragmentSize(BIG_FRAGMENT_DIALOG);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            goBack();
        }
    }

    /**
     * Always passes true to the base title setup, whatever canBack is. When the page title is used
     * instead, onReceivedTitle fills the title bar once the page reports a title.
     */
    @Override
    protected void onInitTitle(boolean canBack) {
        super.onInitTitle(true);
        if (!mIsShowWebTitle) {
            mTitleLayout.setTitle(mTitleMessage);
        }
    }

    @Override
    protected void onInitViewDataAndAction() {
        if (mWebviewType == 1) {
            DfgaTracker.getInstance();
            DfgaTracker.uploadEvent(mContext, "openSetPolicyView",
                    ResourceHelper.uidParams(mContext));
        }
        // Full screen swaps the title bar for the control bar, and the dialog size does the
        // reverse. The refresh and next/previous settings below therefore only show an effect in
        // full screen.
        if (mIsFullScreen) {
            mTitleLayout.setVisibility(View.GONE);
            mControlLayout.setVisibility(View.VISIBLE);
        } else {
            mTitleLayout.setVisibility(View.VISIBLE);
            mControlLayout.setVisibility(View.GONE);
        }
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Load errors swap the web view for the error layout. urlIntercept returns false for every
        // URL, so no URL is intercepted here.
        mWebView.setWebViewClient(new MyBaseWebViewClient() {
            @Override
            protected void onErrorException() {
                mNetErrorLayout.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
                if (mWebviewType == 2) {
                    HashMap<String, String> otherParams = ResourceHelper.uidParams(mContext);
                    otherParams.put("url", mUrl);
                    DfgaTracker.getInstance();
                    DfgaTracker.uploadEvent(mContext, "openPPTipsSubpageError", otherParams);
                }
            }

            @Override
            public boolean urlIntercept(WebView view, String url) {
                return false;
            }
        });
        // Page downloads are not fetched here. The URL is offered as ACTION_VIEW to any browsable
        // activity, and if none exists the download is only logged.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.w("GameWebviewFragment", "No activity can open download: " + url, e);
                }
            }
        });
        Log.e("tag", MyBaseWebChromeClient.class.getCanonicalName());
        mWebView.setWebChromeClient(new ChooseFileWebChromeClient());
        if (!mIsShowRefreshButton) {
            mControlLayout.setRefreshButtonGone();
        }
        if (!mIsShowNextPreviousButton) {
            mControlLayout.setNextPreviousButtonGone();
        }
        // Loading comes last so the first request already uses the clients and listener set above.
        mWebView.loadUrl(mUrl);
    }

    /**
     * The openFileChooser overloads and onShowFileChooser match the different callback signatures a
     * WebView may call. Each stores the callback and opens the same image picker.
     */
    final class ChooseFileWebChromeClient extends MyBaseWebChromeClient {
        /**
         * When mIsShowWebTitle is set, each title the page reports replaces the title bar text.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.d("GameWebviewFragment", "TITLE=" + title);
            if (mIsShowWebTitle) {
                mTitleLayout.setTitle(title);
            }
        }

        /**
         * An earlier callback that was never answered is simply overwritten here.
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            mUploadMessage = valueCallback;
            universalOpenFileChooser();
        }

        public void openFileChooser(ValueCallback<android.net.Uri> valueCallback) {
            mUploadMessage = valueCallback;
            universalOpenFileChooser();
        }

        public void openFileChooser(ValueCallback<android.net.Uri> valueCallback, String acceptType) {
            mUploadMessage = valueCallback;
            universalOpenFileChooser();
        }

        /** The form API 21+ calls: the one picked file is handed on as a one-element array. */
        @Override
        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> callback, FileChooserParams params) {
            openFileChooser(new ValueCallback<Uri>() {
                @Override
                public void onReceiveValue(Uri uri) {
                    callback.onReceiveValue(uri == null ? null : new Uri[] { uri });
                }
            });
            // Returning true tells the WebView this client will invoke the callback, which the
            // wrapper does when the picker result arrives. A cancelled pick passes null rather
            // than an empty array.
            return true;
        }
    }

    /**
     * Opens a chooser limited to openable image content under request code 11. It is started from
     * the hosting activity, so the result reaches onActivityResult below only if that activity
     * passes it on to this fragment.
     */
    private void universalOpenFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        mActivity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 11);
    }

    /**
     * Answers the pending upload callback once and then clears it. For example, a cancelled pick
     * (resultCode not RESULT_OK) or a missing result intent sends null, which still releases the
     * WebView's request. Other request codes, or code 11 with no pending callback, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 11) {
            if (mUploadMessage == null)
                return;
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    /**
     * Queues the URL with the system DownloadManager and saves it in the public Downloads
     * directory under a name guessed from the URL, Content-Disposition and MIME type. It then
     * registers a receiver that opens the file on completion. The request allows only Wi-Fi and no
     * metered networks, so the transfer runs only over such a connection.
     */
    private void downloadBySystem(final String url, final String contentDisposition, final String mimetype) {
        // 指定下载地址
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // 允许媒体扫描，根据下载的文件类型被加入相册、音乐等媒体库
        request.allowScanningByMediaScanner();
        // 设置通知的显示类型，下载进行时和完成后显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // 不允许在计费流量下下载
            request.setAllowedOverMetered(false);
        }
        // 该记录在下载管理界面不可见
        request.setVisibleInDownloadsUi(false);
        // 允许漫游时下载
        request.setAllowedOverRoaming(true);
        // 允许下载的网路类型
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        // 设置下载文件保存的路径和文件名
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        Logger2.log("fileName:{}", fileName);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        final DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // 添加一个下载任务
        long downloadId = downloadManager.enqueue(request);
        Logger2.log("downloadId:{}", String.valueOf(downloadId));

        // A new receiver is registered on the fragment's context each time this method runs.
        DownloadCompleteReceiver receiver = new DownloadCompleteReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        getContext().registerReceiver(receiver, intentFilter);
    }

    /**
     * Reacts to any download-complete broadcast. It takes the id carried by the broadcast (-1 when
     * absent), looks up that download's MIME type and content URI, and opens the file with
     * ACTION_VIEW.
     */
    private final class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.log("onReceive. intent:{}", intent != null ? intent.toUri(0) : null);
            if (intent != null && DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                Logger2.log("downloadId:{}", String.valueOf(downloadId));
                final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                String mimeTypeForDownloadedFile = downloadManager.getMimeTypeForDownloadedFile(downloadId);
                Logger2.log("getMimeTypeForDownloadedFile:{}", mimeTypeForDownloadedFile);
                String type = TextUtils.isEmpty(mimeTypeForDownloadedFile) ? "*/*" : mimeTypeForDownloadedFile;
                Uri uriForDownloadedFile = downloadManager.getUriForDownloadedFile(downloadId);
                int modeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION;
                context.grantUriPermission(context.getPackageName(), uriForDownloadedFile, modeFlags);
                if (uriForDownloadedFile != null) {
                    Logger2.log("UriForDownloadedFile:{}", uriForDownloadedFile.toString());
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK is required because the receiver's context need not be an activity.
                    viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    viewIntent.setDataAndType(uriForDownloadedFile, type);
                    context.startActivity(viewIntent);
                } else {
                    Logger2.log("UriForDownloadedFile:{}", null);
                }
            }
        }
    }

}
