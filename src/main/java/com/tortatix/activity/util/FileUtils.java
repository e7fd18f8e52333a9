package com.tortatix.activity.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.tortatix.console.log.PLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for the image chooser's result.
 */
public class FileUtils {

    /**
     * A file uri gives its path; any other uri (a content uri from a gallery or file picker) is
     * copied into a new image file whose path is returned. Null when the uri cannot be read.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = ImageUtil.createImageFile();
        if (file == null) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            PLog.e(e.toString());
            return null;
        }
    }
}
