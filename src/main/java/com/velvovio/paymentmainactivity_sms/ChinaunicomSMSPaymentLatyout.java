package com.velvovio.paymentmainactivity_sms;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

/** The charge style: paying with the phone bill by SMS. The button places the order and sends the SMS. */
class ChinaunicomSMSPaymentLatyout extends LinearLayout {

	final Button payButton;

	ChinaunicomSMSPaymentLatyout(final PaymentActivity activity, Bundle extras) {
		super(activity);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		payButton = new Button(activity);
		payButton.setBackgroundResource(ResourceTool.GetResourceId(activity, "linkpay_paymentbutton_selector", "drawable"));
		payButton.setText(ResourceTool.GetResourceId(activity, "linkpay_mobile_calls_pay", "string"));
		payButton.setTextColor(Color.WHITE);
		payButton.setOnClickListener(v -> {
			activity.canFinish = false;
			UiFunctions.startWaitDialog(activity.getString(ResourceTool.GetResourceId(activity,
					"linkpay_charge_operating", "string")), activity.waitDialog, activity);
			new Thread(activity.orderCheckRunnable).start();
		});
		addView(payButton, new LayoutParams(DensityUtil.dipToPx(activity, 200), DensityUtil.dipToPx(activity, 50)));
	}
}
