package com.velvovio.paymentmainactivity_sms;

import android.content.DialogInterface;

/** Stays on the payment screen. */
class TimeoutCancelListener implements DialogInterface.OnClickListener {

	TimeoutCancelListener(PaymentActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
