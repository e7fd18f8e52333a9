/*
 * Serializes permission requests coming from any activity. enqueue stores each request in a static
 * FIFO queue and, when the queue is idle, launches PermissionSupportActivity, which takes the head
 * of the queue in its onCreate. When a request finishes, PermissionRequester calls processNext,
 * which either launches the activity again for the next entry or marks the queue idle. All of this
 * state is static and shared by every caller.
 */
package com.tortatix.permission.newapi;

import android.app.Activity;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 权限申请队列，依次通过 {@link PermissionSupportActivity} 处理每个申请
 */
public class PermissionQueue {
  static Queue<PermissionRequest> pendingRequests = new LinkedList<>();
  /**
   * True from the first launch until processNext finds the queue empty; while it is true, enqueue
   * only appends.
   */
  static boolean busy;
  /**
   * Overwritten by each enqueue, so the next launch always starts from the most recent caller.
   */
  static Activity currentActivity;

  static void processNext() {
    if (pendingRequests.isEmpty()) {
      currentActivity = null;
      busy = false;
    } else {
      // The request stays in the queue; the started activity polls it.
      currentActivity.startActivity(
              new Intent(currentActivity, PermissionSupportActivity.class));
      // Disable the transition animation
      currentActivity.overridePendingTransition(0, 0);
    }
  }

  public static void enqueue(Activity activity, boolean showSettingsOnDenied, String[] tips,
                             LinkedHashMap<String, String> permissions, PermissionResultListener listener) {
    PermissionRequest request = new PermissionRequest(showSettingsOnDenied, tips, permissions, listener);
    pendingRequests.add(request);
    currentActivity = activity;
    // processNext runs before busy is set, and because the queue is non-empty here it always
    // launches the activity.
    if (!busy) {
      processNext();
      busy = true;
    }
  }

  public interface PermissionResultListener {
    /**
     * 权限授权结果回调
     * @param granted 被授权的权限
     * @param deniedTemporary 被临时拒绝的权限
     * @param deniedPermanent 被永久拒绝的权限（只能跳转到设置页进行设置）
     */
    void onPermissionResult(List<String> granted, List<String> deniedTemporary, List<String> deniedPermanent);
  }
}
