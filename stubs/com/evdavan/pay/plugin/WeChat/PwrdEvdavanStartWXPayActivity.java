/*
 * STAND-IN for the WeChat pay plugin app (com.evdavan.pay.plugin.WeChat, an outside app; billing):
 * its start screen takes the order (extra start_wx_pay_string_param_key) and broadcasts the result
 * to the pay page (action com.evdavan.pay.plugin.WeChataction_pay_result_tortatix, extra
 * pay_result_param: 0 paid, -2 not paid). It answers not paid; only a test's own call to
 * answerPaidOnce makes the next answer paid. A test starts it with the intent the pay page sent.
 */
package com.evdavan.pay.plugin.WeChat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PwrdEvdavanStartWXPayActivity extends Activity {

    private static volatile boolean paidOnce;
    private static volatile String lastOrderInfo;

    /** Test use only: the next payment answers paid. */
    public static void answerPaidOnce() {
        paidOnce = true;
    }

    public static String lastOrderInfo() {
        return lastOrderInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lastOrderInfo = getIntent().getStringExtra("start_wx_pay_string_param_key");
        boolean paid = paidOnce;
        paidOnce = false;
        Intent result = new Intent("com.evdavan.pay.plugin.WeChataction_pay_result_tortatix");
        result.putExtra("pay_result_param", paid ? 0 : -2);
        sendBroadcast(result);
        finish();
    }
}
