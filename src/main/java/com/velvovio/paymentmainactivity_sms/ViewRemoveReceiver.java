package com.velvovio.paymentmainactivity_sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/** Moves the payment screen from one page to the next. */
class ViewRemoveReceiver extends BroadcastReceiver {

	private final PaymentActivity activity;

	ViewRemoveReceiver(PaymentActivity activity) {
		this.activity = activity;
	}

	static void send(Context context, String action) {
		context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("remove_confirmorder_view".equals(action)) {
			if (PaymentActivity.ui_horizontal)
				PaymentActivity.showSmsPaymentStep(activity, PaymentActivity.CHINAUNICOMSMSFLAG);
			else
				PaymentActivity.showSmsPaymentLayout(activity, PaymentActivity.CHINAUNICOMSMSFLAG);
		} else if ("remove_chargetype_view".equals(action)) {
			if (PaymentActivity.ui_horizontal)
				PaymentActivity.showChargeSuccessStep(activity);
			else
				PaymentActivity.showChargeSuccessLayout(activity);
		} else if ("get_smsresult_error".equals(action)) {
			activity.smsErrorLayout = new GetSMSErrorLayout(activity);
			activity.contentFrame.removeAllViews();
			activity.contentFrame.addView(activity.smsErrorLayout);
		} else if ("remove_chargesuccess_view".equals(action)) {
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}
}
