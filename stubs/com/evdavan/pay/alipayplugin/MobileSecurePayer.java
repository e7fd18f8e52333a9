/*
 * STAND-IN for Alipay's quick-pay plugin helper (billing): it takes the order text and answers the
 * caller's Handler, as the plugin does, with a result in Alipay's text form
 * (resultStatus={..};memo={..};result={..}). It always answers unpaid (6001).
 */
package com.evdavan.pay.alipayplugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public final class MobileSecurePayer {

    private static volatile String lastOrderInfo;

    /** The order text of the last pay call, or null. */
    public static String lastOrderInfo() {
        return lastOrderInfo;
    }

    public boolean pay(String orderInfo, Handler handler, int what, Activity activity) {
        lastOrderInfo = orderInfo;
        handler.sendMessage(Message.obtain(handler, what,
                "resultStatus={6001};memo={Payment not completed};result={}"));
        return true;
    }
}
