package com.tortatix.permission.newapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** The permission queue, as the app's PermissionHelper and the SDKs call it. */
@RunWith(RobolectricTestRunner.class)
public class PermissionQueueTest {
    private static final String[] TIPS = {"first", "retry", "denied for good"};
    private static final int DENIED = PackageManager.PERMISSION_DENIED;
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private final List<String> results = new ArrayList<>();
    private Activity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void enqueue(String permission) {
        LinkedHashMap<String, String> permissions = new LinkedHashMap<>();
        permissions.put(permission, permission.substring(permission.lastIndexOf('.') + 1));
        PermissionQueue.enqueue(host, true, TIPS, permissions,
                (granted, deniedTemporary, deniedPermanent) -> results.add(granted + " " + deniedTemporary + " " + deniedPermanent));
    }

    /** The next intent started (the started list is the app's) that matches, or null. */
    private Intent started(java.util.function.Predicate<Intent> match) {
        for (Intent intent; (intent = shadowOf(host).getNextStartedActivity()) != null; ) {
            if (match.test(intent)) {
                return intent;
            }
        }
        return null;
    }

    /** The invisible activity that the queue started next, or null. */
    private Activity next() {
        Intent intent = started(i -> i.getComponent() != null
                && PermissionSupportActivity.class.getName().equals(i.getComponent().getClassName()));
        return intent == null ? null : Robolectric.buildActivity(PermissionSupportActivity.class, intent).setup().get();
    }

    private static String clickDialog(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    @Test
    public void queuedRequestsRunOneAfterAnotherThroughExplainRetryAndSettings() {
        enqueue(Manifest.permission.CAMERA);
        enqueue(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // first request: explained, denied once (rationale), retried, granted
        Activity first = next();
        assertNull("the second waits", next());
        assertEquals("first: CAMERA", clickDialog(DialogInterface.BUTTON_POSITIVE).trim());
        assertEquals(Manifest.permission.CAMERA, shadowOf(first).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(first.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        first.onRequestPermissionsResult(0x11102, new String[]{Manifest.permission.CAMERA}, new int[]{DENIED});
        assertEquals("retry: CAMERA", clickDialog(DialogInterface.BUTTON_POSITIVE).trim());
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        first.onRequestPermissionsResult(0x11102, new String[]{Manifest.permission.CAMERA}, new int[]{GRANTED});
        assertEquals("[android.permission.CAMERA] [] []", results.get(0));
        assertTrue(first.isFinishing());

        // second request: denied for good, the settings page, still denied, cancelled
        Activity second = next();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        second.onRequestPermissionsResult(0x11102, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{DENIED});
        assertEquals("denied for good: WRITE_EXTERNAL_STORAGE", clickDialog(DialogInterface.BUTTON_POSITIVE).trim());
        Intent settings = started(i -> Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(i.getAction()));
        shadowOf(second).receiveResult(settings, Activity.RESULT_CANCELED, null);
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[] [] [android.permission.WRITE_EXTERNAL_STORAGE]", results.get(1));
        assertNull("the queue is empty", next());
        assertTrue(!PermissionQueue.busy);

        // a request whose permission is already granted ends without a dialog
        enqueue(Manifest.permission.CAMERA);
        next();
        assertEquals("[android.permission.CAMERA] [] []", results.get(2));
    }
}
