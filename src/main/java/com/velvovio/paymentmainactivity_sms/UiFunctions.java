package com.velvovio.paymentmainactivity_sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class UiFunctions {

	/** A dialog that can only be left by closing the payment; without a listener the activity finishes. */
	public static void exitDialog(final Activity activity, String message, DialogInterface.OnClickListener listener) {
		if (listener == null) {
			listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.finish();
				}
			};
		}
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(ResourceTool.GetResourceId(activity, "linkpay_prompt", "string"))
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(ResourceTool.GetResourceId(activity, "linkpay_exit", "string"), listener)
				.create();
		if (!activity.isFinishing())
			dialog.show();
	}

	public static void startWaitDialog(String message, ProgressDialog dialog, Activity activity) {
		dialog.setMessage(message);
		dialog.setCancelable(false);
		if (!activity.isFinishing())
			dialog.show();
	}
}
