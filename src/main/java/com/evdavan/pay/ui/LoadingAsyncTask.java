/*
 * Runs background work behind a centred loading dialog, then routes the result to subclass hooks
 * by its code. onPreExecute cancels the task when there is no context or no network; otherwise it
 * builds the dialog once and shows it. The dialog's stop icon dismisses it, cancels the task and
 * calls onUserCancel. onPostExecute dismisses the dialog and then picks a toast, a logout or the
 * onSuccess/onFailure hook from StandardResult.getCode(). doInBackground must return a
 * StandardResult or null, because onPostExecute casts its argument to that type.
 */
package com.evdavan.pay.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.pay.bean.StandardResult;
import com.evdavan.pay.PayManager;
import com.evdavan.pay.resource.ResourceUtil;
import com.evdavan.pay.util.DisplayUtils;
import com.evdavan.pay.util.Logger2;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.pay.util.ToastUtils;

/**
 * 显示加载对话框的AsyncTask.
 */
public abstract class LoadingAsyncTask extends AsyncTask {

	public static final String TAG = "b";

	/**
	 * When null, both onPreExecute and onPostExecute return early without touching the dialog or
	 * the hooks.
	 */
	private Context context;

	/**
	 * Set true in the constructor; it decides whether onPreExecute builds and shows the loading
	 * dialog.
	 */
	private boolean cancelable;

	private String message;

	/**
	 * Shared by onPreExecute, which builds it lazily, the stop-icon listener and onPostExecute,
	 * which dismisses it.
	 */
	private Dialog loadingDialog;

	public LoadingAsyncTask(Context context, String message) {
		// The byte argument only selects the private overload.
		this(context, message, (byte) 0);
	}

	/**
	 * The loading dialog is always enabled.
	 */
	private LoadingAsyncTask(Context context, String message, byte unused) {
		this.context = context;
		this.message = message;
		this.cancelable = true;
	}

	private void showErrorToast(StandardResult<?> standardResult) {
		// Shows the server message only when the result exists and the message is non-empty;
		// otherwise no toast appears.
		if ((null != standardResult) && !TextUtils.isEmpty(standardResult.getMessage())) {
			String errorMessage = "" + standardResult.getMessage();
			ToastUtils.showToast(context, errorMessage);
		}
	}

	/**
	 * succeed. subclass will override it.
	 */
	protected void onSuccess(StandardResult<?> standardResult) {

	}

	/**
	 * Cancels the task when no network is available.
	 */
	protected boolean checkNetwork() {
		if (!NetworkUtil2.getInstance(context).isNetworkAvailable()) {
			// Cancelling here, inside onPreExecute, makes AsyncTask deliver onCancelled instead of
			// onPostExecute, so none of the result hooks run. Returning true tells onPreExecute
			// not to build the dialog.
			cancel(true);
			return true;
		}
		return false;
	}

	protected void onUserCancel() {

	}

	/**
	 * fail. default does nothing.
	 */
	protected void onFailure() {

	}

	@Override
	protected void onPostExecute(Object result) {
		// Throws ClassCastException if doInBackground returned anything other than a
		// StandardResult or null.
		StandardResult<?> standardResult = (StandardResult<?>) result;
		if (context == null) {
			return;
		}
		// Dismissing first means every toast and hook below runs with the dialog already closed.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// A null result gets only the generic check-network toast; onFailure is not called.
		if (standardResult == null) {
			ToastUtils.showToast(context, ResourceUtil.getString2(context, "lib_pay_error_check_net_and_restart"));
			return;
		}

		switch (standardResult.getCode()) {
		// Code 10004 shows the invalid-token toast only while user info exists, then logs out in
		// every case, and calls neither onSuccess nor onFailure.
		case 10004:
			if (PayManager.getInstance(context).getUserInfo() != null) {
				ToastUtils.showToast(context, ResourceUtil.getString2(context, "BaseResultAsyncTask_invalid_token"));
			}
			PayManager.getInstance(context).logout();
			break;
		case 0:
			Logger2.debug(TAG, "HttpResponseCode.SUCCEED");
			onSuccess(standardResult);
			break;
		case 1:
			Logger2.debug(TAG, "HttpResponseCode.FAILED");
			showErrorToast(standardResult);
			onFailure();
			break;
		// Code -1 shows a fixed network-error string in place of the server message before calling
		// onFailure.
		case -1:
			Logger2.debug(TAG, "HttpResponseCode.NETWORK_ERROR");
			ToastUtils.showToast(context, ResourceUtil.getString2(context, "BaseResultAsyncTask_netword_error"));
			onFailure();
			break;
		// Any code other than 10004, 0, 1 and -1 is handled like code 1.
		default:
			Logger2.debug(TAG, "HttpResponseCode.default");
			showErrorToast(standardResult);
			onFailure();
			break;
		}
	}

	@Override
	protected void onPreExecute() {
		if (context == null) {
			cancel(true);
			return;
		}
		if (checkNetwork()) {
			return;
		}
		if (cancelable) {
			if (loadingDialog == null) {
				// Dismisses the dialog, then cancel(true) interrupts the background work, so
				// onPostExecute is not delivered and onUserCancel is the only callback.
				View.OnClickListener stopListener = new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						loadingDialog.dismiss();
						cancel(true);
						onUserCancel();
					}
				};
				View view = LayoutInflater.from(context)
						.inflate(ResourceUtil.getResourceId(context, "pay_dialog_loading", "layout"), null);
				view.findViewById(ResourceUtil.getResourceId(context, "stop_icon", "id")).setOnClickListener(stopListener);
				((TextView) view.findViewById(ResourceUtil.getResourceId(context, "message", "id")))
						.setText(String.valueOf(message));
				((ImageView) view.findViewById(ResourceUtil.getResourceId(context, "progress_icon", "id")))
						.startAnimation(AnimationUtils.loadAnimation(context,
								ResourceUtil.getResourceId(context, "pay_loading_animation", "anim")));
				Dialog dialog = new Dialog(context, ResourceUtil.getResourceId(context, "PayLoadingDialog", "style"));
				// The back key cannot close the dialog; only the stop icon or onPostExecute
				// dismisses it.
				dialog.setCancelable(false);
				dialog.setContentView(view);
				WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
				attributes.gravity = Gravity.CENTER_HORIZONTAL;
				attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
				DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
				// Landscape always uses 380dp; portrait caps the width at the screen width. For
				// example, a 1080px-wide portrait screen where 380dp converts to 1140px gives
				// min(1080, 1140) = 1080px.
				attributes.width = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
						? DisplayUtils.dipToPx(context, 380)
						: Math.min(displayMetrics.widthPixels, DisplayUtils.dipToPx(context, 380));
				dialog.getWindow().setAttributes(attributes);
				loadingDialog = dialog;
			}
			// Prevents a second show() call when the dialog is already visible.
			if (loadingDialog != null && !loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		}
	}
}
