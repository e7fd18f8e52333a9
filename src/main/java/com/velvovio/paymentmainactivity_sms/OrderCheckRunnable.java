package com.velvovio.paymentmainactivity_sms;

import org.json.JSONObject;

/** Places the order with the carrier; the answer holds the order id and the text of the paying SMS. */
class OrderCheckRunnable implements Runnable {

	private final PaymentActivity activity;

	OrderCheckRunnable(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			JSONObject answer = CheckGoodRunnable.ask("order", "channelid", PaymentActivity.channelid,
					"goodid", PaymentActivity.static_goodid, "playerid", PaymentActivity.payment_playerid);
			if (answer.optInt("code", -1) == 0) {
				PaymentActivity.smspaymentid = answer.optString("orderid");
				activity.uiHandler.obtainMessage(PaymentHandler.ORDER_OK, answer.optString("sms")).sendToTarget();
				return;
			}
			activity.uiHandler.obtainMessage(PaymentHandler.UNPAID, answer.optString("message")).sendToTarget();
		} catch (Exception e) {
			activity.uiHandler.obtainMessage(PaymentHandler.UNPAID, String.valueOf(e.getMessage())).sendToTarget();
		}
	}
}
