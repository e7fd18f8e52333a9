package com.velvovio.paymentmainactivity_sms;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/** Asks the carrier's billing server whether the goods of this payment can be bought on the channel. */
class CheckGoodRunnable implements Runnable {

	/** The carrier's billing server; a placeholder that the start command (or a test) points at the real one. */
	static String server = "http://linkpay.example";

	private final PaymentActivity activity;

	CheckGoodRunnable(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PaymentActivity.static_goodid = activity.launchExtras.getString("payment_goodid", "");
		PaymentActivity.payment_playerid = activity.launchExtras.getString(PaymentActivity.PAYMENT_PLAYERID, "");
		try {
			JSONObject answer = ask("good", "channelid", PaymentActivity.channelid, "goodid", PaymentActivity.static_goodid);
			if (answer.optInt("code", -1) == 0) {
				activity.uiHandler.obtainMessage(PaymentHandler.GOOD_OK, answer).sendToTarget();
				return;
			}
			activity.uiHandler.obtainMessage(PaymentHandler.GOOD_FAIL, answer.optString("message")).sendToTarget();
		} catch (Exception e) {
			activity.uiHandler.obtainMessage(PaymentHandler.GOOD_FAIL, String.valueOf(e.getMessage())).sendToTarget();
		}
	}

	/** GET server/linkpay/ACTION?key=value&..., answered in JSON. */
	static JSONObject ask(String action, String... params) throws Exception {
		StringBuilder url = new StringBuilder(server).append("/linkpay/").append(action).append('?');
		for (int i = 0; i + 1 < params.length; i += 2) {
			url.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return new JSONObject(out.toString("UTF-8"));
		} finally {
			connection.disconnect();
		}
	}
}
