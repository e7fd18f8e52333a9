/*
 * Hosts one queued permission request at a time. onCreate takes the head of PermissionQueue,
 * builds a PermissionRequester bound to itself and starts it, then forwards permission and
 * activity results to that requester. It shows a transparent view with no transition animation. It
 * finishes itself when the request is absent or incomplete.
 */
package com.tortatix.permission.newapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class PermissionSupportActivity extends Activity {
    /**
     * Passed to the requester as its permission request code; results with any other code are
     * ignored there.
     */
    private final int requestCode = 0x11102;
    private PermissionRequester requester;
    private View permissionView;

    private int getLayoutId(Context context, String name) {
        return getResourceId(context, name, "layout");
    }

    private int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }


    private void clearBackground() {
        setViewBackground(Color.TRANSPARENT);
    }

    /**
     * 设置权限 View 背景色
     */
    private void setViewBackground(int color) {
        if (permissionView != null)
            permissionView.setBackgroundColor(color);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requester stays null when onCreate rejected the request.
        if (requester != null)
            requester.onSettingsResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is found by name at runtime and inflated without a parent.
        permissionView = LayoutInflater.from(this).inflate(getLayoutId(this, "activity_permission_support"),null);
        setContentView(permissionView);
        clearBackground();
        // poll removes the head, so each launch consumes exactly one request; it returns null when
        // the queue is empty.
        PermissionRequest request = PermissionQueue.pendingRequests.poll();
        if (request != null
                && request.getTips() != null
                && request.getPermissions() != null
                && request.getListener() != null) {
            requester = new PermissionRequester(this);
            requester.startRequest(requestCode, request.isShowSettingsOnDenied(), request.getTips(),
                    request.getPermissions(), request.getListener());
        } else {
            finish();
            // Clears the busy flag so that the next enqueue launches this activity again.
            PermissionQueue.busy = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disable the transition animation
        overridePendingTransition(0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requester != null) {
            requester.onPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
