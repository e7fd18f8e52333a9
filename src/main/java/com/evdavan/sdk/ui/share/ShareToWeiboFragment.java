/*
 * Lets the user edit the text of a Weibo share and submits it, along with the picture path, on a
 * background task. The text from the arguments prefills the editor. A watcher shows how many
 * characters exceed 140, and the publish button refuses empty or over-long text. PublishTask sends
 * the account, text and path through ApiClient.sendFeedback and reports the outcome to
 * CorePlatform, closing only on success. The save and restore hooks keep the text and focus across
 * configuration changes.
 */
package com.evdavan.sdk.ui.share;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdavan.sdk.ResponseCode;
import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.BaseHttpTask;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.WelcomeToast;

public class ShareToWeiboFragment extends BaseFragment {
	@ViewId(name = "lib_publish", type = "id")
	private Button publishButton;

	@ViewId(name = "lib_remind", type = "id")
	TextView remindText;

	@ViewId(name = "lib_content", type = "id")
	EditText contentEditText;

	/**
	 * Captured in saveDataBeforeConfigurationChanged so that restore can request focus again.
	 */
	private boolean focused;
	private String shareContent;
	private String sharePicPath;
	
	@Override
	protected void onInitData() {
		if (getArguments() != null) {
			shareContent = getArguments().getString(
					"share_content");
			sharePicPath = getArguments().getString("share_pic_path");
		}
	}

	@Override
	protected void onInitTitle(boolean isNeedShowActionBar) {
		super.onInitTitle(true);
		mTitleLayout.setTitle(getResString("ShareToWeiboFragment_sina_weibo"));
	}


	@Override
	protected View onInitView(View view) {
		view = mActivity.getLayoutInflater().inflate(
				getResLayoutId("lib_fragment_share_to_weibo"), null);
		ViewInjector.injectViews(this, view);
		contentEditText.setHint(getResString("lib_share_to_weibo_content"));
		publishButton.setText(getResString("lib_share_to_weibo"));
		publishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (TextUtils.isEmpty(contentEditText.getText())) {
					WelcomeToast.showToast(mContext,
							getResString("ShareToWeiboFragment_2"));
				} else {
					// Uses the same 140 limit as the watcher: with 141 characters, a toast is
					// shown and no request starts.
					if (contentEditText.getText().length() > 140) {
						WelcomeToast.showToast(mContext,
								getResString("ShareToWeiboFragment_5"));
					} else {
						new PublishTask().execute();
					}
				}
			}
		});

		if (!TextUtils.isEmpty(shareContent)) {
			contentEditText.setText(shareContent);
		}
		// The counter starts hidden even when the prefilled text is already over 140, because
		// setText above runs before the watcher is attached; it appears on the next edit.
		remindText.setVisibility(View.INVISIBLE);
		contentEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: at 150 characters the label reads "-10"; at 140 or fewer it is hidden
				// and cleared.
				if (s.length() > 140) {
					remindText.setVisibility(View.VISIBLE);
					remindText.setText("-" + (s.length() - 140));
				} else {
					remindText.setVisibility(View.INVISIBLE);
					remindText.setText("");
				}
			}
		});
		return view;

	}

	/**
	 * The request goes through BaseHttpTask, which dispatches to onSuccess or onFailure based on
	 * the returned result.
	 */
	final class PublishTask extends BaseHttpTask {

		public PublishTask() {
			super(mContext, getResString("ShareToWeiboFragment_3"));
		}

		@Override
		protected void onSuccess(StandardBaseResult<?> standardBaseResult) {
			WelcomeToast.showToast(mContext,
					getResString("ShareToWeiboFragment_4"));
			mCorePlatform.onShareResult(ResponseCode.PLATFORM_SHARE_SUCCESS);
			finishSelf();
		}

		@Override
		protected void onFailure(StandardBaseResult<?> standardBaseResult) {
			// Failure only reports the result, and the fragment stays open so the user can edit
			// and publish again.
			mCorePlatform.onShareResult(ResponseCode.PLATFORM_SHARE_FAIL);
		}

		@Override
		protected Object doInBackground(Object[] objects) {
			// The account is fetched at send time rather than taken from a field, and sharePicPath
			// is passed as received, null when the argument was absent.
			return new ApiClient(mContext).sendFeedback(
					mCorePlatform.getAccount(mContext), contentEditText.getText()
							.toString(), sharePicPath);
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes only this fragment instead of returning to the picker.
		finishSelf();
	}

	@Override
	protected void saveDataBeforeConfigurationChanged() {
		// Empty text is not saved, so restore puts back the earlier shareContent from the
		// arguments instead.
		if (!TextUtils.isEmpty(contentEditText.getText())) {
			shareContent = contentEditText.getText().toString();
		}
		focused = contentEditText.isFocused();
	}

	@Override
	protected void restoreDataFromLastConfiguration() {
		if (!TextUtils.isEmpty(shareContent)) {
			contentEditText.setText(shareContent);
		}
		if (focused) {
			contentEditText.requestFocus();
		}
	}
}
