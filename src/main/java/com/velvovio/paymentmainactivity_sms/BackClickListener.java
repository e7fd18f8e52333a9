package com.velvovio.paymentmainactivity_sms;

import android.view.View;

/** "Back to the game" on the success page closes the payment. */
class BackClickListener implements View.OnClickListener {

	private final ChargeSuccessLayout layout;

	BackClickListener(ChargeSuccessLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		ViewRemoveReceiver.send(layout.activity, "remove_chargesuccess_view");
	}
}
