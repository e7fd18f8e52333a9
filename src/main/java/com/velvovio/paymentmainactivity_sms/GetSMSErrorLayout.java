package com.velvovio.paymentmainactivity_sms;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The carrier did not charge the order: the reason, and a button back to the game. */
class GetSMSErrorLayout extends LinearLayout {

	final TextView errorText;
	final Button backButton;

	GetSMSErrorLayout(final PaymentActivity activity) {
		super(activity);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		errorText = new TextView(activity);
		errorText.setText(PaymentActivity.errorstr);
		errorText.setTextColor(Color.RED);
		addView(errorText);
		backButton = new Button(activity);
		backButton.setBackgroundResource(ResourceTool.GetResourceId(activity, "linkpay_paymentbutton_selector", "drawable"));
		backButton.setText(ResourceTool.GetResourceId(activity, "linkpay_back_game", "string"));
		backButton.setTextColor(Color.WHITE);
		backButton.setOnClickListener(v -> ViewRemoveReceiver.send(activity, "remove_chargesuccess_view"));
		addView(backButton, new LayoutParams(DensityUtil.dipToPx(activity, 200), DensityUtil.dipToPx(activity, 50)));
	}
}
