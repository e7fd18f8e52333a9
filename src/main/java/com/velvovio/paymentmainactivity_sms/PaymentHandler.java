package com.velvovio.paymentmainactivity_sms;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONObject;

/** Takes the billing threads' answers to the payment screen. */
class PaymentHandler extends Handler {

	static final int GOOD_OK = 0;
	static final int GOOD_FAIL = 1;
	static final int ORDER_OK = 2;
	static final int PAID = 3;
	static final int UNPAID = 4;
	static final int TIMEOUT = 5;

	private final PaymentActivity activity;

	PaymentHandler(PaymentActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != ORDER_OK && activity.waitDialog != null)
			activity.waitDialog.dismiss();
		switch (msg.what) {
		case GOOD_OK:
			JSONObject good = (JSONObject) msg.obj;
			activity.confirmOrderLayout.showGood(good.optString("goodname"), good.optString("price"));
			break;
		case GOOD_FAIL:
			UiFunctions.exitDialog(activity, (String) msg.obj, null);
			break;
		case ORDER_OK:
			activity.sendSMS((String) msg.obj);
			new Thread(activity.smsCheckRunnable).start();
			break;
		case PAID:
			PaymentActivity.paymentResult = 0;
			PaymentActivity.errorstr = "";
			activity.canFinish = true;
			ViewRemoveReceiver.send(activity, "remove_chargetype_view");
			break;
		case UNPAID:
			if (msg.obj != null && !"".equals(msg.obj))
				PaymentActivity.errorstr = (String) msg.obj;
			activity.canFinish = true;
			ViewRemoveReceiver.send(activity, "get_smsresult_error");
			break;
		case TIMEOUT:
			activity.showTimeoutDialog();
			break;
		}
	}
}
