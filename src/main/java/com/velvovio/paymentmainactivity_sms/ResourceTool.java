package com.velvovio.paymentmainactivity_sms;

import android.content.Context;

/** Looks up the payment screens' resources by name, as this part carries no R class of its own. */
public class ResourceTool {

	public static int GetResourceId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
