package com.evdavan.sdk.ui;

import static com.evdavan.sdk.ui.SdkScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.ui.scanCode.PcLoginConfirmFragment;
import com.evdavan.sdk.ui.scanCode.ScanCodeActivity;
import com.evdavan.sdk.ui.scanCode.ScanCodeFragment;
import com.evdavan.sdk.util.PollingTimer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.tortatix.standin.SdkQrRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** PC login by QR code, on the scan screen EvdavanPlatform.startScanCode opens (ScanCodeActivity.start). */
@RunWith(RobolectricTestRunner.class)
public class QrLoginTest {

    /** The decoder hands what it read to the scan screen's own callback. */
    static void scan(ScanCodeActivity activity, String text) throws Exception {
        Field callback = ScanCodeFragment.class.getDeclaredField("barcodeCallback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(activity.getCurrentFragment()))
                .barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        waitFor(() -> activity.getCurrentFragment() instanceof PcLoginConfirmFragment);
    }

    @Test
    public void scanConfirmTimesOutThenLogsInOnThePc() throws Exception {
        Account me = SdkScreens.signIn("qin");
        List<String> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(SdkScreens.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("evdavan.intent.action.PCLOIGN_SUCCESS"));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // the beep
        ScanCodeActivity.start(SdkScreens.app());
        ScanCodeActivity activity = Robolectric.buildActivity(ScanCodeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();

        // Left unconfirmed, the code times out: the tip's button goes back to the scanner.
        scan(activity, SdkQrRoutes.pcCode("Space Raid"));
        assertEquals("确认在电脑上登录Space Raid？",
                ((TextView) SdkScreens.view(activity, "lib_login_game_name")).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PollingTimer.TIMEOUT_MS));
        DialogFragment tip = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tipsDialog");
        assertEquals(activity.getString(activity.getResId("lib_refresh_and_rescan", "string")),
                ((TextView) SdkScreens.shown(tip.getView(), "lib_common_content")).getText().toString());
        SdkScreens.shown(tip.getView(), "lib_common_btn").performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof ScanCodeFragment);

        // A fresh code confirmed: the PC is logged in with this account and the SDK says so.
        String code = SdkQrRoutes.pcCode("Space Raid");
        scan(activity, code);
        SdkScreens.view(activity, "lib_login_layout").performClick();
        waitFor(activity::isFinishing);
        assertEquals(String.valueOf(me.getUserId()), SdkQrRoutes.loggedIn(code));
        assertEquals(1, broadcasts.size());
    }
}
