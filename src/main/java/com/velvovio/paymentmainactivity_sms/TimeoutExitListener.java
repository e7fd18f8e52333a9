package com.velvovio.paymentmainactivity_sms;

/** The timeout dialog's exit: the same as leaving from the exit dialog. */
class TimeoutExitListener extends ExitConfirmListener {

	TimeoutExitListener(PaymentActivity activity) {
		super(activity);
	}
}
