package com.velvovio.paymentmainactivity_sms;

import org.json.JSONObject;

/** After the SMS is sent, asks the carrier whether the order was charged. No answer is a time-out. */
class SmsCheckRunnable implements Runnable {

	private final PaymentActivity activity;

	SmsCheckRunnable(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			JSONObject answer = CheckGoodRunnable.ask("result", "orderid", PaymentActivity.smspaymentid);
			PaymentActivity.smsoperationresult = answer.optString("result");
			if (answer.optInt("code", -1) == 0 && "0".equals(PaymentActivity.smsoperationresult)) {
				activity.uiHandler.sendEmptyMessage(PaymentHandler.PAID);
			} else {
				activity.uiHandler.obtainMessage(PaymentHandler.UNPAID, answer.optString("message")).sendToTarget();
			}
		} catch (Exception e) {
			PaymentActivity.IsTimeOut = true;
			activity.uiHandler.sendEmptyMessage(PaymentHandler.TIMEOUT);
		}
	}
}
