/*
 * Coordinates a payment plugin APK with a page in a WebView. It refreshes a JSON PluginConfig
 * through PayApi and checks the installed package's signature and version code against that
 * config. It gets the plugin from a bundled asset or a download, then installs it. CheckPluginTask
 * prepares the plugin in the background. startPay runs ConfirmPayTask, which either resumes the
 * page through javascript:continuePay() or shows confirm dialogs that lead to DownloadPluginTask
 * or to javascript:cancelWxPay(). The tasks share the singleton's config, pendingPay and state
 * fields, and config is replaced whole on each successful refresh.
 */
package com.evdavan.pay.helper;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdavan.pay.api.PayApi;
import com.evdavan.pay.bean.PluginConfig;
import com.evdavan.pay.resource.ResourceUtil;
import com.evdavan.pay.ui.view.AlertDialog;
import com.evdavan.pay.util.HashUtil;
import com.evdavan.pay.util.PackageUtils;
import com.evdavan.pay.util.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class WeChatPluginLoader {
    public static final WeChatPluginLoader instance;

    static {
        instance = new WeChatPluginLoader();
    }
    /**
     * Volatile because background tasks replace it with a fresh Gson parse while UI callbacks read
     * it. It starts as an empty PluginConfig.
     */
    volatile PluginConfig config;
    /**
     * Set by startPay and cleared by continuePay or cancelPay, so each startPay sends at most one
     * of the two JavaScript callbacks to the page.
     */
    private boolean pendingPay;
    /**
     * Starts at 0. ConfirmPayTask sets it to -1 when the plugin was not ready, and
     * resumePayIfReady moves it to 1 once it has continued the payment from that state.
     */
    private int state;

    private WeChatPluginLoader() {
        pendingPay = false;
        config = new PluginConfig();
    }

    public static synchronized WeChatPluginLoader getInstance() {
        return instance;
    }

    /**
     * Fixed location on external storage where copied or downloaded plugin APKs are written,
     * hash-checked and installed from.
     */
    static String getPluginPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/laohupay/plugin/download/WeChatPayPlugin.apk";
    }

    /**
     * Reads the cached config file one byte at a time. On any exception, including a missing file,
     * it returns whatever was read so far, which may be an empty string.
     */
    private static String readConfig(Context context) {
        StringBuilder config = new StringBuilder();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(getConfigPath(context));

            int ch;
            while ((ch = fis.read()) != -1) {
                config.append((char) ch);
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return config.toString();
    }

    /**
     * Lives in the app cache dir. PayApi.updateWxPayConfig is given this path, and readConfig
     * reads the same path back.
     */
    private static String getConfigPath(Context context) {
        return context.getApplicationContext().getCacheDir() + "/laohupay/plugin/config/wxPay.json";
    }

    public final void checkAndDownload(Context context) {
        // On API 11 and above the task runs on THREAD_POOL_EXECUTOR, so it can run in parallel
        // with other AsyncTasks. Older versions use plain execute.
        int onExecutor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? 1 : 0;

        if (onExecutor != 0) {
            new CheckPluginTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new Object[0]);
            return;
        }
        new CheckPluginTask(context).execute(new Object[0]);
    }

    public final void startPay(Context context, WebView webView) {
        // The flag is raised before the task starts, so that continuePay or cancelPay, reached
        // from the task's result handling or its dialogs, will act.
        pendingPay = true;
        new ConfirmPayTask(context, webView).execute(new Object[0]);

    }

    public final void continuePay(WebView webView) {
        if (pendingPay) {
            webView.loadUrl("javascript:continuePay()");
            pendingPay = false;
        }
    }

    /**
     * With a pending payment and a ready plugin, this continues only if state is -1, then sets
     * state to 1. If the payment is pending but the plugin is not ready, the payment is cancelled.
     * With no pending payment, cancelPay does nothing. Example: state 0 with a ready plugin leaves
     * the payment pending.
     */
    public final void resumePayIfReady(Context context, WebView webView) {
        if (pendingPay && (isPluginReady(context))) {
            if (state == -1) {
                continuePay(webView);
                state = 1;
            }
        } else {
            cancelPay(webView);
        }
    }

    private boolean isPluginReady(Context context) {
        // Ready means the signature check and the version check both pass. The version check is
        // skipped when the signature fails, so a bad version string cannot throw in that case.
        int wtf = (isVersionNameMatch(context)) && (isVersionCodeAtLeast(context)) ? 1 : 0;

        if (wtf != 0) {
            PackageUtils.isWeChatInstalled(context);
        }
        return wtf != 0;
    }

    private boolean isVersionNameMatch(Context context) {
        // Case-insensitive comparison of the installed package's signature string with the one in
        // config.
        return PackageUtils.getWeChatSignature(context).equalsIgnoreCase(config.getSignature());
    }

    private boolean isVersionCodeAtLeast(Context context) {
        int versionCode = PackageUtils.getWeChatVersionCode(context);
        // The config value must be a decimal integer string, or parseInt throws
        // NumberFormatException. Example: installed 1360 with config "1340" gives true, and
        // installed 1300 gives false.
        int minimumRequiredVersionCode = Integer.parseInt(config.getVersionCode());
        return versionCode >= minimumRequiredVersionCode;
    }

    final void cancelPay(WebView webView) {
        if (pendingPay) {
            webView.loadUrl("javascript:cancelWxPay()");
            pendingPay = false;
        }
    }

    private final class CheckPluginTask extends AsyncTask<Object, Integer, Boolean> {
        private Context context;
        private PayApi helper;

        public CheckPluginTask(Context context) {
            this.context = context;
            helper = new PayApi(this.context);
        }

        /**
         * Runs off the main thread. It returns false without touching the plugin when the config
         * refresh fails, when the installed package is already ready, when a correctly hashed APK
         * already sits at getPluginPath, or when external storage is not mounted.
         */
        protected final Boolean doInBackground(Object[] params) {
            String path = getConfigPath(context);

            if (helper.updateWxPayConfig(path)) {
                String json = readConfig(context);
                config = new Gson().fromJson(json, new TypeToken<PluginConfig>() {
                }.getType());

                if ((!isPluginReady(context))) {
                    File plugin = new File(getPluginPath());
                    if ((plugin.exists()) && (HashUtil.getFileHash(plugin)
                            .equalsIgnoreCase(config.getMd5()))) {
                        return false;
                    }
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        // The bundled asset is copied first. If the copy succeeds and its hash
                        // matches config.getMd5(), the result is true with no download. Otherwise
                        // the file is fetched from config.getDownloadUrl() and that call's result
                        // is returned.
                        return PackageUtils.copyAsset(context, "plugin/WeChatPayPlugin.plg", getPluginPath())?HashUtil.getFileHash(new File(getPluginPath())).equalsIgnoreCase(config.getMd5())||helper.downloadFile(config.getDownloadUrl(), getPluginPath()):helper.downloadFile(config.getDownloadUrl(), getPluginPath());
                    }
                }
            }
            return false;
        }
    }

    private final class ConfirmPayTask extends AsyncTask<Object, Integer, Boolean> {
        private Context context;
        private WebView webView;
        private PayApi helper;

        public ConfirmPayTask(Context context, WebView webView) {
            this.context = context;
            this.webView = webView;
            helper = new PayApi(this.context);
        }

        @Override
        protected final Boolean doInBackground(Object[] params) {
            String path = getConfigPath(context);
            // Only the refresh runs in the background. Parsing, the readiness check and any dialog
            // happen in onPostExecute on the main thread.
            return helper.updateWxPayConfig(path);
        }

        protected final void onPostExecute(Boolean success) {
            // When the refresh fails, nothing is sent to the page and pendingPay stays true.
            if (success) {
                String json = readConfig(context);
                config = new Gson().fromJson(json, new TypeToken<PluginConfig>() {
                }.getType());

                if (isPluginReady(context)) {
                    continuePay(webView);
                } else {
                    WeChatPluginLoader loader = WeChatPluginLoader.this;
                    Context dialogContext = context;
                    WebView dialogWebView = webView;
                    // Dialogs need an Activity context. With any other context no dialog appears,
                    // yet state is still set to -1 below.
                    if ((dialogContext instanceof Activity)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext, ResourceUtil.getResourceId(dialogContext, "PayDialog", "style"));
                        builder.setAlertMessage(ResourceUtil.getString2(dialogContext, "wechat_pay_plugin_confirm_dialog_msg"));
                        builder.setPositiveButton(ResourceUtil.getString2(dialogContext, "wechat_pay_plugin_confirm_dialog_positive_text"),
                                new View.OnClickListener() {
                                    public final void onClick(View view) {
                                        final File plugin = new File(getPluginPath());
                                        // An APK already at getPluginPath is installed only if its
                                        // hash equals the config's value. Otherwise it is fetched
                                        // again, which needs mounted external storage.
                                        if (plugin.exists()
                                                 && HashUtil.getFileHash(plugin).equalsIgnoreCase(
                                                loader.config.getMd5())) {
                                            PackageUtils.installApk(dialogContext, getPluginPath());
                                        } else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                            loader.new DownloadPluginTask(dialogContext).execute();
                                        } else {
                                            ToastUtils.showToast(dialogContext,
                                                    ResourceUtil.getString2(dialogContext, "wechat_pay_plugin_sdcard_unavailable"));
                                        }
                                    }
                                });
                        builder.setNegativeButton(ResourceUtil.getString2(dialogContext, "wechat_pay_plugin_confirm_dialog_negative_text"),
                                new View.OnClickListener() {
                                    // Declining once opens a second, reconfirm dialog. Its
                                    // positive button repeats the install-or-download choice, and
                                    // its negative button cancels the payment in the page.
                                    public final void onClick(View view) {
                                        if ((dialogContext instanceof Activity)) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext, ResourceUtil.getResourceId(dialogContext, "PayDialog", "style"));
                                            builder.setAlertMessage(ResourceUtil.getString2(dialogContext, "wechat_pay_plugin_reconfirm_dialog_msg"));
                                            builder.setPositiveButton(ResourceUtil.getString2(dialogContext, "wechat_pay_plugin_confirm_dialog_positive_text"),
                                                    new View.OnClickListener() {
                                                        public final void onClick(View view) {
                                                            File plugin = new File(getPluginPath());
                                                            if (plugin.exists()
                                                                     && HashUtil.getFileHash(plugin).equalsIgnoreCase(
                                                                    loader.config.getMd5())) {
                                                                PackageUtils.installApk(dialogContext, getPluginPath());
                                                            } else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                                                loader.new DownloadPluginTask(dialogContext).execute();
                                                            } else {
                                                                ToastUtils.showToast(dialogContext, ResourceUtil.getString2(dialogContext, "wechat_pay_plugin_sdcard_unavailable"));
                                                            }
                                                        }
                                                    });
                                            builder.setNegativeButton(ResourceUtil.getString2(dialogContext, "wechat_pay_plugin_confirm_dialog_negative_text"),
                                                    new View.OnClickListener() {
                                                        public final void onClick(View view) {
                                                            loader.cancelPay(dialogWebView);
                                                        }
                                                    });
                                            AlertDialog confirmDialog = builder.create();
                                            // Touches outside do not dismiss the dialog, so the
                                            // user must pick one of its buttons.
                                            confirmDialog.setCanceledOnTouchOutside(false);
                                            confirmDialog.show();
                                        }
                                    }
                                });
                        AlertDialog confirmDialog = builder.create();
                        confirmDialog.setCanceledOnTouchOutside(false);
                        confirmDialog.show();
                    }
                    // Records that the plugin was not ready at payment time, which
                    // resumePayIfReady requires before it will continue.
                    loader.state = -1;
                }
            }
            super.onPostExecute(success);
        }
    }

    private final class DownloadPluginTask extends AsyncTask<Object, Integer, Boolean> {
        private Context context;
        private PayApi helper;

        public DownloadPluginTask(Context context) {
            this.context = context;
            helper = new PayApi(this.context);
        }

        protected final Boolean doInBackground(Object[] params) {
            // Uses the same copy-then-download sequence as CheckPluginTask, without its readiness,
            // existing-file or storage checks.
            boolean copied = PackageUtils.copyAsset(context, "plugin/WeChatPayPlugin.plg", getPluginPath());

            if (copied == true) {
                return HashUtil.getFileHash(new File(getPluginPath())).equalsIgnoreCase(config.getMd5())||helper.downloadFile(config.getDownloadUrl(), getPluginPath());
            } else {
                return helper.downloadFile(config.getDownloadUrl(), getPluginPath());
            }
        }

        protected final void onPostExecute(Boolean success) {
            if (success) {
                File plugin = new File(getPluginPath());
                // The hash is checked again before installing. A successful fetch whose hash does
                // not match installs nothing and shows no message.
                if (HashUtil.getFileHash(plugin).equalsIgnoreCase(config.getMd5())) {
                    PackageUtils.installApk(context, getPluginPath());
                }
            } else {
                // Only a failed copy-and-download shows the error toast.
                ToastUtils.showToast(context, ResourceUtil.getString2(context, "wechat_pay_plugin_get_plugin_error"));
            }

            super.onPostExecute(success);
        }
    }
}
