/*
 * STAND-IN for Alipay's quick-pay plugin helper (billing): it takes the order text and answers the
 * caller's Handler, as the plugin does, with a result in Alipay's text form
 * (resultStatus={..};memo={..};result={..}). It answers unpaid (6001); only a test's own call to
 * answerPaidOnce makes the next answer paid (9000).
 */
package com.evdavan.pay.alipayplugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public final class MobileSecurePayer {

    private static volatile boolean paidOnce;
    private static volatile String lastOrderInfo;

    /** Test use only: the next pay call answers paid. */
    public static void answerPaidOnce() {
        paidOnce = true;
    }

    /** The order text of the last pay call, or null. */
    public static String lastOrderInfo() {
        return lastOrderInfo;
    }

    public boolean pay(String orderInfo, Handler handler, int what, Activity activity) {
        lastOrderInfo = orderInfo;
        boolean paid = paidOnce;
        paidOnce = false;
        String result = paid
                ? "resultStatus={9000};memo={paid};result={" + orderInfo + "&success=\"true\"}"
                : "resultStatus={6001};memo={Payment not completed};result={}";
        handler.sendMessage(Message.obtain(handler, what, result));
        return true;
    }
}
