package com.tortatix.permission.newapi;

import java.util.LinkedHashMap;

/**
 * One queued permission request, as given to PermissionQueue.enqueue, waiting for
 * PermissionSupportActivity.
 */
class PermissionRequest {
    private final boolean showSettingsOnDenied;
    private final String[] tips;
    private final LinkedHashMap<String, String> permissions;
    private final PermissionQueue.PermissionResultListener listener;

    PermissionRequest(boolean showSettingsOnDenied, String[] tips, LinkedHashMap<String, String> permissions,
                      PermissionQueue.PermissionResultListener listener) {
        this.showSettingsOnDenied = showSettingsOnDenied;
        this.tips = tips;
        this.permissions = permissions;
        this.listener = listener;
    }

    boolean isShowSettingsOnDenied() {
        return showSettingsOnDenied;
    }

    String[] getTips() {
        return tips;
    }

    LinkedHashMap<String, String> getPermissions() {
        return permissions;
    }

    PermissionQueue.PermissionResultListener getListener() {
        return listener;
    }
}
