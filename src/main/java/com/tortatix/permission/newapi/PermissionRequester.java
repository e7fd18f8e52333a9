/*
 * Runs one permission request inside a host activity. begin checks each permission, and if any is
 * missing it shows a tips dialog before calling requestPermissions. The host forwards the system
 * result to onPermissionsResult, which sorts permissions into granted, temporarily denied and
 * permanently denied lists. It then shows a retry dialog or a permanently-denied dialog that can
 * open app settings, or it reports the result. Settings results come back through onSettingsResult
 * for a recheck. Each finishing path calls the listener, then PermissionQueue.processNext, then
 * finishes the host activity so the next queued request can start.
 */
package com.tortatix.permission.newapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PermissionRequester {
    /**
     * Result lists, recreated by begin for each request; the listener receives these same list
     * objects.
     */
    private List<String> grantedPermissions;
    private List<String> deniedPermissions;
    private List<String> permanentlyDeniedPermissions;
    private PermissionQueue.PermissionResultListener listener;
    /**
     * Maps each requested permission to the text shown in bold in the dialogs; its keys, in
     * insertion order, form the request.
     */
    private LinkedHashMap<String, String> permissionDescriptions;
    private Activity activity;
    private String[] tips;
    //是否显示拒绝后的设置跳转
    private boolean showSettingsOnDenied;
    //请求码：应用设置页
    private final int settingsRequestCode = 0x11101;
    /**
     * Set by begin; onPermissionsResult ignores results carrying any other code.
     */
    private int requestCode;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    private int checkPermissionStatus(Context context, String permission ) {
        // Checks this process's own pid and uid, giving PERMISSION_GRANTED or PERMISSION_DENIED.
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    private int getResourceIdentifier(String identifier, String type) {
        // Looks the resource up by name at runtime; getIdentifier returns 0 for an unknown name,
        // and then getString in getStringResource throws Resources.NotFoundException.
        return activity.getResources().getIdentifier(identifier, type, activity.getPackageName());
    }

    private String getStringResource(String stringId) {
        int resId = getResourceIdentifier(stringId, "string");
        return activity.getResources().getString(resId);
    }

    /**
     * 打开应用的设置界面跳转到当前应用的详情设置页
     */
    private void openAppSettings() {
        // The package: URI points the details screen at this app.
        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        // Started for a result so that returning from settings reaches the host's onActivityResult
        // and then onSettingsResult.
        activity.startActivityForResult(intent, settingsRequestCode);
    }

    /**
     * 发起权限授权申请
     *
     * @param activity   被启动的界面
     * @param permissions 申请授权的权限
     */
    private void requestPermissionsFor(Activity activity, List<String> permissions) {
        // Uses the code stored by begin so that the result passes the check in
        // onPermissionsResult.
        requestRuntimePermissions(activity, permissions.toArray(new String[permissions.size()]), requestCode);
    }

    /**
     * 请求权限回调需要重写方法 {@link Activity#onRequestPermissionsResult(int, String[], int[])}
     * 此时已被处理 {@link PermissionSupportActivity}
     *
     * @param activity 处理回调的 Activity
     * @param permissions 请求权限的数组
     * @param requestCode 请求码
     */
    private void requestRuntimePermissions(Activity activity, String[] permissions, int requestCode) {
        // Below API 23 nothing is requested and no result follows. begin does not reach this call
        // then, because hasPermissions reports everything as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // At this point, we either already have, or will need to request for, some permissions
            activity.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * 权限申请时的提示框
     */
    private void showFirstTipsDialog(Context context) {
        // The message is tips[0] followed by each missing permission's description wrapped in b
        // tags and rendered by Html.fromHtml. For example, tips[0] "Needs" with one missing
        // permission described as "Camera" gives "Needs: <b>Camera</b> ".
        StringBuilder sb = new StringBuilder(tips[0] + ":");
        for (int i = 0; i < deniedPermissions.size(); i++) {
            sb.append(" <b>").append(permissionDescriptions.get(deniedPermissions.get(i))).append("</b> ");
        }
        Log.d("PermissionInternal", "First Tips:\n" + sb);
        // Not cancelable, so the only way out is the button that triggers the system request.
        AlertDialog.Builder alert=new android.app.AlertDialog.Builder(context,android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        alert.setMessage(Html.fromHtml(sb.toString()))
                .setCancelable(false)
                .setPositiveButton(getStringResource("perm_confirm"), new DialogInterface.OnClickListener() {
                    /**
                     * 重新发起权限申请
                     */
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the missing permissions are requested; already granted ones are not
                        // asked for again.
                        requestPermissionsFor(activity, deniedPermissions);
                    }
                }).create().show();
    }

    /**
     * 拒绝时的提示框
     *
     * @param context 上下文
     * @param permission 拒绝的权限
     */
    private void showPermanentlyDeniedDialog(Context context, final List<String> permission) {
        StringBuilder sb = new StringBuilder(tips[2] + ":");
        for (int i = 0; i < permission.size(); i++) {
            sb.append(" <b>").append(permissionDescriptions.get(permission.get(i))).append("</b> ");
        }
        Log.d("PermissionInternal", "PermanentlyDenied Tips:\n" + sb);
        // With settings enabled, the user can open app settings or cancel and report. Otherwise a
        // single confirm button reports the result.
        if (showSettingsOnDenied) {
            AlertDialog.Builder alert=new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            alert.setTitle(getStringResource("perm_warn"))
                    .setCancelable(false)
                    .setMessage(Html.fromHtml(sb.toString()))
                    .setPositiveButton(getStringResource("perm_setting"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The request stays open; the outcome is handled in onSettingsResult
                            // after the user returns.
                            openAppSettings();
                        }
                    })
                    .setNegativeButton(getStringResource("perm_cancel"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //通知授予权限结果
                            listener.onPermissionResult(grantedPermissions, deniedPermissions, permanentlyDeniedPermissions);
                            // processNext launches the next request from the queue's stored
                            // activity, not from this one, so it can run before this activity
                            // finishes. With an empty queue it only marks the queue idle.
                            PermissionQueue.processNext();
                            activity.finish();
                        }
                    })
                    .create()
                    .show();
        } else {
            AlertDialog.Builder alert=new android.app.AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            alert.setTitle(getStringResource("perm_warn"))
                    .setCancelable(false)
                    .setMessage(Html.fromHtml(sb.toString()))
                    .setPositiveButton(getStringResource("perm_confirm"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both callers pass permanentlyDeniedPermissions, so this reports the
                            // same lists as the other branch.
                            listener.onPermissionResult(grantedPermissions, deniedPermissions, permission);
                            PermissionQueue.processNext();
                            activity.finish();
                        }
                    })
                    .create()
                    .show();

        }
    }


    /**
     * 判断传入的权限是否为永久拒绝（即拒绝后不再询问，用户只能手动从应用设置中允许权限）
     *
     * @param activity   上下文 Activity
     * @param permission 要检测的权限
     */
    private boolean isPermanentlyDenied(Activity activity, String permission) {
        // Only called after a denial, where a false rationale flag is taken as "don't ask again".
        // Below API 23 shouldShowRationale is always false.
        return !shouldShowRationale(activity, permission);
    }

    /**
     * 判断是否获取过权限
     *
     * @param context 上下文
     * @param mappings 要检测的权限描述集
     * @return 全部权限已授权或无需授权（API < M）返回 true，否则 false
     */
    private boolean hasPermissions(Context context, LinkedHashMap<String, String> mappings) {
        // Keys are collected in the map's insertion order, which also sets the order of the result
        // lists.
        List<String> permissions = new ArrayList<>();
        for (Map.Entry<String, String> permDescription : mappings.entrySet()) {
            permissions.add(permDescription.getKey());
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.d("PermissionInternal", "hasPermissions: API version < M, returning true by default");
            // Every permission counts as granted and deniedPermissions stays empty, so the request
            // finishes at once.
            grantedPermissions.addAll(permissions);
            // All will be treated as granted by default in versions before Marshmallow
            return true;
        }
        for (String permission : permissions) {
            boolean result = checkPermissionStatus(context, permission) == PackageManager.PERMISSION_GRANTED;
            Log.d("PermissionInternal", "权限 " + permission + (result ? "已授权" : "无权限"));
            if (result) {
                if (!grantedPermissions.contains(permission))
                    grantedPermissions.add(permission);
            } else {
                if (!deniedPermissions.contains(permission))
                    deniedPermissions.add(permission);
            }
        }
        // True when nothing is missing, including for an empty map, in which case the listener
        // receives three empty lists.
        return deniedPermissions.size() == 0;
    }

    /**
     * 权限被拒绝时再次询问使用权限的提示框
     */
    private void showRetryDialog(Context context) {
        // Lists both the still-retryable and the permanently denied permissions under tips[1].
        StringBuilder sb = new StringBuilder(tips[1] + ":");
        for (int i = 0; i < deniedPermissions.size(); i++) {
            sb.append(" <b>").append(permissionDescriptions.get(deniedPermissions.get(i))).append("</b> ");
        }
        for (int i = 0; i < permanentlyDeniedPermissions.size(); i++) {
            sb.append(" <b>").append(permissionDescriptions.get(permanentlyDeniedPermissions.get(i))).append("</b> ");
        }
        Log.d("PermissionInternal", "Retry Tips:\n" + sb);
        AlertDialog.Builder alert=new android.app.AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        alert.setMessage(Html.fromHtml(sb.toString()))
                .setCancelable(false)
                .setPositiveButton(getStringResource("perm_retry"), new DialogInterface.OnClickListener() {
                    /**
                     * 重新请求权限
                     */
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Permanently denied entries are left out of the retry; only
                        // deniedPermissions is requested again.
                        requestPermissionsFor(activity, deniedPermissions);
                    }
                })
                .setNegativeButton(getStringResource("perm_cancel"), new DialogInterface.OnClickListener() {
                    /**
                     * 取消权限请求
                     */
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling reports the lists as they stand, with the retryable denials
                        // still in the second list.
                        listener.onPermissionResult(grantedPermissions, deniedPermissions, permanentlyDeniedPermissions);
                        PermissionQueue.processNext();
                        activity.finish();
                    }
                }).create().show();
    }

    private boolean shouldShowRationale(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return activity.shouldShowRequestPermissionRationale(permission);
        }
        return false;
    }

    void onSettingsResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are ignored.
        if (requestCode != settingsRequestCode)
            return;
        boolean hasAllPermission = true;
        // The iterator's remove lets granted entries leave the list during the loop without a
        // ConcurrentModificationException. For example, permanently denied [A, B] with only A
        // allowed in settings adds A to granted and leaves [B].
        Iterator<String> iterator = permanentlyDeniedPermissions.iterator();
        while (iterator.hasNext()) {
            String deniedPermission = iterator.next();
            if (checkPermissionStatus(activity, deniedPermission) == PackageManager.PERMISSION_GRANTED) {
                grantedPermissions.add(deniedPermission);
                iterator.remove();
            } else {
                hasAllPermission = false;
            }
        }
        if (!hasAllPermission) {
            // Any permission still missing reopens the dialog with what remains, so the user moves
            // between it and settings until everything is allowed or they cancel.
            showPermanentlyDeniedDialog(activity, permanentlyDeniedPermissions);
            return;
        }
        // Everything was allowed in settings, so the permanently denied list is empty when it is
        // reported.
        listener.onPermissionResult(grantedPermissions, deniedPermissions, permanentlyDeniedPermissions);
        PermissionQueue.processNext();
        activity.finish();
    }

    public void startRequest(int requestCode,
                             boolean showSettingsOnDenied, String[] tips,
                             LinkedHashMap<String, String> permission, PermissionQueue.PermissionResultListener listener) {
        // begin does not touch this flag, so a direct call to begin keeps whatever value the field
        // already holds.
        this.showSettingsOnDenied = showSettingsOnDenied;
        begin(requestCode, tips, permission, listener);
    }

    /**
     * 开始请求
     *
     * @param tips 依次为第一次请求的提示语句、再次请求的提示语句、永久拒绝时的提示语句
     * @param permission 需要请求的权限
     * @param listener 授权结果监听
     */
    public void begin(int requestCode, String[] tips,
                      LinkedHashMap<String, String> permission, PermissionQueue.PermissionResultListener listener) {
        // Checked before any field changes, so a bad array leaves the requester untouched.
        if (tips.length != 3) {
            throw new IllegalArgumentException(
                    "参数错误：传入的解释语句字符串数组长度应为3，分别对应第一次提示、重试提示和永久拒绝提示");
        }
        this.requestCode = requestCode;
        this.tips = tips;
        this.listener = listener;
        permissionDescriptions = permission;

        grantedPermissions = new ArrayList<>();
        deniedPermissions = new ArrayList<>();
        permanentlyDeniedPermissions = new ArrayList<>();
        // When everything is already granted, the result is reported straight away with no dialog.
        if (hasPermissions(activity, this.permissionDescriptions)) {
            //请求权限回调
            this.listener.onPermissionResult(grantedPermissions, deniedPermissions, permanentlyDeniedPermissions);
            PermissionQueue.processNext();
            activity.finish();
        } else {
            showFirstTipsDialog(activity);
        }
    }

    void onPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode != this.requestCode)
            return;
        // Assumes grantResults has one entry per permission. A grant moves the permission from the
        // denied list to the granted list. A denial with rationale keeps it in the denied list,
        // and a denial without rationale moves it to the permanently denied list. Each continue
        // skips the removal at the end of the loop body.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                // A grant for a permission that is already granted, or was not waiting in the
                // denied list, is logged as an error and ignored.
                if (grantedPermissions.contains(permission) || !deniedPermissions.contains(permission)) {
                    Log.e("PermissionInternal", "onRequestPermissionsResult:::ERROR");
                    continue;
                }
                grantedPermissions.add(permission);
            } else {
                // 仅处理被永久拒绝的权限，临时拒绝的保留在拒绝列表中
                if (!isPermanentlyDenied(activity, permission)
                        || permanentlyDeniedPermissions.contains(permission)
                        || !deniedPermissions.contains(permission)) {
                    // A temporary denial, a repeat, or a permission this request was not waiting
                    // on stays where it is.
                    continue;
                }
                Log.d("PermissionInternal", "永久拒绝：" + permission);
                permanentlyDeniedPermissions.add(permission);
            }
            deniedPermissions.remove(permission);
        }
        // For example, asking for A and B with A granted and B denied without rationale leaves
        // denied empty and permanently denied [B], so the permanently denied dialog is shown. An
        // empty result array moves nothing, so the retry dialog appears again.
        if (deniedPermissions.size() != 0) {
            // Retryable denials take priority even when others are permanently denied; the retry
            // dialog lists both.
            showRetryDialog(activity);
        } else {
            if (permanentlyDeniedPermissions.size() != 0) {
                showPermanentlyDeniedDialog(activity, permanentlyDeniedPermissions);
            } else {
                if (grantedPermissions.size() != 0) {
                    listener.onPermissionResult(grantedPermissions, deniedPermissions, permanentlyDeniedPermissions);
                    PermissionQueue.processNext();
                    activity.finish();
                }
            }
        }
    }
}
