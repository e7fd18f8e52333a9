/*
 * Base AsyncTask for requests that return a StandardBaseResult. onPreExecute cancels the task when
 * there is no context or no network, and otherwise shows a loading dialog the user can cancel.
 * onPostExecute sends the result through handleResult, which picks the onSuccess, onFailure,
 * onTokenInvalid or onRetry hook by result code. startTask is the entry point that chooses the
 * executor. retryOnNetworkError is fixed at construction and decides whether code 12004 leads to
 * onRetry.
 */
package com.evdavan.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.DialogUtil;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.WelcomeToast;

public abstract class BaseHttpTask extends AsyncTask<Object, Void, Object> {
	public static final String logTag = "d";
	private Context context;
	private Dialog loadingDialog;
	private String loadingMessage;
	private boolean showLoadingDialog;

	public BaseHttpTask(Context context, String loadingMessage) {
		this(context, loadingMessage, true);
	}

	/**
	 * This form turns retry off.
	 */
	public BaseHttpTask(Context context, String loadingMessageId, boolean showLoadingDialog) {
		this(context, loadingMessageId, showLoadingDialog, false);
	}

	public BaseHttpTask(Context context, String loadingMessage, boolean showLoadingDialog, boolean retryOnNetworkError) {
		this.context = context;
		this.loadingMessage = loadingMessage;
		this.showLoadingDialog = showLoadingDialog;
		this.retryOnNetworkError = retryOnNetworkError;
	}

	/**
	 * Used only for a null result, which reaches none of the hooks.
	 */
	protected void showAccountError() {
		WelcomeToast.showToast(context, ResourceHelper.getStringText(context, "lib_login_account_error"));
	}

	protected void onSuccess(StandardBaseResult<?> result) {
	}

	protected void onTokenInvalid() {
	}

	protected void onFailure(StandardBaseResult<?> result) {
	}

	protected void onUserCancel() {
	}

	protected void handleResult(StandardBaseResult<?> result) {
		if (context == null) {
			return;
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (result == null) {
			showAccountError();
			return;
		}

		// Codes other than 0, 10004 and 12004 end in onFailure. 12004 calls onRetry only when
		// retryOnNetworkError was set, and otherwise does nothing.
		switch (result.getCode()) {

		// Code 1 shows the server's message before onFailure. Code -1 instead shows a fixed
		// network-error string.
		case 1:// HttpResponseCode.FAILED
			Logger2.info(logTag, "HttpResponseCode.FAILED");
			showErrorMessage(result);
			onFailure(result);
			break;

		case 0:// HttpResponseCode.SUCCEED
			Logger2.info(logTag, "HttpResponseCode.SUCCEED");
			onSuccess(result);
			break;

		case -1:
			Logger2.info(logTag, "HttpResponseCode.NETWORK_ERROR");
			WelcomeToast.showToast(context, ResourceHelper.getStringText(context, "lib_login_network_error"));
			onFailure(result);
			break;

		// After logout the subclass learns of it through onTokenInvalid, not onFailure.
		case 10004:// HttpResponseCode.INVALID_TOKEN
			Logger2.info(logTag, "HttpResponseCode.INVALID_TOKEN");
			if (CorePlatform.getInstance().getAccount(context) != null) {
				WelcomeToast.showToast(context, ResourceHelper.getStringText(context, "lib_login_error_and_relogin"));
			}
			CorePlatform.getInstance().logout(context);
			onTokenInvalid();
			break;

		// Ends in onFailure with no toast.
		case 10017:// HttpResponseCode.WEIBO_NOT_EXIT_OR_TOKEN_INVALID
			Logger2.info(logTag, "HttpResponseCode.WEIBO_NOT_EXIT_OR_TOKEN_INVALID");
			onFailure(result);
			break;

		case 12004:
			if (retryOnNetworkError) {
				onRetry();
			}
			break;

		default:
			Logger2.info(logTag, "HttpResponseCode.default");
			showErrorMessage(result);
			onFailure(result);
			break;
		}
	}

	/**
	 * Shows nothing for a null or empty message.
	 */
	protected void showErrorMessage(StandardBaseResult<?> result) {
		if (result != null && !TextUtils.isEmpty(result.getMessage())) {
			WelcomeToast.showToast(context, "" + result.getMessage());
		}
	}

	protected boolean cancelIfOffline() {
		if (!NetworkUtil2.getInstance(context).isNetworkAvailable()) {
			this.cancel(true);
			return true;
		}
		return false;
	}

	/**
	 * Set once, in the four-argument constructor, and read only for code 12004.
	 */
	private boolean retryOnNetworkError = false;

	protected void onRetry() {
	}

	/**
	 * From API 11 on, plain execute() runs tasks one at a time on a serial executor.
	 * THREAD_POOL_EXECUTOR lets several of these tasks run at once. final keeps subclasses on this
	 * path.
	 */
	public final void startTask() {
		// run on the thread pool where the platform supports it
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(THREAD_POOL_EXECUTOR);
		} else {
			execute();
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		// The cast expects doInBackground to return a StandardBaseResult or null. Any other type
		// throws ClassCastException.
		handleResult((StandardBaseResult<?>) result);
	}

	@Override
	protected void onPreExecute() {
		// Returning here keeps cancelIfOffline from handing a null context to NetworkUtil2.
		if (context == null) {
			this.cancel(true);
			return;
		}
		// only show loading dialog when online
		if (!cancelIfOffline()) {
			if (showLoadingDialog) {
				if (loadingDialog == null) {
					// A click closes the dialog and cancels the task, so onPostExecute and
					// handleResult never run. Then onUserCancel is called.
					loadingDialog = DialogUtil.createLoadingDialog(context, loadingMessage, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadingDialog.dismiss();
							BaseHttpTask.this.cancel(true);
							onUserCancel();
						}
					});
				}
				if (loadingDialog != null && !loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}
		}
	}
}
