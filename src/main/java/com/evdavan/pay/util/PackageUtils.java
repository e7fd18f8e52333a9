/*
 * Package-level helpers for launching the system installer on a downloaded APK, copying a bundled
 * asset to a file, and probing whether two fixed packages are installed, plus the signing hashes
 * and version code of one of them. Lookups by name return an empty string or 0 when that package
 * is absent, while the installed checks scan the full package list with a case-insensitive name
 * comparison.
 */
package com.evdavan.pay.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

public final class PackageUtils {

    public static void installApk(Context context, String deshPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri apkuri = null;
        // Before Android 7.0 a file URI is passed directly; from 7.0 on it must be a content URI
        // from a FileProvider declared with authority "<package>.fileprovider" whose paths cover
        // deshPath, otherwise getUriForFile throws IllegalArgumentException.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            apkuri = Uri.fromFile(new File(deshPath));
        } else {
            apkuri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(deshPath));
        }
        intent.setDataAndType(apkuri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK is required when
        // context is not an Activity.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static boolean isAlipayInstalled(Context context) {
        PackageManager pkManager = context.getPackageManager();
        List<PackageInfo> pinfo = pkManager.getInstalledPackages(0);
        for (PackageInfo packageInfo : pinfo) {
            String pn = packageInfo.packageName;
            if (pn.equalsIgnoreCase("com.eg.android.AlipayGphone")) {
                return true;
            }
        }
        return false;
    }


    public static boolean copyAsset(Context context, String assetName, String destPath) {
        boolean result = false;

        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = context.getApplicationContext().getAssets().open(assetName);

            File file = new File(destPath);
            // A destPath without a parent directory makes getParentFile return null; the resulting
            // NullPointerException is caught below and the method returns false.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);

            byte[] buffer = new byte[1024];
            int n = 0;
            // read returns -1 at end of stream, ending the loop; an existing destination file was
            // already truncated by FileOutputStream before writing.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }

            out.close();
            in.close();

            result = true;

        } catch (Exception e) {

            e.printStackTrace();
            result = false;

        } finally {

            // Closing again here covers the failure path; on success both streams were already
            // closed and a second close has no effect.
            try {

                if (in != null) {
                    in.close();
                }

            } catch (Exception e) {

                e.printStackTrace();
            }

            try {

                if (out != null) {
                    out.close();
                }

            } catch (Exception e) {

                e.printStackTrace();
            }
        }


        return result;
    }

    /**
     * 检查微信插件是否安装
     *
     * @return - true 微信插件已安装
     * - false 微信插件未安装
     */
    public static boolean isWeChatInstalled(Context context) {
        PackageManager pkManager = context.getPackageManager();
        List<PackageInfo> pinfo = pkManager.getInstalledPackages(0);
        for (PackageInfo packageInfo : pinfo) {
            String pn = packageInfo.packageName;
            if (pn.equalsIgnoreCase("com.evdavan.pay.plugin.WeChat")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取微信插件签名信息
     */
    public static String getWeChatSignature(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo("com.evdavan.pay.plugin.WeChat", PackageManager.GET_SIGNATURES);
            if (pi == null) {
                return "";
            }
        } catch (NameNotFoundException e) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Each signature's hash from HashUtil is appended with no separator, so several signers
        // yield one concatenated string.
        for (Signature s : pi.signatures) {
            builder.append(HashUtil.hash(s.toByteArray()));
        }
        return builder.toString();
    }

    /**
     * 获取微信插件版本信息
     */
    public static int getWeChatVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo("com.evdavan.pay.plugin.WeChat", 0); //版本号
            // 0 stands both for a missing package and for a reported version code of 0.
            if (pi == null) return 0;
        } catch (NameNotFoundException e) {
            return 0;
        }
        return pi.versionCode;

    }
}
