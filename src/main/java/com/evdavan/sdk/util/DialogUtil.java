package com.evdavan.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdavan.sdk.resource.ResourceHelper;

/**
 * The SDK's loading dialog: a spinner, the message and a cancel control that runs the caller's
 * listener. The dialog is not cancelable by back or outside touch, only by that control.
 */
public final class DialogUtil {
	public static Dialog createLoadingDialog(Context context, String text, View.OnClickListener cancelListener) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		int pad = DensityUtil.dipToPx(context, 16);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(new ProgressBar(context));
		TextView message = new TextView(context);
		message.setText(text);
		message.setPadding(pad, 0, pad, 0);
		layout.addView(message);
		Button cancel = new Button(context);
		cancel.setText(ResourceHelper.getStringText(context, "lib_alert_dialog_negative_text"));
		cancel.setOnClickListener(cancelListener);
		layout.addView(cancel);
		dialog.setContentView(layout);
		dialog.setCancelable(false);
		return dialog;
	}

	public static Dialog createDialog(Context context, String text, View.OnClickListener cancelListener) {
		return createLoadingDialog(context, text, cancelListener);
	}

	public static Dialog showLoadingDialog(Context context, String text, View.OnClickListener cancelListener) {
		Dialog dialog = createLoadingDialog(context, text, cancelListener);
		dialog.show();
		return dialog;
	}
}
