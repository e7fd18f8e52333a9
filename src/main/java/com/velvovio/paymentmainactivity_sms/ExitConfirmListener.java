package com.velvovio.paymentmainactivity_sms;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Leaves the payment, handing the result as it stands back to the caller. */
class ExitConfirmListener implements DialogInterface.OnClickListener {

	private final PaymentActivity activity;

	ExitConfirmListener(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PaymentActivity.IsTimeOut = false;
		activity.canFinish = true;
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}
}
