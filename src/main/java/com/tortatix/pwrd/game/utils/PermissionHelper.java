/*
 * Requests camera or storage permission through PermissionQueue, each public method supplying one
 * permission with its description text and three title strings from resources. Both go through
 * requestPermissions, which enqueues the request and forwards the three result lists to the
 * caller's listener.
 */
package com.tortatix.pwrd.game.utils;

import android.Manifest;
import android.app.Activity;

import com.tortatix.permission.newapi.PermissionQueue;
import com.tortatix.pwrd.game.R;

import java.util.LinkedHashMap;
import java.util.List;

public class PermissionHelper {
    public static void requestCameraPermission(final Activity context, final PermissionQueue.PermissionResultListener listener) {
        // LinkedHashMap keeps the order permissions are put in; each key is a manifest permission
        // and its value the text shown for it.
        LinkedHashMap<String, String> permission = new LinkedHashMap<>();
        permission.put(Manifest.permission.CAMERA, context.getString(R.string.camera_permission));
        // Passed on in this order; the first two entries are the same string.
        String[] requireTitle = {
                context.getString(R.string.camera_permission_need),
                context.getString(R.string.camera_permission_need),
                context.getString(R.string.camera_permission_warn),
        };
        requestPermissions(context, permission, requireTitle, listener);
    }

    private static void requestPermissions(final Activity context, LinkedHashMap<String, String> permission,
                                           String[] requireTitle, final PermissionQueue.PermissionResultListener listener) {
        // The boolean argument is fixed to true for every request made here.
        PermissionQueue.enqueue(context, true,
                requireTitle,
                permission, new PermissionQueue.PermissionResultListener() {
                    @Override
                    public void onPermissionResult(List<String> successPermissions, List<String> failPermissions, List<String> neverPermissions) {
                        // A null listener is allowed; the result is then dropped.
                        if (listener != null) {
                            listener.onPermissionResult(successPermissions, failPermissions, neverPermissions);
                        }
                    }
                });
    }

    public static void requestStoragePermission(final Activity context, final PermissionQueue.PermissionResultListener listener) {
        LinkedHashMap<String, String> permission = new LinkedHashMap<>();
        permission.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getString(R.string.storage_permission));
        String[] requireTitle = {
                context.getString(R.string.storage_permission_need),
                context.getString(R.string.storage_permission_need),
                context.getString(R.string.storage_permission_warn),
        };
        requestPermissions(context, permission, requireTitle, listener);
    }
}
