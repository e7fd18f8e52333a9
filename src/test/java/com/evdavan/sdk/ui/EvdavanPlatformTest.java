package com.evdavan.sdk.ui;

import static com.evdavan.sdk.ui.SdkScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.view.WindowManager;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.db.AccountDBManager;
import com.tortatix.permission.newapi.PermissionSupportActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 11's jobs, called on EvdavanPlatform as a game calls them (the example host runs the rest). */
@RunWith(RobolectricTestRunner.class)
public class EvdavanPlatformTest {

    private final List<Integer> codes = new ArrayList<>();

    private static Activity game() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The game's init; the SDK asks for the storage permission on its own invisible page. */
    private Activity init(Activity game) throws Exception {
        EvdavanPlatform.getInstance().init(game, codes::add);
        Intent ask = ExampleGameActivityTest.started(PermissionSupportActivity.class);
        return Robolectric.buildActivity(PermissionSupportActivity.class, ask).setup().get();
    }

    private static void click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initFailsWhenTheStoragePermissionIsRefused() throws Exception {
        Activity page = init(game());
        click(DialogInterface.BUTTON_POSITIVE);
        page.onRequestPermissionsResult(0x11102, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[-1]", codes.toString());
        assertFalse(CorePlatform.getInstance().isLoggedIn());
    }
}
