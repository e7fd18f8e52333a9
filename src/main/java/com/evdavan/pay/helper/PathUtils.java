/*
 * Builds directory paths under the RootDir folder for the library's files and images. getSubDir
 * uses external storage when it is mounted and the app's private getDir folder otherwise. It
 * creates the directory through createDir before returning, so each get...Dir method hands back a
 * path that has been created.
 */
package com.evdavan.pay.helper;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class PathUtils {
    private static final String TAG = "a";

    private static final String RootDir = "/laohulib";

    /**
     * Always resolves to the private getDir folder plus RootDir and a trailing slash, because
     * TextUtils.isEmpty(null) is true and the conditional yields an empty string. Unlike
     * getSubDir, it does not create the directory.
     */
    public static String getRootDir(Context context) {
        return context.getDir(context.getPackageName(), Context.MODE_PRIVATE)
                .getAbsolutePath() + RootDir + "/" + (TextUtils.isEmpty(null) ? "" : null);
    }

    // Prefers external storage when mounted, otherwise the app's private dir; creates the dir.
    private static String getSubDir(Context context, String subDir) {
        String path;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + RootDir + "/" + (TextUtils.isEmpty(subDir) ? "" : subDir);
        } else {
            path = context.getDir(context.getPackageName(), Context.MODE_PRIVATE)
                    .getAbsolutePath() + RootDir + "/" + (TextUtils.isEmpty(subDir) ? "" : subDir);
        }

        createDir(path);
        return path;
    }

    public static void createDir(String dir) {
        if (dir == null) {
            throw new IllegalArgumentException("createNewDir dirPath is Null");
        }
        File file = new File(dir);
        // An existing path is left alone. mkdirs builds any missing parents so the final mkdir has
        // a parent to create into.
        if (!file.exists()) {
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            file.mkdir();
        }
    }

    public static String getDefaultDir(Context context) {
        return getSubDir(context, null);
    }

    public static boolean isFileNotEmpty(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return false;
        File file = new File(filePath);
        // File.length returns 0 for a missing file, so a nonexistent path also yields false.
        return file.length() != 0;
    }

    public static String getImageDir(Context context) {
        return getSubDir(context, "images/");
    }

    public static String getTempImageDir(Context context) {
        return getSubDir(context, "images/tempMessageImage/");
    }

    public static String getBackupDir(Context context) {
        return getSubDir(context, "backup/");
    }
}
