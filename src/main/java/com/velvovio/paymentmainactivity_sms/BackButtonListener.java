package com.velvovio.paymentmainactivity_sms;

import android.view.KeyEvent;
import android.view.View;

/** The title's back button does what the device's back key does. */
class BackButtonListener implements View.OnClickListener {

	private final PaymentActivity activity;

	BackButtonListener(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}
}
