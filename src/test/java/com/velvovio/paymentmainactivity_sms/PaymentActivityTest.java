package com.velvovio.paymentmainactivity_sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tortatix.standin.SmsBillingRoutes;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The SMS payment, started by intent as a game starts it, against the stand-in carrier billing. */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    @Before
    public void setUp() {
        CheckGoodRunnable.server = SmsBillingRoutes.install();
        SmsBillingRoutes.addGood("g1", "100 gems", "6.00");
        SmsBillingRoutes.setPaid(false);
        setChannel("U001");
    }

    @Test
    public void horizontalPaidOrderEndsOnSuccessPageAndHandsBackResultZero() throws Exception {
        SmsBillingRoutes.setPaid(true);
        PaymentActivity activity = start(true, "g1");
        waitFor(() -> activity.confirmOrderLayout.confirmButton.isEnabled());
        assertEquals("100 gems  6.00", activity.confirmOrderLayout.goodText.getText().toString());

        activity.confirmOrderLayout.confirmButton.performClick();
        idle();
        assertTrue(activity.contentFrame.getChildAt(0) instanceof ChinaunicomSMSPaymentLatyout);
        assertEquals(Color.WHITE, activity.stepThreeLabel.getCurrentTextColor());

        activity.chinaUnicomPaymentLayout.payButton.performClick();
        waitFor(() -> activity.contentFrame.getChildAt(0) instanceof ChargeSuccessLayout);
        assertEquals("1065556000000000",
                shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(Color.WHITE, activity.stepFourLabel.getCurrentTextColor());

        firstButton(activity.chargeSuccessLayout).performClick();
        idle();
        assertResult(activity, 0);
    }

    @Test
    public void verticalUnpaidOrderShowsErrorPageAndHandsBackResultOne() throws Exception {
        PaymentActivity activity = start(false, "g1");
        waitFor(() -> activity.confirmOrderLayout.confirmButton.isEnabled());
        activity.confirmOrderLayout.confirmButton.performClick();
        idle();
        activity.chinaUnicomPaymentLayout.payButton.performClick();
        waitFor(() -> activity.contentFrame.getChildAt(0) instanceof GetSMSErrorLayout);
        assertEquals("尚未支付", activity.smsErrorLayout.errorText.getText().toString());

        activity.smsErrorLayout.backButton.performClick();
        idle();
        assertResult(activity, 1);
    }

    @Test
    public void wrongChannelOrUnknownGoodsEndInTheExitDialog() throws Exception {
        setChannel("12");
        start(true, "g1");
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(ResourceTool.GetResourceId(context, "linkpay_wrong_channelid", "string")),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        setChannel("U001");
        PaymentActivity activity = start(false, "nope");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("nope"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    private static PaymentActivity start(boolean horizontal, String goodId) {
        ShadowAlertDialog.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)
                .putExtra("ui_horizontal", horizontal).putExtra("payment_goodid", goodId)
                .putExtra(PaymentActivity.PAYMENT_PLAYERID, "p1");
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    }

    private static void setChannel(String channel) {
        Context context = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("CHINA_UNICOM_MOBILE_CHANNEL", channel);
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = metaData;
    }

    private static void assertResult(Activity activity, int result) {
        assertEquals(1000, shadowOf(activity).getResultCode());
        assertEquals(result, shadowOf(activity).getResultIntent().getIntExtra("result", -1));
        assertTrue(activity.isFinishing());
    }

    private static Button firstButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = firstButton(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
