package com.tortatix.pwrd.game.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.http.scheduler.RetrofitSchedulers;
import com.tortatix.pwrd.game.network.ApiServiceManager;
import com.tortatix.pwrd.game.network.api.UpgradeApi;

/**
 * Asks the app server for the newest version. A newer one is offered in a prompt: upgrading hands
 * the APK to the download manager (DownloadReceiver installs it when done), cancelling tells the
 * callback. With no newer version the callback hears onNoUpdate, and a check the user asked for
 * (manual) also says so.
 */
public class UpgradeChecker {

    public static final String KEY_DOWNLOAD_ID = "upgrade_download_id";

    public interface UpgradeCallback {
        void onUpgradeCancelled();

        void onNoUpdate();
    }

    private final UpgradeCallback callback;

    public UpgradeChecker(UpgradeCallback callback) {
        this.callback = callback;
    }

    public void checkUpgrade(Activity activity, boolean manual) {
        ApiServiceManager.getInstance().getAppService(UpgradeApi.class).getUpgradeInfo()
                .subscribeOn(RetrofitSchedulers.ioThread)
                .observeOn(RetrofitSchedulers.mainThread)
                .subscribe(bean -> {
                    if (activity.isFinishing()) {
                        return;
                    }
                    if (bean.getVersionCode() > AppUtils2.getVersionCode(activity)) {
                        new AlertDialog.Builder(activity)
                                .setTitle(activity.getString(R.string.upgrade_title, bean.getVersionName()))
                                .setMessage(bean.getContent())
                                .setCancelable(false)
                                .setPositiveButton(R.string.upgrade_now, (dialog, which) -> download(activity, bean.getUrl()))
                                .setNegativeButton(R.string.upgrade_cancel, (dialog, which) -> callback.onUpgradeCancelled())
                                .show();
                    } else {
                        if (manual) {
                            ToastUtils.showResource(R.string.newest_version);
                        }
                        callback.onNoUpdate();
                    }
                }, e -> {
                    if (manual) {
                        ToastUtils.showResource(R.string.upgrade_check_failed);
                    }
                });
    }

    private static void download(Context context, String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(context.getString(R.string.app_name));
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "upgrade.apk");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        new PreferenceHelper(context).putLong(KEY_DOWNLOAD_ID, manager.enqueue(request));
    }
}
