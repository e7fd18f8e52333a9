/*
 * Base AsyncTask for requests that return an ApiResult. Subclasses supply doInBackground.
 * onPreExecute cancels the task when there is no network, and otherwise shows a loading dialog
 * that the user can cancel. onPostExecute passes the result to handleResult, which closes that
 * dialog, picks a toast by result code and calls the onSuccess or onFailure hook, or logs the
 * account out on token codes. The loading dialog is the only state shared between the two phases.
 */
package com.evdavan.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.ApiResult;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.DialogUtil;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.WelcomeToast;

public abstract class BaseForumTask extends AsyncTask<Object, Void, Object> {
	public static final String logTag = "e";
	private Context context;
	/**
	 * Created once in onPreExecute, then closed by handleResult or by a click on the dialog
	 * itself.
	 */
	private Dialog loadingDialog;
	private String loadingMessage;
	private boolean showLoadingDialog;

	public BaseForumTask(Context context, String loadingMessage) {
		this(context, loadingMessage, true);
	}

	/**
	 * loadingMessageId is stored as given and later handed to DialogUtil.createLoadingDialog.
	 */
	public BaseForumTask(Context context, String loadingMessageId, boolean showLoadingDialog) {
		this.context = context;
		this.loadingMessage = loadingMessageId;
		this.showLoadingDialog = showLoadingDialog;
	}

	protected void onUserCancel() {
	}

	/**
	 * Runs on the main thread from onPostExecute. With no context it returns at once and leaves
	 * any dialog showing. A null result counts as an account error and calls neither hook.
	 */
	protected void handleResult(ApiResult result) {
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
		switch (result.getCode()) {
		case -1:
			Logger2.info(logTag, "ForumHttpResponseCode.FAIL");
			WelcomeToast.showToast(context, ResourceHelper.getStringText(context, "lib_login_network_error"));
			onFailure(result);
			break;
		case 0:
			Logger2.info(logTag, "ForumHttpResponseCode.SUCCESS");
			onSuccess(result);
			break;
		// Codes 124 and 10004 log the account out and call neither onSuccess nor onFailure. The
		// toast appears only while an account is still signed in, so a second token error after
		// logout stays silent.
		case 124:
		case 10004:
			Logger2.info(logTag, "ForumHttpResponseCode.TOKEN_ERROR");
			if (CorePlatform.getInstance().getAccount(context) != null) {
				WelcomeToast.showToast(context, ResourceHelper.getStringText(context, "lib_login_error_and_relogin"));
			}
			CorePlatform.getInstance().logout(context);
			break;
		case 10001:
		case 10002:
		case 10005: {
			String toastMessage = null;
			// Picks the toast text for the three codes that reach this branch. onFailure still
			// runs when no text was chosen.
			switch (result.getCode()) {
			case 10001:
				toastMessage = ResourceHelper.getStringText(context, "lib_appid_not_exist");
				break;
			case 10002:
				toastMessage = ResourceHelper.getStringText(context, "lib_userid_not_exist");
				break;
			case 10003:
				toastMessage = ResourceHelper.getStringText(context, "lib_connect_timeout");
				break;
			case 10004:
				toastMessage = ResourceHelper.getStringText(context, "lib_login_error_and_relogin");
				break;
			case 10005:
				toastMessage = ResourceHelper.getStringText(context, "lib_sign_invalid");
				break;
			default:
				break;
			}
			if (!TextUtils.isEmpty(toastMessage)) {
				WelcomeToast.showToast(context, toastMessage);
			}
			onFailure(result);
			break;
		}
		// Any other code, for example 500, shows the server's message only while an account is
		// signed in, then calls onFailure.
		default:
			Logger2.info(logTag, "ForumHttpResponseCode.default");
			if (CorePlatform.getInstance().getAccount(context) != null && result != null && !TextUtils.isEmpty(result.getMessage(context))) {
				WelcomeToast.showToast(context, "" + result.getMessage(context));
			}
			onFailure(result);
			break;
		}
	}

	protected void onSuccess(ApiResult result) {
	}

	/**
	 * Cancels with interruption when offline and returns true, so onPreExecute skips the dialog.
	 */
	protected boolean cancelIfOffline() {
		if (!NetworkUtil2.getInstance(context).isNetworkAvailable()) {
			this.cancel(true);
			return true;
		}
		return false;
	}

	protected void showAccountError() {
		WelcomeToast.showToast(context, ResourceHelper.getStringText(context, "lib_login_account_error"));
	}

	protected void onFailure(ApiResult result) {
	}

	@Override
	protected void onPostExecute(Object result) {
		// The cast expects doInBackground to return an ApiResult or null. Any other type throws
		// ClassCastException here.
		handleResult((ApiResult) result);
	}

	@Override
	protected void onPreExecute() {
		if (context == null) {
			this.cancel(true);
		}
		// only show loading dialog when online
		if (!cancelIfOffline()) {
			if (showLoadingDialog) {
				if (loadingDialog == null) {
					// A click closes the dialog, then cancels the task so that onPostExecute, and
					// therefore handleResult, will not run, then calls onUserCancel.
					loadingDialog = DialogUtil.createLoadingDialog(context, loadingMessage, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadingDialog.dismiss();
							BaseForumTask.this.cancel(true);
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
