package com.tortatix.pwrd.game.hybrid;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * The camera intent a web page's file chooser offers: the photo goes to a new file of the app's
 * pictures folder, shared through the app's FileProvider; getOutputUri names the last such file.
 */
public class ImageCaptureHelper {

    private static Uri outputUri;

    public static Intent createCaptureIntent(Activity activity) {
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "capture_" + System.currentTimeMillis() + ".jpg");
        outputUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    public static Uri getOutputUri(Activity activity) {
        return outputUri;
    }
}
