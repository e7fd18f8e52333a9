package com.velvovio.paymentmainactivity_sms;

/** The timeout dialog's cancel: stays on the payment screen, as the exit dialog's cancel does. */
class TimeoutCancelListener extends ExitCancelListener {

	TimeoutCancelListener(PaymentActivity activity) {
		super(activity);
	}
}
