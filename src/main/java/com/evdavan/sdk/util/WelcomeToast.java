/*
 * Shows a long toast that greets the account with its platform icon and nick, inflated from layout
 * and id names resolved at run time, and also offers a plain long text toast. The greeting is
 * posted through one static Handler, so it appears on that handler's thread after an optional
 * delay.
 */
package com.evdavan.sdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.resource.ResourceHelper;

public final class WelcomeToast {
	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that first loads
	 * this class, and that thread must have one.
	 */
	private static Handler handler = new Handler();

	public static void showWelcomeToast(final Context context, final Account account, final boolean needDelay) {
		// The catch only covers posting; anything thrown later inside run() is not caught here.
		try {
			int delay = 0;
			// With the flag set the toast waits 1500 ms; otherwise it runs as soon as the queue
			// allows.
			if (needDelay) {
				delay = 1500;
			}
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Toast toast = new Toast(context);
					toast.setDuration(Toast.LENGTH_LONG);
					LayoutInflater inflater = LayoutInflater.from(context);
					View layout = inflater.inflate(ResourceHelper.getLayoutId(context, "lib_welcome_toast"), null);
					ImageView iconView = (ImageView) layout.findViewById(context.getResources()
							.getIdentifier("lib_evdavan_icon", "id", context.getPackageName()));
					ResourceHelper.setPlatformIcon(context, iconView, account);
					TextView welcomeText = (TextView) layout.findViewById(context.getResources().getIdentifier(
							"lib_welcome", "id", context.getPackageName()));
					// A null account still shows the toast, only without the nick text.
					if (account != null) {
						welcomeText.setText(account.getNick());
					}
					toast.setView(layout);
					final int orientation = context.getResources().getConfiguration().orientation;
					// In portrait the toast sits 20 dp below the top edge; in any other
					// orientation it sits flush with the top.
					if (orientation == Configuration.ORIENTATION_PORTRAIT) {
						toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DensityUtil.dpToPx(context, 20));
					} else {
						toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
					toast.show();
				}
			}, delay);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showToast(Context context, String msg) {
		// Uses the application context, not the caller's, when building the toast.
		Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
	}
}
