/*
 * Builds the storage permission request and shows it through a PermissionDialogFragment. init
 * loads four tip strings. requestStoragePermissions pairs each storage permission with its tip and
 * passes them, with the general tip messages, to requestPermissions. requestPermissions creates
 * the dialog, wires the callback and shows it on the fragment's manager. init must run first, or
 * every tip passed along is null.
 */
package com.tortatix.activity.manager;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;

import com.tortatix.activity.dialog.PermissionDialogFragment;
import com.tortatix.activity.util.ResourceUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class StoragePermissionManager {

    private String readStorageTip;
    private String writeStorageTip;
    private String readWriteStorageTip;
    private String retryPermissionTip;

    private StoragePermissionManager() {
    }

    public static StoragePermissionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final StoragePermissionManager INSTANCE = new StoragePermissionManager();
    }

    /**
     * The callback is set before showDialog, so the dialog already has its listener when it
     * appears.
     */
    public void requestPermissions(Fragment fragment, int requestCode, String[] tipMsg, Map<String, String> permissionTipMsgs, PermissionDialogFragment.PermissionCallback callback) {
        PermissionDialogFragment permissionDialogFragment = PermissionDialogFragment.newInstance(requestCode, tipMsg, permissionTipMsgs);
        permissionDialogFragment.setListener(callback);
        // Uses the manager that owns the given fragment, so the fragment must be attached when
        // this is called.
        permissionDialogFragment.showDialog(fragment.getFragmentManager());
    }

    public void requestStoragePermissions(Fragment fragment, PermissionDialogFragment.PermissionCallback callback) {
        // LinkedHashMap keeps insertion order, so the read permission always comes before the
        // write permission.
        Map<String, String> permissionTipMsgs = new LinkedHashMap<String, String>();
        // Below Jelly Bean the map stays empty and the dialog gets no permissions to pair with
        // tips.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permissionTipMsgs.put(Manifest.permission.READ_EXTERNAL_STORAGE, readStorageTip);
            permissionTipMsgs.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, writeStorageTip);
        }
        // Three messages: the combined read and write tip, the retry tip, and an empty third
        // entry.
        String[] message = new String[]{readWriteStorageTip, retryPermissionTip, ""};
        // Storage requests always use request code 1.
        requestPermissions(fragment, 1, message, permissionTipMsgs, callback);
    }

    public void init(Context context) {
        readStorageTip = ResourceUtil.getStringById(context, "tip_read_external_storage");
        writeStorageTip = ResourceUtil.getStringById(context, "tip_write_external_storage");
        readWriteStorageTip = ResourceUtil.getStringById(context, "tip_read_write_storage");
        retryPermissionTip = ResourceUtil.getStringById(context, "tip_retry_permission");
    }
}
