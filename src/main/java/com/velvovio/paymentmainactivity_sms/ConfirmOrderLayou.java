package com.velvovio.paymentmainactivity_sms;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Step one: the goods and price as the carrier knows them; "confirm order" goes on to the payment. */
class ConfirmOrderLayou extends LinearLayout {

	final TextView goodText;
	final Button confirmButton;

	ConfirmOrderLayou(final PaymentActivity activity, Bundle extras) {
		super(activity);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		goodText = new TextView(activity);
		goodText.setTextColor(Color.parseColor("#666666"));
		addView(goodText);
		confirmButton = new Button(activity);
		confirmButton.setBackgroundResource(ResourceTool.GetResourceId(activity, "linkpay_paymentbutton_selector", "drawable"));
		confirmButton.setText(ResourceTool.GetResourceId(activity, "linkpay_confirm_order", "string"));
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setEnabled(false);
		confirmButton.setOnClickListener(v -> ViewRemoveReceiver.send(activity, "remove_confirmorder_view"));
		addView(confirmButton, new LayoutParams(DensityUtil.dipToPx(activity, 200), DensityUtil.dipToPx(activity, 50)));
	}

	void showGood(String name, String price) {
		goodText.setText(name + "  " + price);
		confirmButton.setEnabled(true);
	}
}
